package bindings;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Views of the chat bot layout (activity_bot), bound by BotActivity.
 */
public final class BotBinding {
    public final CoordinatorLayout rootView;
    public final FrameLayout replyPreview;
    public final ImageView newChatButton;
    public final ImageView backButton;
    /**
     * limitCard and limitView are separate MaterialCardView fields and must not be confused when
     * binding.
     */
    public final MaterialCardView limitCard;
    public final TextInputEditText inputEdit;
    public final MaterialCardView limitView;
    public final RecyclerView recyclerView;
    public final CircleImageView replyAvatar;
    public final TextView replyText;
    public final TextView replyName;
    public final ImageView replyPoster;
    public final ProgressBar progressBar;
    public final MaterialButton sendButton;
    public final TextView timerText;
    public final MaterialToolbar toolbar;
    public final TextView toolbarTitle;
    public final MaterialButton adButton;

    /**
     * The parameters are positional and many share a type: three ImageViews, four TextViews, two
     * MaterialCardViews and two MaterialButtons. A swapped argument therefore compiles and binds
     * the wrong view, so the caller's order must match this list exactly.
     */
    public BotBinding(CoordinatorLayout rootView, FrameLayout replyPreview, ImageView newChatButton,
                      ImageView backButton, MaterialCardView limitCard, TextInputEditText inputEdit,
                      MaterialCardView limitView, RecyclerView recyclerView, CircleImageView replyAvatar,
                      TextView replyText, TextView replyName, ImageView replyPoster, ProgressBar progressBar,
                      MaterialButton sendButton, TextView timerText, MaterialToolbar toolbar,
                      TextView toolbarTitle, MaterialButton adButton) {
        this.rootView = rootView;
        this.replyPreview = replyPreview;
        this.newChatButton = newChatButton;
        this.backButton = backButton;
        this.limitCard = limitCard;
        this.inputEdit = inputEdit;
        this.limitView = limitView;
        this.recyclerView = recyclerView;
        this.replyAvatar = replyAvatar;
        this.replyText = replyText;
        this.replyName = replyName;
        this.replyPoster = replyPoster;
        this.progressBar = progressBar;
        this.sendButton = sendButton;
        this.timerText = timerText;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
        this.adButton = adButton;
    }
}
