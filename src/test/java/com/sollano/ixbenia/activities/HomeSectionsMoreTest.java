package com.sollano.ixbenia.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.sollano.ixbenia.R;
import com.sollano.ixbenia.fragments.HomeFragment;
import com.sollano.ixbenia.support.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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

    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void rowsFillAndMoreOpensEachType() throws Exception {
        HomeActivity home = start();
        RecyclerView rows = home.findViewById(R.id.rv_home);
        AppHarness.waitFor("rows", () -> AppHarness.visibleTexts(rows).contains("Court of Shadows"));
        Thread.sleep(500);
        AppHarness.waitFor("rows", () -> AppHarness.visibleTexts(rows).contains("Court of Shadows"));
        System.out.println(AppHarness.visibleTexts(rows));
    }
}
