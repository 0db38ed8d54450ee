package com.sollano.ixbenia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.sollano.ixbenia.support.AppHarness.withText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.models.db.AppDatabase;
import com.sollano.ixbenia.models.entities.Plugin;
import com.sollano.ixbenia.support.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/** The actor screen with its credit tabs, the plugins screen, the player and the about screen. */
@RunWith(RobolectricTestRunner.class)
public class ActorPluginAboutActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.startServices();
    }

    /** The row under root that shows text, once it is on screen. */
    private static View row(View root, String text) throws InterruptedException {
        // Waits until the text is shown, not only present: a row that is not yet laid out, or sits
        // in a hidden tab, cannot take a click.
        AppHarness.waitFor(text, () -> withText(root, text) != null && withText(root, text).isShown());
        View row = withText(root, text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    /** Taps the list row that shows text and returns the screen it starts. */
    private static Intent tapRow(Activity activity, String text) throws InterruptedException {
        row(activity.getWindow().getDecorView(), text).performClick();
        // Null when the click started nothing; reading the intent also consumes it, so each start
        // is seen only once.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void actorShowsDetailsAndCreditTabsOpenTheirScreens() throws Exception {
        ActorActivity activity = Robolectric.buildActivity(ActorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActorActivity.class).putExtra("actorId", 501)).setup().get();
        View root = activity.getWindow().getDecorView();
        // Only the name is waited for; the birthplace is asserted right after, so it has to arrive
        // with the same load.
        AppHarness.waitFor("actor details", () -> withText(root, "Maya Torres") != null);
        assertTrue(AppHarness.visibleTexts(root).contains("Madrid, Spain"));
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Index 1 is the second credit tab; the first tab is the one whose movie row is tapped
        // below.
        assertEquals("Guest appearances", String.valueOf(tabs.getTabAt(1).getText()));

        Intent movie = tapRow(activity, "Starfall Rescue");
        assertEquals(MovieActivity.class.getName(), movie.getComponent().getClassName());
        // The default of 0 makes a missing extra fail here.
        assertEquals(106, movie.getIntExtra("movieId", 0));

        // Selecting the tab is enough; row() then waits until the series row is on screen.
        tabs.getTabAt(1).select();
        Intent series = tapRow(activity, "Deep Space Station");
        assertEquals(SeriesActivity.class.getName(), series.getComponent().getClassName());
        assertEquals(201, series.getIntExtra("seriesId", 0));
    }

    @Test
    public void actorOfUnknownGenderShowsNoGender() throws Exception {
        ActorActivity activity = Robolectric.buildActivity(ActorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActorActivity.class).putExtra("actorId", 508)).setup().get();
        AppHarness.waitFor("actor details", () -> withText(activity.getWindow().getDecorView(), "Jonas Halvorsen") != null);
        // GONE rather than INVISIBLE: the gender view gives up its space when the gender is
        // unknown.
        assertEquals(View.GONE, activity.findViewById(R.id.gender).getVisibility());
    }

    /** Taps the plugin row's button in list; the overlay stays until the stored flag reads installed. */
    private static void act(PluginActivity activity, int list, Boolean[] stored, boolean installed) throws Exception {
        // The plugin's row moves between the available and installed lists, so list picks which
        // one holds the button.
        row(activity.findViewById(list), activity.getString(R.string.super_plugin))
                .findViewById(R.id.accordingactionbutton).performClick();
        // Checked right after the click, before any wait, so the overlay must be up at once.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_overlay).getVisibility());
        // stored is written by the LiveData observer; the one-element array lets the lambda set
        // it.
        AppHarness.waitFor("installed " + installed, () -> Boolean.valueOf(installed).equals(stored[0]));
        assertEquals(View.GONE, activity.findViewById(R.id.loading_overlay).getVisibility());
    }

    @Test
    public void pluginInstallsUninstallsAndShowsItsInfo() throws Exception {
        AppDatabase db = AppDatabase.getDatabase(RuntimeEnvironment.getApplication());
        // The insert runs on its own thread and is joined, since Room refuses database work on the
        // main thread by default.
        Thread seed = new Thread(() -> db.pluginDao().insert(new Plugin("SuperPlugin", "", "", "iframe", false)));
        seed.start();
        seed.join();
        Boolean[] stored = {null};
        // observeForever needs no lifecycle owner, so stored follows the installed flag for the
        // whole test.
        db.pluginDao().isPluginInstalled().observeForever(installed -> stored[0] = installed);
        PluginActivity activity = Robolectric.buildActivity(PluginActivity.class).setup().get();

        act(activity, R.id.available_recycler_view, stored, true);
        assertEquals(activity.getString(R.string.toast_plugin_installed), ShadowToast.getTextOfLatestToast());
        // After installing, the row's button is looked up in the installed list; it must have
        // moved there.
        act(activity, R.id.installed_recycler_view, stored, false);
        assertEquals(activity.getString(R.string.toast_plugin_uninstalled), ShadowToast.getTextOfLatestToast());

        shadowOf(activity).clickMenuItem(R.id.menu_info);
        // The info dialog's installation link opens the plugin docs in a browser intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.link_installation).performClick();
        Intent docs = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, docs.getAction());
        assertEquals("https://plugins.example/plugins_docs.html", docs.getDataString());
    }

    private static void touch(View view, int thenSeconds) {
        // Only a DOWN is sent, with no UP, so the screen must react to the press itself; idleFor
        // then runs main-looper tasks due within thenSeconds, so delayed hides fire.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(thenSeconds));
    }

    @Test
    public void playerLoadsThePluginUrlAndATouchTogglesItsControls() {
        VideoPlayerActivity.start(RuntimeEnvironment.getApplication(), "https://backup.example/movie?id=101", "movie");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        WebView web = player.findViewById(R.id.webview);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        // The base URL is the media URL's scheme and host, with its path and query dropped.
        assertEquals("https://backup.example", page.baseUrl);
        assertTrue(page.data.contains("src=\"https://backup.example/movie?id=101\""));

        View bar = player.findViewById(R.id.control_bar_layout);
        View back = player.findViewById(R.id.back_button);
        // The first touch hides the bar; the back button shown with it hides itself after four seconds.
        touch(web, 5);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.GONE, back.getVisibility());
        // One second is under the four-second auto-hide, so the back button is checked while it is
        // still up.
        touch(web, 1);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void aboutLinksOpenInABrowserAndBackCloses() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        for (int link : new int[] {R.id.layout_instagram, R.id.layout_facebook, R.id.layout_twitter}) {
            about.findViewById(link).performClick();
            Intent view = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // Only the scheme is checked; each entry opens a different target.
            assertTrue(view.getDataString().startsWith("https://"));
        }
        // With no browser on the device the tap only tells so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities(true), starting an intent that no activity resolves throws as on a
        // device; the screen turns that into a toast.
        about.findViewById(R.id.layout_facebook).performClick();
        assertEquals("Cannot open link", ShadowToast.getTextOfLatestToast());
        about.findViewById(R.id.btn_back).performClick();
        assertTrue(about.isFinishing());
    }
}
