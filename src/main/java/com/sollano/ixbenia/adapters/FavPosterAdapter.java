/*
 * Shows favourite movie or series posters in a RecyclerView from MovieDb items, diffed by
 * ListAdapter so only changed rows rebind. A caller hands a list to submitData, which copies it
 * into submitList; DiffUtil then matches items by id and compares title, poster path and rating.
 * Each bound row gets card and rating-badge sizes picked by the constructor's device flag, a
 * poster loaded by Glide, the title, a one-decimal rating and a click handler. The click listener
 * should be set before rows are bound, since each row captures the listener at bind time.
 */
package com.sollano.ixbenia.adapters;

import app.task.LayoutInflaterHelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.models.MovieDb;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * ListAdapter showing movie/series posters
 */
public class FavPosterAdapter extends ListAdapter<MovieDb, FavPosterAdapter.ViewHolder> {
    /**
     * Callback for a tapped row; it receives the bound MovieDb item itself, not its adapter
     * position.
     */
    public interface OnPosterClickListener {
        void onPosterClick(MovieDb media);
    }

    /**
     * Null until setOnPosterClickListener is called; rows bound while it is null ignore taps.
     */
    private OnPosterClickListener onPosterClickListener;
    /**
     * Chooses which pair of card dimensions bind applies; set from the constructor's isSmartphone
     * argument.
     */
    private boolean isSmartphone;
    /**
     * Only used to read the card and margin dimensions in bind.
     */
    private Context mContext;

    // Items are the same when their ids match, and unchanged when what a row shows matches
    private static final DiffUtil.ItemCallback<MovieDb> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<MovieDb>() {
                @Override
                public boolean areItemsTheSame(MovieDb oldItem, MovieDb newItem) {
                    // Identity is the id alone, so an item whose title or rating changed is
                    // updated in place instead of being removed and inserted.
                    return oldItem.getId().equals(newItem.getId());
                }

                @Override
                public boolean areContentsTheSame(MovieDb oldItem, MovieDb newItem) {
                    // Title, poster and rating are what a row shows, so a change in any rebinds it.
                    return Objects.equals(oldItem.getTitle(), newItem.getTitle())
                            && Objects.equals(oldItem.getPosterPath(), newItem.getPosterPath())
                            && Objects.equals(oldItem.getVoteAverage(), newItem.getVoteAverage());
                }
            };

    /**
     * isSmartphone is fixed for the adapter's life, so another size class needs a new adapter.
     */
    public FavPosterAdapter(boolean isSmartphone, Context context) {
        super(DIFF_CALLBACK);
        this.isSmartphone= isSmartphone;
        this.mContext= context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflaterHelper.inflate(parent, R.layout.fav_poster_item, parent, false);
        return new ViewHolder(view);
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        // getItem reads the list ListAdapter last committed, and the listener is handed over as it
        // is now, not looked up at click time.
        holder.bind(getItem(position), onPosterClickListener);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImageView;
        final TextView mPosterName;
        final CardView mCardView;
        final TextView mRating;
        final LinearLayout mRatingLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.fav_image);
            mPosterName = itemView.findViewById(R.id.fav_title);
            mCardView = itemView.findViewById(R.id.fav_card);
            mRating = itemView.findViewById(R.id.fav_rating_text);
            mRatingLayout = itemView.findViewById(R.id.fav_rating_layout);
        }

        public static void handlePosterClick(OnPosterClickListener listener, MovieDb media, View view) {
            if (listener != null) {
                listener.onPosterClick(media);
            }
        }

        public void bind(MovieDb media, OnPosterClickListener listener) {
            if(isSmartphone){
                // The existing params object is changed in place and set back, so the card
                // requests a new layout at the new size.
                ViewGroup.LayoutParams cardViewLayoutParams = mCardView.getLayoutParams();
                cardViewLayoutParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.fav_card_width_phone);
                cardViewLayoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.fav_card_height_phone);
                mCardView.setLayoutParams(cardViewLayoutParams);

                // The cast needs the rating layout's parent to be a FrameLayout; any other parent
                // makes this throw ClassCastException.
                FrameLayout.LayoutParams ratingLayoutLayoutParams = (FrameLayout.LayoutParams) mRatingLayout.getLayoutParams();
                ratingLayoutLayoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.fav_rating_margin_phone);
                mRatingLayout.setLayoutParams(ratingLayoutLayoutParams);
            }else if(!isSmartphone){
                ViewGroup.LayoutParams cardViewLayoutParams = mCardView.getLayoutParams();
                cardViewLayoutParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.fav_card_width_tablet);
                cardViewLayoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.fav_card_height_tablet);
                mCardView.setLayoutParams(cardViewLayoutParams);

                FrameLayout.LayoutParams ratingLayoutLayoutParams = (FrameLayout.LayoutParams) mRatingLayout.getLayoutParams();
                ratingLayoutLayoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.rating_card_margin_smartphone);
                mRatingLayout.setLayoutParams(ratingLayoutLayoutParams);
            }
            // Load image only if path exists
            if (media.getPosterPath() != null) {
                Glide.with(itemView.getContext())
                        .load("https://image.tmdb.org/t/p/w500" + media.getPosterPath())
                        .centerCrop()
                        .into(mImageView);
            } else {
                // Clearing cancels a load still running for a recycled row and drops its old
                // poster, so a row without a poster path doesn't show the previous item's image.
                Glide.with(itemView.getContext()).clear(mImageView);
            }

            mPosterName.setText(media.getTitle());

            // Only one decimal is kept, e.g. 7.456 becomes "7.4" and 10.0 stays "10.0"; this
            // truncates, it does not round.
            String rate = String.valueOf(media.getVoteAverage());
            // Strings of three characters or fewer, such as "7.5", are shown as they are.
            mRating.setText(rate.length() > 3 ? rate.substring(0, rate.indexOf('.') + 2) : rate);

            // Set click listener
            itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onPosterClick(media);
                }
            });
        }
    }

    /**
     * Rows already on screen keep the listener they were bound with until they are bound again.
     */
    public void setOnPosterClickListener(OnPosterClickListener listener) {
        this.onPosterClickListener = listener;
    }

    public void submitData(List<MovieDb> data) {
        // Submit a copy of the given list
        List<MovieDb> newList = new ArrayList<>(data);
        // ListAdapter ignores a submit of the same list instance it already holds, so the copy
        // makes a list the caller changed and submitted again still get diffed.
        submitList(newList);
    }
}
