/*
 * Lists plugins with their name, stream type and an action button. One isInstalled flag, shared by
 * every row, picks the button's label and icon. A tap on the button passes the plugin and its
 * bound position to the PluginClickListener. updatePlugins swaps in a copy of a new list and
 * redraws every row, and getPlugins hands out a copy, so changes on either side don't reach the
 * other.
 */
package com.sollano.ixbenia.adapters;

import app.task.LayoutInflaterHelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.models.entities.Plugin;

import java.util.ArrayList;
import java.util.List;

public class PluginsAdapter extends RecyclerView.Adapter<PluginsAdapter.PluginViewHolder> {


    private List<Plugin> pluginEntities;
    /**
     * Applies to every row at once. There is no status for each plugin.
     */
    private boolean isInstalled;
    private PluginClickListener listener;
    private String originalPluginName;
    private Context context;


    public interface PluginClickListener {
        void onActionClick(Plugin plugin, int position);
    }


    public PluginsAdapter(List<Plugin> pluginEntities, boolean isInstalled, PluginClickListener listener, String originalPluginName, Context context) {
        // Held as passed in until updatePlugins replaces it with a copy.
        this.pluginEntities = pluginEntities;
        this.isInstalled = isInstalled;
        this.listener = listener;
        this.originalPluginName = originalPluginName;
        this.context = context;
    }


    @NonNull
    @Override
    public PluginViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflaterHelper.inflate(parent, R.layout.according_item, parent, false);
        return new PluginViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final PluginViewHolder holder, final int position) {
        final Plugin plugin = pluginEntities.get(position);


        // Row 0 always shows originalPluginName. Only the row's text changes; the Plugin object
        // keeps its own name.
        String name = plugin.getName();
        if (position == 0) {
            name = originalPluginName;
        }


        holder.nameText.setText(name);
        holder.descriptionText.setText(plugin.getStream_type());


        // The position is captured when the row is bound, so the listener gets the index the row
        // had at its last bind.
        holder.actionButton.setOnClickListener(v -> {
            // With no listener the button does nothing.
            if (listener != null) {
                listener.onActionClick(plugin, position);
            }
        });


        // Update the button text and icon based on the installation status
        holder.actionButton.setText(isInstalled ? context.getString(R.string.detailsactivity_open) : context.getString(R.string.according_actionbutton_lbl));
        holder.actionButton.setIconResource(isInstalled ? R.drawable.ic_launch : R.drawable.ic_get);
    }


    public List<Plugin> getPlugins() {
        // Callers can edit the returned list without changing the rows on screen.
        return new ArrayList<>(pluginEntities);
    }


    @Override
    public int getItemCount() {
        return pluginEntities.size();
    }


    public void updatePlugins(List<Plugin> plugins) {
        // Copying keeps later edits to the caller's list out of the adapter. notifyDataSetChanged
        // rebinds all rows, so the new row 0 again shows originalPluginName.
        this.pluginEntities = new ArrayList<>(plugins);
        notifyDataSetChanged();
    }


    public static class PluginViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView descriptionText;
        MaterialButton actionButton;


        public PluginViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.according_name);
            descriptionText = itemView.findViewById(R.id.according_description);
            actionButton = itemView.findViewById(R.id.accordingactionbutton);
        }
    }
}
