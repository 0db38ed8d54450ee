/*
 * Exposes plugin records and install state from PluginRepository to the UI, mixing LiveData
 * queries with plain lists and booleans returned at once. Install and uninstall set the installed
 * flag on the given object before passing it on. The caller's instance therefore shows the new
 * state even if the repository write later fails.
 */
package com.sollano.ixbenia.viewModel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.sollano.ixbenia.models.entities.Plugin;
import com.sollano.ixbenia.models.repositories.PluginRepository;

import java.util.List;

public class PluginViewModel extends AndroidViewModel {

    private PluginRepository repository;

    public PluginViewModel(Application application) {
        super(application);
        repository = PluginRepository.getInstance(application);
    }

    public LiveData<List<Plugin>> getAllPlugins() {
        return repository.getAllPlugins();
    }

    /**
     * Returns a plain list rather than LiveData, so the caller gets whatever the repository
     * returns at the moment of the call, on the caller's thread.
     */
    public List<Plugin> getAllPluginsSync() {
        return repository.getAllPluginsSync();
    }

    public List<Plugin> getSupperPlugin() {
        return repository.getSupperPlugin();
    }

    public LiveData<List<Plugin>> getUnInstalledPlugins() {
     return  repository.getUnInstalledPlugins();
    }

    public LiveData<List<Plugin>> getInstalledPlugins() {
        return repository.getInstalledPlugins();

    }

    public LiveData<Boolean> isPluginInstalled() {
        return repository.isPluginInstalled();
    }

    public boolean supperPluginExists() {
        return repository.supperPluginExists();
    }

    public void insertPlugin(Plugin plugin) {
        repository.insertPlugin(plugin);
    }

    public void insertAll(List<Plugin> plugins) {
        repository.insertAll(plugins);
    }

    public void uninstallPlugin(Plugin plugin) {
        plugin.setInstalled(false);
        repository.uninstallPlugin(plugin);
    }

    public void installPlugin(Plugin plugin) {
        plugin.setInstalled(true);
        repository.installPlugin(plugin);
    }

    /**
     * extensionNames is handed over unchanged; the repository does the matching that decides which
     * plugins are kept or deleted.
     */
    public void deletePluginsNotInList(List<String> extensionNames) {
        repository.deletePluginsNotInList(extensionNames);
    }

}
