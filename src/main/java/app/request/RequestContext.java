package app.request;

import app.handlers.ApiConfig;

import com.sollano.ixbenia.activities.HomeActivity;
import com.sollano.ixbenia.interfaces.InitCallback;

/**
 * What the plugin-list response needs once it arrives: the config, the home screen and the
 * initialisation callback.
 */
public final class RequestContext {

    public final ApiConfig config;
    public final HomeActivity activity;
    public final InitCallback callback;

    /**
     * No argument is checked, so a null is passed on to whatever reads the field.
     */
    public RequestContext(ApiConfig config, HomeActivity activity, InitCallback callback) {
        this.config = config;
        this.activity = activity;
        this.callback = callback;
    }
}
