/*
 * Gives the rest of the app one shared entry point to the database for plugin rows, checked
 * episodes and recently watched posters, forwarding each call to the matching DAO from
 * AppDatabase. LiveData methods return observable queries, while the plain list and boolean
 * methods return results directly to the caller. Install, uninstall, episode marking and poster
 * saving hand their DAO writes to the executor held by MultiStore. The static task helpers run the
 * same writes inline instead.
 */
package com.sollano.ixbenia.models.repositories;

import app.handlers.MultiStore;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.sollano.ixbenia.models.db.AppDatabase;
import com.sollano.ixbenia.models.db.CheckedEpisodeDao;
import com.sollano.ixbenia.models.db.LastWatchedDao;
import com.sollano.ixbenia.models.db.PluginDao;
import com.sollano.ixbenia.models.entities.CheckedEpisode;
import com.sollano.ixbenia.models.entities.Plugin;
import com.sollano.ixbenia.models.entities.PosterEntity;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Plugin Repository - handles plugin persistence operations.
 * Also manages Poster, History, and Episode tracking.
 */
public class PluginRepository {
    // Plugins
    private PluginDao pluginDao;

    // Episode tracking
    private CheckedEpisodeDao checkedEpisodeDao;

    // Recently viewed
    private LastWatchedDao lastWatchedDao;

    /**
     * Volatile so a thread that sees a non-null reference also sees the DAO fields the constructor
     * set.
     */
    private static volatile PluginRepository instance;

    /**
     * Private so instances come only from getInstance; the Application is used just to open the
     * database and fetch the three DAOs.
     */
    private PluginRepository(Application application) {
        AppDatabase db = AppDatabase.getDatabase(application);
        this.pluginDao = db.pluginDao();
        this.checkedEpisodeDao = db.checkedEpisodeDao();
        this.lastWatchedDao = db.lastWatchedDao();
    }

    /**
     * Double-checked locking: the outer null check skips the lock after the first call, and the
     * inner check stops two threads that both saw null from each building a repository. The
     * Application passed on later calls is ignored.
     */
    public static PluginRepository getInstance(Application application) {
        if (instance == null) {
            synchronized (PluginRepository.class) {
                if (instance == null) {
                    instance = new PluginRepository(application);
                }
            }
        }
        return instance;
    }

    // ==================== PLUGIN OPERATIONS ====================

    public void insertAll(List<Plugin> plugins) {
        pluginDao.insertAll(plugins);
    }

    public void insertPlugin(Plugin plugin) {
        pluginDao.insert(plugin);
    }

    public LiveData<List<Plugin>> getInstalledPlugins() {
        return pluginDao.getInstalledPlugins();
    }

    public LiveData<List<Plugin>> getUnInstalledPlugins() {
        return pluginDao.getUnInstalledPlugins();
    }

    public LiveData<List<Plugin>> getAllPlugins() {
        return pluginDao.getAllPlugins();
    }

    public List<Plugin> getAllPluginsSync() {
        return pluginDao.getAllPluginsSync();
    }

    /**
     * The cast to ExecutorService throws ClassCastException if MultiStore's executor is some other
     * type; the same holds for every queued write below.
     */
    public void installPlugin(Plugin plugin) {
        ((ExecutorService) MultiStore.getInstance().executor).execute(() -> doInstallPlugin(plugin));
    }

    /**
     * The flag is set on the object before the DAO call so the stored row carries installed set to
     * true.
     */
    private void doInstallPlugin(Plugin plugin) {
        plugin.setInstalled(true);
        pluginDao.installPlugin(plugin);
    }

    public void uninstallPlugin(Plugin plugin) {
        ((ExecutorService) MultiStore.getInstance().executor).execute(() -> doUninstallPlugin(plugin));
    }

    /**
     * Uninstalling keeps the row and only rewrites it with the installed flag cleared, so it still
     * appears in the uninstalled and all-plugins queries.
     */
    private void doUninstallPlugin(Plugin plugin) {
        plugin.setInstalled(false);
        pluginDao.update(plugin);
    }

    public LiveData<Boolean> isPluginInstalled() {
        return pluginDao.isPluginInstalled();
    }

    public boolean supperPluginExists() {
        return pluginDao.supperPluginExists();
    }

    public List<Plugin> getSupperPlugin() {
        return pluginDao.getSupperPlugin();
    }

    public void deletePluginsNotInList(List<String> list) {
        pluginDao.deletePluginsNotInList(list);
    }

    // ==================== EPISODE OPERATIONS ====================

    public void markEpisodeAsChecked(CheckedEpisode episode) {
        ((ExecutorService) MultiStore.getInstance().executor).execute(() -> doMarkEpisodeChecked(episode));
    }

    /**
     * Runs the insert on the caller's thread, skipping the executor used by markEpisodeAsChecked.
     */
    public static void markEpisodeCheckedTask(PluginRepository repository, CheckedEpisode episode) {
        repository.doMarkEpisodeChecked(episode);
    }

    private void doMarkEpisodeChecked(CheckedEpisode episode) {
        checkedEpisodeDao.insertCheckedEpisode(episode);
    }

    public LiveData<CheckedEpisode> isEpisodeChecked(int seriesId, int seasonNumber, int episodeNumber) {
        return checkedEpisodeDao.isEpisodeChecked(seriesId, seasonNumber, episodeNumber);
    }

    public LiveData<List<CheckedEpisode>> getCheckedEpisodesForSeries(int seriesId) {
        return checkedEpisodeDao.getCheckedEpisodesForSeries(seriesId);
    }

    // ==================== RECENTLY VIEWED OPERATIONS ====================

    public void insertLastWatchedPoster(PosterEntity poster) {
        ((ExecutorService) MultiStore.getInstance().executor).execute(() -> doInsertLastWatchedPoster(poster));
    }

    /**
     * Same inline counterpart for posters: the duplicate check still applies, but nothing is
     * queued.
     */
    public static void insertLastWatchedPosterTask(PluginRepository repository, PosterEntity poster) {
        repository.doInsertLastWatchedPoster(poster);
    }

    // Stores the poster only if it is not already saved
    private void doInsertLastWatchedPoster(PosterEntity poster) {
        // Duplicates are judged by the movie id and series id pair: a count of 0 inserts, and any
        // higher count leaves the table unchanged.
        if (lastWatchedDao.getExistingPosterCount(poster.getMovieId(), poster.getSeriesId()) == 0) {
            lastWatchedDao.insertLastWatchedPoster(poster);
        }
    }

    public LiveData<List<PosterEntity>> getPosters() {
        return lastWatchedDao.getPosters();
    }
}
