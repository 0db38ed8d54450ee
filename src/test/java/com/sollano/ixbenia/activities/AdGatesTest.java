package com.sollano.ixbenia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.support.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The ads and what waits on them: a gated social link, the player's timed ad, the bot's rewarded ad. */
@RunWith(RobolectricTestRunner.class)
public class AdGatesTest {
    @Before
    public void setUp() throws Exception {
        AppHarness.startServices();
    }

    @After
    public void tearDown() {
        // The failing-loads switch is static and outlives the test; it is reset so later tests get
        // ads again.
        MobileAds.setLoadsFail(false);
    }

    @Test
    public void actorLinkOpensOnlyAfterTheAdIsDismissed() throws Exception {
        ActorActivity activity = Robolectric.buildActivity(ActorActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ActorActivity.class).putExtra(ActorActivity.EXTRA_ACTOR_ID, 501)).setup().get();
        View twitter = activity.findViewById(R.id.twitter);
        // The social links get their listeners only once the actor's details have arrived.
        AppHarness.waitFor("social links", twitter::hasOnClickListeners);

        twitter.performClick();
        // Right after the tap nothing has started: the link waits on the ad.
        assertNull("link opened before the ad", shadowOf(activity).getNextStartedActivity());
        // Idling the main looper lets the ad show and be dismissed; only then is the link started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://twitter.com/mayatorres", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void playerCountsDownToItsTimedAd() {
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                VideoPlayerActivity.class).putExtra("media_url", "https://player.example/embed/movie/101").putExtra("video_type", "movie")).setup().get();
        View countdown = VideoPlayerActivity.getAdCountdownContainer(player);
        // Idling exactly one ad interval is what brings the countdown up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VideoPlayerActivity.getAdInterval()));
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertTrue(VideoPlayerActivity.getAdCountdownText(player).getText().toString().startsWith(player.getString(R.string.ad_playing_in)));

        // Three seconds later the countdown is gone and, with no ad loaded, none was shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, countdown.getVisibility());
        assertNull("the ad was not shown", VideoPlayerActivity.getInterstitialAd(player));
    }

    private static BotActivity startBot() throws InterruptedException {
        // A fresh address each run so the user cannot exist from an earlier test; Firebase signs
        // the new user in, which the bot screen needs.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ads" + System.nanoTime() + "@example.com", "secret1");
        BotActivity activity = Robolectric.buildActivity(BotActivity.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences("RequestManagerPrefs", Context.MODE_PRIVATE);
        // The screen seeds the request count asynchronously; reading earlier would give the -1
        // default.
        AppHarness.waitFor("requests seeded", () -> prefs.contains("remaining_requests"));
        return activity;
    }

    @Test
    public void watchedAdAddsFiveRequestsAndCountsTheAd() throws Exception {
        BotActivity activity = startBot();
        SharedPreferences prefs = activity.getSharedPreferences("RequestManagerPrefs", Context.MODE_PRIVATE);
        int before = prefs.getInt("remaining_requests", -1);
        DatabaseReference ads = FirebaseDatabase.getInstance().getReference("UsersFavourites")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("requests/totalAdsWatched");

        activity.findViewById(R.id.watch_ad_button).performClick();
        // totalAdsWatched starts unset for a new user, so 1 means exactly this ad.
        AppHarness.waitFor("ad counted", () -> Integer.valueOf(1).equals(ads.get().getResult().getValue(Integer.class)));
        // One watched ad adds five requests, e.g. 3 remaining becomes 8.
        assertEquals(before + 5, prefs.getInt("remaining_requests", -1));
    }

    @Test
    public void withNoAdTheButtonSaysSo() throws Exception {
        // Set before the screen opens, so its very first ad load already fails.
        MobileAds.setLoadsFail(true);
        BotActivity activity = startBot();

        activity.findViewById(R.id.watch_ad_button).performClick();
        assertEquals(activity.getString(R.string.failureget_ads), ShadowToast.getTextOfLatestToast());
    }
}
