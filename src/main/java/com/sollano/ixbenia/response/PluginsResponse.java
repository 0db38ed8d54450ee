package com.sollano.ixbenia.response;

import com.google.gson.annotations.SerializedName;
import com.sollano.ixbenia.models.PluginsDb;

/**
 * Root of plugins1.json; the list sits under the same key as the remote database's "Pluginsdb"
 * node.
 */
public class PluginsResponse {
    /**
     * The key is case-sensitive and must stay "Pluginsdb" to match the JSON.
     */
    @SerializedName("Pluginsdb")
    private PluginsDb pluginsDb;

    public PluginsDb getPluginsDb() {
        return pluginsDb;
    }
}
