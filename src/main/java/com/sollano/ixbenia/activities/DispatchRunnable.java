/*
 * Wraps one deferred call into PluginActivity or BotActivity as a Runnable. kind picks the call: 0
 * uninstalls and 1 installs the Plugin argument, and any other value hands the List argument to
 * BotActivity.
 */
package com.sollano.ixbenia.activities;

import androidx.appcompat.app.AppCompatActivity;

import com.sollano.ixbenia.models.entities.Plugin;

import java.util.List;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final AppCompatActivity target;
    public final Object argument;

    public DispatchRunnable(AppCompatActivity target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Types are checked only here: a target or argument that does not match its kind throws
        // ClassCastException when run, not at construction.
        switch (kind) {
            case 0:
                PluginActivity.runUninstall((PluginActivity) target, (Plugin) argument);
                return;
            case 1:
                PluginActivity.runInstall((PluginActivity) target, (Plugin) argument);
                return;
            default:
                BotActivity.onGeminiSeriesChanged((BotActivity) target, (List) argument);
                return;
        }
    }
}
