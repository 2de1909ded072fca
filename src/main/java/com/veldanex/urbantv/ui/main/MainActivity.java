/*
 * Shows the TV fragment and, when radio-status is stored true, starts the radio stream of
 * radio_url in its own player, which isPlaying and stopPlayer expose.
 */
package com.veldanex.urbantv.ui.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.veldanex.urbantv.R;
import com.veldanex.urbantv.data.preferences.PrefManager;
import com.veldanex.urbantv.ui.tv.TVFragment;

public class MainActivity extends AppCompatActivity {

    private SimpleExoPlayer mRadioPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new TVFragment()).commit();
        }

        // The radio plays when the splash stored radio-status true. TVFragment stops it when it
        // unmutes the TV.
        if (new PrefManager<Boolean>(this).get("radio-status", false)) {
            mRadioPlayer = new SimpleExoPlayer.Builder(this).build();
            mRadioPlayer.setMediaItem(MediaItem.fromUri(getString(R.string.radio_url)));
            mRadioPlayer.prepare();
            mRadioPlayer.play();
        }
    }

    public boolean isPlaying() {
        return mRadioPlayer != null && mRadioPlayer.isPlaying();
    }

    public void stopPlayer() {
        // mRadioPlayer is null when radio-status was false, so call this only when isPlaying() is
        // true.
        mRadioPlayer.stop();
    }
}
