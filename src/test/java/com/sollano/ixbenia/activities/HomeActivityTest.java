package com.sollano.ixbenia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.fragments.ActorsFragment;
import com.sollano.ixbenia.fragments.HistoryFragment;
import com.sollano.ixbenia.fragments.HomeFragment;
import com.sollano.ixbenia.fragments.MoviesFragment;
import com.sollano.ixbenia.fragments.SeriesFragment;
import com.sollano.ixbenia.models.entities.Plugin;
import com.sollano.ixbenia.support.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.handlers.ApiConfig;

/** Home's start (credentials, plugins, update, rating), its tabs, drawer and bot button. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // ApiConfig outlives a test in this process; each start here loads it afresh.
    @Before
    public void setUp() throws Exception {
        AppHarness.startServices();
        ApiConfig.instance = null;
        ApiConfig.initialized = false;
    }

    @After
    public void tearDown() {
        // Cleared again so later test classes do not inherit this test's config.
        ApiConfig.instance = null;
        ApiConfig.initialized = false;
    }

    private static HomeActivity start() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Returns only once the home tab's fragment is in the container.
        AppHarness.waitFor("home tab", () -> shown(home) instanceof HomeFragment);
        return home;
    }

    private static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static Menu drawer(HomeActivity home) {
        return ((NavigationView) home.findViewById(R.id.nav_View)).getMenu();
    }

    /** Taps a drawer entry and returns the screen it opened (null when none). */
    private static Intent tap(HomeActivity home, int item) {
        drawer(home).performIdentifierAction(item, 0);
        return shadowOf(home).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static void signUp() {
        // A fresh address each time; Firebase signs the new user in.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("home" + System.nanoTime() + "@example.com", "secret1");
    }

    @Test
    public void signedInDrawerBadgeAndBot() throws Exception {
        signUp();
        // commit writes synchronously, so the count is stored before the screen reads it.
        app.getSharedPreferences("RequestManagerPrefs", Context.MODE_PRIVATE).edit().putInt("remaining_requests", 3).commit();
        HomeActivity home = start();

        // The badge shows the remaining request count.
        assertEquals("3", ((TextView) home.findViewById(R.id.textBadge)).getText().toString());
        home.findViewById(R.id.fab).performClick();
        assertEquals(BotActivity.class.getName(), screen(shadowOf(home).getNextStartedActivity()));
        ((NavigationView) home.findViewById(R.id.nav_View)).getHeaderView(0).performClick();
        assertEquals(ProfileActivity.class.getName(), screen(shadowOf(home).getNextStartedActivity()));
        assertEquals(FavorActivity.class.getName(), screen(tap(home, R.id.nav_favourites)));
        assertEquals(PluginActivity.class.getName(), screen(tap(home, R.id.nav_a)));
        assertEquals(AboutUsActivity.class.getName(), screen(tap(home, R.id.nav_about)));

        // The language entry opens a dialog fragment, not a screen, so no intent; idling lets the
        // fragment transaction run.
        assertNull(tap(home, R.id.nav_Language));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("language_selector").isAdded());

        // Links open in a browser, or say that none can.
        assertNull(tap(home, R.id.nav_Telegram));
        assertEquals(app.getString(R.string.no_app_to_open_link), ShadowToast.getTextOfLatestToast());
        // Registers a stand-alone activity that takes ACTION_VIEW https links, so the next link
        // resolves instead of toasting.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        Intent link = tap(home, R.id.nav_instagram);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://instagram.example/app-account", link.getDataString());
        // The contact entry starts a chooser; the mail intent travels in its EXTRA_INTENT.
        Intent mail = tap(home, R.id.nav_contact_us).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:support@mail.example", mail.getDataString());

        // Logging out starts the main screen, signs the user out and finishes home.
        assertEquals(MainActivity.class.getName(), screen(tap(home, R.id.nav_logOut)));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(home.isFinishing());
    }

    @Test
    public void signedOutBotButtonAsksToLogIn() throws Exception {
        FirebaseAuth.getInstance().signOut();
        HomeActivity home = start();

        assertFalse(drawer(home).findItem(R.id.nav_logOut).isVisible());
        // Favourites need a signed-in user: no screen opens, only the toast.
        assertNull(tap(home, R.id.nav_favourites));
        assertEquals(app.getString(R.string.warning_login_first), ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.fab).performClick();
        assertEquals(LoginActivity.class.getName(), screen(shadowOf(home).getNextStartedActivity()));
        assertTrue(home.isFinishing());
    }

    @Test
    public void tabsSwitchAndPullRefreshes() throws Exception {
        HomeActivity home = start();
        BottomNavigationView tabs = home.findViewById(R.id.navigation);
        View fab = home.findViewById(R.id.fab); // the Movies tab has a "fab" of its own
        // Home comes last, so the loop ends on the tab it started on.
        int[] ids = {R.id.navigation_movies, R.id.navigation_series, R.id.navigation_actors, R.id.navigation_history, R.id.navigation_home};
        List<Class<?>> want = Arrays.asList(MoviesFragment.class, SeriesFragment.class, ActorsFragment.class, HistoryFragment.class, HomeFragment.class);
        List<Class<?>> got = new ArrayList<>();
        for (int id : ids) {
            tabs.setSelectedItemId(id);
            shadowOf(Looper.getMainLooper()).idle();
            got.add(shown(home).getClass());
            // Only the home tab shows the bot button and the action bar.
            assertEquals(id == R.id.navigation_home, fab.getVisibility() == View.VISIBLE);
            assertEquals(id == R.id.navigation_home, home.getSupportActionBar().isShowing());
        }
        assertEquals(want, got);

        tabs.setSelectedItemId(R.id.navigation_series);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment before = shown(home);
        SwipeRefreshLayout pull = home.findViewById(R.id.refresh_layout);
        // SwipeRefreshLayout has no public getter for its listener, so the private field is read
        // by name; a library rename breaks this test.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(home) instanceof SeriesFragment);
        // A refresh puts a new instance of the same fragment class in place.
        assertTrue(shown(home) != before);
        assertFalse(pull.isRefreshing());
    }

    /**
     * Depth-first search for the first TextView whose text equals text; null when there is none.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void startOffersTheUpdateAndTheRating() throws Exception {
        // Material queues snackbars process-wide; one shown on an earlier test's screen would hold this one back.
        Field queue = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        queue.setAccessible(true);
        queue.set(null, null);
        FakeAppUpdateManager store = (FakeAppUpdateManager) AppUpdateManagerFactory.create(app);
        // The store may allow only one update type; the flow started is the flexible one.
        store.setUpdateAvailable(2, AppUpdateType.FLEXIBLE);
        HomeActivity home = start();
        View root = home.getWindow().getDecorView();
        // The prompt appears only once the fake store reports the flexible update downloaded.
        AppHarness.waitFor("restart prompt", () -> withText(root, app.getString(R.string.an_update_has_just_been_downloaded)) != null);
        // Tapping restart completes the update, which the fake store then reports as INSTALLED.
        withText(root, "RESTART").performClick();
        // Let the prompt close fully: the snackbar queue outlives the test.
        AppHarness.waitFor("prompt closed", () -> withText(root, "RESTART") == null);
        assertEquals(InstallStatus.INSTALLED, store.getAppUpdateInfo().getResult().installStatus());
        // Start also records that the rating prompt was shown.
        assertTrue(app.getSharedPreferences("rating_prefs", Context.MODE_PRIVATE).getBoolean("rating_shown", false));
    }

    private static List<String> names(List<?> plugins) {
        List<String> names = new ArrayList<>();
        // Each plugin as name/stream type, e.g. Local Player/iframe.
        for (Object plugin : plugins) names.add(((Plugin) plugin).getName() + "/" + ((Plugin) plugin).getStream_type());
        return names;
    }

    @Test
    public void startLoadsCredentialsAndPlugins() throws Exception {
        HomeActivity home = start();
        ApiConfig config = ApiConfig.getInstance();
        // These come from the database's Credentials node; the next test removes it and the
        // plugins entry stays hidden.
        assertEquals(Arrays.asList("placeholder-gemini-key-1", "placeholder-gemini-key-2"), config.apiKeyList);
        assertEquals(Arrays.asList("placeholder-tmdb-key-1", "placeholder-tmdb-key-2"), config.hashList);
        assertEquals("gemini-2.0-flash", config.model);
        assertEquals(10, config.adIntervalMinutes);
        // The plugin list arrives after start, so it is waited for rather than read at once.
        AppHarness.waitFor("plugin list", () -> ApiConfig.keyList.size() == 2);
        assertEquals(Arrays.asList("Local Player/iframe", "Backup Player/iframe"), names(ApiConfig.keyList));
        assertTrue(drawer(home).findItem(R.id.nav_a).isVisible());
    }

    @Test
    public void pluginsEntryStaysHiddenWithoutCredentials() throws Exception {
        // Removed before start, so there are no credentials to load.
        FirebaseDatabase.getInstance().getReference("Credentials").removeValue();
        HomeActivity home = start();
        assertFalse(drawer(home).findItem(R.id.nav_a).isVisible());
    }

    @Test
    public void pluginsdbStandsInWhenThePluginServerFails() throws Exception {
        String serverUrl = ApiConfig.pluginsBaseUrl;
        // Port 0 binds a free port; once the socket closes nothing listens there, so the plugin
        // server request fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            ApiConfig.pluginsBaseUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        try {
            HomeActivity home = start();
            AppHarness.waitFor("Pluginsdb list", () -> ApiConfig.keyList.size() == 2);
            assertEquals(Arrays.asList("Local Player/HD", "Backup Player/SD"), names(ApiConfig.keyList));
            assertTrue(drawer(home).findItem(R.id.nav_a).isVisible());
        } finally {
            // pluginsBaseUrl is static, so it is restored even when the test fails.
            ApiConfig.pluginsBaseUrl = serverUrl;
        }
    }
}
