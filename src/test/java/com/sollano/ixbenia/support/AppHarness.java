package com.sollano.ixbenia.support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ixbenia.data.AppSingleton;
import app.ixbenia.data.MediaViewModel;
import stubserver.StubServer;

/** What the tests and the start share: the stand-ins running and seeded, and waits on the main looper. */
public final class AppHarness {
    private AppHarness() {}

    /**
     * Starts the stand-in servers and seeds the stand-in database, as a device would find them,
     * and gives the device its ANDROID_ID (Home's start stores the FCM token under it).
     */
    public static void startServices() throws Exception {
        // Set before anything in the app reads the device id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // Must run before any Retrofit use, since Platform decides only once, when it loads.
        mainThreadCallbacks();
        StubServer.start();
        FirebaseDatabase.loadSeed("stubs/firebase-seed.json");
        releaseSharedLists();
    }

    /**
     * On Android, Retrofit delivers enqueued calls on the main thread; it decides that once, from the
     * VM name, when its Platform class loads. Load it while the VM name says Dalvik, as on a device.
     */
    private static void mainThreadCallbacks() throws ClassNotFoundException {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // initialize=true runs the static setup now, while the property says Dalvik.
            Class.forName("retrofit2.Platform", true, AppHarness.class.getClassLoader());
        } finally {
            // Restored in finally, so later code sees the real VM name even if loading fails.
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * The repository's list slots outlive a test in this JVM. A value posted as an earlier test
     * ended never reached its main looper, and LiveData posts nothing more while one is pending;
     * a device's main looper never goes away, so release it.
     */
    private static void releaseSharedLists() throws ReflectiveOperationException {
        Field pending = LiveData.class.getDeclaredField("mPendingData");
        Field notSet = LiveData.class.getDeclaredField("NOT_SET");
        pending.setAccessible(true);
        notSet.setAccessible(true);
        for (Object holder : new Object[] {MediaViewModel.instance, AppSingleton.instance}) {
            // Null while its class has not set instance yet, so there is nothing to release.
            if (holder == null) continue;
            // getFields sees only public fields, so only public slots are released.
            for (Field field : holder.getClass().getFields()) {
                Object slot = field.get(holder);
                // NOT_SET is LiveData's mark for nothing pending. postValue schedules a dispatch
                // only when the field holds it.
                if (slot instanceof LiveData) pending.set(slot, notSet.get(null));
            }
        }
    }

    /** Runs the main looper (and its delayed posts) until done holds or 25 s of looper time pass. */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 50 ms looper time give 25 s. Real time runs to about 500 × 20 ms = 10 s
        // plus the idling.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // Real time for the servers and background tasks, looper time for the app's timers.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The check runs once more after the loop, so a timeout fails with the message what.
        assertTrue(what, done.getAsBoolean());
    }

    /** The first value the LiveData delivers after the request runs. */
    @SuppressWarnings("unchecked")
    public static <T> T await(LiveData<?> data, Runnable request) throws InterruptedException {
        List<Object> got = new ArrayList<>();
        // observeForever delivers any value already held at once. The clear below drops it, so
        // only values posted after the request count.
        Observer<Object> observer = got::add;
        ((LiveData<Object>) data).observeForever(observer);
        got.clear();
        request.run();
        waitFor("no value posted", () -> !got.isEmpty());
        ((LiveData<Object>) data).removeObserver(observer);
        return (T) got.get(0);
    }

    /** The first view under view (itself included) that shows text, or null. */
    public static View withText(View view, String text) {
        // contentEquals compares characters, so the TextView's CharSequence type does not matter.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the visible views under root, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view is skipped together with everything under it.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out, so the list holds only text the user can see.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
