package app.handlers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.sollano.ixbenia.activities.BotActivity;
import com.sollano.ixbenia.interfaces.InitializationCallback;
import com.sollano.ixbenia.interfaces.RequestCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The bot's request quota as BotActivity drives it: the device binding and the quota check with its
 * two-hour refill.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestLimiterTest {
    /**
     * Records each initialisation callback in order, for the final assertion.
     */
    private final List<String> calls = new ArrayList<>();

    /** What BotActivity does on a fresh install: read the stored device id, then bind. */
    private RequestLimiter bind(FirebaseUser user, String deviceId) {
        // The stored device id lives at UsersFavourites/<uid>/device_id.
        DatabaseReference favourites = FirebaseDatabase.getInstance().getReference("UsersFavourites");
        RequestLimiter limiter = new RequestLimiter(Robolectric.buildActivity(BotActivity.class).get(), favourites, user);
        // Clearing the preferences makes every bind start as a fresh install on this device.
        limiter.prefs.edit().clear().apply();
        favourites.child(user.getUid()).child("device_id").get().addOnCompleteListener(new TaskCompleteHandler(limiter, deviceId, new InitializationCallback() {
            @Override
            public void onInitialized() {
                calls.add("initialized");
            }

            @Override
            public void onError(Exception e) {
                calls.add("error");
            }
        }, 3));
        // Runs the queued completion listener so the binding is finished before the limiter is
        // returned.
        shadowOf(getMainLooper()).idle();
        return limiter;
    }

    private static boolean allowed(RequestLimiter limiter) {
        // A one-element array lets the anonymous callback write back. It stays false if the
        // callback is not called synchronously or only onError fires.
        boolean[] allowed = new boolean[1];
        limiter.checkRequestAllowed(new RequestCallback() {
            @Override
            public void onSuccess(boolean success) {
                allowed[0] = success;
            }

            @Override
            public void onError(Exception e) {
            }
        });
        return allowed[0];
    }

    @Test
    public void quotaPerDeviceWithRefills() {
        // The database is seeded before any user is created.
        FirebaseDatabase.loadSeed("stubs/firebase-seed.json");
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("quota@example.com", "secret123");
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        // First device: its id is stored and it gets 5 requests.
        RequestLimiter limiter = bind(user, "device-1");
        // -1 as the default tells a missing counter apart from an empty quota of 0.
        assertEquals(5, limiter.prefs.getInt("remaining_requests", -1));
        assertEquals("device-1", FirebaseDatabase.getInstance().getReference("UsersFavourites/" + user.getUid() + "/device_id").get().getResult().getValue());
        assertEquals(true, allowed(limiter));

        // Used up: refused until two hours after the last reset, then refilled to 5.
        SharedPreferences.Editor editor = limiter.prefs.edit();
        editor.putInt("remaining_requests", 0);
        // One hour ago is still inside the two-hour window, so the request is refused.
        editor.putLong("last_request_reset", System.currentTimeMillis() - 60 * 60 * 1000);
        editor.apply();
        assertEquals(false, allowed(limiter));
        // 2 × 60 × 60 × 1000 = 7,200,000 ms, plus one more second, which puts the last reset just
        // past the window.
        limiter.prefs.edit().putLong("last_request_reset", System.currentTimeMillis() - 2 * 60 * 60 * 1000 - 1000).apply();
        assertEquals(true, allowed(limiter));
        assertEquals(5, limiter.prefs.getInt("remaining_requests", -1));

        // The same device again (a reinstall) still answers its callback.
        bind(user, "device-1");
        // Another device on the same account gets none.
        RequestLimiter second = bind(user, "device-2");
        // The account is already bound to device-1, so a different device starts with nothing.
        assertEquals(0, second.prefs.getInt("remaining_requests", -1));
        assertEquals(false, allowed(second));
        // Three binds give three "initialized" and no "error". A refused second device still
        // completes initialisation.
        assertEquals(List.of("initialized", "initialized", "initialized"), calls);
    }
}
