/*
 * Holds a static instance slot, a LiveData for Gemini responses, and a slot for a pending Gemini
 * request.
 */
package app.ixbenia.data;

import androidx.lifecycle.MutableLiveData;

import com.sollano.ixbenia.response.GeminiResponse;

public final class AppSingleton {
    public static AppSingleton instance;
    public final MutableLiveData<GeminiResponse> geminiResponse = new MutableLiveData<>();
    public app.gemini.GeminiRequest geminiTask;
}
