package com.sollano.ixbenia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.sollano.ixbenia.R;
import com.sollano.ixbenia.fragments.HomeFragment;
import com.sollano.ixbenia.models.Data;
import com.sollano.ixbenia.support.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ixbenia.data.MediaViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home's rows from the catalogue, their "more" links, and the More screen's grid with its next page. */
@RunWith(RobolectricTestRunner.class)
public class HomeSectionsMoreTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.startServices();
    }

    private static HomeActivity start() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHarness.waitFor("home tab", () -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
        return home;
    }

    /**
     * A 3000dp-tall screen lays out every row at once, so each one is a child of the list.
     */
    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void rowsFillAndMoreOpensEachType() throws Exception {
        HomeActivity home = start();
        RecyclerView rows = home.findViewById(R.id.rv_home);
        // Each row's title, "More" and items.
        String expected = "Popular actors,More,Maya Torres,Daniel Okafor,Tom Becker,Lena Fischer,"
                + "Now playing,More,7.0,Starfall Rescue,6.1,Midnight Harbor,7.8,Orbit of Silence,6.5,Laughing Matters,"
                + "Top rated movies,More,8.4,The Last Detective,7.8,Orbit of Silence,7.5,Summer in Lisbon,7.2,Dragon Valley,"
                + "Popular movies,More,7.0,Starfall Rescue,7.8,Orbit of Silence,7.2,Dragon Valley,8.4,The Last Detective,"
                + "Top rated series,More,8.6,Harbor Detectives,8.1,Deep Space Station,7.7,Dragon Riders,7.4,Court of Shadows,"
                + "On the air,More,7.7,Dragon Riders,8.1,Deep Space Station,7.4,Court of Shadows";
        // Only the texts from "Popular actors" onward are compared. The slider's texts come before
        // them, and their order is shuffled.
        AppHarness.waitFor("rows", () -> {
            List<String> texts = AppHarness.visibleTexts(rows);
            return texts.contains("Popular actors")
                    && String.join(",", texts.subList(texts.indexOf("Popular actors"), texts.size())).equals(expected);
        });
        // The slider (popular movies in a shuffled order) comes first.
        assertTrue(AppHarness.visibleTexts(rows).indexOf("Popular actors") > 0);

        // Rows without a "More" link, such as the slider, are skipped. Types are collected in row
        // order.
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View more = rows.getChildAt(i).findViewById(R.id.more_layout);
            if (more == null) continue;
            more.performClick();
            // Taking the next started intent uses it up, so each click is matched with its own
            // intent.
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(MoreActivity.class.getName(), opened.getComponent().getClassName());
            types.add(opened.getIntExtra("type", -1));
        }
        // Row order maps to types: actors 0, now playing 3, top rated movies 2, popular movies 1,
        // top rated series 4, on the air 5.
        assertEquals(Arrays.asList(0, 3, 2, 1, 4, 5), types);
    }

    @Test
    public void sliderStopsOnceHomeIsLeft() throws Exception {
        HomeActivity home = start();
        AppHarness.waitFor("slides", () -> home.findViewById(R.id.slider_pager) != null
                && ((ViewPager2) home.findViewById(R.id.slider_pager)).getAdapter().getItemCount() > 1);
        ViewPager2 slider = home.findViewById(R.id.slider_pager);
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_movies);
        shadowOf(Looper.getMainLooper()).idle();
        // Read after Home is left. If the timer still ran, 7.5 s would move the slider at least
        // once.
        int shown = slider.getCurrentItem();
        // Longer than the timer's 5 s start and its 7 s period.
        Thread.sleep(7500);
        // Runs any slide change the timer posted during the sleep.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, slider.getCurrentItem());
    }

    private static MoreActivity more(HomeActivity home, int type) {
        // The intent started here is replayed to build MoreActivity with the same extras.
        home.onMoreClicked(type);
        return Robolectric.buildActivity(MoreActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void moreShowsEachTypeAndLoadsTheNextPage() throws Exception {
        // The lists outlive a test in this process: wait for this start's own popular page.
        Object earlier = MediaViewModel.instance == null ? null : MediaViewModel.instance.popularMovies.getValue();
        HomeActivity home = start();
        Data data = Data.getInstance();
        // The popular list is compared by identity, so a list left by an earlier test does not
        // count.
        AppHarness.waitFor("home lists", () -> data.getPopularActors() != null && data.getPopularMovies() != earlier
                && data.getTopRatedMovies() != null && data.getNowPlayingMovies() != null
                && data.getTopRatedSeries() != null && data.getOnTheAirSeries() != null);
        String[] starts = {"Popular actors,Maya Torres,Daniel Okafor", "Popular movies,7.0,Starfall Rescue,7.8,Orbit of Silence",
                "Top rated movies,8.4,The Last Detective", "Now playing,7.0,Starfall Rescue,6.1,Midnight Harbor",
                "Top rated series,8.6,Harbor Detectives", "On the air,7.7,Dragon Riders"};
        // Types 0 to 5, in the same order as starts. Each screen's texts begin with "Back".
        for (int type = 0; type < 6; type++) {
            String shown = String.join(",", AppHarness.visibleTexts(more(home, type).findViewById(android.R.id.content)));
            assertTrue(shown, shown.startsWith("Back," + starts[type]));
        }

        MoreActivity more = more(home, 1);
        RecyclerView grid = more.findViewById(R.id.more_rv);
        // Scrolling to the end of the grid asks for the next page; that page brings the popular
        // list to 8 entries.
        grid.smoothScrollToPosition(5);
        AppHarness.waitFor("next page", () -> data.getPopularMovies().size() == 8);
        // A drag that goes on after the page arrived (no new scroll state) shows it.
        AppHarness.waitFor("next page shown", () -> {
            // Each check drags 100 px further.
            grid.scrollBy(0, 100);
            return AppHarness.visibleTexts(grid).contains("Summer in Lisbon");
        });
    }
}
