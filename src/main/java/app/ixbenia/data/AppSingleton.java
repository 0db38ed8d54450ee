package app.ixbenia.data;

import androidx.lifecycle.D_2;

/**
 * Process-wide holder; the static instance field is never assigned in this class, so callers must
 * set it before use.
 */
public final class AppSingleton {
    public static AppSingleton instance;
    public final D_2 state = new D_2();
    public app.gemini.GeminiRequest settings;
}
