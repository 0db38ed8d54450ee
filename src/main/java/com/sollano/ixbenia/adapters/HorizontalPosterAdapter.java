/*
 * Shows posters as rows of a horizontal RecyclerView list, and ListAdapter diffs each submitted
 * list against the one before. DIFF_CALLBACK matches rows by id and rebinds a row only when its
 * poster path, rating or title changes. Each bind sizes the card from the phone or non-phone
 * dimension set, loads the image with Glide, shortens the rating text and sets the row click to
 * call the adapter's listener. The listener is read at bind time, so it reaches only rows bound
 * after it is set.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.models.entities.PosterEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HorizontalPosterAdapter extends ListAdapter<PosterEntity, HorizontalPosterAdapter.ViewHolder> {

    /**
     * Chooses which pair of dimension sets bind applies to the card and rating margin; it is fixed
     * for the adapter's lifetime.
     */
    private boolean isSmartphone;
    /**
     * Used only to read dimension resources in bind; Glide takes the item view's own context
     * instead.
     */
    private Context mContext;
    /**
     * Null until setOnPosterClickListener is called; a null listener makes row clicks do nothing.
     */
    private OnPosterClickListener onPosterClickListener;

    public HorizontalPosterAdapter(boolean isSmartphone, Context context) {
        super(DIFF_CALLBACK);
        this.isSmartphone = isSmartphone;
        this.mContext = context;
    }

    /**
     * Only the id decides row identity, and only the three compared fields decide whether an
     * existing row is rebound; changes to any other PosterEntity field do not refresh a visible
     * row.
     */
    private static final DiffUtil.ItemCallback<PosterEntity> DIFF_CALLBACK = new DiffUtil.ItemCallback<PosterEntity>() {
        @Override
        public boolean areItemsTheSame(@NonNull PosterEntity oldItem, @NonNull PosterEntity newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull PosterEntity oldItem, @NonNull PosterEntity newItem) {
            // Objects.equals lets a null path or title on either side compare without throwing.
            return Objects.equals(oldItem.getPosterPath(), newItem.getPosterPath()) &&
                    oldItem.getRating() == newItem.getRating() &&
                    Objects.equals(oldItem.getTitle(), newItem.getTitle());
        }
    };

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PosterEntity poster = getItem(position);
        // The current listener is handed over on every bind, so a rebound row picks up whatever
        // listener is set at that moment.
        holder.bind(poster, onPosterClickListener);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflaterHelper.inflate(parent, R.layout.horizontal_poster_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Rows already on screen keep the listener captured in their click lambda until they are
     * rebound.
     */
    public void setOnPosterClickListener(OnPosterClickListener listener) {
        this.onPosterClickListener = listener;
    }

    public interface OnPosterClickListener {
        void onPosterClick(PosterEntity poster);
    }

    /**
     * The copy gives ListAdapter its own list instance, because submitting the same instance it
     * already holds is ignored, and later edits to the caller's list cannot then alter the list
     * being diffed.
     */
    public void submitData(List<PosterEntity> posters) {
        // Submit the new list to the adapter
        submitList(new ArrayList<>(posters));
    }

    /**
     * Inner, not static, so bind can read the adapter's isSmartphone flag and context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImageView;
        final TextView mPosterName;
        final TextView mRating;
        final CardView mCardView;
        final LinearLayout mRatingLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.imageView);
            mPosterName = itemView.findViewById(R.id.tv_movieName);
            mCardView = itemView.findViewById(R.id.cardViewWrapper);
            mRating = itemView.findViewById(R.id.ratingTextView);
            mRatingLayout = itemView.findViewById(R.id.ratingLayout);
        }

        /**
         * Forwards the poster to the listener and does nothing when the listener is null.
         */
        public static void dispatchPosterClick(OnPosterClickListener listener, PosterEntity poster, View view) {
            if (listener != null) {
                listener.onPosterClick(poster);
            }
        }

        public void bind(PosterEntity poster, OnPosterClickListener listener) {
            // Both branches write the same width, height and margin fields, so a recycled holder
            // never keeps sizes from the other mode.
            if (isSmartphone) {
                ViewGroup.LayoutParams layoutParams = mCardView.getLayoutParams();
                layoutParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.smartphone_poster_width);
                layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.smartphone_poster_height);
                mCardView.setLayoutParams(layoutParams);

                // The cast assumes the rating layout sits inside a FrameLayout and throws
                // ClassCastException otherwise.
                FrameLayout.LayoutParams ratingLayoutParams = (FrameLayout.LayoutParams) mRatingLayout.getLayoutParams();
                ratingLayoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.padding_10);
                mRatingLayout.setLayoutParams(ratingLayoutParams);

            } else if (!isSmartphone) {
                ViewGroup.LayoutParams layoutParams = mCardView.getLayoutParams();
                layoutParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.item_width);
                layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.item_height);
                mCardView.setLayoutParams(layoutParams);

                FrameLayout.LayoutParams ratingLayoutParams = (FrameLayout.LayoutParams) mRatingLayout.getLayoutParams();
                ratingLayoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.padding);
                mRatingLayout.setLayoutParams(ratingLayoutParams);

            }
            // Clearing on a null path stops a recycled view from showing the previous poster or
            // receiving its pending load.
            if (poster.getPosterPath() != null) {
                String imageUrl = "https://image.tmdb.org/t/p/w500" + poster.getPosterPath();
                Glide.with(itemView.getContext())
                        .load(imageUrl)
                        .centerCrop()
                        .into(mImageView);
            } else {
                Glide.with(itemView.getContext()).clear(mImageView);
            }
            mPosterName.setText(poster.getTitle());
            String rating = String.valueOf(poster.getRating());
            // A rating of 7.456 prints as "7.456", which is longer than three characters, so it is
            // cut to one digit past the point: "7.4"; "10.0" has four characters and stays "10.0".
            if (rating.length() > 3)
                rating = rating.substring(0, rating.indexOf('.') + 2);
            mRating.setText(rating);
            // A new lambda on each bind replaces the previous one, so a recycled view reports the
            // poster it now shows.
            itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onPosterClick(poster);
                }
            });
        }
    }
}
