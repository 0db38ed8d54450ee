package locale;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps the app language in the "Settings" preferences under "Language" (the key MainActivity
 * reads) and applies it to the contexts the activities attach.
 */
public class LocaleHelper {

    private static final String PREFS_NAME = "Settings";
    private static final String KEY_LANGUAGE = "Language";

    // Wraps the base context with the stored language; without one the context is left as it is.
    public static Context wrapContext(Context context) {
        // A missing key gives null, which leaves the context's own language in effect.
        String language = getPrefs(context).getString(KEY_LANGUAGE, null);
        if (language == null) {
            return context;
        }
        Locale locale = new Locale(language);
        // This changes the process-wide default locale, so formatting elsewhere follows the chosen
        // language too.
        Locale.setDefault(locale);
        // Works on a copy so the base context's configuration is not modified.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    // Stores the language and applies it to the given context's resources.
    public static void setLocale(Context context, String language) {
        // apply() writes to disk in the background. Later reads of the same preferences already
        // see the new value.
        getPrefs(context).edit().putString(KEY_LANGUAGE, language).apply();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        // Only this context's resources are updated here. Other activities pick the language up
        // through wrapContext when they attach.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
