/*
 * A Gson-mapped plugin catalogue holding an enabled flag and a list of PluginWeb entries. A
 * missing "enabled" key leaves the flag false, and a missing list leaves plugins null.
 */
package com.sollano.ixbenia.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PluginsDb {
    @SerializedName("enabled")
    private boolean enabled;

    @SerializedName("plugins")
    private List<PluginWeb> plugins;

    public List<PluginWeb> getPlugins() {
        return plugins;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
