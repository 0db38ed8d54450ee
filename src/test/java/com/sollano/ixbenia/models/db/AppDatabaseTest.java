package com.sollano.ixbenia.models.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.sollano.ixbenia.models.entities.CheckedEpisode;
import com.sollano.ixbenia.models.entities.MessageEntity;
import com.sollano.ixbenia.models.entities.Plugin;
import com.sollano.ixbenia.models.entities.PosterEntity;
import com.sollano.ixbenia.models.enums.PosterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each DAO a job uses: a row written and read back through the query the app reads it with. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    private final AppDatabase db = AppDatabase.getDatabase(RuntimeEnvironment.getApplication());

    /** Observes until Room's background query has delivered a value (null results end on the time limit). */
    static <T> T await(LiveData<T> live) throws InterruptedException {
        final Object[] box = {null};
        final boolean[] set = {false};
        Observer<T> observer = value -> { box[0] = value; set[0] = true; };
        live.observeForever(observer);
        for (int i = 0; i < 200 && !set[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        live.removeObserver(observer);
        @SuppressWarnings("unchecked") T value = (T) box[0];
        return value;
    }

    private void inBackground(Runnable write) throws InterruptedException {
        Thread thread = new Thread(write);
        thread.start();
        thread.join();
    }

    @Test
    public void chatMessagesAreKeptPerUser() throws Exception {
        MessageEntity mine = new MessageEntity("user-1", "Hello", "USER", null, null, 0, null);
        inBackground(() -> {
            db.messageDao().insert(mine);
            db.messageDao().insert(new MessageEntity("user-2", "Other", "USER", null, null, 0, null));
        });
        List<MessageEntity> messages = await(db.messageDao().getMessagesByUserLive("user-1"));
        assertEquals(1, messages.size());
        assertEquals("Hello", messages.get(0).getMessage());
        assertEquals(mine.getTimestamp(), messages.get(0).getTimestamp());

        int id = messages.get(0).getId();
        inBackground(() -> db.messageDao().deleteMessagesByUser(id, "user-1"));
        assertTrue(await(db.messageDao().getMessagesByUserLive("user-1")).isEmpty());
    }

    @Test
    public void pluginsAndTheInstalledFlag() throws Exception {
        inBackground(() -> db.pluginDao().insertAll(Arrays.asList(
                new Plugin("SuperPlugin", null, null, null, true),
                new Plugin("Alpha", "https://a/{t}/{i}", "https://a/tv/{i}/{s}/{e}", "embed"))));
        List<String> names = new ArrayList<>();
        for (Plugin plugin : await(db.pluginDao().getAllPlugins())) names.add(plugin.getName());
        assertTrue(names.contains("Alpha"));
        assertFalse(names.contains("SuperPlugin"));
        assertTrue(await(db.pluginDao().isPluginInstalled()));

        inBackground(() -> db.pluginDao().installPlugin(new Plugin("SuperPlugin", null, null, null, false)));
        assertFalse(await(db.pluginDao().isPluginInstalled()));
    }

    @Test
    public void checkedEpisodes() throws Exception {
        inBackground(() -> db.checkedEpisodeDao().insertCheckedEpisode(new CheckedEpisode(42, 1, 3)));
        assertEquals(3, await(db.checkedEpisodeDao().isEpisodeChecked(42, 1, 3)).getEpisodeNumber());
        assertNull(await(db.checkedEpisodeDao().isEpisodeChecked(42, 1, 4)));
    }

    @Test
    public void lastWatchedPostersNewestFirst() throws Exception {
        inBackground(() -> {
            db.lastWatchedDao().insertLastWatchedPoster(new PosterEntity("Old", "/o.jpg", 7.0, PosterType.SERIES, 0, 5));
            db.lastWatchedDao().insertLastWatchedPoster(new PosterEntity("New", "/n.jpg", 8.0, PosterType.MOVIE, 9, 0));
        });
        List<PosterEntity> posters = await(db.lastWatchedDao().getPosters());
        assertEquals("New", posters.get(0).getTitle());
        assertEquals(PosterType.SERIES, posters.get(1).getPosterType());
        final int[] count = new int[1];
        inBackground(() -> count[0] = db.lastWatchedDao().getExistingPosterCount(9, 0));
        assertEquals(1, count[0]);
    }
}
