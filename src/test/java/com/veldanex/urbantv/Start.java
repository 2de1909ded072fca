/*
 * Drives the app under Robolectric in real time. run advances the main looper in 50 ms steps.
 * start opens the splash, waits past its delay and then opens the MainActivity that the splash
 * asked for. It then waits for the channel and prints what the screen shows. AppTest uses run for
 * all its waits.
 */
package com.veldanex.urbantv;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.veldanex.urbantv.databinding.FragmentTVBinding;
import com.veldanex.urbantv.ui.main.MainActivity;
import com.veldanex.urbantv.ui.splash.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app under Robolectric: the splash, then the MainActivity that it opens, against the
 * server at base_url, and prints what they show. Run by start.sh, not by the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Runs the main looper for ms, in step with the real threads of the network and the players. */
    public static void run(long ms) throws InterruptedException {
        // The loop takes whole steps of 50 ms, so ms is rounded up: run(2100) makes 42 steps,
        // run(1) makes one, and ms of zero or less makes none.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            // The sleep gives OkHttp's and the players' own threads real time, since idleFor only
            // moves the looper's clock.
            Thread.sleep(50);
        }
    }

    @Test
    public void start() throws InterruptedException {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        System.out.println("Splash shows: " + ((TextView) splash.findViewById(R.id.versionTextView)).getText());
        run(3100);
        // Uses the Intent that the splash started, so MainActivity receives whatever the splash
        // put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        run(3000);
        FragmentTVBinding tv = FragmentTVBinding.bind(main.findViewById(R.id.container));
        Player player = tv.playerView.getPlayer();
        System.out.println("Channel: " + tv.textName.getText() + ", country: " + tv.textCountry.getText()
                + "\nLoader shows: " + (tv.loaderMain.getVisibility() == View.VISIBLE)
                + "\nPlayer plays: " + (player == null ? "nothing" : player.getCurrentMediaItem().playbackProperties.uri)
                + "\nRadio plays: " + main.isPlaying()
                + "\nnav_view shows: " + (main.findViewById(R.id.nav_view).getVisibility() == View.VISIBLE));
    }
}
