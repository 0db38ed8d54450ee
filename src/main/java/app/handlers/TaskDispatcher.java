package app.handlers;

import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.sollano.ixbenia.activities.HomeActivity;
import com.sollano.ixbenia.models.entities.Plugin;
import com.sollano.ixbenia.utils.RatingManager;

import java.util.Iterator;

/**
 * One completion listener for three jobs, chosen by kind: the plugin config read, the review flow,
 * and the message handler.
 */
public final class TaskDispatcher implements OnCompleteListener {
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
                    C4.b_2 result = (C4.b_2) task.getResult();
                    // A missing or non-Boolean "enabled" counts as off.
                    Boolean enabled = (Boolean) result.a("enabled").c(Boolean.class);
                    boolean pluginsEnabled;
                    if (enabled != null && enabled) {
                        pluginsEnabled = true;
                    } else {
                        pluginsEnabled = false;
                    }
                    // Set even on false, so a later read can turn plugins off; a failed task
                    // leaves the old value.
                    ApiConfig.pluginsEnabled = pluginsEnabled;
                    if (pluginsEnabled) {
                        C4.a_2 children = result.a("plugins").b();
                        while (true) {
                            Iterator iterator = children.a;
                            if (!iterator.hasNext()) {
                                break;
                            }
                            P4.s_2 node = (P4.s_2) iterator.next();
                            C4.b_2 child = new C4.b_2(children.b.b.a(node.a.a), P4.m_2.b(node.b));
                            String name = (String) child.a("name").c(String.class);
                            String embedUrl = (String) child.a("embed_url").c(String.class);
                            String tvEmbedUrl = (String) child.a("tv_embed_url").c(String.class);
                            String streamType = (String) child.a("stream_type").c(String.class);
                            // Children missing any of the four strings are skipped.
                            if (name != null && embedUrl != null && tvEmbedUrl != null && streamType != null) {
                                // Entries are appended and not deduplicated here.
                                ApiConfig.keyList.add(new Plugin(name, embedUrl, tvEmbedUrl, streamType));
                            }
                        }
                        // Sync runs only when plugins are on.
                        ApiConfig.syncPlugins((HomeActivity) payload);
                    }
                }
                break;
            case 1:
                RatingManager.handleReviewFlowComplete(
                        (RatingManager) owner, (RatingCompleteListener) payload, task);
                break;
            default:
                ((com.google.firebase.messaging.g_2) owner).a((Intent) payload);
                break;
        }
    }
}
