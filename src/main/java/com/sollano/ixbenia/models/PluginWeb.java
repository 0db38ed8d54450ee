/*
 * A Gson-mapped plugin entry holding a name, a stream type, an embed URL and a separate TV embed
 * URL, all read through getters. A field stays null when its key is missing from the JSON.
 */
package com.sollano.ixbenia.models;

import com.google.gson.annotations.SerializedName;

public class PluginWeb {
    @SerializedName("name")
    private String name;

    @SerializedName("stream_type")
    private String streamType;

    @SerializedName("embed_url")
    private String embedUrl;

    @SerializedName("tv_embed_url")
    private String tvEmbedUrl;

    public String getName() {
        return name;
    }

    public String getStreamType() {
        return streamType;
    }

    public String getEmbedUrl() {
        return embedUrl;
    }

    public String getTvEmbedUrl() {
        return tvEmbedUrl;
    }
}
