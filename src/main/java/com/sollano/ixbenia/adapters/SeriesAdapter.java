/*
 * Binds series poster cards from either a list of MovieModel or a list of MovieDb, depending on
 * which constructor built the adapter. getItemCount, onBindViewHolder and the click handler each
 * check mSeries first and fall back to mMovieDbs, so while mSeries is non-null, rows come only
 * from it. Each card is inflated from one poster layout and resized in bind from dimension
 * resources chosen by isSmartPhone and, for MovieModel rows, by mType. A tap looks up the row's id
 * in the same list that was bound and passes it to the OnSeriesClickListener.
 */
package com.sollano.ixbenia.adapters;

import app.task.LayoutInflaterHelper;

import callbacks.OnSeriesClickListener;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.models.MovieDb;
import com.sollano.ixbenia.models.MovieModel;

import java.util.List;

public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.PosterViewHolder> {

  private final Context mContext;
  private final OnSeriesClickListener mOnSeriesClick;
  /**
   * Set by the first two constructors and by setSeries; wherever both lists are checked, this one
   * wins.
   */
  private List<MovieModel> mSeries;
  /**
   * Set only by the MovieDb constructor; read only when mSeries is null, or empty in the click
   * handler.
   */
  private List<MovieDb> mMovieDbs;
  /**
   * Layout mode for MovieModel rows: only the value 1 resizes the card in bind(MovieModel). The
   * MovieDb constructor leaves it at 0.
   */
  private int mType;
  /**
   * Chooses between smartphone and tablet poster dimensions; it stays true when a constructor
   * without the flag is used.
   */
  private boolean isSmartPhone = true;

  public SeriesAdapter(List<MovieModel> series, Context context, OnSeriesClickListener onClick, int type) {
    this.mSeries = series;
    this.mContext = context;
    this.mType = type;
    this.mOnSeriesClick = onClick;
  }

  public SeriesAdapter(List<MovieModel> series, Context context, OnSeriesClickListener onClick, int type, boolean isSmartPhone) {
    this.mSeries = series;
    this.mContext = context;
    this.mType = type;
    this.mOnSeriesClick = onClick;
    this.isSmartPhone = isSmartPhone;
  }

  public SeriesAdapter(List<MovieDb> series, Context context, OnSeriesClickListener onSeriesClick, boolean isSmartPhone) {
    this.mMovieDbs = series;
    this.mContext = context;
    this.mOnSeriesClick = onSeriesClick;
    this.isSmartPhone = isSmartPhone;
  }

  /**
   * Returns the size of whichever list is set, preferring mSeries; with neither set there are no
   * rows, so bind and click are never reached.
   */
  @Override public int getItemCount() {
    if (mSeries != null) {
      return mSeries.size();
    } else if (mMovieDbs != null) {
      return mMovieDbs.size();
    }

    return 0;
  }

  public int getType() {
    return mType;
  }

  @Override public void onBindViewHolder(PosterViewHolder holder, int position) {
    if (mSeries != null) {
      holder.bind(mSeries.get(position));
    } else if (mMovieDbs != null) {
      holder.bind(mMovieDbs.get(position));
    }
  }

  /**
   * Every row uses the same poster layout whatever the viewType; its size is applied later in
   * bind.
   */
  @Override public PosterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

    View view = LayoutInflaterHelper.inflate(viewGroup, R.layout.series_poster_item, viewGroup, false);

    return new PosterViewHolder(view);
  }

  public void setSeries(List<MovieModel> series) {
    this.mSeries = series;
  }

  public void setType(int mType) {
    this.mType = mType;
  }

  public class PosterViewHolder extends RecyclerView.ViewHolder {

    final ImageView mImageView;
    final TextView mPosterName;
    final CardView mCardView;
    final TextView mRating;
    final LinearLayout mRatingLayout;

    /**
     * Looks up the card's child views once per holder so each bind only updates them; the click
     * listener covers the whole row.
     */
    public PosterViewHolder(View view) {
      super(view);

      mImageView = (ImageView) view.findViewById(R.id.iv_poster);
      mPosterName = (TextView) view.findViewById(R.id.tv_poster_name);
      mCardView = (CardView) view.findViewById(R.id.cv_poster);
      mRating = (TextView) view.findViewById(R.id.tv_rating);
      mRatingLayout = (LinearLayout) view.findViewById(R.id.rating_layout);

      view.setOnClickListener(this::onClick);
    }

    /**
     * Routes an external click into the private handler, so callers get the same position and list
     * checks.
     */
    public static void onViewClick(PosterViewHolder holder, View view) {
      holder.onClick(view);
    }

    private void onClick(View v) {
      // getAdapterPosition() is NO_POSITION (-1) while a layout pass is pending, and get(-1) would
      // throw.
      if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
      // Uses mMovieDbs when mSeries is null or empty, and does nothing when no listener was given.
      if (mOnSeriesClick == null || mSeries == null || mSeries.isEmpty()) {
        if (mOnSeriesClick != null && mMovieDbs != null) {
          mOnSeriesClick.onSeriesClicked(mMovieDbs.get(getAdapterPosition()).getId());
        }

        return;
      }

      mOnSeriesClick.onSeriesClicked(mSeries.get(getAdapterPosition()).getId());
    }

    public void bind(MovieDb series) {

      // Card size is rewritten on every bind because a recycled view keeps the params the previous
      // row left; smartphone and tablet sizes come from separate dimension resources.
      if (isSmartPhone) {
        ViewGroup.LayoutParams cardViewParams = mCardView.getLayoutParams();
        cardViewParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.item_poster_width_smartphone);
        cardViewParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.item_poster_height_smartphone);
        mCardView.setLayoutParams(cardViewParams);

        // The cast requires the rating layout's parent in series_poster_item to be a FrameLayout,
        // otherwise it throws ClassCastException.
        FrameLayout.LayoutParams ratingLayoutParams = (FrameLayout.LayoutParams) mRatingLayout.getLayoutParams();
        ratingLayoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.rating_card_margin_smartphone);
        mRatingLayout.setLayoutParams(ratingLayoutParams);
      } else {
        ViewGroup.LayoutParams cardViewParams = mCardView.getLayoutParams();
        cardViewParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.tablet_poster_width);
        cardViewParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.tablet_poster_height);
        mCardView.setLayoutParams(cardViewParams);

        FrameLayout.LayoutParams ratingLayoutParams = (FrameLayout.LayoutParams) mRatingLayout.getLayoutParams();
        ratingLayoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.rating_card_margin_smartphone);
        mRatingLayout.setLayoutParams(ratingLayoutParams);
      }


      // A null poster path skips the load and clears the previous row's image from a recycled
      // view.
      if (series.getPosterPath() != null) {
        // The poster path is appended to a fixed w500 image base URL, and the image is
        // center-cropped into the card.
        Glide.with(mContext).load("https://image.tmdb.org/t/p/w500" + series.getPosterPath()).centerCrop().into(mImageView);
      } else {
        Glide.with(mContext).clear(mImageView);
      }

      mPosterName.setText(series.getTitle());

      // A null vote average throws NullPointerException here; its string form is what gets trimmed
      // below.
      String rating = series.getVoteAverage().toString();

      // Limit the rating to 2 digits
      if (rating.length() > 3) {
        // Example: 7.456 has length 5 and its dot at index 1, so substring(0, 3) gives 7.4; 10.0
        // has length 4 and its dot at index 2, so it stays 10.0; 8.5 has length 3 and is skipped.
        rating = rating.substring(0, rating.indexOf('.') + 2);
      }

      mRating.setText(rating);
    }

    public void bind(MovieModel series) {

      // Only mType 1 resizes the card; with any other type the card keeps the size from the
      // inflated layout, or from an earlier bind if the view was recycled.
      if (mType == 1 && isSmartPhone) {
        ViewGroup.LayoutParams cardViewParams = mCardView.getLayoutParams();
        cardViewParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.item_poster_width_smartphone);
        cardViewParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.item_poster_height_smartphone);
        mCardView.setLayoutParams(cardViewParams);

        FrameLayout.LayoutParams ratingLayoutParams = (FrameLayout.LayoutParams) mRatingLayout.getLayoutParams();
        ratingLayoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.rating_card_margin_smartphone);
        mRatingLayout.setLayoutParams(ratingLayoutParams);
      } else if (mType == 1 && !isSmartPhone) {
        ViewGroup.LayoutParams cardViewParams = mCardView.getLayoutParams();
        cardViewParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.tablet_poster_width);
        cardViewParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.tablet_poster_height);
        mCardView.setLayoutParams(cardViewParams);

        FrameLayout.LayoutParams ratingLayoutParams = (FrameLayout.LayoutParams) mRatingLayout.getLayoutParams();
        ratingLayoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.rating_card_margin_smartphone);
        mRatingLayout.setLayoutParams(ratingLayoutParams);
      }

      if (series.getPosterPath() != null) {
        Glide.with(mContext).load("https://image.tmdb.org/t/p/w500" + series.getPosterPath()).centerCrop().into(mImageView);
      } else {
        Glide.with(mContext).clear(mImageView);
      }

      // MovieModel rows show getName, whereas MovieDb rows show getTitle.
      mPosterName.setText(series.getName());

      String rating = series.getVoteAverage().toString();

      // Limit the rating to 2 digits
      if (rating.length() > 3) {
        rating = rating.substring(0, rating.indexOf('.') + 2);
      }

      mRating.setText(rating);
    }
  }
}
