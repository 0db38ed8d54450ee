/*
 * Retrofit declaration of one POST that sends a GeminiModel body to a model's generateContent
 * endpoint, with the model name in the path and the key as a query parameter.
 */
package com.sollano.ixbenia.interfaces;

import com.sollano.ixbenia.models.GeminiModel;
import com.sollano.ixbenia.response.GeminiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GeminiApi {
    /**
     * The leading slash makes Retrofit resolve this path against the host root, which drops any
     * path on the base URL.
     */
    @POST("/v1beta/models/{modelName}:generateContent")
    Call<GeminiResponse> generateContent(
            @Path("modelName") final String modelName,
            @Query("key") final String apiKey,
            @Body GeminiModel geminiModel
    );
}
