/*
 * Opens the plugin picker dialog for one title. The constructor chosen sets type to movie or tv
 * and stores the matching id, leaving the other at zero. showPluginDialog builds the dialog with
 * the movie id, or with the series id plus season and episode, gives it the pluginSelector
 * callback and shows it. pluginSelector is a public field that stays null unless assigned before
 * showPluginSelection.
 */
package app.handlers;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.sollano.ixbenia.activities.MovieActivity;
import com.sollano.ixbenia.fragments.PluginSelectionDialog;

import java.util.ArrayList;

public final class PluginSelectionHelper {

    public final FragmentActivity activity;
    public final ArrayList plugins;
    public final String type;
    public int movieId;

    public int seriesId;
    public callbacks.MovieTitleCallback pluginSelector;

    public PluginSelectionHelper(MovieActivity activity, int movieId) {
        this.activity = activity;
        // Starts empty; this list object is the one the dialog receives.
        this.plugins = new ArrayList<>();
        this.movieId = movieId;
        this.type = "movie";
    }

    public PluginSelectionHelper(FragmentActivity activity, int seriesId) {
        this.activity = activity;
        this.plugins = new ArrayList<>();
        this.seriesId = seriesId;
        this.type = "tv";
    }

    public final void showPluginSelection(String season, String episode) {
        // Nothing is shown for a missing, finishing or destroyed activity.
        if (!isActivityValid()) return;
        showPluginDialog(season, episode);
    }

    private final void showPluginDialog(String season, String episode) {
        try {
            PluginSelectionDialog pluginDialog;
            // Season and episode are ignored for movies.
            if (type.equals("movie")) {
                pluginDialog = new PluginSelectionDialog(plugins,
                         null, movieId);
            } else {
                // TV show
                pluginDialog = new PluginSelectionDialog(plugins,
                         null, seriesId, season
                        , episode);
            }

            // Set click listener
            pluginDialog.setOnPluginSelectedListener(pluginSelector);


            // Show dialog
            FragmentManager fragmentManager = this.activity.getSupportFragmentManager();

            // Uses show when the fragment manager reports false from isStateSaved(), otherwise showNow.
            if (!fragmentManager.isStateSaved()) {
                pluginDialog.show(fragmentManager, "plugin_selection");
            } else {
                pluginDialog.showNow(fragmentManager, "plugin_selection");
            }
        } catch (Exception e) {
            // Any failure while building or showing is logged and swallowed, so the caller gets no
            // signal that no dialog appeared.
            Log.e("plugin_selection", "Showing the plugin picker failed", e);
        }
    }


    private boolean isActivityValid() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
