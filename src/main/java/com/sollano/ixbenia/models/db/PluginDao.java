/*
 * Declares the plugin database operations that PluginDao_Impl carries out against the `plugins`
 * table: writes, LiveData queries, blocking queries and bulk sync.
 */
package com.sollano.ixbenia.models.db;

import androidx.lifecycle.LiveData;

import com.sollano.ixbenia.models.entities.Plugin;

import java.util.List;

public interface PluginDao {
    void insert(Plugin plugin);

    void update(Plugin plugin);

    void delete(Plugin plugin);

    LiveData<List<Plugin>> getInstalledPlugins();

    LiveData<List<Plugin>> getAllPlugins();

    List<Plugin> getAllPluginsSync();

    List<Plugin> getSupperPlugin();

    LiveData<List<Plugin>> getUnInstalledPlugins();

    boolean supperPluginExists();

    LiveData<Boolean> isPluginInstalled();

    void insertAll(List<Plugin> plugins);

    void deletePluginsNotInList(List<String> names);

    void installPlugin(Plugin plugin);
}
