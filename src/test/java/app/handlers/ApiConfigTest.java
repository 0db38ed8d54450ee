package app.handlers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sollano.ixbenia.activities.HomeActivity;
import com.sollano.ixbenia.interfaces.InitCallback;
import com.sollano.ixbenia.models.entities.Plugin;
import com.sollano.ixbenia.viewModel.PluginViewModel;

import androidx.lifecycle.ViewModelProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * ApiConfig.initialize as HomeActivity.onCreate calls it, on the seeded stand-in database. The
 * HomeActivity is built but not created: initialize only hands it on to the plugin sync.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiConfigTest {
    private HomeActivity home;
    private final String[] result = new String[1];
    private final InitCallback callback = new InitCallback() {
        @Override
        public void onInitialized() {
            result[0] = "initialized";
        }

        @Override
        public void onError(String errorMessage) {
            result[0] = errorMessage;
        }
    };

    @Before
    public void seed() throws Exception {
        FirebaseDatabase.loadSeed("stubs/firebase-seed.json");
        StubServer.start();
        ApiConfig.instance = null;
        ApiConfig.initialized = false;
        home = Robolectric.buildActivity(HomeActivity.class).get();
        Settings.Secure.putString(home.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static List<String> names(List<?> plugins) {
        List<String> names = new ArrayList<>();
        for (Object plugin : plugins) {
            names.add(((Plugin) plugin).getName() + "/" + ((Plugin) plugin).getStream_type());
        }
        return names;
    }

    @Test
    public void initializeFillsWhatTheReadersUseAndRunsOnce() throws Exception {
        ApiConfig config = ApiConfig.getInstance();
        config.initialize(home, home.getApplicationContext(), callback);
        await(() -> result[0] != null);

        assertEquals("initialized", result[0]);
        assertEquals(Arrays.asList("placeholder-tmdb-key-1", "placeholder-tmdb-key-2"), config.hashList);
        assertTrue(config.hashList.contains(config.nextApiKey()));
        assertEquals(Arrays.asList("placeholder-gemini-key-1", "placeholder-gemini-key-2"), config.apiKeyList);
        assertEquals("gemini-2.0-flash", config.model);
        assertEquals(10, config.adIntervalMinutes);
        assertTrue(ApiConfig.initialized);
        // The list from the plugin-list server, whose entries are all "iframe".
        assertEquals(Arrays.asList("Local Player/iframe", "Backup Player/iframe"), names(ApiConfig.keyList));
        // The FCM token is stored under the device's id.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(),
                FirebaseDatabase.getInstance().getReference("tokens/device-1/token").get().getResult().getValue());

        // A second start (HomeActivity is recreated on a language change) answers at once and
        // does not add the plugins again.
        result[0] = null;
        config.initialize(home, home.getApplicationContext(), callback);
        assertEquals("initialized", result[0]);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, ApiConfig.keyList.size());
    }

    @Test
    public void failedPluginRequestFallsBackToPluginsdb() throws Exception {
        String serverUrl = ApiConfig.pluginsBaseUrl;
        try (ServerSocket socket = new ServerSocket(0)) {
            ApiConfig.pluginsBaseUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        try {
            ApiConfig.getInstance().initialize(home, home.getApplicationContext(), callback);
            await(() -> ApiConfig.keyList != null && ApiConfig.keyList.size() == 2);
        } finally {
            ApiConfig.pluginsBaseUrl = serverUrl;
        }

        assertEquals("initialized", result[0]);
        assertTrue(ApiConfig.initialized);
        assertEquals(Arrays.asList("Local Player/HD", "Backup Player/SD"), names(ApiConfig.keyList));
        // The plugin table is synced on the shared single-thread executor: read it there, after
        // the sync tasks.
        PluginViewModel viewModel = new ViewModelProvider(home).get(PluginViewModel.class);
        List<Plugin> table = ((ExecutorService) MultiStore.getInstance().callback)
                .submit(viewModel::getAllPluginsSync).get();
        assertEquals(Arrays.asList("Local Player/HD", "Backup Player/SD"), names(table));
    }
}
