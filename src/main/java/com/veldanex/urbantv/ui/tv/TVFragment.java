/*
 * Plays one live TV stream in an embedded ExoPlayer under a bound info panel. The view model's
 * LiveTV item drives everything: each item is bound to the layout and a fresh player is built on
 * its streaming link, starting muted. The mute button toggles volume between zero and the player's
 * original level, while the full-screen button only requests an orientation;
 * onConfigurationChanged then resizes the player, hides or shows the navigation bar and swaps the
 * icon. The player lives until onDestroy, with onPause only halting playback.
 */
package com.veldanex.urbantv.ui.tv;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.veldanex.urbantv.R;
import com.veldanex.urbantv.data.preferences.PrefManager;
import com.veldanex.urbantv.data.repositories.TVRepository;
import com.veldanex.urbantv.databinding.FragmentTVBinding;
import com.veldanex.urbantv.ui.main.MainActivity;

public class TVFragment extends Fragment implements Player.Listener{

    private static final String TAG = "TVFragment";
    FragmentTVBinding mBinding;
    TVViewModel mViewModel;

    /**
     * Null until the first item arrives and again after onDestroy.
     */
    private SimpleExoPlayer mPlayer;
    /**
     * Set only in onConfigurationChanged, so it follows the actual orientation rather than the
     * button tap.
     */
    private Boolean isFullScreen = false;
    private ImageButton btnFullScreen;
    private ImageButton btnMute;
    /**
     * The player's volume read right after building it, restored when unmuting.
     */
    private Float currentVolume = 0.0f;
    /**
     * Starts true to match initPlayer setting the volume to zero.
     */
    private Boolean isMute = true;


    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_t_v, container, false);
        // The factory is used only when this fragment has no TVViewModel yet; otherwise the stored
        // one is returned and this repository goes unused.
        TVRepository mRepository = new TVRepository(getContext());
        TVFactory mFactory = new TVFactory(mRepository, getContext());
        mViewModel = new ViewModelProvider(this, mFactory).get(TVViewModel.class);

        initPlayerControls();
        observeValues();
    return mBinding.getRoot();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void initPlayerControls(){
        btnFullScreen = mBinding.getRoot().findViewById(R.id.exo_fullscreen_icon);
        // The tap only asks for landscape or portrait; the resulting configuration change updates
        // isFullScreen and the icon.
        btnFullScreen.setOnClickListener(view -> {
            if (isFullScreen){
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });

        btnMute = mBinding.getRoot().findViewById(R.id.btn_mute);
        btnMute.setOnClickListener(view -> {
            // Unmuting stops MainActivity's radio when the radio is enabled and playing, so two
            // audio streams never play together. The cast requires the host to be MainActivity.
            // No player yet: the tap does nothing.
            if (mPlayer == null){
                return;
            }
            // Unmute restores the captured volume, for example 1.0 on a new player; mute sets zero
            // and leaves currentVolume as it was.
            if (isMute){
                isMute = false;
                mPlayer.setVolume(currentVolume);
                btnMute.setImageResource(R.drawable.ic_volume_2);
                // Reads the flag the splash screen stored from the fetched status; when it is
                // missing, the radio is left alone.
                boolean isRadioActive = new PrefManager<Boolean>(getContext()).get("radio-status",false);
                if (isRadioActive){
                    if (((MainActivity)getActivity()).isPlaying()){
                        ((MainActivity)getActivity()).stopPlayer();
                    }
                }

            }else {
                isMute = true;
                mPlayer.setVolume(0.0f);
                btnMute.setImageResource(R.drawable.ic_volume_x);
            }
        });
    }

    private void initPlayer(String link) {

        // A new view gets the item again: the old player goes first.
        if (mPlayer != null){
            mPlayer.release();
        }
        mPlayer = new SimpleExoPlayer.Builder(getContext()).build();
        // Read before muting so unmute has a level to return to.
        currentVolume = mPlayer.getVolume();
        mPlayer.setVolume(0);
        mBinding.playerView.setPlayer(mPlayer);
        mPlayer.addMediaItem(MediaItem.fromUri(link));
        mPlayer.prepare();
        mPlayer.setPlayWhenReady(true);
        // This fragment receives buffering, ready and error events to drive the loader and the
        // toast.
        mPlayer.addListener(this);

    }

    private void observeValues(){
        mViewModel.getTVMutableLiveData()
                .observe(getViewLifecycleOwner(),tv ->{
                    // A null item changes nothing: the loader keeps its current state and no
                    // player is built.
                    if (tv!= null){
                        mBinding.loaderMain.setVisibility(View.GONE);
                        // The bullet separator is appended to the model object itself, so the
                        // bound country text shows it, once: a new view gets the same object.
                        if (!String.valueOf(tv.getCountry()).endsWith(" \u2022 ")){
                            tv.setCountry(tv.getCountry() + " \u2022 ");
                        }
                        mBinding.setItem(tv);
                        initPlayer(tv.getStreamingLink());
                    }
                });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        Log.e(TAG, "onConfigurationChanged: ==> " + orientation );
        // Landscape hides the navigation bar, goes full screen and stretches the player to the
        // whole display in pixels.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE){

            getActivity().findViewById(R.id.nav_view).setVisibility(View.GONE);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            ViewGroup.LayoutParams params =  mBinding.playerView.getLayoutParams();
                params.height = displayMetrics.heightPixels;
                params.width = displayMetrics.widthPixels;
                mBinding.playerView.setLayoutParams(params);

                isFullScreen = true;
                btnFullScreen.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_minimize));

        }
        else if (orientation == Configuration.ORIENTATION_PORTRAIT){
            isFullScreen = false;
            getActivity().findViewById(R.id.nav_view).setVisibility(View.VISIBLE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            Integer width = displayMetrics.widthPixels;
            Integer height = displayMetrics.heightPixels;
            Float widthDpi = displayMetrics.xdpi;
            Float heightDpi = displayMetrics.ydpi;
            // Pixels over dots per inch give inches: 1080 x 2340 px at 400 dpi is 2.7 x 5.85 in,
            // about 6.44 in on the diagonal.
            Float widthInches = width/widthDpi;
            Float heightInches = height/heightDpi;
            Double diagonalInches = Math.sqrt(widthInches * widthInches + heightInches * heightInches);
            ViewGroup.LayoutParams p = mBinding.playerView.getLayoutParams();
            // The diagonal picks a fixed player height in dp scaled by density: the 6.44 in phone
            // falls to the last branch, and 205 dp at density 2.625 gives 538 px.
            if (diagonalInches >= 10.0){
                p.width = displayMetrics.widthPixels;
                p.height = (int) (440 * displayMetrics.density);
            } else if(diagonalInches >= 7.0){
                p.width = displayMetrics.widthPixels;
                p.height = (int)(550 * displayMetrics.density);
            } else {
                p.height = (int)(205 * displayMetrics.density);
                p.width = displayMetrics.widthPixels;
            }
            mBinding.playerView.setLayoutParams(p);
            btnFullScreen.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_maximize));
        }
    }




    @Override
    public void onPause() {
        super.onPause();
        // Halts playback but keeps the player and its media; only onDestroy releases it.
        if (mPlayer != null){
            mPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tied to the fragment, not its view, so the player survives view re-creation until
        // initPlayer replaces it or this runs.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Idle and ended states leave the loader as it is.
        if (state == Player.STATE_BUFFERING){
            mBinding.loaderMain.setVisibility(View.VISIBLE);
        }
        if (state == Player.STATE_READY){
            mBinding.loaderMain.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayerError(@NonNull ExoPlaybackException error) {
        // Shows the error text briefly; nothing here retries the stream.
        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
