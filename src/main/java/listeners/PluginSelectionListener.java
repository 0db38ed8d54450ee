package listeners;

/**
 * Listener handed to Plugindapter, which keeps no use of it.
 */
public interface PluginSelectionListener {
}
