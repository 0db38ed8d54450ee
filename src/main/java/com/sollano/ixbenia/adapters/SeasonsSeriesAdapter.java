/*
 * Lists a series' seasons in a RecyclerView, each row showing a poster, name, air date and episode
 * count, and lets a tapped row unfold a nested list of that season's episodes. Rows with episodes
 * get a click listener built from the holder and its season model, and the tap handling in
 * handleBindClick asks SeriesViewModel for the season details and animates the nested list open or
 * shut. Details arrive through one LiveData shared by every row, so each row's observer keeps only
 * responses that match the season it still shows. The adapter-wide previousExpandedHolder records
 * one row, so opening a different season first collapses that row. Recycling a row drops its
 * observer and nested adapter.
 */
package com.sollano.ixbenia.adapters;

import app.handlers.PosterClickListener;
import app.task.LayoutInflaterHelper;

import callbacks.AdShowable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.activities.MovieActivity;
import com.sollano.ixbenia.interfaces.PlayerResultCallback;
import com.sollano.ixbenia.models.SeasonModel;
import com.sollano.ixbenia.response.SeasonDetailsResponse;
import com.sollano.ixbenia.viewModel.SeriesViewModel;

import java.util.List;

public class SeasonsSeriesAdapter extends RecyclerView.Adapter<SeasonsSeriesAdapter.SeasonSeriesViewHolder> {

    private static final String TAG = "SeasonsSeriesAdapter";
    /**
     * Held by reference and read live: getItemCount and onBindViewHolder index straight into this
     * list.
     */
    private final List<SeasonModel> seasonModels;
    private Context mContext;
    private int idSerie;
    private final SeriesViewModel mSeriesViewModel;
    private final LifecycleOwner lifecycleOwner;
    private String title;
    /**
     * Null until onAttachedToRecyclerView runs; startAllAnimations dereferences it without a
     * check.
     */
    private RecyclerView recyclerView; // Référence au RecyclerView parent
    private AdShowable adShowable;
    private final PlayerResultCallback parentCallback;
    /**
     * Shared by every holder of this adapter: the row first bound at position 0 is recorded here,
     * and after that it is replaced only when a tap collapses a row that shows a different season.
     */
    private SeasonSeriesViewHolder previousExpandedHolder = null;
    /**
     * Passed unchanged to every SeasonAdapter built for a season's episodes.
     */
    private boolean fromNotification = false;

    public SeasonsSeriesAdapter(String title, AdShowable adShowable, List<SeasonModel> seasonModels, Context context, int idSerie, SeriesViewModel seriesViewModel, LifecycleOwner lifecycleOwner, PlayerResultCallback parentCallback, boolean fromNotification) {
        this.seasonModels = seasonModels;
        this.mContext = context;
        this.idSerie = idSerie;
        this.mSeriesViewModel = seriesViewModel;
        this.lifecycleOwner = lifecycleOwner;
        this.parentCallback = parentCallback;
        this.adShowable = adShowable;
        this.title = title;
        this.fromNotification = fromNotification;
    }

    /**
     * True for null or a zero-length string; a string of spaces counts as present.
     */
    private boolean isEmpty(String value) {
        if (value == null || value.isEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return seasonModels.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so startAllAnimations can look up the holders that are currently laid out.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull SeasonsSeriesAdapter.SeasonSeriesViewHolder holder, int position) {
        SeasonModel item = seasonModels.get(position);
        holder.bind(item, position);
    }

    @NonNull
    @Override
    public SeasonsSeriesAdapter.SeasonSeriesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Not attached to the parent here (false), because RecyclerView attaches the row itself.
        View view = LayoutInflaterHelper.inflate(parent, R.layout.seasons_layout, parent, false);
        return new SeasonSeriesViewHolder(view);
    }

    public class SeasonSeriesViewHolder extends RecyclerView.ViewHolder implements AdShowable {

        private final ImageView showPoster;
        private final TextView showTitle;
        private final TextView showDate;
        private final TextView showRating;
        private final RecyclerView seasonsRv;
        private final CardView showInfoCard;
        private final ImageView playSeason;
        private Animation pulseAnimation;
        private boolean isExpanded = false;
        /**
         * -1 means not yet measured; toggleRecyclerView measures once and keeps the value for the
         * life of the holder, and neither cleanup method resets it.
         */
        private int recyclerViewOriginalHeight = -1;
        private Observer seasonDetailsObserver;
        /**
         * -1 means no season. bind compares it with the model's season number to decide whether
         * the nested list must be cleared, and onChanged compares it to reject stale responses.
         */
        private int currentSeasonNumber = -1;

        public SeasonSeriesViewHolder(@NonNull View itemView) {
            super(itemView);
            showPoster = itemView.findViewById(R.id.show_poster);
            showTitle = itemView.findViewById(R.id.show_title);
            showDate = itemView.findViewById(R.id.show_date);
            showRating = itemView.findViewById(R.id.show_rating);
            seasonsRv = itemView.findViewById(R.id.season_details_rv);
            showInfoCard = itemView.findViewById(R.id.show_info_card);
            playSeason = itemView.findViewById(R.id.watch_now_btn_season);
            // Starts hidden, so a new row stays collapsed until it is tapped.
            seasonsRv.setVisibility(View.GONE);
        }

        private void loadSeasonDetails(int seasonNumber) {
            // Any earlier observer is removed first, so each holder has at most one listener on
            // the shared LiveData. The nested adapter is cleared so the old season's episodes
            // vanish while the new request runs.
            if (seasonDetailsObserver != null) {
                mSeriesViewModel.getSeasonDetails().removeObserver(seasonDetailsObserver);
            }
            seasonsRv.setAdapter(null);
            // The request is made before the observer is registered. observe() delivers the
            // current value at once, and that value may belong to another season; the season checks
            // in onChanged filter it out.
            mSeriesViewModel.getSeasonDetailsApi(idSerie, seasonNumber);
            seasonDetailsObserver = new Observer<SeasonDetailsResponse>() {
                @Override
                public void onChanged(SeasonDetailsResponse seasonDetailsResponse) {
                    // Ignore responses for a season other than the one currently shown
                    if (seasonDetailsResponse != null && currentSeasonNumber == seasonNumber
                            && seasonDetailsResponse.getSeason_number() == seasonNumber) {
                        // A new SeasonAdapter is built on every matching response, so a repeated
                        // delivery replaces the nested list instead of updating it. Player results
                        // pass through the wrapper callback to parentCallback, and are dropped
                        // when none was given.
                        SeasonAdapter adapter = new SeasonAdapter(title,seasonNumber, seasonDetailsResponse, mContext, adShowable, idSerie,
                                new PlayerResultCallback() {
                                    @Override
                                    public void onPlayerResult(int resultCode, @Nullable Intent data) {
                                        if (parentCallback != null) {
                                            parentCallback.onPlayerResult(resultCode, data);
                                        }
                                    }
                                }, fromNotification, lifecycleOwner);
                        seasonsRv.setAdapter(adapter);

                    }
                }
            };
            // Registered against lifecycleOwner, so LiveData delivers only while that owner is
            // started and removes the observer when it is destroyed.
            mSeriesViewModel.getSeasonDetails().observe(lifecycleOwner, seasonDetailsObserver);
        }

        private void cleanupCurrentSeason() {
            // Clears what belongs to the old season but keeps currentSeasonNumber, which bind sets
            // right after; cleanup does the same work and also resets the number.
            if (seasonDetailsObserver != null) {
                mSeriesViewModel.getSeasonDetails().removeObserver(seasonDetailsObserver);
                seasonDetailsObserver = null;
            }
            seasonsRv.setAdapter(null);
            isExpanded = false;
            seasonsRv.setVisibility(View.GONE);
        }

        private void setupInitialViews(SeasonModel seasonModel) {
            // A present path is appended to the fixed image base URL. Without one, the Glide
            // request is cleared so a recycled row does not keep the previous season's poster.
            if (!isEmpty(seasonModel.posterPath)) {
                ((RequestBuilder) Glide.with(mContext).load("https://image.tmdb.org/t/p/w500" + seasonModel.posterPath).centerCrop()).into(showPoster);
            } else {
                Glide.with(mContext).clear(showPoster);
            }
            showTitle.setText(seasonModel.name);
            String message = "setupInitialViews: " + seasonModel.airDate;
            // A null air date shows the unknown string after the label, giving "label . unknown";
            // an empty string is shown as it is.
            showDate.setText(mContext.getResources().getString(R.string.release_date) + " . " + ((seasonModel.airDate == null) ? mContext.getResources().getString(R.string.unknown) : seasonModel.airDate));
            showRating.setText(mContext.getResources().getString(R.string.rating) + " . " + seasonModel.episodeCount);
        }

        public void bind(SeasonModel seasonModel, int position) {
            setupInitialViews(seasonModel);
            // Only a bind at position 0, made while nothing is recorded, sets the shared holder,
            // so the first season row is the one that a later tap on another season collapses.
            if (position == 0 && previousExpandedHolder == null) {
                previousExpandedHolder = this;
            }
            // A fresh pulse animation is loaded and started on every bind, which restarts it on
            // recycled rows.
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.ease_pulse);
            pulseAnimation = animation;
            playSeason.startAnimation(animation);
            // Rebinding the same season keeps the loaded episodes and the expanded state. A
            // different season, or -1 left by cleanup, clears them first.
            if (currentSeasonNumber != seasonModel.seasonNumber) {
                cleanupCurrentSeason();
                currentSeasonNumber = seasonModel.seasonNumber;
            }
            // Seasons with zero episodes get no click listener, so they can never be expanded or
            // request details. A recycled holder drops any listener it was given earlier.
            if (seasonModel.episodeCount != 0) {
                showInfoCard.setOnClickListener(new PosterClickListener(4, this, seasonModel));
            } else {
                showInfoCard.setOnClickListener(null);
            }
        }

        @Override
        public void showInterstitialAd(MovieActivity.OnAdClosedListener listener) {
        }

        /**
         * Static forwarders let code that holds only a holder reference drive the private height
         * setters from a ValueAnimator update.
         */
        public static void onCollapseAnimationUpdate(SeasonsSeriesAdapter.SeasonSeriesViewHolder holder, ValueAnimator animation) {
            holder.applyCollapseHeight(animation);
        }

        public static void onExpandAnimationUpdate(SeasonsSeriesAdapter.SeasonSeriesViewHolder holder, ValueAnimator animation) {
            holder.applyExpandHeight(animation);
        }

        /**
         * Both setters copy the animator's current int into the nested list's layout height;
         * setting the params again is what requests a new layout.
         */
        private void applyCollapseHeight(ValueAnimator animation) {
            int animatedValue = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams params = seasonsRv.getLayoutParams();
            params.height = animatedValue;
            seasonsRv.setLayoutParams(params);
        }

        private void applyExpandHeight(ValueAnimator animation) {
            int animatedValue = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams params = seasonsRv.getLayoutParams();
            params.height = animatedValue;
            seasonsRv.setLayoutParams(params);
        }

        /**
         * Forwards a tap, with its season model, to the private handler.
         */
        public static void onBindClick(@NonNull SeasonsSeriesAdapter.SeasonSeriesViewHolder holder, SeasonModel model, View v) {
            holder.handleBindClick(model, v);
        }

        private void handleBindClick(SeasonModel seasonModel, View v) {
            // A closed row loads its details before opening, so the request runs while the list
            // animates open. An open row only collapses and keeps its adapter, but the next tap
            // finds it closed and loads the season again.
            if (!isExpanded) {
                // Another open season is collapsed only when it shows a different season number.
                // After that, this holder becomes the recorded expanded one, and that holder's own
                // isExpanded flag is cleared, so its next tap expands it again.
                if (previousExpandedHolder != null && previousExpandedHolder.currentSeasonNumber != currentSeasonNumber) {
                    previousExpandedHolder.collapseRecyclerView();
                    previousExpandedHolder.isExpanded = false;
                    previousExpandedHolder = this;
                }
                loadSeasonDetails(seasonModel.seasonNumber);
            }
            toggleRecyclerView();
        }

        private void toggleRecyclerView() {
            // Measured once with the width fixed to the card's width and the height unbounded. For
            // example, a measured height of 600 px becomes the 0→600 target of every later expand,
            // and the expand's end switches to WRAP_CONTENT so the final size follows whatever
            // content is present then.
            if (recyclerViewOriginalHeight == -1) {
                seasonsRv.measure(View.MeasureSpec.makeMeasureSpec(showInfoCard.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                recyclerViewOriginalHeight = seasonsRv.getMeasuredHeight();
            }

                if (isExpanded) {

                    collapseRecyclerView();
                } else {

                    expandRecyclerView();
                }
                // The flag flips when the animation starts, not when it ends.
                isExpanded = !isExpanded;
            }

        private void expandRecyclerView() {
            // Makes the list visible and grows its height from 0 to the cached height over 300 ms,
            // with ease-in-out timing.
            seasonsRv.setVisibility(View.VISIBLE);
            ValueAnimator animator = android.animation.ValueAnimator.ofInt(0, recyclerViewOriginalHeight);
            animator.setDuration(300);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new SeasonSeriesAnimatorListener(this, 0));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewGroup.LayoutParams params = seasonsRv.getLayoutParams();
                    // At the end the fixed height gives way to WRAP_CONTENT, so episodes that
                    // arrive later can resize the list.
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    seasonsRv.setLayoutParams(params);
                }
            });
            // Initialize recyclerView height to 0
            ViewGroup.LayoutParams params = seasonsRv.getLayoutParams();
            // Set before start, so the now-visible list begins from nothing rather than from its
            // wrapped height.
            params.height = 0;
            seasonsRv.setLayoutParams(params);
            animator.start();

        }

        private void collapseRecyclerView() {
            // Starts from the last measured height, not the cached one, so the list shrinks from
            // the size it was last laid out at.
            ValueAnimator animator = ValueAnimator.ofInt(seasonsRv.getMeasuredHeight(), 0);
            animator.setDuration(300);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new SeasonSeriesAnimatorListener(this, 1));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hidden at the end and reset to WRAP_CONTENT, so the next expand starts from
                    // fresh params.
                    seasonsRv.setVisibility(View.GONE);
                    ViewGroup.LayoutParams params = seasonsRv.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    seasonsRv.setLayoutParams(params);
                }
            });
            animator.start();
        }

        public void cleanup() {
            // Besides the steps of cleanupCurrentSeason, this resets currentSeasonNumber to -1, so
            // the next bind treats any real season as new.
            if (seasonDetailsObserver != null) {
                mSeriesViewModel.getSeasonDetails().removeObserver(seasonDetailsObserver);
                seasonDetailsObserver = null;
            }
            seasonsRv.setAdapter(null);
            isExpanded = false;
            seasonsRv.setVisibility(View.GONE);
            currentSeasonNumber = -1;
        }
    }

    @Override
    public void onViewRecycled(@NonNull SeasonSeriesViewHolder holder) {
        super.onViewRecycled(holder);
        // Removing the observer here stops a recycled row from receiving shared LiveData updates
        // for the season it used to show.
        holder.cleanup();
    }

    // Méthode pour démarrer toutes les animations
    public void startAllAnimations() {
        // Restarts the pulse on each play button that is laid out now. Off-screen positions give
        // null from findViewHolderForAdapterPosition, and the instanceof test skips them. The
        // adapter must already be attached, since recyclerView is null before that.
        for (int i = 0; i < getItemCount(); i++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder instanceof SeasonSeriesViewHolder) {
                SeasonSeriesViewHolder seasonHolder = (SeasonSeriesViewHolder) viewHolder;
                if (seasonHolder.playSeason != null) {
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.ease_pulse);
                    seasonHolder.playSeason.startAnimation(animation);
                }
            }
        }
    }
}
