/*
 * Routes clicks from PluginActivity's views to its handlers by kind: 0 add plugin, 1 navigate up,
 * 2 tutorial, 3 play button, and any other value plugin docs. The activity is a final field, so it
 * stays reachable for as long as a view holds this listener.
 */
package com.sollano.ixbenia.activities;

import android.view.View;

public final class PluginClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final PluginActivity target;

    public PluginClickDispatcher(PluginActivity activity, int kind) {
        this.kind = kind;
        target = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                PluginActivity.onAddPluginClicked(target, view);
                return;
            case 1:
                PluginActivity.onNavigateUpClicked(target, view);
                return;
            case 2:
                PluginActivity.onTutorialClicked(target, view);
                return;
            case 3:
                PluginActivity.onPlayButtonClicked(target, view);
                return;
            default:
                PluginActivity.onPluginDocsClicked(target, view);
                return;
        }
    }
}
