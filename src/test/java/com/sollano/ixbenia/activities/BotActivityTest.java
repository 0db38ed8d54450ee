package com.sollano.ixbenia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.support.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.handlers.ApiConfig;
import app.handlers.MultiStore;
import app.handlers.SwipeTouchListener;

/** The bot: answers with catalogue titles, its quota and timer, replies, selection, history. */
@RunWith(RobolectricTestRunner.class)
public class BotActivityTest {
    /**
     * The answer's opening line for "dragon movies"; tests find and count that answer by it.
     */
    private static final String DRAGON = "Here are the movies I found for \"dragon movies\"!";
    /**
     * Every screen opened here, so tearDown can pause, stop and destroy each one.
     */
    private final List<ActivityController<BotActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppHarness.startServices();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("bot" + System.nanoTime() + "@example.com", "secret1");
    }

    // The repositories' LiveData outlive the test: pausing clears them by postValue, which runs now,
    // before this test's looper goes (a post left pending would block all later posts). Title
    // lookups still out would post into the next test, so they are waited for too.
    @After
    public void tearDown() throws InterruptedException {
        lookupsBack();
        for (ActivityController<BotActivity> screen : opened) screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the store runs no request and holds none but its delayed cleanups. */
    private static void lookupsBack() throws InterruptedException {
        // The cast holds only while the store's executor is a ScheduledThreadPoolExecutor.
        ScheduledThreadPoolExecutor store = (ScheduledThreadPoolExecutor) MultiStore.getInstance().executor;
        // A task still delayed into the future is a cleanup; one that is due now or overdue counts
        // as a request not yet run.
        AppHarness.waitFor("requests back", () -> store.getActiveCount() == 0
                && store.getQueue().stream().allMatch(task -> ((Delayed) task).getDelay(TimeUnit.MILLISECONDS) > 0));
    }

    private BotActivity open() {
        // setup() runs create, start and resume, so the screen takes input at once.
        opened.add(Robolectric.buildActivity(BotActivity.class).setup());
        return opened.get(opened.size() - 1).get();
    }

    private static void send(BotActivity bot, String text) {
        ((TextView) bot.findViewById(R.id.message_input)).setText(text);
        bot.findViewById(R.id.send_button).performClick();
    }

    /** Sends a request; the prompt and the typing placeholder show before the model answers. */
    private static void ask(BotActivity bot, String text) throws InterruptedException {
        RecyclerView.Adapter<?> rows = ((RecyclerView) bot.findViewById(R.id.recycler_view)).getAdapter();
        // Counted before sending: the prompt and the typing placeholder add one row each.
        int before = rows.getItemCount();
        send(bot, text);
        AppHarness.waitFor("prompt and placeholder", () -> rows.getItemCount() == before + 2);
    }

    private static List<String> texts(BotActivity bot) {
        RecyclerView list = bot.findViewById(R.id.recycler_view);
        // Measured unbounded and laid out 8000 px tall, so rows below a normal screen height are
        // bound and count as visible.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 8000);
        return AppHarness.visibleTexts(list);
    }

    private static void shows(BotActivity bot, String text) throws InterruptedException {
        AppHarness.waitFor("shows " + text, () -> texts(bot).contains(text));
    }

    private static View row(BotActivity bot, int position) {
        // Laying the list out first makes the view holder exist; otherwise
        // findViewHolderForAdapterPosition returns null.
        texts(bot);
        return ((RecyclerView) bot.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void touch(View row, int action, float x) {
        // y stays at 10 px; only x changes between events.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
    }

    private static void swipe(View row) {
        // DOWN at x 10 and UP at x 300, a 290 px move to the right with no MOVE between.
        touch(row, MotionEvent.ACTION_DOWN, 10);
        touch(row, MotionEvent.ACTION_UP, 300);
    }

    private static void longPress(View row) throws InterruptedException {
        touch(row, MotionEvent.ACTION_DOWN, 10);
        // A real 600 ms hold, then a move in place and the release.
        Thread.sleep(600);
        touch(row, MotionEvent.ACTION_MOVE, 10);
        touch(row, MotionEvent.ACTION_UP, 10);
    }

    /** A request answered with the titles the movie search finds, kept for the next visit. */
    @Test
    public void requestAnsweredWithPostersAndKeptForTheNextVisit() throws Exception {
        BotActivity bot = open();
        shows(bot, bot.getString(R.string.greeting));
        List<String> rows = new ArrayList<>();
        ((RecyclerView) bot.findViewById(R.id.recycler_view)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                // Records only each change's start position, marked + for inserts and - for
                // removals.
                rows.add("+" + start);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                rows.add("-" + start);
            }
        });
        ask(bot, "dragon movies");
        shows(bot, DRAGON);
        // The prompt, the typing placeholder after it, the placeholder gone, the answer in its place.
        assertEquals(List.of("+1", "+2", "-2", "+2"), rows);
        // The title found through the movie search, in the answer's poster row.
        assertTrue(texts(bot).containsAll(List.of("dragon movies", "Dragon Valley")));

        // A second screen reads the stored conversation; the greeting is not added when there is
        // history.
        BotActivity again = open();
        shows(again, DRAGON);
        assertTrue(texts(again).containsAll(List.of("dragon movies", "Dragon Valley")));
        assertFalse(texts(again).contains(bot.getString(R.string.greeting)));
    }

    /** After leaving and coming back, a swiped answer is replied to; rows are copied and deleted. */
    @Test
    public void replyAfterAPauseThenCopyAndDelete() throws Exception {
        BotActivity bot = open();
        ask(bot, "dragon movies");
        shows(bot, DRAGON);
        // Left and back (the looper turns in between, as on a device): answers still come.
        opened.get(0).pause();
        shadowOf(Looper.getMainLooper()).idle();
        opened.get(0).resume();

        // Swiping the answer right quotes it, with its first poster, in the next request.
        swipe(row(bot, 2));
        assertEquals(View.VISIBLE, bot.findViewById(R.id.reply_preview).getVisibility());
        assertEquals(DRAGON, ((TextView) bot.findViewById(R.id.reply_message)).getText().toString());
        assertEquals(View.VISIBLE, bot.findViewById(R.id.reply_poster).getVisibility());
        ask(bot, "more dragon shows");
        // Rows now: 0 greeting, 1 and 2 the first request and answer, 3 and 4 the next request and
        // answer.
        String more = "Here are the series I found for \"more dragon shows\"!";
        shows(bot, more);
        // A series card shows the series' name.
        assertTrue(texts(bot).contains("Dragon Riders"));
        assertEquals(View.GONE, bot.findViewById(R.id.reply_preview).getVisibility());
        // The first answer appears twice: in its own row and quoted in the later request's row.
        assertEquals(2, Collections.frequency(texts(bot), DRAGON));
        // A series answer (its movie list reads back empty) is quoted with its series' poster.
        swipe(row(bot, 4));
        assertEquals(View.VISIBLE, bot.findViewById(R.id.reply_poster).getVisibility());

        // Row 4 is the series answer, so copying yields its text.
        longPress(row(bot, 4));
        assertEquals("1 " + bot.getString(R.string.selected), ((TextView) bot.findViewById(R.id.toolbar_title)).getText().toString());
        shadowOf(bot).clickMenuItem(R.id.action_copy);
        ClipboardManager clipboard = (ClipboardManager) bot.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(more, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Row 3 is the second request; its deletion also reaches the stored history, as the new
        // screen shows.
        longPress(row(bot, 3));
        shadowOf(bot).clickMenuItem(R.id.action_delete);
        assertFalse(texts(bot).contains("more dragon shows"));
        BotActivity again = open();
        shows(again, more);
        assertFalse(texts(again).contains("more dragon shows"));
    }

    /** Five requests, then the limit card counts down two hours from the last one. */
    @Test
    public void sixthRequestShowsTheLimitWithItsCountdown() throws Exception {
        BotActivity bot = open();
        for (int i = 1; i <= 5; i++) {
            ask(bot, "xyzzy " + i);
            shows(bot, "Sorry, I found no movies for \"xyzzy " + i + "\".");
        }
        assertEquals(View.GONE, bot.findViewById(R.id.limit_card).getVisibility());
        send(bot, "xyzzy 6");
        // The sixth request is refused without asking the model, so one idle is enough.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bot.findViewById(R.id.limit_card).getVisibility());
        // Two hours from the last request, less the seconds since, truncated to minutes: 1h 59m 5x
        // s reads 1h:59m.
        assertEquals("1h:59m", ((TextView) bot.findViewById(R.id.timer_text)).getText().toString());
        // The refused request is not added to the conversation.
        assertFalse(texts(bot).contains("xyzzy 6"));
    }

    /** An answer without titles is quoted without a poster. */
    @Test
    public void replyToAnAnswerWithoutTitles() throws Exception {
        BotActivity bot = open();
        ask(bot, "xyzzy");
        shows(bot, "Sorry, I found no movies for \"xyzzy\".");
        swipe(row(bot, 2));
        assertEquals(View.VISIBLE, bot.findViewById(R.id.reply_preview).getVisibility());
        assertEquals(View.GONE, bot.findViewById(R.id.reply_poster).getVisibility());
    }

    /** Lookups refused by the catalogue: after the 4 s fallback the bot asks to retry, for movies and series. */
    @Test
    public void retryAskedWhenNoLookupComesBack() throws Exception {
        // The catalogue keys are swapped for this test and restored in finally, since the
        // ApiConfig instance is shared.
        List keys = ApiConfig.getInstance().hashList;
        ApiConfig.getInstance().hashList = List.of("");
        try {
            BotActivity bot = open();
            String retry = bot.getString(R.string.retry_message);
            // Seven titles each time, none found.
            ask(bot, "drama action thriller comedy");
            shows(bot, retry);
            ask(bot, "drama action thriller comedy shows");
            AppHarness.waitFor("second retry", () -> Collections.frequency(texts(bot), retry) == 2);
            ((TextView) bot.findViewById(R.id.message_input)).setText("next");
            // After the retry answer the send button is enabled again once text is typed.
            assertTrue(bot.findViewById(R.id.send_button).isEnabled());
        } finally {
            ApiConfig.getInstance().hashList = keys;
        }
    }

    /** A message row's long press, held while the finger trembles, counts once. */
    @Test
    public void longPressCountsOncePerHold() throws Exception {
        // A plain view in a plain parent: the listener is tested without any bot screen.
        FrameLayout list = new FrameLayout(RuntimeEnvironment.getApplication());
        View row = new View(list.getContext());
        list.addView(row);
        SwipeTouchListener swipe = new SwipeTouchListener();
        List<View> pressed = new ArrayList<>();
        swipe.longClickListener = pressed::add;
        row.setOnTouchListener(swipe);
        touch(row, MotionEvent.ACTION_DOWN, 10);
        Thread.sleep(600);
        // Moves of 1 and 2 px after the hold stand for a trembling finger; neither may fire the
        // long press again.
        touch(row, MotionEvent.ACTION_MOVE, 11);
        touch(row, MotionEvent.ACTION_MOVE, 12);
        touch(row, MotionEvent.ACTION_UP, 12);
        assertEquals(1, pressed.size());
    }
}
