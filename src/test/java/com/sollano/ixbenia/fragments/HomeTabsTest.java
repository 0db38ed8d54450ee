package com.sollano.ixbenia.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.slider.Slider;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.activities.ActorActivity;
import com.sollano.ixbenia.activities.HomeActivity;
import com.sollano.ixbenia.activities.MovieActivity;
import com.sollano.ixbenia.activities.SeriesActivity;
import com.sollano.ixbenia.models.db.AppDatabase;
import com.sollano.ixbenia.models.entities.PosterEntity;
import com.sollano.ixbenia.models.enums.PosterType;
import com.sollano.ixbenia.models.repositories.MovieRepository;
import com.sollano.ixbenia.support.AppHarness;
import com.sollano.ixbenia.viewModel.LastWatchedViewModel;
import com.sollano.ixbenia.viewModel.MovieViewModel;
import com.sollano.ixbenia.viewModel.SeriesViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.handlers.ApiConfig;
import app.ixbenia.data.MediaViewModel;

/** The Movies, Series, Actors and History tabs as Home's bottom bar opens them (catalogue: stubs/catalogue.json). */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    /**
     * One shared holder for the whole class; its slots keep values across tests.
     */
    private static final MediaViewModel LISTS = lists();
    private HomeActivity home;

    private static MediaViewModel lists() {
        // Called first so that MediaViewModel.instance is set before it is read.
        MovieRepository.getInstance();
        return MediaViewModel.instance;
    }

    /** The list slots outlive a screen, as in the app; the tabs here open with none held yet. */
    private static void emptyLists() {
        for (MutableLiveData<?> slot : Arrays.asList(LISTS.movies, LISTS.popularMovies, LISTS.discoveredMovies, LISTS.topRatedSeries,
                LISTS.searchedSeries, LISTS.discoveredSeries, LISTS.popularActors, LISTS.searchedActors)) {
            // Null rather than an empty list, so a wait on non-null passes only once a fresh value
            // arrives.
            slot.setValue(null);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Must come before Home is built, because Home's start reaches the servers and the device
        // id.
        AppHarness.startServices();
        emptyLists();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home loads these three lists on start. Waiting keeps their late replies out of the tab
        // under test.
        AppHarness.waitFor("home's lists", () -> LISTS.popularMovies.getValue() != null
                && LISTS.topRatedSeries.getValue() != null && LISTS.popularActors.getValue() != null);
        // Cleared again so each tab opens with no list held.
        emptyLists();
    }

    private View open(int tab) {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(tab);
        // Idling commits the fragment transaction, so requireView has a view to return.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView();
    }

    /** Waits until the list holds count rows, then from its top checks that first is the first title. */
    private static void shows(RecyclerView list, int count, String first) throws InterruptedException {
        // Rows are counted first. The first row is checked from the top, because an earlier
        // scrollToEnd left the list at its bottom.
        AppHarness.waitFor(count + " rows", () -> list.getAdapter().getItemCount() == count);
        list.scrollToPosition(0);
        // Child 0 is the first laid-out row. It is position 0 only after the scroll above has been
        // laid out.
        AppHarness.waitFor("first row " + first, () -> list.getChildCount() > 0
                && AppHarness.visibleTexts(list.getChildAt(0)).contains(first));
    }

    /** Scrolls from the top to the last row, as a user reaching the end of the list. */
    private static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(0);
        // The jump to the top is laid out before the smooth scroll starts. The scroll itself runs
        // in looper time during the caller's wait.
        shadowOf(Looper.getMainLooper()).idle();
        // Reaching the last row is what asks for the next page.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    /** Taps the first row and returns the screen it started. */
    private Intent tapFirst(RecyclerView list, Class<?> screen) {
        // Cleared so the screen read below is the one this tap started.
        shadowOf(home).clearNextStartedActivities();
        list.getChildAt(0).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void moviesPopularNextPageSearchAndFilter() throws Exception {
        View tab = open(R.id.navigation_movies);
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        shows(list, 6, "Starfall Rescue");
        scrollToEnd(list);
        // The popular list's second page adds two rows: 6 + 2 = 8.
        shows(list, 8, "Starfall Rescue");

        // Seven titles hold an "e": the next page continues the search, not the popular list.
        ((EditText) tab.findViewById(R.id.search)).setText("e");
        shows(list, 6, "Starfall Rescue");
        // Meanwhile the bot looks up a series by year and, as it pauses, clears the details: the search goes on.
        new SeriesViewModel().searchedSeries("Dragon", 1, ApiConfig.language, 2023L);
        new MovieViewModel().ClearMovieById();
        scrollToEnd(list);
        shows(list, 7, "Starfall Rescue");

        // With the first row in view, the round button opens the filter.
        tab.findViewById(R.id.fab).performClick();
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(filter.isShowing());
        ((ChipGroup) filter.findViewById(R.id.group_genre)).check(R.id.chip_drama);
        ((Slider) filter.findViewById(R.id.year_slider)).setValue(2023);
        filter.findViewById(R.id.bt_apply).performClick();
        assertFalse(filter.isShowing());
        shows(list, 1, "Orbit of Silence");
        // The tap passes the catalogue id of Orbit of Silence as movieId.
        assertEquals(101, tapFirst(list, MovieActivity.class).getIntExtra("movieId", 0));
    }

    @Test
    public void moviesFilterByActionAndAdventureAndWarAndPoliticsChips() throws Exception {
        View tab = open(R.id.navigation_movies);
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        shows(list, 6, "Starfall Rescue");
        tab.findViewById(R.id.fab).performClick();
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ChipGroup) filter.findViewById(R.id.group_genre)).check(R.id.chip_action_adventure);
        ((Slider) filter.findViewById(R.id.year_slider)).setValue(2024);
        filter.findViewById(R.id.bt_apply).performClick();
        // Action and adventure both: Midnight Harbor, from the same year, is left out.
        shows(list, 1, "Starfall Rescue");

        // War and politics: the war film of 2020, not Dragon Valley.
        tab.findViewById(R.id.fab).performClick();
        ((ChipGroup) filter.findViewById(R.id.group_genre)).check(R.id.chip_war_politics);
        ((Slider) filter.findViewById(R.id.year_slider)).setValue(2020);
        // The choices are made on the dialog first shown, so the test relies on the fab showing
        // that same dialog again.
        filter.findViewById(R.id.bt_apply).performClick();
        shows(list, 1, "Iron Frontier");
    }

    @Test
    public void seriesTopRatedNextPageSearchAndFilter() throws Exception {
        View tab = open(R.id.navigation_series);
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        shows(list, 6, "Harbor Detectives");
        scrollToEnd(list);
        // The top-rated list's second page adds one row: 6 + 1 = 7.
        shows(list, 7, "Harbor Detectives");

        ((EditText) tab.findViewById(R.id.searchEditText)).setText("a");
        // A search replaces the top-rated rows rather than adding to them.
        shows(list, 6, "Deep Space Station");
        new MovieViewModel().searchMovieApi("Orbit", 1, ApiConfig.language, 2023L);
        new SeriesViewModel().clearSeriesDetailsApi();
        scrollToEnd(list);
        shows(list, 7, "Deep Space Station");

        // Cancel drops the dialog with its choices; Apply runs the discover request.
        tab.findViewById(R.id.filterIcon).performClick();
        AlertDialog cancelled = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ChipGroup) cancelled.findViewById(R.id.genreChips)).check(R.id.Chip12);
        cancelled.findViewById(R.id.cancelButton).performClick();
        assertFalse(cancelled.isShowing());
        tab.findViewById(R.id.filterIcon).performClick();
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        // The series tab builds a new dialog on each open, so a cancelled choice cannot carry
        // over.
        assertNotSame(cancelled, filter);
        ChipGroup genres = filter.findViewById(R.id.genreChips);
        // NO_ID means no genre is checked.
        assertEquals(View.NO_ID, genres.getCheckedChipId());
        genres.check(R.id.Chip12);
        ((Slider) filter.findViewById(R.id.yearSlider)).setValue(2023);
        filter.findViewById(R.id.applyButton).performClick();
        assertFalse(filter.isShowing());
        shows(list, 1, "Dragon Riders");
        assertEquals(204, tapFirst(list, SeriesActivity.class).getIntExtra("seriesId", 0));
    }

    @Test
    public void actorsPopularAndSearch() throws Exception {
        View tab = open(R.id.navigation_actors);
        RecyclerView list = tab.findViewById(R.id.rv_actors);
        // Popular pages 1 and 2: all eight people.
        shows(list, 8, "Maya Torres");

        ((EditText) tab.findViewById(R.id.et_search)).setText("a");
        // Searching replaces the eight popular rows with the first page of matches.
        shows(list, 6, "Maya Torres");
        scrollToEnd(list);
        shows(list, 7, "Maya Torres");
        ((EditText) tab.findViewById(R.id.et_search)).setText("sato");
        // A narrower search replaces the seven rows with its own single match.
        shows(list, 1, "Aiko Sato");
        assertEquals(505, tapFirst(list, ActorActivity.class).getIntExtra("actorId", 0));
    }

    @Test
    public void historyFiltersWatchedMoviesAndSeries() throws Exception {
        AppDatabase db = AppDatabase.getDatabase(home);
        // The shared database keeps rows from earlier tests. They are cleared on a thread of its
        // own and joined before the tab opens.
        Thread clear = new Thread(() -> db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM poster_table"));
        clear.start();
        clear.join();
        View tab = open(R.id.navigation_history);
        RecyclerView list = tab.findViewById(R.id.recycler_history);
        AppHarness.waitFor("nothing watched", () -> tab.findViewById(R.id.no_history_text).getVisibility() == View.VISIBLE);

        LastWatchedViewModel watched = new ViewModelProvider(home).get(LastWatchedViewModel.class);
        // The last two ids are movie then series, with 0 for the kind the poster is not.
        watched.insertLastWatchedPoster(new PosterEntity("Orbit of Silence", "/poster101.jpg", 7.8, PosterType.MOVIE, 101, 0));
        shows(list, 1, "Orbit of Silence");
        watched.insertLastWatchedPoster(new PosterEntity("Deep Space Station", "/season201_1.jpg", 7.9, PosterType.SERIES, 0, 201));
        // The newer entry comes first: the series added second is now the top row.
        shows(list, 2, "Deep Space Station");
        assertEquals(View.GONE, tab.findViewById(R.id.no_history_text).getVisibility());

        ChipGroup chips = tab.findViewById(R.id.filter_chip_group);
        chips.check(R.id.chip_series);
        shows(list, 1, "Deep Space Station");
        assertEquals(201, tapFirst(list, SeriesActivity.class).getIntExtra("seriesId", 0));
        chips.check(R.id.chip_movie);
        shows(list, 1, "Orbit of Silence");
        assertEquals(101, tapFirst(list, MovieActivity.class).getIntExtra("movieId", 0));
        chips.check(R.id.chip_all);
        shows(list, 2, "Deep Space Station");
    }
}
