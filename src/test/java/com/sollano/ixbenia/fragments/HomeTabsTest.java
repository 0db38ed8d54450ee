package com.sollano.ixbenia.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sollano.ixbenia.R;
import com.sollano.ixbenia.support.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.ixbenia.data.MediaViewModel;

/** The Movies, Series, Actors and History tabs, each in an activity as Home shows it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    private AppCompatActivity host;

    @Before
    public void setUp() throws Exception {
        AppHarness.startServices();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private View open(Fragment tab) {
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, tab).commitNow();
        return tab.requireView();
    }

    private static String texts(RecyclerView list) {
        return String.join(",", AppHarness.visibleTexts(list));
    }

    @Test
    public void moviesTab() throws Exception {
        View tab = open(new MoviesFragment());
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        AppHarness.waitFor("popular", () -> list.getAdapter().getItemCount() == 4);
        System.out.println(texts(list));
        list.smoothScrollToPosition(3);
        AppHarness.waitFor("next page", () -> list.getAdapter().getItemCount() == 8);
        System.out.println(texts(list));
    }
}
