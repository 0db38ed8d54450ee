package app.ixbenia.data;

import app.handlers.ApiConfig;

import com.sollano.ixbenia.interfaces.MovieApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the MovieApi that the fetch tasks call, built on ApiConfig.tmdbBaseUrl when first used.
 */
public final class PlayerResultListener {
    /**
     * Built when the class is initialised, so ApiConfig.tmdbBaseUrl must already be set at first
     * access. It is read only once.
     */
    public static final MovieApi api = new Retrofit.Builder().baseUrl(ApiConfig.tmdbBaseUrl)
            .addConverterFactory(GsonConverterFactory.create()).build().create(MovieApi.class);
}
