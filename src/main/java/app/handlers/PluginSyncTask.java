/*
 * Keeps the plugin rows that the view model stores in step with ApiConfig's lists, and the kind
 * given at construction picks the job. Kind 0 makes sure a "SuperPlugin" row exists: it inserts a
 * new one and appends it to ApiConfig.tokenList, or, if one exists, replaces tokenList with what
 * the view model returns. Any other kind merges in ApiConfig.keyList. It copies each plugin's
 * installed flag from the stored row of the same name, writes the whole list, then deletes rows
 * whose names are neither in keyList nor "SuperPlugin".
 */
package app.handlers;

import com.sollano.ixbenia.models.entities.Plugin;
import com.sollano.ixbenia.viewModel.PluginViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PluginSyncTask implements Runnable {
    private final int kind;
    private final PluginViewModel viewModel;

    public PluginSyncTask(PluginViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // A new SuperPlugin starts with no embed URLs, stream type "Api" and not
                // installed.
                if (!viewModel.supperPluginExists()) {
                    Plugin plugin = new Plugin();
                    plugin.setName("SuperPlugin");
                    plugin.setEmbed_url(null);
                    plugin.setTv_embed_url(null);
                    plugin.setStream_type("Api");
                    plugin.setInstalled(false);
                    viewModel.insertPlugin(plugin);
                    ApiConfig.tokenList.add(plugin);
                } else {
                    ApiConfig.tokenList = viewModel.getSupperPlugin();
                }
                break;
            default:
                List<Plugin> dbList = viewModel.getAllPluginsSync();
                List<Plugin> updatedKeyList = new ArrayList<>();

                // Keyed by name; if two stored rows share a name, the later one wins.
                HashMap<String, Plugin> dbMap = new HashMap<>();
                for (Plugin p : dbList) {
                    dbMap.put(p.getName(), p);
                }
                // Carries each name's stored installed flag into keyList before insertAll writes
                // it.
                for (Plugin p : (ArrayList<Plugin>) ApiConfig.keyList) {
                    Plugin dbPlugin = dbMap.get(p.getName());
                    if (dbPlugin != null) {
                        p.setInstalled(dbPlugin.isInstalled());
                    }
                    updatedKeyList.add(p);
                }
                viewModel.insertAll(ApiConfig.keyList);

                ArrayList<String> newPluginNames = new ArrayList<>();
                for (Plugin p : (ArrayList<Plugin>) ApiConfig.keyList) {
                    newPluginNames.add(p.getName());
                }
                // SuperPlugin is added to the keep list so the row kind 0 creates survives this
                // delete.
                newPluginNames.add("SuperPlugin");
                viewModel.deletePluginsNotInList(newPluginNames);
                break;
        }
    }
}
