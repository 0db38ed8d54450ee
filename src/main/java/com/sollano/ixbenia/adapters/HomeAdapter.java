/*
 * Builds a home screen as a RecyclerView of nine fixed rows: a slider, an actor row, three movie
 * rows, two ad banners at positions 3 and 6, and two series rows. getItemViewType maps each
 * position to a view type, onCreateViewHolder maps the type to a holder, and onBindViewHolder maps
 * the position again to data and a title, casting the holder. Rows holding lists build a
 * horizontal inner adapter and forward taps: an item's position goes to HomeFragmentCallback, and
 * a "more" tap sends a per-row key to HomeFragmentHost. The slider row advances its pager with a
 * Timer that it cancels when detached.
 */
package com.sollano.ixbenia.adapters;

import callbacks.ActorClickListener;
import callbacks.HomeFragmentCallback;
import callbacks.HomeFragmentHost;
import callbacks.OnSeriesClickListener;
import listeners.PosterClickListener;
import app.handlers.ApiConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.tabs.TabLayoutMediator;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.sollano.ixbenia.activities.VideoPlayerActivity;
import com.sollano.ixbenia.models.ActorModel;
import com.sollano.ixbenia.models.Data;
import com.sollano.ixbenia.models.MovieModel;
import com.sollano.ixbenia.models.entities.Plugin;
import com.sollano.ixbenia.utils.PluginManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Rows read mData each time they are bound, so changed data shows only after the rows are notified
 * and bound again.
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Member fields
    private final Data mData;
    /**
     * Receives the key of the row whose "more" link was tapped: 0 actors, 3 now playing, 2 top
     * rated, 1 popular, 4 top rated series, 5 on the air.
     */
    private final HomeFragmentHost mOnMoreClick;
    /**
     * Receives the tapped item's position inside its row's inner list.
     */
    private final HomeFragmentCallback mCallHomeFragment;
    private final Context mContext;
    /**
     * Used to post slider ticks onto the UI thread and to start the video player from a slide tap.
     */
    private final Activity mActivity;

    // Slider adapter related fields
    private SlidePagerAdapter slidePagerAdapter;

    public HomeAdapter(Data data,
                       HomeFragmentHost onClick,
                       HomeFragmentCallback callback,
                       Context context,
                       Activity activity) {
        this.mData = data;
        this.mOnMoreClick = onClick;
        this.mCallHomeFragment = callback;
        this.mContext = context;
        this.mActivity = activity;
    }

    /**
     * The slider adapter is null until the slider row is first bound, so a call before then does
     * nothing; after a rebind only the newest slider adapter is refreshed.
     */
    public void notifyDataSetChangesSliderAdapter() {
        if (slidePagerAdapter != null) {
            slidePagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // View types are layout ids, though not always the one the row inflates; series rows use 2.
        // The actor, series and poster rows all inflate the same list layout.
        switch (viewType) {
            case 2131558625:
                return new SlideViewHolder(inflater.inflate(2131558625, parent, false));

            case 2131558442:
                return new ActorsViewHolder(inflater.inflate(2131558609, parent, false));

            case 2:
                return new SeriesViewHolder(inflater.inflate(2131558609, parent, false));

            case 2131558612:
                return new PosterViewHolder(inflater.inflate(2131558609, parent, false));

            // Both banner types build the same holder; bindBanner later picks the ad view from the
            // position, not the type.
            case 2131558447: {
                View view = inflater.inflate(2131558447, parent, false);
                return new BannerViewHolder(view);
            }
            case 2131558448: {
                View view = inflater.inflate(2131558448, parent, false);
                return new BannerViewHolder(view);
            }

            // Default fallback
            default:
                return new ActorsViewHolder(inflater.inflate(2131558609, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are cast by position, so this switch must agree with getItemViewType: a position
        // moved in one and not the other gets the wrong holder and throws ClassCastException.
        switch (position) {
            case 0: // slider
                ((SlideViewHolder) holder).bind(mData.getSlides());
                break;
            case 1: // popular actors
                ((ActorsViewHolder) holder).bind(mData.getPopularActors());
                break;
            // The third bind argument is the key the row's "more" link sends; a tap on this row's
            // link calls onMoreClicked(3).
            case 2: // now playing movies
                ((PosterViewHolder) holder).bind(mData.getNowPlayingMovies(),
                        mContext.getString(2131952053), 3);
                break;
            // The position tells bindBanner which of the two ad views to load.
            case 3: // first banner
            case 6: // second banner
                ((BannerViewHolder) holder).bindBanner(position);
                break;
            case 4: // top rated movies
                ((PosterViewHolder) holder).bind(mData.getTopRatedMovies(),
                        mContext.getString(2131952163), 2);
                break;
            case 5: // most popular movies
                ((PosterViewHolder) holder).bind(mData.getPopularMovies(),
                        mContext.getString(2131952084), 1);
                break;
            case 7: // top rated series
                ((SeriesViewHolder) holder).bind(mData.getTopRatedSeries(),
                        mContext.getString(2131952164), 4);
                break;
            case 8: // on the air series
                ((SeriesViewHolder) holder).bind(mData.getOnTheAirSeries(),
                        mContext.getString(2131952063), 5);
                break;
        }
    }

    /**
     * Positions 2, 4 and 5 share one type, as do 7 and 8, so RecyclerView can reuse a holder among
     * rows of the same kind.
     */
    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0: return 2131558625; //slider
            case 1: return 2131558442; //actors
            case 2: return 2131558612;  // now playing
            case 3: return 2131558447;  // banner 1
            case 4: return 2131558612; //top rated
            case 5: return 2131558612; //most popular
            case 6: return 2131558448; //banner2
            case 7: return 2; //top rated tvshows
            case 8: return 2; //on the air tvshows
            default: return position;
        }
    }

    /**
     * Adding a row means changing this count, getItemViewType and onBindViewHolder together.
     */
    @Override
    public int getItemCount() {
        return 9; // Total positions: SLIDE, ACTOR, NEW_MOVIES, BANNER_1, TOP_RATED, MOST_POPULAR, BANNER_2, TOP_RATED_SERIES, ON_THE_AIR_SERIES
    }

    /**
     * ViewHolder for slider content
     */
    public class SlideViewHolder extends RecyclerView.ViewHolder {
        /**
         * Null whenever no timer runs; cancelTimer sets it back to null so the attach listener can
         * tell it must start a new one.
         */
        private Timer sliderTimer;
        /**
         * Stays null until a bind with non-null slides, so the attach listener starts no timer
         * before there is data.
         */
        private List<MovieModel> mSlides;

        final ViewPager2 mSliderPager;
        final TabLayout mTabLayout;
        final AdView bannerAdViewSlider;

        public SlideViewHolder(View itemView) {
            super(itemView);
            mSliderPager = itemView.findViewById(2131362788);
            mTabLayout = itemView.findViewById(2131362311);
            bannerAdViewSlider = itemView.findViewById(2131361964);
            // The timer runs only while the row is in a window: it stops when the row is recycled or
            // the screen is left, and starts again when the row comes back.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    // bind starts a timer before the row is attached, so the null check keeps the
                    // first attach from starting a second one.
                    if (sliderTimer == null && mSlides != null) {
                        sliderTimer = new Timer();
                        // First move after 5 s, then every 7 s at a fixed rate, so ticks that ran
                        // late are run back to back to catch up.
                        sliderTimer.scheduleAtFixedRate(new SliderTimer(), 5000, 7000);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    // Delegates to the holder so detaching cancels the timer the same way a rebind
                    // does.
                    SlideViewHolder.this.onViewDetachedFromWindow();
                }
            });
        }

        public void bind(List<MovieModel> slides) {
            // Cancelling first keeps a rebind from leaving the old timer, and its thread, running
            // beside the new one.
            cancelTimer();

            // With null slides the pager keeps what it showed and no timer is started.
            if (slides != null) {
                this.mSlides = slides;
                // The new adapter replaces the outer field, so notifyDataSetChangesSliderAdapter
                // and onSlideClick work on the slider bound last.
                slidePagerAdapter = new SlidePagerAdapter(mContext, mSlides, new PosterClickListener() {
                    @Override
                    public void onPosterClicked(int position) {
                        try {
                            PluginManager pluginManager = new PluginManager();

                            // Taps do nothing until ApiConfig is initialized.
                            if (ApiConfig.initialized) {
                                // Use the last plugin with "premium" in the name
                                Plugin premiumPlugin = null;
                                // Every plugin is checked and a later match overwrites an earlier
                                // one; with no match, null is passed to buildMediaUrl.
                                for (Plugin plugin : (List<Plugin>) ApiConfig.keyList) {
                                    if (plugin.getName().contains("premium")) {
                                        premiumPlugin = plugin;
                                    }
                                }

                                // The slide reports its movie's id, which is sent as the media
                                // id argument.
                                String url = pluginManager.buildMediaUrl(premiumPlugin, "movie", String.valueOf(position), "1", "1");
                                // The player is started from the activity with the built URL and
                                // the "movie" type.
                                VideoPlayerActivity.start(mActivity, url, "movie");
                            }
                        } catch (Exception e) {
                            // Catch all exceptions and print a general error message
                            System.err.println("An error occurred in onPosterClicked: " + e.getMessage());
                        }
                    }
                });

                mSliderPager.setAdapter(slidePagerAdapter);
                // Started here as well as on attach because a holder that is already attached gets
                // no attach callback when rebound.
                sliderTimer = new Timer();
                sliderTimer.scheduleAtFixedRate(new SliderTimer(), 5000, 7000);

                // The mediator makes one tab per pager page and calls attachSlideClick for each,
                // so each tab's view gets its own click handler.
                new TabLayoutMediator(
                        mTabLayout,
                        mSliderPager,
                        (tab, position) -> attachSlideClick(tab, position)
                ).attach();

                // findViewById may return null, so the ad loads only when the layout has the view.
                if (bannerAdViewSlider != null) {
                    slidePagerAdapter.loadBannerAd(bannerAdViewSlider);
                }
            }
        }

        /**
         * cancel stops further runs and ends the timer's thread, purge drops cancelled tasks from
         * its queue, and the null lets a later attach start a fresh timer.
         */
        private void cancelTimer() {
            if (sliderTimer != null) {
                sliderTimer.cancel();
                sliderTimer.purge();
                sliderTimer = null;
            }
        }

        /**
         * Reached from the attach listener when the row leaves the window.
         */
        public void onViewDetachedFromWindow() {
            cancelTimer();
        }

        /**
         * Runs on the Timer's background thread, so it posts the page change to the UI thread, the
         * only thread allowed to change views.
         */
        public class SliderTimer extends TimerTask {
            @Override
            public void run() {
                try {
                    mActivity.runOnUiThread(this::moveToNextSlide);
                } catch (Exception e) {
                    String errorMessage = "Error in slider timer: " + e.getMessage();
                }
            }

            /**
             * Calls moveToNextSlide on the caller's thread, which must be the UI thread because it
             * changes the pager.
             */
            public static void advanceSlide(SliderTimer timer) {
                timer.moveToNextSlide();
            }

            /**
             * Wraps around: with three slides the pager goes 0, 1, 2 and back to 0; the count
             * comes from mSlides, not from the pager's adapter.
             */
            private void moveToNextSlide() {
                // An empty or missing slide list leaves the pager unchanged.
                if (mSlides == null || mSlides.size() <= 0) return;

                if (mSliderPager.getCurrentItem() < mSlides.size() - 1) {
                    mSliderPager.setCurrentItem(mSliderPager.getCurrentItem() + 1);
                } else {
                    mSliderPager.setCurrentItem(0);
                }
            }
        }

        /**
         * Lets code outside the holder attach a tab's click handler.
         */
        public static void bindSlideClick(SlideViewHolder holder, TabLayout.Tab tab, int position) {
            holder.attachSlideClick(tab, position);
        }

        public static void handleSlideClick(SlideViewHolder holder, int position, View view) {
            holder.onSlideClick(position, view);
        }

        private void attachSlideClick(TabLayout.Tab tab, int position) {
            tab.view.setOnClickListener(view -> onSlideClick(position, view));
        }

        /**
         * Uses the outer slidePagerAdapter, which is the one set by the latest bind.
         */
        private void onSlideClick(int position, View view) {
            slidePagerAdapter.startAnimationAtPosition(position);

        }
    }

    /**
     * ViewHolder for actor content
     */
    public class ActorsViewHolder extends RecyclerView.ViewHolder implements ActorClickListener {
        final RecyclerView mRecyclerView;
        final LinearLayout mMoreLayout;

        public ActorsViewHolder(View itemView) {
            super(itemView);
            mRecyclerView = itemView.findViewById(2131362582);
            mMoreLayout = itemView.findViewById(2131362423);
        }

        /**
         * A new layout manager and adapter are set on each bind, so a recycled holder shows only
         * the list it was last given.
         */
        public void bind(List<ActorModel> data) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            ActorAdapter adapter = new ActorAdapter(data, mContext, this, 0);
            mRecyclerView.setAdapter(adapter);
            mMoreLayout.setOnClickListener(this::onMoreClick);
        }

        @Override
        public void onActorClicked(int position) {
            mCallHomeFragment.callHomeFragmentActor(position);
        }

        public static void handleMoreClick(ActorsViewHolder holder, View view) {
            holder.onMoreClick(view);
        }

        private void onMoreClick(View v) {

            // Actors use key 0 for their more link.
            mOnMoreClick.onMoreClicked(0);
        }
    }

    /**
     * ViewHolder for poster content (movies)
     */
    public class PosterViewHolder extends RecyclerView.ViewHolder implements PosterClickListener {
        final TextView mTextView;
        final LinearLayout mMoreLayout;
        final RecyclerView mRecyclerView;

        public PosterViewHolder(View itemView) {
            super(itemView);
            mRecyclerView = itemView.findViewById(2131362582);
            mTextView = itemView.findViewById(2131362583);
            mMoreLayout = itemView.findViewById(2131362423);
        }

        /**
         * moreKey is captured by the click lambda, so a holder reused for another movie row sends
         * that row's key.
         */
        public void bind(List<MovieModel> data, String title, int moreKey) {
            mTextView.setText(title);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            PosterAdapter adapter = new PosterAdapter(data, mContext, this, 0);
            mRecyclerView.setAdapter(adapter);
            mMoreLayout.setOnClickListener(view -> onMoreClick(moreKey, view));
        }

        @Override
        public void onPosterClicked(int position) {
            // Forwards the tapped movie's position in this row's list.
            mCallHomeFragment.callHomeFragmentMovie(position);
        }

        public static void handleMoreClick(PosterViewHolder holder, int moreKey, View view) {
            holder.onMoreClick(moreKey, view);
        }

        private void onMoreClick(int position, View view) {
            mOnMoreClick.onMoreClicked(position);
        }
    }

    /**
     * ViewHolder for series content
     */
    public class SeriesViewHolder extends RecyclerView.ViewHolder implements OnSeriesClickListener {
        final TextView mTextView;
        final LinearLayout mMoreLayout;
        final RecyclerView mRecyclerView;

        public SeriesViewHolder(View itemView) {
            super(itemView);
            mRecyclerView = itemView.findViewById(2131362582);
            mTextView = itemView.findViewById(2131362583);
            mMoreLayout = itemView.findViewById(2131362423);
        }

        /**
         * Works like the movie row's bind, with a SeriesAdapter and this holder as series click
         * callback.
         */
        public void bind(List<MovieModel> data, String title, int moreKey) {
            mTextView.setText(title);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            SeriesAdapter adapter = new SeriesAdapter(data, mContext, this, 0);
            mRecyclerView.setAdapter(adapter);
            mMoreLayout.setOnClickListener(view -> onMoreClick(moreKey, view));
        }

        @Override
        public void onSeriesClicked(int position) {
            // Forwards the tapped series' position in this row's list.
            mCallHomeFragment.callHomeFragmentSeries(position);
        }

        public static void handleMoreClick(SeriesViewHolder holder, int moreKey, View view) {
            holder.onMoreClick(moreKey, view);
        }

        private void onMoreClick(int position, View view) {
            mOnMoreClick.onMoreClicked(position);
        }
    }

    /**
     * ViewHolder for banner advertisements
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up on each bind, since the two banner layouts use different ids for their ad
         * views.
         */
        private AdView bannerAdView;

        public BannerViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Positions 3 and 6 each map to their own ad view id, searched inside this row's itemView.
         */
        public void bindBanner(int position) {
            // Determine which banner ID to use based on position
            switch (position) {
                case 3: // first banner
                    bannerAdView = itemView.findViewById(2131361959);
                    break;
                case 6: // second banner
                    bannerAdView = itemView.findViewById(2131361965);
                    break;
                case 9:
                    bannerAdView = itemView.findViewById(2131361966);
                    break;
            }

            // OutOfMemoryError is caught so a failed ad load does not propagate out of bind.
            try {
                // Build the ad request
                AdRequest.Builder builder = new AdRequest.Builder();
                // A request built with no extra options.
                AdRequest adRequest = builder.build();
                // Load the ad with the request
                bannerAdView.loadAd(adRequest);
            } catch (OutOfMemoryError error) {
                String errorMessage = "Out of memory while loading ad: " + error.getMessage();
            }
        }
    }

}
