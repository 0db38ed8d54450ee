package com.sollano.ixbenia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.sollano.ixbenia.support.AppHarness.visibleTexts;
import static com.sollano.ixbenia.support.AppHarness.waitFor;
import static com.sollano.ixbenia.support.AppHarness.withText;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sollano.ixbenia.R;
import com.sollano.ixbenia.models.db.AppDatabase;
import com.sollano.ixbenia.models.entities.Plugin;
import com.sollano.ixbenia.models.entities.PosterEntity;
import com.sollano.ixbenia.models.enums.PosterType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import app.handlers.ApiConfig;
import stubserver.StubServer;

/** The movie and series screens on catalogue ids, and playing through the plugin picker into the player. */
@RunWith(RobolectricTestRunner.class)
public class MovieSeriesActivityTest {
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Home sets this once the credentials are loaded; streaming waits for it.
        ApiConfig.initialized = true;
        db = AppDatabase.getDatabase(RuntimeEnvironment.getApplication());
        // Room refuses database work on the main thread by default, so the inserts run on a worker
        // thread.
        inBackground(() -> {
            db.pluginDao().insertAll(Arrays.asList(
                    new Plugin("Local Player", "https://player.example/embed/{t}/{i}", "https://player.example/embed/{t}/{i}/{s}/{e}", "iframe"),
                    new Plugin("Backup Player", "https://backup.example/{t}?id={i}", "https://backup.example/{t}?id={i}&s={s}&e={e}", "iframe")));
            db.pluginDao().insert(new Plugin("SuperPlugin", "", "", "", true));
        });
    }

    // The database and the flag outlive the test in this process.
    @After
    public void tearDown() throws Exception {
        ApiConfig.initialized = false;
        // Cleared on a worker thread for the same reason as the inserts.
        inBackground(db::clearAllTables);
    }

    private static void inBackground(Runnable work) throws InterruptedException {
        Thread thread = new Thread(work);
        thread.start();
        // Joined so the caller goes on only after the work has finished.
        thread.join();
    }

    private static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /** Picks "Backup Player" in the plugin dialog, goes full screen, and returns the player intent. */
    private static Intent choosePlugin(FragmentActivity activity) throws InterruptedException {
        // The dialog is shown under the tag "plugin_selection" and may appear only after the
        // details load.
        waitFor("plugin dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("plugin_selection") != null);
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("plugin_selection")).requireView();
        waitFor("plugin rows", () -> withText(dialog, "Backup Player") != null);
        View row = withText(dialog, "Backup Player");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        // Full screen is what starts the player activity that is checked below.
        dialog.findViewById(R.id.btn_fullscreen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("player not started", started);
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void movieShowsItsDetailsAndPlaysTheChosenPlugin() throws Exception {
        MovieActivity activity = Robolectric.buildActivity(MovieActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MovieActivity.class).putExtra("movieId", 101)).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor("movie details", () -> "Orbit of Silence".equals(text(root, R.id.title)));
        assertEquals("7.8", text(root, R.id.rating_text));
        waitFor("provider", () -> withText(root, "StreamFlix") != null);
        assertNotNull(withText(root, "Science Fiction"));

        root.findViewById(R.id.play_button).performClick();
        Intent player = choosePlugin(activity);
        // The backup template with {t}=movie and {i}=101.
        assertEquals("https://backup.example/movie?id=101", player.getStringExtra("media_url"));
        assertEquals("movie", player.getStringExtra("video_type"));

        List<PosterEntity>[] history = new List[1];
        db.lastWatchedDao().getPosters().observeForever(posters -> history[0] = posters);
        // The poster list comes through LiveData, so it is polled until the movie appears.
        waitFor("last watched", () -> history[0] != null && history[0].stream()
                .anyMatch(p -> p.getPosterType() == PosterType.MOVIE && p.getMovieId() == 101));
    }

    @Test
    public void seriesShowsItsSeasonsAndAnEpisodePlayedIsMarkedWatched() throws Exception {
        SeriesActivity activity = Robolectric.buildActivity(SeriesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SeriesActivity.class).putExtra("seriesId", 201)).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor("series details", () -> "Deep Space Station".equals(text(root, R.id.name)));
        waitFor("seasons tab", () -> withText(root, "Season 2") != null);
        // TMDB's season 0, "Specials", is left out.
        assertNull(withText(root, "Specials"));

        View seasonCard = withText(root, "Season 1");
        while (seasonCard.getId() != R.id.show_info_card) seasonCard = (View) seasonCard.getParent();
        seasonCard.performClick();
        waitFor("episodes", () -> withText(root, "Docking") != null);
        View episode = withText(root, "Docking");
        while (episode.findViewById(R.id.thumbnail_container) == null) episode = (View) episode.getParent();
        episode.findViewById(R.id.thumbnail_container).performClick();

        Intent player = choosePlugin(activity);
        // The backup tv template with {t}=tv, {i}=201, {s}=1 and {e}=2, so "Docking" is season 1,
        // episode 2.
        assertEquals("https://backup.example/tv?id=201&s=1&e=2", player.getStringExtra("media_url"));
        assertEquals("serie", player.getStringExtra("video_type"));
        Object[] checked = {null};
        db.checkedEpisodeDao().isEpisodeChecked(201, 1, 2).observeForever(mark -> checked[0] = mark);
        // Any non-null reply for series 201, season 1, episode 2 counts as marked.
        waitFor("episode marked watched", () -> checked[0] != null);
    }

    /** The seasons list's row that shows this season's name. */
    private static View seasonRow(View root, String name) {
        View row = withText(root, name);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void seasonsOpenedInTurnShowTheirOwnEpisodes() throws Exception {
        SeriesActivity activity = Robolectric.buildActivity(SeriesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SeriesActivity.class).putExtra("seriesId", 201)).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor("seasons tab", () -> withText(root, "Season 2") != null);
        // Both rows are held across the taps, so each row's own episode list can be checked.
        View one = seasonRow(root, "Season 1"), two = seasonRow(root, "Season 2");
        one.findViewById(R.id.show_info_card).performClick();
        waitFor("season 1", () -> visibleTexts(one).contains("Docking"));
        two.findViewById(R.id.show_info_card).performClick();
        // Opening season 2 must close season 1.
        waitFor("season 2", () -> visibleTexts(two).contains("The Signal") && !visibleTexts(one).contains("Docking"));
        // Season 2's reply leaves season 1's closed list with its own three episodes.
        assertEquals(3, ((RecyclerView) one.findViewById(R.id.season_details_rv)).getAdapter().getItemCount());
        // One tap opens season 1 again.
        one.findViewById(R.id.show_info_card).performClick();
        waitFor("season 1 again", () -> visibleTexts(one).contains("Docking") && !visibleTexts(two).contains("The Signal"));
    }
}
