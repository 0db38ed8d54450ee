/*
 * Holds one process-wide configuration object. getInstance builds it lazily with a 60-second
 * timeout, a default model name and the built-in key lists, and it stays not ready until
 * initialize has read the Credentials node from Firebase Realtime Database. That read fills the
 * raw credential fields, and credentialsLoaded then copies them into the live fields and sets
 * ready, so later initialize calls answer at once. initialize also fetches the messaging token for
 * the tokens node. nextApiKey rotates through hashList on a counter shared by all callers, and
 * static fields carry plugin lists and service hosts.
 */
package app.handlers;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sollano.ixbenia.activities.HomeActivity;
import com.sollano.ixbenia.interfaces.InitCallback;
import com.sollano.ixbenia.viewModel.PluginViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public final class ApiConfig {
    public static final AtomicInteger requestCounter = new AtomicInteger(0); // Global counter
    /**
     * Shared by every nextApiKey call, so callers on any thread step through the keys in turn;
     * being static, it is not reset when the key lists are replaced.
     */
    public static final AtomicInteger keyIndex = new AtomicInteger(0); // Track the next key index
    /**
     * Volatile so that a thread seeing a non-null value also sees the fields getInstance set on it
     * before publishing it.
     */
    public static volatile ApiConfig instance;
    /**
     * Guards only the first creation in getInstance.
     */
    public static final Object lock = new Object();

    public final static List apiKeys = Arrays.asList(
            "YOUR_API_KEY_1",
            "YOUR_API_KEY_2",
            "YOUR_API_KEY_3",
            "YOUR_API_KEY_4"
    );

    public final static List apiKeyHashes = Arrays.asList(
            "YOUR_KEY_1",
            "YOUR_KEY_2"
    );

    public String model;
    public List apiKeyList;
    public List hashList;
    public boolean ready;
    public long timeoutMillis;
    // Minutes between the timed ads of the video player.
    public long adIntervalMinutes = 5;
    public static Boolean initialized = false;

    public static List tokenList;
    public static ArrayList keyList;

    public static String language = "en-US";

    // Hosts of the TMDB, Gemini and plugin-list services; a run or a test may point them elsewhere.
    public static String tmdbBaseUrl = "https://api.themoviedb.org/";
    public static String geminiBaseUrl = "https://generativelanguage.googleapis.com/";
    public static String pluginsBaseUrl = "https://plugins.example/";

    // What the credentials read (TaskCompleteHandler) and the Pluginsdb read (TaskDispatcher) write;
    // credentialsLoaded hands it to the fields above, which their readers use.
    public List geminiApiKeys;
    public List tmdbApiKeys;
    public String geminiModelName;
    public Long playerAdsDelay;
    public static ArrayList plugins;
    public static List pluginSources;
    public static Boolean pluginsEnabled;

    public static ApiConfig getInstance() {
        // Double-checked creation: the unlocked check keeps later calls lock-free, and the second
        // check inside the lock stops two racing threads from each building a config.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    // Fields are filled on a local object and published last, so no reader gets an
                    // instance without its timeout, keys and model.
                    ApiConfig config = new ApiConfig();
                    config.timeoutMillis = 60_000;
                    config.ready = false;
                    config.apiKeyList = apiKeys;
                    config.hashList = apiKeyHashes;
                    config.model = "gemini-2.0-flash-exp";
                    instance = config;
                }
            }
        }
        return instance;
    }

    public static void initPluginViewModels(HomeActivity homeActivity) {
        // The view model is scoped to the activity, so repeat calls reuse one instance while it
        // lives; two PluginSyncTask jobs, modes 0 and 1, are then queued in that order on
        // MultiStore's executor, whose field must hold an ExecutorService for the cast to work.
        PluginViewModel viewModel = new ViewModelProvider(homeActivity).get(PluginViewModel.class);
        ((ExecutorService) MultiStore.getInstance().serialExecutor).execute(new PluginSyncTask(viewModel, 0));
        ((ExecutorService) MultiStore.getInstance().serialExecutor).execute(new PluginSyncTask(viewModel, 1));
    }

    /**
     * Called once the credentials are read: the keys and the model are taken when present, the ads
     * delay (in minutes) when set, and the fresh plugin lists replace the old ones.
     */
    void credentialsLoaded() {
        // Each credential replaces the current value only when the read supplied it, so a missing
        // key list or model keeps the built-in default; a playerAdsDelay of 10 makes
        // adIntervalMinutes 10, while null leaves it at 5.
        if (geminiApiKeys != null) {
            apiKeyList = geminiApiKeys;
        }
        if (geminiModelName != null) {
            model = geminiModelName;
        }
        if (playerAdsDelay != null) {
            adIntervalMinutes = playerAdsDelay;
        }
        if (tmdbApiKeys != null) {
            hashList = tmdbApiKeys;
        }
        // The plugin lists are copied unconditionally, so a read without them leaves keyList and
        // tokenList null.
        keyList = plugins;
        tokenList = pluginSources;
        // Set last, so once initialize sees ready, every field above is already in place.
        ready = true;
    }

    public final String nextApiKey() {
        // With two entries the counter gives 0, 1, 0, 1 and so on. After the counter wraps past
        // Integer.MAX_VALUE the remainder turns negative, and Math.abs folds it back into range;
        // an empty list makes the modulo throw ArithmeticException.
        int index = keyIndex.getAndIncrement() % hashList.size();
        return (String) hashList.get(Math.abs(index));
    }


    public final void initialize(HomeActivity activity, Context context, InitCallback initCallback) {
        // Once credentials have loaded, the callback runs synchronously and no database read is
        // repeated.
        if (ready) {
            initCallback.onInitialized();
            return;
        }
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        // Asynchronous: initialize returns before the read completes, and initCallback is handed
        // to the completion handler rather than called here.
        database.getReference("Credentials").get()
                .addOnCompleteListener(new TaskCompleteHandler(
                        this, activity, initCallback, 2));


        DatabaseReference tokenStore = database.getReference("tokens");
        // Runs alongside the credentials read and does not wait for it; the listener gets this
        // config, a context and the tokens reference.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new TokenInitListener(
                        this, context, tokenStore));
    }

}
