/*
 * Shows the splash layout for three seconds, then opens MainActivity and closes itself. Meanwhile
 * it fetches a status object through the view model and stores its web link and its radio, TV and
 * website flags in preferences for later screens. It also shows the installed version name and
 * applies the saved dark-mode choice.
 */
package com.veldanex.urbantv.ui.splash;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ViewModelProvider;

import com.veldanex.urbantv.R;
import com.veldanex.urbantv.data.preferences.PrefManager;
import com.veldanex.urbantv.data.repositories.MainActivityRepository;
import com.veldanex.urbantv.ui.main.MainActivity;

public class SplashScreenActivity extends AppCompatActivity  {

    private static final String TAG = "SplashScreenActivity";

    Handler handler;
    private SplashViewModel mViewModel;


    private boolean tvStatus;
    private boolean radioStatus;
    private boolean websiteStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // A new repository is built on each onCreate, but after a rotation the provider returns
        // the existing view model and this one goes unused.
        MainActivityRepository mRepository =
                new MainActivityRepository(this);
        SplashFactory mFactory = new SplashFactory(mRepository);
        mViewModel = new ViewModelProvider(this,mFactory)
                .get(SplashViewModel.class);

        // Bound to this activity's lifecycle, so a status that arrives after finish() is not
        // stored, and a null status keeps the values stored earlier.
        mViewModel.getTvStatusLiveData().observe(this,status -> {
            if (status != null){
                new PrefManager(this).set("weblink", status.getWebsiteLink());
                new PrefManager(this).set("radio-status", status.getRadioStatus());
                new PrefManager(this).set("tv-status", status.getStatus());
                new PrefManager(this).set("web-status", status.getWebsiteStatus());
            }

            Log.e(TAG, "tv status: " + tvStatus );
            Log.e(TAG, "radio status: " + radioStatus );
            Log.e(TAG, "website status: " + websiteStatus );
        });

        // If the package lookup fails, the trace is printed and the text view keeps its layout
        // text.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView)findViewById(R.id.versionTextView)).setText("v " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // An absent key counts as false, so the first launch is in light mode.
        boolean isDarkMode = (boolean) new PrefManager(this).get("dark_mode_key",false);
        if (isDarkMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        handler = new Handler();
        // Runs after 3000 ms; finish() drops the splash from the back stack, so Back from
        // MainActivity does not return here.
        handler.postDelayed(() -> {
            startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
            finish();
        }, 3000);
    }
}
