/*
 * Shows server rows for a list of Plugin objects whose names carry a quality tag in parentheses.
 * Binding splits each name into a lowercased label and a quality, and tints the row's icon with a
 * color taken from the name's hash. A row click looks up the plugin at the row's current position
 * and passes it to the PluginSelectionListener given at construction. The list is used as passed
 * in, not copied.
 */
package com.sollano.ixbenia.adapters;

import app.task.LayoutInflaterHelper;
import listeners.PluginSelectionListener;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollano.ixbenia.R;
import com.sollano.ixbenia.models.entities.Plugin;

import java.util.List;

public class Plugindapter extends RecyclerView.Adapter<Plugindapter.PluginViewHolder> {
    private List<Plugin> pluginEntities;
    private PluginSelectionListener listener;


    public Plugindapter(List<Plugin> pluginEntities, PluginSelectionListener listener) {
        this.pluginEntities = pluginEntities;
        this.listener = listener;
    }


    @NonNull
    @Override
    public PluginViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflaterHelper.inflate(parent, R.layout.item_lin, parent, false);
        return new PluginViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull PluginViewHolder holder, int position) {
        Plugin plugin = pluginEntities.get(position);
        holder.bind(plugin);
    }


    @Override
    public int getItemCount() {
        return pluginEntities.size();
    }


    public class PluginViewHolder extends RecyclerView.ViewHolder {
        private TextView serverName;
        private ImageView serverIcon;
        private TextView serverQuality;


        public PluginViewHolder(@NonNull View itemView) {
            super(itemView);


            serverName = itemView.findViewById(R.id.server_name);
            serverQuality = itemView.findViewById(R.id.server_quality);
            // The click handler is attached once for each holder, so it reads the row's position
            // at click time instead of keeping the plugin it was first bound to.
            serverIcon = itemView.findViewById(R.id.server_icon);

            // Set click listener for the item
            itemView.setOnClickListener(this::handleClick);
        }


        /**
         * Static entry that runs the same path as tapping the row.
         */
        public static void onViewClick(PluginViewHolder holder, View view) {
            holder.handleClick(view);
        }

        private void handleClick(View view) {

            int position = getAdapterPosition();
            // NO_POSITION means the holder is not tied to a row at the moment, and such clicks are
            // ignored.
            if (position != RecyclerView.NO_POSITION) {
                Plugin plugin = pluginEntities.get(position);
                listener.onPluginSelected(plugin);
            }
        }


        public void bind(Plugin plugin) {
            // Set the plugin name
            serverName.setText(extractName(plugin.getName()));
            // Set the quality
            serverQuality.setText(extractQuality(plugin.getName()));


            // Derive a color from the hash of the plugin name
            int color = plugin.getName().hashCode();
            // Bits 16 to 23, 8 to 15 and 0 to 7 of the hash give red, green and blue. The top byte
            // is dropped and alpha is fixed at 255, so the same name always gets the same opaque
            // color. Example: hash 0x12345678 gives red 0x34, green 0x56, blue 0x78. mutate()
            // below keeps the tint from reaching other views that share the drawable.
            int red = (color >> 16) & 0xFF;
            int green = (color >> 8) & 0xFF;
            int blue = color & 0xFF;


            // Apply the color to the server icon
            serverIcon.getDrawable().mutate().setTint(Color.argb(255, red, green, blue));
        }


        public String extractQuality(String name) {
            // Quality is the text in parentheses
            int startIndex = name.indexOf("(");
            int endIndex = name.indexOf(")");


            // Uses the first "(" and the first ")" and needs "(" before ")". "Alpha (HD)" gives
            // "hd", while "Alpha" and ")x(" fall back to the default.
            if (startIndex != -1 && endIndex != -1 && startIndex < endIndex) {
                return name.substring(startIndex + 1, endIndex).trim().toLowerCase();
            }
            return "1080p"; // Default quality if not found
        }


        public String extractName(String name) {
            // Name is the text before the parentheses
            int startIndex = name.indexOf("(");


            // "Alpha (HD)" gives "alpha". A name without "(" is returned unchanged and is not
            // lowercased.
            if (startIndex != -1) {
                return name.substring(0, startIndex).trim().toLowerCase();
            }
            return name;
        }
    }
}
