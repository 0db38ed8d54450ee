/*
 * Shows one of a series' detail lists (genres, production companies, production countries or
 * videos) in a RecyclerView, depending on which setter was called. Text lists use a single-text
 * row. Once videos are set, new rows use the video layout with a thumbnail and a title. Tapping a
 * thumbnail hands the AdShowable a callback that opens VideoPlayerActivity with the video key.
 */
package com.sollano.ixbenia.adapters;

import app.task.LayoutInflaterHelper;

import callbacks.AdShowable;
import callbacks.MovieActivityCallback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.activities.VideoPlayerActivity;
import com.sollano.ixbenia.response.SeriesDetailsResponse;

import java.util.List;

public class SimpleAdapterSeries extends RecyclerView.Adapter<SimpleAdapterSeries.SimpleViewHolder> {

  private List<SeriesDetailsResponse.Genre> mGenres;
  private List<SeriesDetailsResponse.ProductionCompany> mProductionCompanies;
  private List<SeriesDetailsResponse.ProductionCountry> mProductionCountries;
  private List<SeriesDetailsResponse.Result> mVideos;
  private Context mContext;
  private MovieActivityCallback mCallMovieActivity;
  /**
   * Supplied once by the constructor; each tapped video's playback is routed through its
   * interstitial ad call.
   */
  private AdShowable adShowable;

  public SimpleAdapterSeries(AdShowable adShowable) {
    this.adShowable = adShowable;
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
    // The layout follows whether videos are set, and the holder constructor repeats this check to
    // pick which views to look up, so both see the same state when a holder is created.
    if (mVideos == null) {
      view = LayoutInflaterHelper.inflate(viewGroup, R.layout.simple_text_item, viewGroup, false);
    } else {
      view = LayoutInflaterHelper.inflate(viewGroup, R.layout.video_item, viewGroup, false);
    }

    return new SimpleViewHolder(view);
  }

  public void setGenres(List<SeriesDetailsResponse.Genre> genres) {
    this.mGenres = genres;
  }

  public void setProductionCompanies(List<SeriesDetailsResponse.ProductionCompany> productionCompanies) {
    this.mProductionCompanies = productionCompanies;
  }

  public void setProductionCountries(List<SeriesDetailsResponse.ProductionCountry> productionCountries) {
    this.mProductionCountries = productionCountries;
  }

  /**
   * The context is later used for thumbnail loading and for starting the player, so it must be set
   * before any video row is bound.
   */
  public void setVideos(List<SeriesDetailsResponse.Result> videos, Context context, MovieActivityCallback movieActivityCallback) {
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

    public void bind(SeriesDetailsResponse.Genre genre) {
      simpleText.setText(genre.name);
    }

    public void bind(SeriesDetailsResponse.ProductionCompany productionCompany) {
      simpleText.setText(productionCompany.name + " (" + productionCompany.originCountry + ")");
    }

    public void bind(SeriesDetailsResponse.ProductionCountry productionCountry) {
      simpleText.setText(productionCountry.name);
    }

    public void bind(SeriesDetailsResponse.Result video) {
      // The YouTube thumbnail URL is built from the video key; the click listener below is
      // reattached on each bind so a recycled view plays its current video.
      Glide.with(mContext).load("https://img.youtube.com/vi/" + video.key + "/0.jpg").into(videoImage);

      videoImage.setOnClickListener(view -> showAdThenPlay(video, view));
      videoTitle.setText(video.name);
    }

    private void playVideo(SeriesDetailsResponse.Result video) {
      VideoPlayerActivity.start(mContext, video.key, "youtube");
    }

    public static void showAdThenPlay(SimpleViewHolder holder, SeriesDetailsResponse.Result video, View view) {
      holder.showAdThenPlay(video, view);
    }

    private void showAdThenPlay(SeriesDetailsResponse.Result video, View view) {
      // Playback is passed as a callback, so the video starts only when the AdShowable runs it.
      adShowable.showInterstitialAd(() -> playVideo(video));
    }
  }
}
