/*
 * Shows poster cards from one of two sources, a list of MovieModel or a list of MovieDb, chosen by
 * the constructor used. Item count, binding and clicks check the MovieModel list first and fall
 * back to the MovieDb list. Each bind sets the card size for smartphone or other screens, loads
 * the poster with Glide from a TMDB image path, and shows the title and a rating cut to one
 * decimal. A click passes the item's id to the PosterClickListener.
 */
package com.sollano.ixbenia.adapters;

import app.task.LayoutInflaterHelper;
import listeners.PosterClickListener;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.models.MovieDb;
import com.sollano.ixbenia.models.MovieModel;

import java.util.List;

public class PosterAdapter extends RecyclerView.Adapter<PosterAdapter.PosterViewHolder> {

    private final Context mContext;
    private List<MovieModel> mPosters;
    private List<MovieDb> mMovieDbs;
    private PosterClickListener mOnPosterClick;
    /**
     * A value of 1 turns on card resizing in bind(MovieModel). Other values leave the card at the
     * size its layout params already have. The MovieDb constructor leaves it at 0, which
     * bind(MovieDb) never reads.
     */
    private int mType;
    /**
     * Stays false when the four-argument MovieModel constructor is used.
     */
    private boolean isSmartphone = false;

    public PosterAdapter(List<MovieModel> posters, Context context, PosterClickListener onPosterClick, int type) {
        mPosters = posters;
        mContext = context;
        mType = type;
        mOnPosterClick = onPosterClick;
    }

    public PosterAdapter(List<MovieModel> posters, Context context, PosterClickListener onPosterClick, int type, boolean isSmartphone) {
        mPosters = posters;
        mContext = context;
        mType = type;
        mOnPosterClick = onPosterClick;
        this.isSmartphone = isSmartphone;
    }

    /**
     * Leaves mPosters null, so the MovieDb list drives the count, binding and clicks.
     */
    public PosterAdapter(List<MovieDb> movieDbs, Context context, PosterClickListener onPosterClick, boolean isSmartphone) {
        mContext = context;
        mOnPosterClick = onPosterClick;
        mMovieDbs = movieDbs;
        this.isSmartphone = isSmartphone;
    }

    @Override
    public PosterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflaterHelper.inflate(parent, R.layout.poster_items, parent, false);
        return new PosterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PosterViewHolder holder, int position) {
        // A null or out-of-range MovieModel falls back to the MovieDb entry at the same position.
        // If that list is null too, the row keeps what it showed before.
        if (mPosters != null && !mPosters.isEmpty() && position < mPosters.size() && mPosters.get(position) != null) {
            holder.bind(mPosters.get(position));
        } else if (mMovieDbs != null) {
            holder.bind(mMovieDbs.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A non-null mPosters wins even when it is empty, so an empty MovieModel list shows no
        // rows even if MovieDbs are present.
        if (mPosters != null) {
            return mPosters.size();
        } else if (mMovieDbs != null) {
            return mMovieDbs.size();
        }
        return 0;
    }

    public void setPosters(List<MovieModel> posters) {
        // The list is set without notifying the RecyclerView, so rows refresh only when the caller
        // notifies the adapter.
        mPosters = posters;
    }

    public void setOnPosterClick(PosterClickListener onPosterClick) {
        mOnPosterClick = onPosterClick;
    }

    public class PosterViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImageView;
        final CardView mCardView;
        final TextView mRating, mPosterName;
        final LinearLayout mRatingLayout;

        public PosterViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.posterImageView);
            mPosterName = itemView.findViewById(R.id.posterNameTextView);
            mCardView = itemView.findViewById(R.id.cardView);
            mRating = itemView.findViewById(R.id.rating);
            mRatingLayout = itemView.findViewById(R.id.ratingLayout);
            // Attached once for each holder. The position is read at click time.
            itemView.setOnClickListener(this::handleClick);
        }

        public static void onViewClick(PosterViewHolder holder, View view) {
            holder.handleClick(view);
        }

        private void handleClick(View view) {

            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                // The MovieDb branch runs only when this test fails, for example when mPosters is
                // null or the position is past its end. A null item or a null MovieDb id sends
                // nothing.
                if (mOnPosterClick != null && mPosters != null && !mPosters.isEmpty() && position < mPosters.size()) {
                    MovieModel movieModel = mPosters.get(position);
                    if (movieModel != null) {
                        mOnPosterClick.onPosterClicked(movieModel.getId());
                    }
                } else if (mOnPosterClick != null && mMovieDbs != null && position < mMovieDbs.size()) {
                    MovieDb movieDb = mMovieDbs.get(position);
                    if (movieDb != null && movieDb.getId() != null) {
                        mOnPosterClick.onPosterClicked(movieDb.getId());
                    }
                }
            }
        }

        public void bind(MovieDb movieDb) {
            // Both branches set the same right margin for the rating. Only the card's width and
            // height differ.
            if (isSmartphone) {
                ViewGroup.LayoutParams layoutParams = mCardView.getLayoutParams();
                layoutParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.item_poster_width_smartphone);
                layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.item_poster_height_smartphone);
                mCardView.setLayoutParams(layoutParams);
                FrameLayout.LayoutParams ratingLayoutParams = (FrameLayout.LayoutParams) mRatingLayout.getLayoutParams();
                ratingLayoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.rating_card_margin_smartphone);
                mRatingLayout.setLayoutParams(ratingLayoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = mCardView.getLayoutParams();
                layoutParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.item_trending_width);
                layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.item_trending_height);
                mCardView.setLayoutParams(layoutParams);
                FrameLayout.LayoutParams ratingLayoutParams = (FrameLayout.LayoutParams) mRatingLayout.getLayoutParams();
                ratingLayoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.rating_card_margin_smartphone);
                mRatingLayout.setLayoutParams(ratingLayoutParams);
            }

            if (movieDb.getPosterPath() != null) {
                // The poster path is appended to a fixed w500 base URL, and centerCrop fills the
                // card with the image.
                RequestBuilder<Drawable> drawableRequestBuilder = (RequestBuilder<Drawable>) Glide.with(mContext)
                        .load("https://image.tmdb.org/t/p/w500" + movieDb.getPosterPath())
                        .centerCrop();
                drawableRequestBuilder.into(mImageView);
            } else {
                // Clearing cancels any earlier load into this recycled view, so a poster with no
                // path doesn't show the previous row's image.
                Glide.with(mContext).clear(mImageView);
            }
            mPosterName.setText(movieDb.getTitle());

            // "N/A" stays when there is no vote average, and the length check below skips it.
            String averageRating = "N/A";
            if (movieDb.getVoteAverage() != null) {
                averageRating = movieDb.getVoteAverage().toString();
            }

            // Truncates rather than rounds: "7.456" shows "7.4", and "10.0" stays "10.0".
            if (averageRating.length() > 3 && !averageRating.equals("N/A")) {
                averageRating = averageRating.substring(0, averageRating.indexOf('.') + 2);
            }

            mRating.setText(averageRating);
        }

        public void bind(MovieModel movieModel) {
            // A null item returns early and leaves the recycled row's earlier content.
            if (movieModel == null) return;

            // For any mType other than 1, neither branch runs and the card keeps its current size.
            if (mType == 1 && isSmartphone) {
                ViewGroup.LayoutParams layoutParams = mCardView.getLayoutParams();
                layoutParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.item_poster_width_smartphone);
                layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.item_poster_height_smartphone);
                mCardView.setLayoutParams(layoutParams);
                FrameLayout.LayoutParams ratingLayoutParams = (FrameLayout.LayoutParams) mRatingLayout.getLayoutParams();
                ratingLayoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.rating_card_margin_smartphone);
                mRatingLayout.setLayoutParams(ratingLayoutParams);
            } else if (mType == 1 && !isSmartphone) {
                ViewGroup.LayoutParams layoutParams = mCardView.getLayoutParams();
                layoutParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.item_trending_width);
                layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.item_trending_height);
                mCardView.setLayoutParams(layoutParams);
                FrameLayout.LayoutParams ratingLayoutParams = (FrameLayout.LayoutParams) mRatingLayout.getLayoutParams();
                ratingLayoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.rating_card_margin_smartphone);
                mRatingLayout.setLayoutParams(ratingLayoutParams);
            }

            if (movieModel.getPosterPath() != null) {
                RequestBuilder<Drawable> drawableRequestBuilder = (RequestBuilder<Drawable>) Glide.with(mContext)
                        .load("https://image.tmdb.org/t/p/w500" + movieModel.getPosterPath())
                        .centerCrop();
                drawableRequestBuilder.into(mImageView);
            } else {
                Glide.with(mContext).clear(mImageView);
            }
            mPosterName.setText(movieModel.getTitle());

            String averageRating = "N/A";
            if (movieModel.getVoteAverage() != null) {
                averageRating = movieModel.getVoteAverage().toString();
            }

            // Same cut as in bind(MovieDb): "6.75" becomes "6.7", and "8.0" has length 3 and is
            // left as it is.
            if (averageRating.length() > 3 && !averageRating.equals("N/A")) {
                averageRating = averageRating.substring(0, averageRating.indexOf('.') + 2);
            }

            mRating.setText(averageRating);
        }
    }
}
