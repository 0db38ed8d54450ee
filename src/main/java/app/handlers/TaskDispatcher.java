/*
 * Handles a finished Task in one of two ways, chosen by kind. Kind 0 reads a DataSnapshot, sets
 * ApiConfig.pluginsEnabled and ApiConfig.initialized from its "enabled" child and, only when that
 * is true, fills ApiConfig.keyList from the "plugins" children before passing the HomeActivity
 * payload to ApiConfig.initPluginViewModels. Kind 1 hands the owner, the payload and the task to
 * RatingManager. Any other kind does nothing, and a failed kind-0 task leaves ApiConfig unchanged.
 */
package app.handlers;

import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.sollano.ixbenia.activities.HomeActivity;
import com.sollano.ixbenia.models.entities.Plugin;
import com.sollano.ixbenia.utils.RatingManager;

import java.util.Iterator;

/**
 * One completion listener for two jobs, chosen by kind: the plugin config read and the review flow.
 */
public final class TaskDispatcher implements OnCompleteListener {
    /**
     * Owner and payload are cast per kind: kind 0 uses only payload as a HomeActivity, and kind 1
     * uses owner as a RatingManager and payload as a RatingCompleteListener.
     */
    private final int kind;
    private final Object owner;
    private final Object payload;

    public TaskDispatcher(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onComplete(Task task) {
        switch (kind) {
            case 0:
                if (task.isSuccessful()) {
                    DataSnapshot result = (DataSnapshot) task.getResult();
                    Boolean enabled = (Boolean) result.child("enabled").getValue(Boolean.class);
                    boolean pluginsEnabled;
                    // A missing "enabled" value reads as null and counts as false; checking null
                    // first keeps the unboxing from throwing.
                    if (enabled != null && enabled) {
                        pluginsEnabled = true;
                    } else {
                        pluginsEnabled = false;
                    }
                    ApiConfig.pluginsEnabled = pluginsEnabled;
                    // Initialized gets the same value, so it is true only when plugins are
                    // enabled.
                    ApiConfig.initialized = pluginsEnabled;
                    if (pluginsEnabled) {
                        Iterator children = result.child("plugins").getChildren().iterator();
                        while (true) {
                            if (!children.hasNext()) {
                                break;
                            }
                            DataSnapshot child = (DataSnapshot) children.next();
                            String name = (String) child.child("name").getValue(String.class);
                            String embedUrl = (String) child.child("embed_url").getValue(String.class);
                            String tvEmbedUrl = (String) child.child("tv_embed_url").getValue(String.class);
                            String streamType = (String) child.child("stream_type").getValue(String.class);
                            // A child missing any of the four string fields is skipped, so a child
                            // without tv_embed_url adds nothing.
                            if (name != null && embedUrl != null && tvEmbedUrl != null && streamType != null) {
                                // KeyList is not cleared here, so entries from an earlier call
                                // remain and a repeat call adds the same plugins again.
                                ApiConfig.keyList.add(new Plugin(name, embedUrl, tvEmbedUrl, streamType));
                            }
                        }
                        // Called once, after every child has been read.
                        ApiConfig.initPluginViewModels((HomeActivity) payload);
                    }
                }
                break;
            case 1:
                RatingManager.handleReviewFlowComplete(
                        (RatingManager) owner, (RatingCompleteListener) payload, task);
                break;
        }
    }
}
