/*
 * Runs the app's screens under Robolectric while this class answers the MockWebServer's requests
 * itself. A test can replace an answer in mAnswers before it starts an activity, because dispatch
 * reads the map at request time. Start.run gives the real network and player threads time between
 * checks, and tearDown closes the activity and the server so that the next test can bind the same
 * port.
 */
package com.veldanex.urbantv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.veldanex.urbantv.data.preferences.PrefManager;
import com.veldanex.urbantv.databinding.FragmentTVBinding;
import com.veldanex.urbantv.ui.main.MainActivity;
import com.veldanex.urbantv.ui.splash.SplashScreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The splash and the main screen against a server at base_url that gives the answers put here, else the files of stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class AppTest extends Dispatcher {

    /**
     * Only compared with the URI of the player's media item; the tests never check that it plays.
     */
    private static final String LINK = "http://localhost:8765/tv.mp4";
    /**
     * JUnit makes a new instance for each test, so changes to this map stay within one test.
     */
    private final Map<String, MockResponse> mAnswers = new HashMap<>();
    private final MockWebServer mServer = new MockWebServer();
    /**
     * Object as T lets one manager write both the String and the Boolean settings.
     */
    private final PrefManager<Object> mPrefs = new PrefManager<>(RuntimeEnvironment.getApplication());
    private ActivityController<MainActivity> mController;
    private MainActivity mMain;
    private FragmentTVBinding mBinding;

    public AppTest() throws IOException {
        mAnswers.put("/status.json", new MockResponse().setBody(
                "{\"status\":true,\"radioStatus\":false,\"websiteStatus\":true,\"websiteLink\":\"http://web.test/\"}"));
        mAnswers.put("/live-tv.json", new MockResponse().setBody(
                "{\"name\":\"News 24\",\"country\":\"Chile\",\"streamingLink\":\"" + LINK + "\"}"));
        mServer.setDispatcher(this);
        // Only the port is taken from base_url; the server listens on localhost, so base_url must
        // point there for the app to reach it.
        mServer.start(HttpUrl.get(RuntimeEnvironment.getApplication().getString(R.string.base_url)).port());
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        MockResponse answer = mAnswers.get(request.getPath());
        if (answer != null) {
            return answer;
        }
        // Any other path is read from a file under stubs/server, relative to the working
        // directory, so /x.json comes from stubs/server/x.json; a missing file gives 404.
        try (FileInputStream file = new FileInputStream("stubs/server" + request.getPath())) {
            return new MockResponse().setBody(new Buffer().readFrom(file));
        } catch (IOException e) {
            return new MockResponse().setResponseCode(404);
        }
    }

    @After
    public void tearDown() throws IOException {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        // Frees the port, which the next test's constructor binds again.
        mServer.shutdown();
    }

    // The splash screen

    @Test
    public void splashStoresTheStatusShowsTheVersionAndOpensMainAfterThreeSeconds() throws Exception {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        Start.run(1000);
        // Each default is the opposite of the expected value, so a key that the splash never wrote
        // fails the check.
        assertEquals("http://web.test/", mPrefs.get("weblink", null));
        assertEquals(false, mPrefs.get("radio-status", true));
        assertEquals(true, mPrefs.get("tv-status", false));
        assertEquals(true, mPrefs.get("web-status", false));
        assertEquals("v 1.0", ((TextView) splash.findViewById(R.id.versionTextView)).getText().toString());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // At one second the splash has not yet started MainActivity.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // 1000 + 2100 ms puts the clock past the three seconds named in the test.
        Start.run(2100);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashKeepsTheStoredValuesOnAnHttpError() throws Exception {
        mPrefs.set("weblink", "http://old.test/");
        mPrefs.set("radio-status", true);
        // Replaced before the splash starts, so its request gets the 500 and the fetch posts null.
        mAnswers.put("/status.json", new MockResponse().setResponseCode(500));
        Robolectric.setupActivity(SplashScreenActivity.class);
        Start.run(1000);
        // The stored values differ from what the default answer would give (radio-status true
        // against false), so keeping them shows that the splash wrote nothing.
        assertEquals("http://old.test/", mPrefs.get("weblink", null));
        assertEquals(true, mPrefs.get("radio-status", false));
    }

    @Test
    public void storedDarkModeTurnsNightModeOn() {
        mPrefs.set("dark_mode_key", true);
        Robolectric.setupActivity(SplashScreenActivity.class);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    // The main screen and live TV

    private void launch(boolean radioStatus) throws InterruptedException {
        // Stored before setup because MainActivity reads radio-status in onCreate.
        mPrefs.set("radio-status", radioStatus);
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = mController.get();
        // 1.5 s of looper time and real time lets live-tv.json arrive and the fragment fill its
        // views.
        Start.run(1500);
        // The container is an ancestor of the fragment's views, so bind finds them by id.
        mBinding = FragmentTVBinding.bind(mMain.findViewById(R.id.container));
    }

    private void click(int id) {
        mMain.findViewById(id).performClick();
    }

    private int icon(int id) {
        return shadowOf(((ImageButton) mMain.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private float volume() {
        return ((SimpleExoPlayer) mBinding.playerView.getPlayer()).getVolume();
    }

    private void rotate(String orientation) {
        // +land or +port is added to the current qualifiers, which keeps the size set by @Config.
        RuntimeEnvironment.setQualifiers(orientation);
        mController.configurationChange(mMain.getResources().getConfiguration());
    }

    @Test
    public void showsAndPlaysTheChannelMuted() throws Exception {
        launch(false);
        assertEquals(View.GONE, mBinding.loaderMain.getVisibility());
        assertEquals("News 24", mBinding.textName.getText().toString());
        // The server sends Chile, so the bullet and the space after it are added on the way to the
        // view.
        assertEquals("Chile \u2022 ", mBinding.textCountry.getText().toString());
        assertEquals(LINK, mBinding.playerView.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(0f, volume(), 0f);
        assertEquals(R.drawable.ic_volume_x, icon(R.id.btn_mute));

        // A new view: the old player is released.
        Player old = mBinding.playerView.getPlayer();
        FragmentManager manager = mMain.getSupportFragmentManager();
        Fragment tv = manager.findFragmentById(R.id.container);
        // Detaching and then attaching with commitNow destroys and rebuilds the fragment's view at
        // once, so the next line already sees the old player in STATE_IDLE.
        manager.beginTransaction().detach(tv).commitNow();
        manager.beginTransaction().attach(tv).commitNow();
        assertEquals(Player.STATE_IDLE, old.getPlaybackState());
    }

    @Test
    public void unmutingStopsThePlayingRadioWhenRadioStatusIsOn() throws Exception {
        launch(true);
        assertTrue(mMain.isPlaying());
        click(R.id.btn_mute);
        assertEquals(1f, volume(), 0f);
        assertEquals(R.drawable.ic_volume_2, icon(R.id.btn_mute));
        assertFalse(mMain.isPlaying());

        // A second click mutes again, so the button toggles between the two volumes.
        click(R.id.btn_mute);
        assertEquals(0f, volume(), 0f);
        assertEquals(R.drawable.ic_volume_x, icon(R.id.btn_mute));
    }

    @Test
    public void unmutingLeavesTheRadioWhenRadioStatusIsOff() throws Exception {
        launch(true);
        // Changed after launch, yet it decides the click below, so the setting is read when the TV
        // is unmuted, not when the screen starts.
        mPrefs.set("radio-status", false);
        click(R.id.btn_mute);
        assertEquals(1f, volume(), 0f);
        assertTrue(mMain.isPlaying());
    }

    @Test
    public void fullscreenTurnsToLandscapeAndBack() throws Exception {
        launch(false);
        click(R.id.exo_fullscreen_icon);
        // The click only requests landscape; rotate then applies the matching configuration, as a
        // turning device would.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, mMain.getRequestedOrientation());
        rotate("+land");
        DisplayMetrics display = mMain.getResources().getDisplayMetrics();
        assertEquals(View.GONE, mMain.findViewById(R.id.nav_view).getVisibility());
        assertTrue((mMain.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(display.widthPixels, mBinding.playerView.getLayoutParams().width);
        assertEquals(display.heightPixels, mBinding.playerView.getLayoutParams().height);
        assertEquals(R.drawable.ic_minimize, icon(R.id.exo_fullscreen_icon));

        click(R.id.exo_fullscreen_icon);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, mMain.getRequestedOrientation());
        rotate("+port");
        assertEquals(View.VISIBLE, mMain.findViewById(R.id.nav_view).getVisibility());
        // Back in portrait the player's height is 205 with the default qualifiers, while the
        // tablet test below expects 440.
        assertEquals(205, mBinding.playerView.getLayoutParams().height);
        assertEquals(R.drawable.ic_maximize, icon(R.id.exo_fullscreen_icon));
    }

    @Test
    @Config(qualifiers = "w900dp-h1440dp")
    public void aTenInchTabletGets440dpInPortrait() throws Exception {
        launch(false);
        rotate("+port");
        assertEquals(440, mBinding.playerView.getLayoutParams().height);
    }

    @Test
    public void aFailedFetchLeavesTheLoaderShowing() throws Exception {
        // Shutting the server down before launch makes every request fail, so the fetch posts null
        // and the screen stays as it was before any channel arrived.
        mServer.shutdown();
        launch(false);
        assertEquals(View.VISIBLE, mBinding.loaderMain.getVisibility());
        click(R.id.btn_mute);
        assertEquals(R.drawable.ic_volume_x, icon(R.id.btn_mute));
    }
}
