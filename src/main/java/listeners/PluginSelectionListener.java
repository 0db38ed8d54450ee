package listeners;

import com.sollano.ixbenia.models.entities.Plugin;

/**
 * Listener handed to Plugindapter, which reports the plugin of a tapped row to it.
 */
public interface PluginSelectionListener {
    /**
     * Receives the row's Plugin entity, not its position.
     */
    void onPluginSelected(Plugin plugin);
}
