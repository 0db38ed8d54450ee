/*
 * Shows a chat thread in a RecyclerView, choosing one of four layouts per message from whether it
 * quotes another message and who sent it. Bot messages can hold a nested horizontal poster list
 * built with BotPosterAdapter, and this adapter receives that list's movie and series clicks. Each
 * bind puts a touch listener on the row: swipe right starts a reply, a long press enters selection
 * mode, and a tap toggles selection or opens a quoted message. Selection state, the mode flag plus
 * the selected positions, is shared by binding (card highlight), copy, delete and the click
 * handlers, which open activities only outside selection mode.
 */
package com.sollano.ixbenia.adapters;

import callbacks.OnSeriesClickListener;
import listeners.PosterClickListener;

import app.handlers.SwipeRightListener;
import app.handlers.SwipeTouchListener;
import app.task.LayoutInflaterHelper;

import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.activities.MovieActivity;
import com.sollano.ixbenia.activities.SeriesActivity;
import com.sollano.ixbenia.models.entities.MessageEntity;
import com.sollano.ixbenia.models.enums.MessageType;
import com.sollano.ixbenia.models.enums.ResponseType;
import com.sollano.ixbenia.utils.TypingDotsAnimation;
import com.sollano.ixbenia.viewModel.BotViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.firebase.auth.FirebaseUser;

/**
 * Implementing both click interfaces lets each nested BotPosterAdapter be given this adapter as
 * its click receiver.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PosterClickListener, OnSeriesClickListener {

    /**
     * The four view type values only need to be distinct; getItemViewType and onCreateViewHolder
     * must use the same set.
     */
    private static final int VIEW_TYPE_USER = 1;
    private static final int VIEW_TYPE_BOT = 2;
    private static final int VIEW_TYPE_USER_REPLY = 4;
    private static final int VIEW_TYPE_BOT_REPLY = 3;
    private Context context;
    private OnMessageClickListener messageClickListener;
    /**
     * Kept by reference, not copied: deleteSelectedMessages removes entries from this same list
     * object.
     */
    private List<MessageEntity> messageList;
    private OnMessageReplyListener replyListener;
    /**
     * Holds adapter positions, not message ids, so entries stay valid only until the list changes;
     * copy and delete both end by exiting selection mode, which clears them.
     */
    private List<Integer> selectedMessages;
    private OnMessageSelectionListener selectionListener;
    private BotViewModel botViewModel;
    private boolean isSelectionMode = false;
    /**
     * Every user row shows this account's display name and photo rather than anything stored on
     * the message.
     */
    private FirebaseUser user;


    public interface OnMessageReplyListener {
        void onMessageReply(MessageEntity message);
    }

    /**
     * Started fires once when a long press enters the mode, changed reports the count after each
     * toggle that leaves items selected, and ended fires on every exit.
     */
    public interface OnMessageSelectionListener {
        void onSelectionStarted();
        void onSelectionChanged(int selectedCount);
        void onSelectionEnded();
    }

    /**
     * Called on a tap outside selection mode, and only for messages whose reply id is not zero.
     */
    public interface OnMessageClickListener {
        void onMessageClicked(MessageEntity message);
    }

    public MessageAdapter(List<MessageEntity> messageList,
                           BotViewModel botViewModel,
                          Context context,
                          FirebaseUser user,
                          OnMessageSelectionListener selectionListener, OnMessageReplyListener replyListener, OnMessageClickListener messageClickListener) {
        this.messageList = messageList;
        this.context = context;
        this.user = user;
        this.selectedMessages = new ArrayList<>();
        this.selectionListener = selectionListener;
        this.botViewModel = botViewModel;
        this.replyListener = replyListener;
        this.messageClickListener = messageClickListener;
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        MessageEntity message = messageList.get(position);

        // The reply check comes first: a message with a non-null quoted text and replayType "BOT"
        // gets VIEW_TYPE_BOT_REPLY even if its type is USER.
        if (message.getMessageReply() != null) {
            return (message.getReplayType().equals("USER")) ? VIEW_TYPE_USER_REPLY : VIEW_TYPE_BOT_REPLY;
        }

        // Without a quote, the message's type string decides, compared with the USER enum
        // constant's name.
        return message.getType().equals(MessageType.USER.name()) ? VIEW_TYPE_USER : VIEW_TYPE_BOT;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageEntity message = messageList.get(position);

        // The touch listener is rebuilt on every bind, so its callbacks use the position this
        // holder was bound at.
        addSwipeListenerToMessages(holder, position);

        switch (holder.getItemViewType()) {
            case VIEW_TYPE_USER:
                UserMessageViewHolder userMessageViewHolder = (UserMessageViewHolder) holder;
                MaterialCardView card = holder.itemView.findViewById(R.id.userMessageCard);
                // The highlight is read from selectedMessages only at bind time, which is why
                // every selection change is followed by a notify call.
                card.setBackground(selectedMessages.contains(position)
                        ? context.getDrawable(R.drawable.item_selected)
                        : context.getDrawable(R.drawable.item_unselected));

                bindUserMessage(userMessageViewHolder, message);
                break;
            case VIEW_TYPE_USER_REPLY:
                UserReplyMessageViewHolder userReplyMessageViewHolder = (UserReplyMessageViewHolder) holder;
                MaterialCardView cardReplyUser = holder.itemView.findViewById(R.id.userMessageReplyCard);
                cardReplyUser.setBackground(selectedMessages.contains(position)
                        ? context.getDrawable(R.drawable.item_selected)
                        : context.getDrawable(R.drawable.item_unselected));

                bindUserReplyMessage(userReplyMessageViewHolder, message);
                break;
            case VIEW_TYPE_BOT_REPLY:
                BotReplyMessageViewHolder botReplyMessageViewHolder = (BotReplyMessageViewHolder) holder;
                MaterialCardView cardReplyBot = holder.itemView.findViewById(R.id.botMessageReplayCard);
                cardReplyBot.setBackground(selectedMessages.contains(position)
                        ? context.getDrawable(R.drawable.item_selected)
                        : context.getDrawable(R.drawable.item_unselected));
                bindBotReplyMessage(botReplyMessageViewHolder, message);
                break;
            case VIEW_TYPE_BOT:
                BotMessageViewHolder botMessageViewHolder = (BotMessageViewHolder) holder;
                MaterialCardView cardBot = holder.itemView.findViewById(R.id.botMessageCard);
                cardBot.setBackground(selectedMessages.contains(position)
                        ? context.getDrawable(R.drawable.item_selected)
                        : context.getDrawable(R.drawable.item_unselected));
                bindBotMessage(botMessageViewHolder, message);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case VIEW_TYPE_USER:
                view = LayoutInflaterHelper.inflate(parent, R.layout.item_user_message, parent, false);
                return new UserMessageViewHolder(view);
            case VIEW_TYPE_BOT:
                view = LayoutInflaterHelper.inflate(parent, R.layout.item_bot_message, parent, false);
                return new BotMessageViewHolder(view);
            case VIEW_TYPE_BOT_REPLY:
                view = LayoutInflaterHelper.inflate(parent, R.layout.item_bot_message_reply, parent, false);
                return new BotReplyMessageViewHolder(view);
            case VIEW_TYPE_USER_REPLY:
                view = LayoutInflaterHelper.inflate(parent, R.layout.item_user_message_reply, parent, false);
                return new UserReplyMessageViewHolder(view);
            default:
                // getItemViewType returns only the four handled constants, so this branch is
                // reached only if the two methods fall out of step.
                throw new IllegalArgumentException("Invalid view type");
        }
    }

    @Override
    public void onPosterClicked(int posterId) {
        // Taps on nested posters are ignored while messages are being selected.
        if (!isSelectionMode) {
            Intent intent = new Intent(context, MovieActivity.class);
            intent.putExtra("movieId", posterId);
            context.startActivity(intent);
        }
    }

    // ViewHolder classes
    public class UserMessageViewHolder extends RecyclerView.ViewHolder {
        TextView username, messageText, timestamp;
        CircleImageView userPicture;

        public UserMessageViewHolder(View itemView) {
            super(itemView);
            username = itemView.findViewById(R.id.username);
            messageText = itemView.findViewById(R.id.messageText);
            timestamp = itemView.findViewById(R.id.timestamp);
            userPicture = itemView.findViewById(R.id.context_user_picture);
        }
    }

    /**
     * Holds both the typing indicator and the nested poster list; bindBotMessage shows one or the
     * other.
     */
    public class BotMessageViewHolder extends RecyclerView.ViewHolder {
        TextView messageText, timestamp;
        RecyclerView recyclerView;
        TypingDotsAnimation typingDots;


        public BotMessageViewHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.messageText);
            timestamp = itemView.findViewById(R.id.timestamp);
            recyclerView = itemView.findViewById(R.id.posterRecycler);
            typingDots = itemView.findViewById(R.id.typingDots);
        }
    }

    public class BotReplyMessageViewHolder extends RecyclerView.ViewHolder {
        private final TextView replyMessageText;
        private final TextView replyTimestamp;
        private final TextView answerText;
        private final ImageView botReplyPosterImage;


        public BotReplyMessageViewHolder(View itemView) {
            super(itemView);
            replyMessageText = itemView.findViewById(R.id.botReplyMessageText);
            replyTimestamp = itemView.findViewById(R.id.botReplyTimestamp);
            answerText = itemView.findViewById(R.id.botReplyAnswerText);
            botReplyPosterImage = itemView.findViewById(R.id.botReplyPosterImage);
        }
    }

    public class UserReplyMessageViewHolder extends RecyclerView.ViewHolder {
        private final TextView replyUsername;
        private final TextView replyMessageText;
        private final TextView replyTimestamp;
        private final CircleImageView replyUserPicture;
        private final TextView answerText;


        public UserReplyMessageViewHolder(View itemView) {
            super(itemView);

            replyUsername = itemView.findViewById(R.id.userReplyName);
            replyMessageText = itemView.findViewById(R.id.userReplyMessageText);
            replyTimestamp = itemView.findViewById(R.id.userReplyTimestamp);
            replyUserPicture = itemView.findViewById(R.id.userReplyPicture);
            answerText = itemView.findViewById(R.id.userReplyAnswerText);


        }
    }

    /**
     * The nested list is torn down and rebuilt on each bind, because a recycled holder may still
     * hold a previous message's posters.
     */
    private void bindBotMessage(BotMessageViewHolder holder,
                                @NonNull MessageEntity message
                                ) {
        // The exact text "Typing..." marks a placeholder: the dots show and animate, the text and
        // poster list are hidden, and the method returns before touching the nested adapter.
        if (message.getMessage().equals("Typing...")) {
            holder.recyclerView.setVisibility(View.GONE);
            holder.messageText.setVisibility(View.GONE);
            holder.typingDots.setVisibility(View.VISIBLE);
            holder.timestamp.setText(message.getTimestamp());
            for (ValueAnimator animator : holder.typingDots.animators) {
                animator.start();
            }
            return;
        }
        // Visibility is restored here because a recycled holder may last have shown the typing
        // placeholder.
        holder.messageText.setVisibility(View.VISIBLE);

        holder.messageText.setText(message.getMessage());
        holder.timestamp.setText(message.getTimestamp());
        holder.typingDots.setVisibility(View.GONE);

        // Cancelling the animators stops a recycled holder from animating dots that are now
        // hidden.
        for (ValueAnimator animator : holder.typingDots.animators) {
            animator.cancel();
        }

        // The old nested adapter is told all its items are gone, and the child views are removed,
        // before a new adapter is set.
        if (holder.recyclerView.getAdapter() != null) {
            holder.recyclerView.getAdapter().notifyItemRangeRemoved(0, holder.recyclerView.getAdapter().getItemCount());
        }
        holder.recyclerView.removeAllViews();
        if (message.getSeries() == null && message.getMovies() == null)
            holder.recyclerView.setVisibility(View.GONE);
        else {
            BotPosterAdapter adapter;
            // Series win when both lists are present: the movies list is used only when series is
            // null.
            if(message.getSeries() == null) {
                // Passing this makes the nested poster clicks reach onPosterClicked or
                // onSeriesClicked.
                adapter = new BotPosterAdapter(message.getMovies(), context, this, ResponseType.MOVIE);
            } else {
                adapter = new BotPosterAdapter(message.getSeries(), context, this, ResponseType.SERIES);
            }
            setRecyclerViewAdapter(holder.recyclerView, adapter);
        }
    }

    private void bindBotReplyMessage(
            BotReplyMessageViewHolder holder,
            @NonNull MessageEntity message
                                     ) {
        // Set the message text and timestamp
        holder.replyMessageText.setText(message.getMessageReply());
        holder.replyTimestamp.setText(message.getTimestamp());
        holder.answerText.setText(message.getMessage());

        // With no poster path the image view is hidden, so a recycled row shows no image from an
        // earlier message.
        if (message.getPosterPath() != null) {
            holder.botReplyPosterImage.setVisibility(View.VISIBLE );
            Glide.with(context).load("https://image.tmdb.org/t/p/w500" + message.getPosterPath()).into(holder.botReplyPosterImage);
        } else {
            holder.botReplyPosterImage.setVisibility(View.GONE);
        }
    }


    private void bindUserReplyMessage(
            UserReplyMessageViewHolder holder,
            @NonNull MessageEntity message
                                     ) {
        // Bind user message
        holder.replyUsername.setText(user.getDisplayName());
        // The picture is the signed-in user's photo, matching the display name set just above.
        Glide.with(context).load(user.getPhotoUrl()).into(holder.replyUserPicture);
        holder.replyMessageText.setText(message.getMessageReply());

        holder.replyTimestamp.setText(message.getTimestamp());
        holder.answerText.setText(message.getMessage());
    }

    /**
     * A new horizontal LinearLayoutManager is created for each bound adapter.
     */
    private void setRecyclerViewAdapter(RecyclerView recyclerView, BotPosterAdapter adapter) {
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }


    private void bindUserMessage(UserMessageViewHolder holder,
                                 @NonNull MessageEntity message) {
        // Bind user message
        holder.username.setText(user.getDisplayName());
        Glide.with(context).load(user.getPhotoUrl()).into(holder.userPicture);
        holder.messageText.setText(message.getMessage());
        holder.timestamp.setText(message.getTimestamp());
    }

    /**
     * Static wrappers let code outside this adapter reach the private click handlers.
     */
    public static boolean onItemLongClick(MessageAdapter adapter, int position, View view) {
        return adapter.handleItemLongClick(position, view);
    }

    public static void onItemClick(MessageAdapter adapter, int position, View view) {
        adapter.handleItemClick(position, view);
    }

    /**
     * A long press selects only when not already in selection mode and returns true; inside the
     * mode it returns false and leaves the event unconsumed.
     */
    private boolean handleItemLongClick(int position, View view) {

        if (!isSelectionMode) {
            startSelectionMode();
            toggleMessageSelection(position);
            return true;
        }
        return false;
    }

    /**
     * Outside selection mode, only a message with a non-zero reply id is reported, so plain
     * messages do nothing on tap.
     */
    private void handleItemClick(int position, View view) {
        if (isSelectionMode) {
            toggleMessageSelection(position);
        } else {
            if (messageList.get(position).getReplayId() != 0) {
                messageClickListener.onMessageClicked(messageList.get(position));
            }
        }
    }


    private void addSwipeListenerToMessages(@NonNull RecyclerView.ViewHolder holder, int position) {
        SwipeTouchListener swipeTouchListener = new SwipeTouchListener();
        swipeTouchListener.swipeRightListener = new SwipeRightListener() {
            @Override
            public void onSwipeRight() {
                // Swipe-to-reply is disabled during selection so a gesture cannot start a reply
                // while messages are being picked.
                if (!isSelectionMode)
                    replyListener.onMessageReply(messageList.get(position));
            }
        };

        holder.itemView.setOnTouchListener(swipeTouchListener); // Apply swipe listener

        swipeTouchListener.longClickListener = view -> handleItemLongClick(position, view);

        swipeTouchListener.clickListener = view -> handleItemClick(position, view);

        holder.itemView.setOnTouchListener(swipeTouchListener);
    }

    private void startSelectionMode() {
        isSelectionMode = true;
        selectionListener.onSelectionStarted();
        // All rows are redrawn so every card picks up the selection-mode state.
        notifyDataSetChanged();
    }

    private void toggleMessageSelection(int position) {
        if (selectedMessages.contains(position)) {
            // The cast makes List.remove(Object) remove the value; without it remove(int) would
            // drop the entry at that index. For example, with [5] selected, toggling 5 removes the
            // value 5, the list empties and selection mode ends.
            selectedMessages.remove((Integer) position);
        } else {
            selectedMessages.add(position);
        }

        // Removing the last selection exits the mode, so listeners get onSelectionEnded instead of
        // a count of zero.
        if (selectedMessages.isEmpty()) {
            exitSelectionMode();
        } else {
            selectionListener.onSelectionChanged(selectedMessages.size());
        }

        notifyItemChanged(position);
    }

    /**
     * Text is copied only when exactly one message is selected; with more, nothing is copied, but
     * selection mode still ends.
     */
    public void copySelectedMessage() {
        if (selectedMessages.size() == 1) {
            Integer position = selectedMessages.get(0);

            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Message", messageList.get(position).getMessage());
            clipboard.setPrimaryClip(clip);
        }
        exitSelectionMode();
    }

    public void deleteSelectedMessages() {
        // Deleting from the highest position down keeps lower positions valid: with [2, 5],
        // removing 5 first leaves index 2 on the same message, whereas removing 2 first would move
        // message 5 to index 4.
        ArrayList<Integer> sortedSelections = new ArrayList<>(selectedMessages);
        Collections.sort(sortedSelections, new Comparator<Integer>() {
            @Override
            public int compare(Integer first, Integer second) {
                // Subtracting second from first sorts in descending order; positions are small
                // non-negative ints, so the difference cannot overflow.
                return second - first;
            }
        });

        for (int position : sortedSelections) {
            // The entity is fetched for the view model before it is removed from the local list at
            // the same index.
            botViewModel.deleteMessage(messageList.get(position));
            // The int loop variable makes this remove(int), which removes by index.
            messageList.remove(position);
            notifyItemRemoved(position);
        }

        exitSelectionMode();
    }

    /**
     * Public so the host screen can cancel selection, for example from its action bar.
     */
    public void exitSelectionMode() {
        isSelectionMode = false;
        selectedMessages.clear();
        selectionListener.onSelectionEnded();
        notifyDataSetChanged();
    }

    public List<Integer> getSelectedMessages() {
        // Returns a copy, so callers cannot change the adapter's selection through it.
        return new ArrayList<>(selectedMessages);
    }

    public boolean isInSelectionMode() {
        return isSelectionMode;
    }

    @Override
    public void onSeriesClicked(int seriesId) {
        // Like poster taps, series taps open a screen only when selection mode is off.
        if (!isSelectionMode) {
            Intent intent = new Intent(context, SeriesActivity.class);
            intent.putExtra("seriesId", seriesId);
            context.startActivity(intent);
        }
    }
}
