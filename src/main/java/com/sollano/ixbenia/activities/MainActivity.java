/*
 * Runs the entry screen: it sets up Firebase, a notification channel and ad-network privacy
 * consent, starts ad and Cast setup in the background, and then shows either the main layout or a
 * no-connection layout depending on network state. The shared state is the terms_accepted flag in
 * the Settings preferences. It hides the terms section, gates ad consent, and is written as true
 * whenever the user goes on to HomeActivity or LoginActivity. Going on requires either the stored
 * flag or a ticked terms box; otherwise a styled terms dialog appears. The saved Language
 * preference, or the device language, is applied to LocaleHelper and ApiConfig, and a signed-in
 * Firebase user who is online skips straight to HomeActivity.
 */
package com.sollano.ixbenia.activities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.utils.NotificationManagerHelper;
import com.sollano.ixbenia.utils.StarDrawable;
import com.sollano.ixbenia.utils.StarLogoView;
import com.unity3d.ads.metadata.MetaData;

import app.handlers.ApiConfig;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import locale.LocaleHelper;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";
    /**
     * Id of the notification channel created on Android O and later; notifications for this
     * channel must use the same string.
     */
    private static final String CHANNEL_ID = "movie_app_notifications";

    // UI Components
    private LinearLayout mRootLayout;
    /**
     * Shown in place of mRootLayout when checkIsConnected reports no network.
     */
    private LinearLayout mConnectionLayout;
    private TextView textTerms;
    private MaterialCheckBox checkboxTerms;
    private LinearLayout termsLayout;

    /**
     * A single-thread executor created on each initializeMediationAdapters call and shut down
     * right after its one task is submitted.
     */
    private ExecutorService adInitExecutor;

    
    // Helper Classes
    private SharedPreferences prefs;

    /**
     * Decides whether the notification permission dialog is shown at startup.
     */
    private NotificationManagerHelper notificationManager;

    /**
     * This and the static methods below forward to private instance or static methods, so helper
     * objects created here can reach them.
     */
    public static void runCastInit(Context context) {
        castInit(context);
    }

    public static void runMobileAdsInit(MainActivity activity) {
        activity.initMobileAds();
    }

    public static void termsLinkClicked(MainActivity activity, View view) {
        activity.onTermsLinkClick(view);
    }

    public static void termsDialogShown(MainActivity activity, AlertDialog dialog, TextView termsLink,
                                        DialogInterface dialogInterface) {
        activity.styleTermsDialog(dialog, termsLink, dialogInterface);
    }

    public static void adapterStatusReceived(InitializationStatus initializationStatus) {
        logAdapterStatus(initializationStatus);
    }

    public static void telegramClicked(MainActivity activity, View view) {
        activity.onTelegramClick(view);
    }

    public static void retryClicked(MainActivity activity, View view) {
        activity.onRetryClick(view);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The theme is set before setContentView so the inflated layout picks up its attributes.
        setTheme(R.style.AppTheme_Base);

        setContentView(R.layout.main_activity);

        // Initialize only when no instance is registered yet
        ArrayList list;
        // Copies the registered apps; initializeApp runs only when the list is empty, so a
        // repeated onCreate does not register a second default app.
        list = new ArrayList<>(FirebaseApp.getApps(this));
        if (list.isEmpty()) {
            FirebaseApp.initializeApp(this);
        }

        // All flags this class reads and writes (terms_accepted, is_gdpr_region, is_ccpa_region,
        // Language) live in this private Settings file.
        prefs = getSharedPreferences("Settings", MODE_PRIVATE);




        // Views must be found before setupTermsVisibility and checkInternetConnection, which use
        // them.
        initializeViews();
        setupTermsVisibility();
        createNotificationChannel();


        // Consent calls run here on the main thread, before initializeMediationAdapters queues the
        // ad startup work.
        setupAppLovinConsent();
        applyUnityAdsConsentSettings();
        initializeMediationAdapters();
        initCastContext(this);


        notificationManager = new NotificationManagerHelper(this);
        if (notificationManager.shouldShowPermissionDialog()) {
            notificationManager.showNotificationPermissionDialog(this);
        }

        checkInternetConnection();



        String defaultLanguage = Locale.getDefault().getLanguage();
        // Falls back to the device language when no Language preference is saved; e.g. on a device
        // set to French with no saved value, lang is fr.
        String lang = prefs.getString("Language", defaultLanguage == null ? "en" : defaultLanguage);
        LocaleHelper.setLocale(this, lang);
        // The same code is stored in ApiConfig.language so other code that reads that field uses
        // the chosen language.
        ApiConfig.language = lang;

        // Returning users skip this screen only when online; offline they stay here with the
        // connection layout showing. startHomeActivity also records the terms as accepted.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            if (checkIsConnected()) {
                startHomeActivity();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 is the request code this method treats as the notification permission request; an
        // empty grantResults, as from a cancelled request, counts as denied.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.notification_permission_granted, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.notification_permission_denied, Toast.LENGTH_SHORT).show();
            }
        }
    }



    private void createNotificationChannel() {
        // Notification channels exist only from API 26 (O), so on older versions nothing is
        // created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = getString(R.string.channel_description);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(description);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    private void initializeViews() {
        mRootLayout = findViewById(R.id.root_layout);
        mConnectionLayout = findViewById(R.id.connection_layout);
        TextView tv = findViewById(R.id.tv_telegram);
        StarDrawable starDrawable = new StarDrawable();

        StarLogoView starLogo = (StarLogoView) findViewById(R.id.star_logo);
        starLogo.setLogo(R.drawable.logo);
        starLogo.setStarColor(getResources().getColor(R.color.secondary));
        textTerms = findViewById(R.id.tv_terms);
        textTerms.setOnClickListener(new MainClickDispatcher(this, 1));
        checkboxTerms = findViewById(R.id.cb_terms);
        termsLayout = findViewById(R.id.terms_layout);
        tv.setOnClickListener(new MainClickDispatcher(this, 2));


    }


    private void initMobileAds() {
        // Initialize Google Mobile Ads SDK

        try {
            // Initializes with the application context and AdInitDispatcher as the completion
            // listener; any exception thrown during the call is only logged.
            MobileAds.initialize(this.getApplicationContext(), new AdInitDispatcher());
        } catch (Exception e) {
            Log.e("Ixbenia", "Ad initialization failed", e);
        }
    }

    /**
     * Walks each adapter's status and, for any adapter not READY, composes a message from its
     * class name and description.
     */
    private static void logAdapterStatus(InitializationStatus initializationStatus) {
        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
        for (String adapterClass : statusMap.keySet()) {
            AdapterStatus status = statusMap.get(adapterClass);
            if (status.getInitializationState() != AdapterStatus.State.READY) {
                new StringBuilder("Adapter issue: ").append(adapterClass).append(" - ").append(status.getDescription()).toString();
            }
        }
    }

    private static void castInit(Context context) {
        try {
            // Exceptions from the Cast lookup are caught in this method, so they do not reach the
            // calling thread.
            CastContext.getSharedInstance(context);
            throw null;
        } catch (Exception e) {
            String logMsg = "Error initializing Cast framework: " + e.getMessage();

        }
    }

    private void setupAppLovinConsent() {
        // Check if user is in GDPR region using stored value or locale detection
        boolean isGDPR = prefs.getBoolean("is_gdpr_region", isEuCountry());
        // A stored region flag wins, and the locale check is only the default when the key is
        // absent; applyUnityAdsConsentSettings later saves both flags, so after the first run the
        // locale is no longer consulted.
        boolean isCCPA = prefs.getBoolean("is_ccpa_region", isCaliforniaUser());

        // Only apply consent if terms are accepted
        boolean termsAccepted = prefs.getBoolean("terms_accepted", false);

        // Without accepted terms, consent is withheld and do-not-sell is set, whatever the region.
        if (termsAccepted) {
            if (isGDPR) {
                AppLovinPrivacySettings.setHasUserConsent(true, this);
            }

            if (isCCPA) {
                AppLovinPrivacySettings.setDoNotSell(false, this);
            }
        } else {
            // If terms not accepted, default to strictest privacy settings
            AppLovinPrivacySettings.setHasUserConsent(false, this);
            AppLovinPrivacySettings.setDoNotSell(true, this);
        }
    }

    private void applyUnityAdsConsentSettings() {
        // Determine if we're in regions with specific privacy regulations
        boolean isGDPR = prefs.getBoolean("is_gdpr_region", isEuCountry());
        boolean isCCPA = prefs.getBoolean("is_ccpa_region", isCaliforniaUser());

        // Store the detected regions for future use
        SharedPreferences.Editor editor = prefs.edit();
        // Writes the resolved flags back, which keeps the first launch's region decision for later
        // runs.
        editor.putBoolean("is_gdpr_region", isGDPR);
        editor.putBoolean("is_ccpa_region", isCCPA);
        editor.apply();

        String logMsg = "User in GDPR region: " + isGDPR + ", CCPA region: " + isCCPA;

        // Only apply consent settings if terms are accepted
        if (prefs.getBoolean("terms_accepted", false)) {
            // For GDPR region
            if (isGDPR) {
                // Unity consent metadata is written only when terms are accepted and the region
                // matches; each MetaData object is committed on its own, next to the matching
                // AppLovin call.
                MetaData gdprMetaData = new MetaData(this);
                gdprMetaData.set("gdpr.consent", Boolean.TRUE);
                gdprMetaData.commit();
                AppLovinPrivacySettings.setHasUserConsent(true, this);
            }

            // For CCPA region
            if (isCCPA) {
                MetaData ccpaMetaData = new MetaData(this);
                ccpaMetaData.set("privacy.consent", Boolean.TRUE);
                ccpaMetaData.commit();
                AppLovinPrivacySettings.setDoNotSell(true, this);
            }
        }
    }

    // Helper method to check if user is likely in EU based on locale
    private boolean isEuCountry() {
        String countryCode = Locale.getDefault().getCountry();
        // Compares the default locale's two-letter country code against this fixed list; e.g. a
        // de_DE locale gives DE and returns true, while en_US gives US and returns false.
        String[] euCountries = {"AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE",
                "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK",
                "SI", "ES", "SE", "GB", "IS", "LI", "NO"};

        for (String country : euCountries) {
            if (country.equals(countryCode)) {
                return true;
            }
        }
        return false;
    }

    // Helper method to check if user is likely in California based on locale
    private boolean isCaliforniaUser() {
        // True only when the country is US and the locale's string form contains US_CA; e.g. en_US
        // has the string form en_US and yields false.
        return "US".equals(Locale.getDefault().getCountry()) &&
                Locale.getDefault().toString().contains("US_CA");
    }

    private void checkInternetConnection() {
        // Toggles between the two layouts; onRetryClick calls this again, so a retry refreshes the
        // screen.
        if (!checkIsConnected()) {
            mRootLayout.setVisibility(View.GONE);
            mConnectionLayout.setVisibility(View.VISIBLE);
        } else {
            mRootLayout.setVisibility(View.VISIBLE);
            mConnectionLayout.setVisibility(View.GONE);
        }
    }

    private boolean checkIsConnected() {


        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // An absent active network counts as offline, and a network that is still connecting
        // counts as connected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Initialize Cast context with provided context
     * @param context context passed to the Cast framework
     */
    private void initCastContext(Context context) {
        // Initialize Cast framework in a background thread
        new Thread(new DispatchingRunnable(context, 10)).start();
    }

    /**
     * Initialize mediation adapters in background
     */
    private void initializeMediationAdapters() {
        // Initialize mediation adapters in a background thread
        adInitExecutor = Executors.newSingleThreadExecutor();
        // submit sits inside try so shutdown runs even if submit throws; shutdown still lets the
        // queued task finish, and the executor thread ends after it.
        try {
            adInitExecutor.submit(new DispatchingRunnable(this, 9));
        } finally {
            adInitExecutor.shutdown();
        }
    }

    /**
     * The terms section is hidden once terms_accepted is stored, so returning users see no
     * checkbox.
     */
    private void setupTermsVisibility() {
        // Show terms layout only if terms are not already accepted
        if (prefs.getBoolean("terms_accepted", false)) {
            termsLayout.setVisibility(View.GONE);
        } else {
            termsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads only the stored flag; callers check the on-screen checkbox separately.
     */
    private boolean validateTermsAcceptance() {
        return prefs.getBoolean("terms_accepted", false);
    }

    private void startHomeActivity() {
        // Save terms acceptance and mark as done
        SharedPreferences.Editor editor = prefs.edit();
        // The flag is set before applyUnityAdsConsentSettings runs; apply updates the in-memory
        // preferences at once, so that method already sees the terms as accepted and writes
        // consent.
        editor.putBoolean("terms_accepted", true);
        editor.apply();
        
        // Apply privacy settings based on regional requirements and terms acceptance
        applyUnityAdsConsentSettings();

        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack.
        finish();
    }

    // Button click handlers
    public void GetStarted(View view) {
        // Navigate to home screen if terms are accepted
        if (validateTermsAcceptance() || checkboxTerms.isChecked()) {
            // Either the stored flag or a ticked checkbox is enough; a first-time user who ticks
            // the box gets the flag saved inside startHomeActivity.
            startHomeActivity();
        } else {
            showTermsDialog();
        }
    }

    /**
     * Shows the terms dialog only when the terms are neither stored nor ticked; otherwise it does
     * nothing.
     */
    public void contentPolicy(View view) {
        // Check terms acceptance
        if (!validateTermsAcceptance() && !checkboxTerms.isChecked()) {
            showTermsDialog();
        }
    }
    
    private void showTermsDialog() {
        // Inflated with no parent because the dialog builder hosts the view.
        View dialogView = getLayoutInflater().inflate(R.layout.terms_dialog, null);
        TextView termsLink = dialogView.findViewById(R.id.terms_link);
        termsLink.setOnClickListener(new MainClickDispatcher(this, 0));
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.CustomDialog);
        builder.setView(dialogView);
        // A null listener means the positive button only closes the dialog and does not record
        // acceptance.
        builder.setPositiveButton(R.string.terms_message, null);
        AlertDialog dialog = builder.create();

        // Styling waits for the show listener because the dialog's window and buttons are fully
        // set up only once it is shown.
        dialog.setOnShowListener(new DialogShowDispatcher(this, dialog, termsLink, 0));

        dialog.show();
    }
    
    private void styleTermsDialog(AlertDialog dialog, TextView termsLink, DialogInterface dialogInterface) {
        // Apply rounded background
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
        
        // Style positive button
        TextView positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // getButton returns the button created by setPositiveButton, which then gets the primary
        // color and the custom font.
        positiveButton.setTextColor(ContextCompat.getColor(this, R.color.primary));
        
        // Apply custom font to positive button
        Typeface customFont = ResourcesCompat.getFont(this, R.font.postero);
        positiveButton.setTypeface(customFont);
        
        // Color the terms link
        termsLink.setTextColor(ContextCompat.getColor(this, R.color.textSecondary));
    }
    
    private void onTermsLinkClick(View v) {
        Intent telegramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/+exampleInviteCode"));
        startActivity(telegramIntent);
    }

    private void onRetryClick(View view) {
        checkInternetConnection();
    }

    private void onTelegramClick(View view) {
        Intent telegramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/+exampleInviteCode"));
        // resolveActivity returns null when no installed app can open the link, and then a toast
        // is shown instead of starting it.
        if (telegramIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(telegramIntent);
        } else {
            Toast.makeText(this, R.string.telegram_not_installed, Toast.LENGTH_LONG).show();
        }
    }
    
    // Login method
    public void goLogin(View view) {
        // Check terms and navigate to login if valid
        if (validateTermsAcceptance() || checkboxTerms.isChecked()) {

            // Same save-and-consent step as startHomeActivity, but the destination is
            // LoginActivity.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("terms_accepted", true);
            editor.apply();
            
            // Apply regional privacy settings after accepting terms
            applyUnityAdsConsentSettings();
            
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            // Show terms dialog if not accepted
            showTermsDialog();
        }
    }
}
