/*
 * A Retrofit GET for the plugins JSON file, relative to the base URL and parsed into
 * PluginsResponse.
 */
package com.sollano.ixbenia.interfaces;

import com.sollano.ixbenia.response.PluginsResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface PluginsApiService {
    @GET("plugins1.json")
    Call<PluginsResponse> getPlugins();
}
