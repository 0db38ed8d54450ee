package com.sollano.ixbenia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.support.AppHarness;

import app.handlers.ApiConfig;
import app.handlers.LanguageDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** Home's start storing the FCM token, and a language picked in Home's drawer kept for the next launch. */
@RunWith(RobolectricTestRunner.class)
public class HomeLanguageTest {
    /**
     * Read when the test instance is built, before any test changes them, so restoreLanguage can
     * put them back.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Locale locale = Locale.getDefault();
    private final String language = ApiConfig.language;

    @Before
    public void freshStart() throws Exception {
        AppHarness.startServices();
        FirebaseAuth.getInstance().signOut();
        // A static that outlives a test in this process; cleared so each test starts without one.
        ApiConfig.instance = null;
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void restoreLanguage() {
        Locale.setDefault(locale);
        ApiConfig.language = language;
    }

    @Test
    public void homeStoresTheTokenAndTheLanguageOutlivesARestart() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Tokens are stored under the device's ANDROID_ID.
        String device = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A one-slot array lets the lambda hand back the last snapshot it read.
        DataSnapshot[] entry = new DataSnapshot[1];
        AppHarness.waitFor("token stored", () -> (entry[0] = FirebaseDatabase.getInstance()
                .getReference("tokens").child(device).get().getResult()).exists());
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), entry[0].child("token").getValue());
        assertEquals(Build.MODEL, entry[0].child("deviceInfo/model").getValue());

        ((NavigationView) home.findViewById(R.id.nav_View)).getMenu().performIdentifierAction(R.id.nav_Language, 0);
        // Runs the posted work so the dialog fragment is added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        LanguageDialogFragment dialog =
                (LanguageDialogFragment) home.getSupportFragmentManager().findFragmentByTag("language_selector");
        ListView languages = dialog.requireView().findViewById(R.id.languageListView);
        // Position 1 of the language list; the checks below expect it to be French.
        languages.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("fr", app.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("Language", null));
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(home.isFinishing());

        // A new launch: the start screen reads the stored language back.
        ApiConfig.language = "en";
        // English defaults, so a French result can only come from the stored preference.
        Locale.setDefault(Locale.US);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("fr", ApiConfig.language);
        assertEquals("fr", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
