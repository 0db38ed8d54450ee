/*
 * Shows one of a movie's detail lists (genres, production companies, production countries or
 * videos) in a RecyclerView, depending on which setter was called. Text lists use a single-text
 * row. Once videos are set, new rows use the video layout with a thumbnail and a title. Tapping a
 * thumbnail asks the hosting MovieActivity to show an interstitial ad and hands it a callback that
 * opens VideoPlayerActivity with the video key.
 */
package com.sollano.ixbenia.adapters;

import app.task.LayoutInflaterHelper;

import callbacks.MovieActivityCallback;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.activities.MovieActivity;
import com.sollano.ixbenia.activities.VideoPlayerActivity;
import com.sollano.ixbenia.response.MovieDetailsResponse;

import java.util.List;

public class SimpleAdapterMovie extends RecyclerView.Adapter<SimpleAdapterMovie.SimpleViewHolder> {

  private List<MovieDetailsResponse.Genre> mGenres;
  private List<MovieDetailsResponse.ProductionCompany> mProductionCompanies;
  private List<MovieDetailsResponse.ProductionCountry> mProductionCountries;
  private List<MovieDetailsResponse.Result> mVideos;
  private Context mContext;
  private MovieActivityCallback mCallMovieActivity;
  private MovieActivity mActivity;

  public SimpleAdapterMovie(Activity activity) {
    // Requires a MovieActivity: any other Activity throws ClassCastException here. The reference
    // is used to show an ad before playback.
    this.mActivity = (MovieActivity) activity;
  }

  /**
   * Counts the first non-null list in the order genres, companies, countries, videos; with a
   * single list set, this is the same list onBindViewHolder reads.
   */
  @Override public int getItemCount() {
    if (mGenres != null) {
      return mGenres.size();
    } else if (mProductionCompanies != null) {
      return mProductionCompanies.size();
    } else if (mProductionCountries != null) {
      return mProductionCountries.size();
    } else if (mVideos != null) {
      return mVideos.size();
    } else {
      return 0;
    }
  }

  @Override public void onBindViewHolder(SimpleViewHolder holder, int position) {
    if (mGenres != null) {
      holder.bind(mGenres.get(position));
    } else if (mProductionCountries != null) {
      holder.bind(mProductionCountries.get(position));
    } else if (mProductionCompanies != null) {
      holder.bind(mProductionCompanies.get(position));
    } else if (mVideos != null) {
      holder.bind(mVideos.get(position));
    }
  }

  @Override public SimpleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

    View view;
    // The layout follows whether videos are set, and the holder constructor makes the same check
    // to decide which views to look up, so both see the same state when a holder is created.
    if (mVideos == null) {
      view = LayoutInflaterHelper.inflate(viewGroup, R.layout.simple_text_item, viewGroup, false);
    } else {
      view = LayoutInflaterHelper.inflate(viewGroup, R.layout.video_item, viewGroup, false);
    }

    return new SimpleViewHolder(view);
  }

  public void setGenres(List<MovieDetailsResponse.Genre> genres) {
    this.mGenres = genres;
  }

  public void setProductionCompanies(List<MovieDetailsResponse.ProductionCompany> productionCompanies) {
    this.mProductionCompanies = productionCompanies;
  }

  public void setProductionCountries(List<MovieDetailsResponse.ProductionCountry> productionCountries) {
    this.mProductionCountries = productionCountries;
  }

  /**
   * The context is later used to load thumbnails and to start the player, so it must be set before
   * any video row is bound.
   */
  public void setVideos(List<MovieDetailsResponse.Result> videos, Context context, MovieActivityCallback movieActivityCallback) {
    this.mVideos = videos;
    mContext = context;
    mCallMovieActivity = movieActivityCallback;
  }

  public class SimpleViewHolder extends RecyclerView.ViewHolder {

    TextView simpleText;
    TextView videoTitle;
    ImageView videoImage;


    public SimpleViewHolder(View view) {
      super(view);

      if (mVideos != null) {
        videoTitle = (TextView) view.findViewById(R.id.video_title);
        videoImage = (ImageView) view.findViewById(R.id.img_play);
      } else {
        simpleText = (TextView) view.findViewById(R.id.simple_text);
      }
    }

    public void bind(MovieDetailsResponse.Genre genre) {
      simpleText.setText(genre.name);
    }

    public void bind(MovieDetailsResponse.ProductionCompany productionCompany) {
      simpleText.setText(productionCompany.name + " (" + productionCompany.originCountry + ")");
    }

    public void bind(MovieDetailsResponse.ProductionCountry productionCountry) {
      simpleText.setText(productionCountry.name);
    }

    public void bind(MovieDetailsResponse.Result video) {
      // The YouTube thumbnail URL is built from the video key, and the click listener is
      // reattached on each bind so that a recycled view plays its current video.
      Glide.with(mContext).load("https://img.youtube.com/vi/" + video.key + "/0.jpg").into(videoImage);
      videoImage.setOnClickListener(view -> showAdThenPlay(video, view));
      videoTitle.setText(video.name);
    }

    private void playVideo(MovieDetailsResponse.Result video) {
      VideoPlayerActivity.start(mContext, video.key, "youtube");
    }

    public static void showAdThenPlay(SimpleViewHolder holder, MovieDetailsResponse.Result video, View view) {
      holder.showAdThenPlay(video, view);
    }

    private void showAdThenPlay(MovieDetailsResponse.Result video, View view) {
      // Playback is passed as a callback, so the video starts only when the activity runs it after
      // handling the ad.
      mActivity.showInterstitialAd(() -> playVideo(video));
    }
  }
}
