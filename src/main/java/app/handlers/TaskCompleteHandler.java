package app.handlers;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.sollano.ixbenia.activities.HomeActivity;
import com.sollano.ixbenia.activities.TaskCompleteDispatcher;
import com.sollano.ixbenia.interfaces.InitCallback;
import com.sollano.ixbenia.interfaces.InitializationCallback;
import com.sollano.ixbenia.interfaces.PluginsApiService;
import com.sollano.ixbenia.utils.RatingManager;

import java.util.ArrayList;
import java.util.Iterator;

import loaders.PluginsLoadHandler;
import net.ResponseHandler;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One completion listener for several tasks; kind selects how target, first and second are cast
 * and used.
 */
public final class TaskCompleteHandler implements OnCompleteListener {

    public final int kind;

    public final Object target;

    public final Object first;

    public final Object second;

    public TaskCompleteHandler(Object target, Object first, Object second, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onComplete(Task task) {

        switch (kind) {
            // Kinds 0 and 1 differ only in the listener type passed on; on success the email in
            // first is recorded before sign-in continues.
            case 0 -> {
                var value = (AuthManager) target;
                var dispatcher = (TaskCompleteDispatcher) second;

                if (task.isSuccessful()) {
                    value.recordEmail((String) first);
                    value.signIn(dispatcher);
                } else {
                    dispatcher.onComplete(task);
                }
            }
            case 1 -> {
                var value = (AuthManager) target;
                var handler = (TaskResultHandler) second;

                if (task.isSuccessful()) {
                    value.recordEmail((String) first);
                    value.signIn(handler);
                } else {
                    handler.onComplete(task);
                }
            }
            case 2 -> {
                var value = (ApiConfig) target;
                var callback = (InitCallback) second;

                if (task.isSuccessful()) {
                    var result = (C4.b_2) task.getResult();
                    // An empty result reports "No credentials data found" rather than leaving the
                    // config half filled.
                    if (!result.a.a.isEmpty()) {
                        // Collect the string values of every child node
                        C4.b_2 geminiKeys = result.a("GEMINI_API_KEYS");
                        ArrayList geminiList = new ArrayList<>();
                        C4.a_2 geminiChildren = geminiKeys.b();
                        // Non-string or null children are skipped, so a node with no usable values
                        // leaves the existing key list in place.
                        while (true) {
                            Iterator iterator = geminiChildren.a;
                            if (!iterator.hasNext()) {
                                break;
                            }
                            P4.s_2 entry = (P4.s_2) iterator.next();
                            geminiChildren.b.b.a(entry.a.a);
                            String key = (String) L4.b_2.b(String.class, P4.m_2.b(entry.b).a.getValue());
                            if (key != null) {
                                geminiList.add(key);
                            }
                        }
                        if (!geminiList.isEmpty()) {
                            value.geminiApiKeys = geminiList;
                        }
                        // The model name is kept only when present, while the ads delay is
                        // assigned even when null.
                        String modelName = (String) result.a("GEMINI_MODEL_NAME").c(String.class);
                        value.playerAdsDelay = (Long) result.a("PLAYER_ADS_DELAY").c(Long.class);
                        if (modelName != null) {
                            value.geminiModelName = modelName;
                        }
                        C4.b_2 tmdbKeys = result.a("TMDB_API_KEYS");
                        ArrayList tmdbList = new ArrayList<>();
                        C4.a_2 tmdbChildren = tmdbKeys.b();
                        while (true) {
                            Iterator iterator = tmdbChildren.a;
                            if (!iterator.hasNext()) {
                                break;
                            }
                            P4.s_2 entry = (P4.s_2) iterator.next();
                            tmdbChildren.b.b.a(entry.a.a);
                            String key = (String) L4.b_2.b(String.class, P4.m_2.b(entry.b).a.getValue());
                            if (key != null) {
                                tmdbList.add(key);
                            }
                        }
                        if (!tmdbList.isEmpty()) {
                            value.tmdbApiKeys = tmdbList;
                        }
                        // Plugin lists are reset before the fetch so a repeated init does not
                        // append to earlier entries.
                        ApiConfig.plugins = new ArrayList<>();
                        ApiConfig.pluginSources = new ArrayList<>();
                        var pluginsHandler = new PluginsLoadHandler(value, (HomeActivity) first, callback, 1);
                        new Retrofit.Builder().baseUrl(ApiConfig.pluginsBaseUrl)
                                .addConverterFactory(GsonConverterFactory.create()).build()
                                .create(PluginsApiService.class).getPlugins().enqueue(new ResponseHandler(pluginsHandler, 3));
                        // initialized is set as soon as the plugin request is queued, before its
                        // response arrives.
                        value.initialized = true;
                        return;
                    }
                    callback.onError("No credentials data found");
                } else {
                    callback.onError(task.getException().getMessage());
                }
            }
            case 3 -> {
                var value = (RequestLimiter) target;
                var callback = (InitializationCallback) second;

                if (task.isSuccessful()) {
                    // The stored device id decides the quota: none means first use on this
                    // account, a different one means another device.
                    String storedDeviceId = (String) ((C4.b_2) task.getResult()).a.a.getValue();
                    String deviceId = (String) first;
                    // First device: stores its id, zeroes the ad counter and grants 5 requests.
                    if (storedDeviceId == null) {
                        var user = (z4.e_2) value.apiService;
                        String uid = user.b.a_4;
                        C4.f_2 database = value.tokenStore;
                        database.a(uid).a("device_id").e(deviceId);
                        database.a(user.b.a_4).a("requests/totalAdsWatched").e(0);
                        value.setRemainingRequests(5);
                        callback.onInitialized();
                    } else if (!storedDeviceId.equals(deviceId)) {
                        value.setRemainingRequests(0);
                        SharedPreferences.Editor editor = value.prefs.edit();
                        editor.putLong("last_request_reset", System.currentTimeMillis());
                        editor.apply();
                        callback.onInitialized();
                    }
                } else {
                    callback.onError(task.getException());
                }
            }
            case 4 -> {
                RatingManager.onReviewInfoReady((RatingManager) target, (Activity) first, (RatingCompleteListener) second, task);
            }
            // Runs the continuation and copies its outcome into the source, unwrapping a
            // RuntimeExecutionException to its cause when that cause is an Exception.
            default -> {
                var continuation = (Continuation) first;
                var source = (TaskCompletionSource) second;
                var value = (com.google.firebase.storage.j_2) target;

                Object result;
                try {
                    result = continuation.then(value);
                } catch (RuntimeExecutionException e) {
                    if (e.getCause() instanceof Exception) {
                        source.setException((Exception) e.getCause());
                        return;
                    }
                    source.setException(e);
                    return;
                } catch (Exception e) {
                    source.setException(e);
                    return;
                }
                // The continuation may have already completed the source, and setting it twice
                // would throw.
                if (!source.getTask().isComplete()) {
                    source.setResult(result);
                }
            }
        }
    }
}
