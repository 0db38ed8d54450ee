/*
 * Routes LiveData list updates to PluginActivity by kind: 0 passes each list to
 * onInstalledPluginsChanged, any other kind to onAvailablePluginsChanged. The raw Observer casts
 * every value to List without checking it.
 */
package com.sollano.ixbenia.activities;

import androidx.lifecycle.Observer;

import java.util.List;

public final class PluginListObserver implements Observer {
    public final int kind;
    public final PluginActivity activity;

    public PluginListObserver(PluginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                PluginActivity.onInstalledPluginsChanged(activity, (List) value);
                return;
            default:
                PluginActivity.onAvailablePluginsChanged(activity, (List) value);
                return;
        }
    }
}
