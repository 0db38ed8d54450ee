package com.sollano.ixbenia.activities;

import androidx.lifecycle.Observer;

import java.util.List;

/**
 * A single observer class serves two lists, selected by kind: 0 handles the installed plugins, and
 * any other value handles the available plugins.
 */
public final class PluginListObserver implements Observer {
    public final int kind;
    public final PluginActivity activity;

    public PluginListObserver(PluginActivity pluginActivity, int i) {
        this.kind = i;
        this.activity = pluginActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.kind;
        PluginActivity pluginActivity = this.activity;
        switch (i) {
            case 0:
                // The cast is unchecked; the observed LiveData must carry a List.
                PluginActivity.onInstalledPluginsChanged(pluginActivity, (List) obj);
                return;
            default:
                PluginActivity.onAvailablePluginsChanged(pluginActivity, (List) obj);
                return;
        }
    }
}
