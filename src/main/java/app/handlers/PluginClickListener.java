/*
 * Click listener shared by several screens. It routes by mode to one static handler, casting its
 * three stored objects to that handler's parameter types and always passing the clicked view last.
 * Mode 0 goes to the notification dialog's allow action, mode 2 to a plugin list item, and mode 3
 * to a layout toggle. Every other mode, 1 included, goes to the genre chips toggle.
 */
package app.handlers;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AlertDialog;
import com.sollano.ixbenia.adapters.PluginDisplayAdapter;
import com.sollano.ixbenia.fragments.MoviesFragment;
import com.sollano.ixbenia.models.entities.Plugin;
import com.sollano.ixbenia.utils.NotificationManagerHelper;

public final class PluginClickListener implements View.OnClickListener {

    public final int mode;
    public final Object target;
    public final Object context;
    public final Object data;


    /**
     * Argument order is target, data, context, mode; a mismatch with the types a mode expects
     * surfaces only as a ClassCastException on click.
     */
    public PluginClickListener(Object target, Object data, Object context, int mode) {
        this.mode = mode;
        this.target = target;
        this.data = data;
        this.context = context;
    }


    @Override
    public final void onClick(View v) {

        switch (mode) {
            case 0:
                NotificationManagerHelper.onAllowClicked
                        ((NotificationManagerHelper) target, (AlertDialog) data, (Activity) context, v);
                break;

            case 2:

                PluginDisplayAdapter.onItemClick((PluginDisplayAdapter) target
                        , (PluginDisplayAdapter.PluginViewHolder) data, (Plugin) context, v);

                break;

            case 3:

                MoviesFragment.toggleLayoutVisibility((LinearLayout) target
                        , (CardView) data, (ImageView) context, v);
                break;

            default:

                MoviesFragment.toggleGenreChips((MoviesFragment) target
                        , (CardView) data, (ImageView) context, v);
                break;

        }

    }


}
