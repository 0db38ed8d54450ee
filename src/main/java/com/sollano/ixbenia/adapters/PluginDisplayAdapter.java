/*
 * Shows a list of Plugin rows and highlights one selected row. The constructor reorders the
 * plugins once, putting names containing "premium" first, then names containing "recommended",
 * then the rest, and finds the selected row by matching names. Binding paints the highlight and
 * wires each row's click, which moves the selection, refreshes the old and new rows and reports
 * the plugin to the listener set through setOnPluginClickListener. selectFirstItem runs the same
 * steps for row 0. When no plugin was preselected, the listener must be set before rows bind,
 * because binding then calls it without a null check.
 */
package com.sollano.ixbenia.adapters;

import app.task.LayoutInflaterHelper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollano.ixbenia.R;
import com.sollano.ixbenia.models.entities.Plugin;

import java.util.ArrayList;
import java.util.List;

public class PluginDisplayAdapter extends RecyclerView.Adapter<PluginDisplayAdapter.PluginViewHolder> {

    private List<Plugin> plugins;
    /**
     * Starts at 0, so row 0 is highlighted when no selected plugin is given or its name matches no
     * row.
     */
    private int selectedPosition = 0;
    private OnPluginClickListener listener;
    private Plugin selectedPlugin;

    public interface OnPluginClickListener {
        void onPluginClick(Plugin plugin);
    }

    public PluginDisplayAdapter(List<Plugin> plugins, Plugin selectedPlugin) {
        this.selectedPlugin = selectedPlugin;
        List<Plugin> premiumPlugins = new ArrayList<>();
        List<Plugin> recommendedPlugins = new ArrayList<>();
        List<Plugin> otherPlugins = new ArrayList<>();

        // Classify plugins based on their names
        for (Plugin plugin : plugins) {
            // Lowercasing makes the test case-insensitive: "Premium HD" and "PREMIUM" both go to
            // the first group. Each group keeps the input order.
            String pluginName = plugin.getName().toLowerCase();
            if (pluginName.toLowerCase().contains("premium")) {
                premiumPlugins.add(plugin);
            } else if (pluginName.toLowerCase().contains("recommended")) {
                recommendedPlugins.add(plugin);
            } else {
                otherPlugins.add(plugin);
            }
        }

        // Combine the lists: Premium, Recommended, then others
        List<Plugin> sortedPlugins = new ArrayList<>(plugins.size());
        sortedPlugins.addAll(premiumPlugins);
        sortedPlugins.addAll(recommendedPlugins);
        sortedPlugins.addAll(otherPlugins);

        // The adapter keeps its own sorted list, so later changes to the list passed in don't
        // reach the rows.
        this.plugins = sortedPlugins;

        // Clear temporary lists
        premiumPlugins.clear();
        recommendedPlugins.clear();
        otherPlugins.clear();

        // Update selected position based on selectedPlugin
        if (selectedPlugin != null) {
            // The first row whose name equals the selected plugin's name wins. This compare is
            // exact and case-sensitive, unlike the grouping above. Example: input "A", "Premium X"
            // with "A" selected sorts to ["Premium X", "A"], so selectedPosition becomes 1.
            for (int i = 0; i < this.plugins.size(); i++) {
                if (this.plugins.get(i).getName().equals(selectedPlugin.getName())) {
                    selectedPosition = i;
                    break;
                }
            }
        }
    }


    @NonNull
    @Override
    public PluginViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflaterHelper.inflate(parent, R.layout.item_plugin, parent, false);
        return new PluginViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PluginViewHolder holder, int position) {
        Plugin plugin = plugins.get(position);
        holder.nameTextView.setText(plugin.getName());
        holder.qualityTextView.setText(plugin.getStream_type()); // Use stream_type as quality
        // Both branches set a background because a recycled view still carries the background of
        // the row it showed before.
        if (position == selectedPosition) {
            holder.itemView.setBackgroundResource(R.drawable.selected_background);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.default_background);
        }

        // The holder's position is read when the click happens, in selectPlugin, not when the row
        // is bound.
        holder.itemView.setOnClickListener(v -> selectPlugin(holder, plugin, v));

        // Until a click or selectFirstItem sets selectedPlugin, every bind reports row 0 again, so
        // the listener can fire once for each row bound.
        if (selectedPlugin == null) {
            listener.onPluginClick(plugins.get(0));
        }
    }

    /**
     * Static entry that runs the same selection steps as a row click.
     */
    public static void onItemClick(PluginDisplayAdapter adapter, PluginViewHolder holder, Plugin plugin, View view) {
        adapter.selectPlugin(holder, plugin, view);
    }

    /**
     * With no listener a click changes nothing, not even the highlight. Refreshing both positions
     * removes the old highlight and draws the new one before the listener is told.
     */
    private void selectPlugin(PluginViewHolder holder, Plugin plugin, View view) {
        if (listener != null) {
            int previousSelectedPosition = selectedPosition;
            selectedPosition = holder.getAdapterPosition();
            selectedPlugin = plugin;
            notifyItemChanged(previousSelectedPosition);
            notifyItemChanged(selectedPosition);
            listener.onPluginClick(plugin);
        }
    }

    @Override
    public int getItemCount() {
        return plugins.size();
    }

    public static class PluginViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        TextView qualityTextView;

        public PluginViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.textViewName);
            qualityTextView = itemView.findViewById(R.id.textViewQuality);
        }
    }

    // Selects the first item
    public void selectFirstItem() {
        // An empty list or no listener changes nothing. The previously highlighted row and row 0
        // are refreshed, so only row 0 stays highlighted.
        if (plugins.size() > 0 && listener != null) {
            int previousSelectedPosition = selectedPosition;
            selectedPosition = 0;
            selectedPlugin = plugins.get(0);
            notifyItemChanged(previousSelectedPosition);
            notifyItemChanged(0);
            listener.onPluginClick(selectedPlugin);
        }
    }

    public void setOnPluginClickListener(OnPluginClickListener listener) {
        this.listener = listener;
    }
}
