package com.sollano.ixbenia.models.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.sollano.ixbenia.models.entities.CheckedEpisode;
import com.sollano.ixbenia.models.entities.MessageEntity;
import com.sollano.ixbenia.models.entities.Plugin;
import com.sollano.ixbenia.models.entities.PosterEntity;
import com.sollano.ixbenia.models.enums.PosterType;
import com.sollano.ixbenia.support.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The DAO rules that no screen's test reaches: each read through the query the app reads it with. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    /**
     * One database for the process, so rows written by other tests can be present. Each test reads
     * only by its own keys.
     */
    private final AppDatabase db = AppDatabase.getDatabase(RuntimeEnvironment.getApplication());

    private static <T> T read(LiveData<T> live) throws InterruptedException {
        // Nothing to request: observing runs the query, and its first value is returned.
        return AppHarness.await(live, () -> { });
    }

    private void inBackground(Runnable write) throws InterruptedException {
        // Writes and the direct count query run off the main thread, where Room permits them. The
        // join makes them finish before the test reads.
        Thread thread = new Thread(write);
        thread.start();
        thread.join();
    }

    @Test
    public void chatMessagesAreKeptPerUser() throws Exception {
        inBackground(() -> {
            db.messageDao().insert(new MessageEntity("user-1", "Hello", "USER", null, null, 0, null));
            db.messageDao().insert(new MessageEntity("user-2", "Other", "USER", null, null, 0, null));
        });
        List<MessageEntity> messages = read(db.messageDao().getMessagesByUserLive("user-1"));
        assertEquals(1, messages.size());
        assertEquals("Hello", messages.get(0).getMessage());
    }

    @Test
    public void pluginListLeavesOutTheInstalledFlagRow() throws Exception {
        // The flagged SuperPlugin row must not appear in the list read below.
        inBackground(() -> db.pluginDao().insertAll(Arrays.asList(
                new Plugin("SuperPlugin", null, null, null, true),
                new Plugin("Alpha", "https://a/{t}/{i}", "https://a/tv/{i}/{s}/{e}", "embed"))));
        List<String> names = new ArrayList<>();
        for (Plugin plugin : read(db.pluginDao().getAllPlugins())) names.add(plugin.getName());
        assertTrue(names.contains("Alpha"));
        assertFalse(names.contains("SuperPlugin"));
    }

    @Test
    public void checkedEpisodeMatchesItsOwnEpisodeOnly() throws Exception {
        inBackground(() -> db.checkedEpisodeDao().insertCheckedEpisode(new CheckedEpisode(42, 1, 3)));
        // Same series and season but episode 4 instead of 3. Null means no row matched.
        assertNull(read(db.checkedEpisodeDao().isEpisodeChecked(42, 1, 4)));
    }

    @Test
    public void lastWatchedPosterIsCountedByItsIds() throws Exception {
        inBackground(() -> db.lastWatchedDao().insertLastWatchedPoster(new PosterEntity("New", "/n.jpg", 8.0, PosterType.MOVIE, 9, 0)));
        final int[] count = new int[2];
        inBackground(() -> {
            // The same ids swapped: a match needs each id in its own place.
            count[0] = db.lastWatchedDao().getExistingPosterCount(9, 0);
            count[1] = db.lastWatchedDao().getExistingPosterCount(0, 9);
        });
        assertEquals(1, count[0]);
        assertEquals(0, count[1]);
    }
}
