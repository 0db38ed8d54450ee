package app.gemini;

import app.handlers.ApiConfig;
import app.ixbenia.data.AppSingleton;

import android.util.Log;

import com.sollano.ixbenia.interfaces.GeminiApi;
import com.sollano.ixbenia.models.GeminiModel;
import com.sollano.ixbenia.response.GeminiResponse;

import java.util.List;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sends one generateContent request with the next Gemini key and posts the reply, or null on
 * failure, to the AppSingleton's geminiResponse.
 */
public final class GeminiRequest implements Runnable {
    public final AppSingleton client;
    public final String modelName;
    public final GeminiModel body;
    public final int kind;

    public GeminiRequest(AppSingleton client, String modelName, GeminiModel body, int kind) {
        this.client = client;
        this.modelName = modelName;
        this.body = body;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            List keys = ApiConfig.getInstance().apiKeyList;
            // Math.abs keeps the index in range once the counter has gone negative: a counter of
            // -7 with 3 keys gives -7 % 3 = -1, so index 1. An empty key list throws here, and the
            // catch below posts null.
            String key = (String) keys.get(Math.abs(ApiConfig.requestCounter.getAndIncrement() % keys.size()));
            GeminiApi api = new Retrofit.Builder().baseUrl(ApiConfig.geminiBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create()).build().create(GeminiApi.class);
            Response<GeminiResponse> response = api.generateContent(modelName, key, body).execute();
            // Only 200 counts as a success. Any other status, including other 2xx codes, posts
            // null.
            if (response.code() == 200) {
                // postValue is used because run executes off the main thread.
                client.geminiResponse.postValue(response.body());
            } else {
                Log.i("tag", "Error: " + response.errorBody().string());
                client.geminiResponse.postValue(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            client.geminiResponse.postValue(null);
        }
    }
}
