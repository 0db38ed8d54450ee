/*
 * Shows one season's episodes as RecyclerView rows, each with a thumbnail, title, number, runtime
 * and a checkmark tinted by whether that episode is stored as checked, and turns a thumbnail tap
 * into plugin-based playback. A tap records the episode number, builds a bottom-sheet dialog on
 * first use, and then either goes to an interstitial ad when the plugin view model reports a
 * plugin installed, or shows that sheet. The ad callback, onStreamingStarted, marks the episode
 * checked, saves the series poster as last watched and, 200 ms later, asks the
 * PluginSelectionHelper built from the latest plugin list to offer plugins. A URL chosen there
 * opens VideoPlayerActivity. The steps share state through adapter fields: clickedEpisodeNumber,
 * isPluginInstalled, pluginHandler and pluginDialog.
 */
package com.sollano.ixbenia.adapters;

import app.task.LayoutInflaterHelper;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import callbacks.AdShowable;

import app.handlers.ApiConfig;
import app.handlers.PluginSelectionHelper;

import androidx.core.content.res.ResourcesCompat;

import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AlertDialog;

import androidx.lifecycle.ViewModelProvider;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.activities.PluginActivity;
import com.sollano.ixbenia.activities.VideoPlayerActivity;
import com.sollano.ixbenia.interfaces.PlayerResultCallback;
import com.sollano.ixbenia.models.entities.CheckedEpisode;
import com.sollano.ixbenia.models.entities.Plugin;
import com.sollano.ixbenia.models.entities.PosterEntity;
import com.sollano.ixbenia.models.enums.PosterType;
import com.sollano.ixbenia.response.SeasonDetailsResponse;
import com.sollano.ixbenia.utils.PluginManager;
import com.sollano.ixbenia.viewModel.CheckedEpisodeViewModel;
import com.sollano.ixbenia.viewModel.LastWatchedViewModel;
import com.sollano.ixbenia.viewModel.PluginViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance serves one season of one series; the episode list is read from the response once
 * in the constructor and no method here replaces it.
 */
public class SeasonAdapter extends RecyclerView.Adapter<SeasonAdapter.SeasonViewHolder> {
    private PluginManager pluginManager;
    private final Context mContext;
    private final List<SeasonDetailsResponse.Episode> mEpisodes;
    private AdShowable mAdShowable;
    private int idSerie;
    private PluginSelectionHelper pluginHandler;
    /**
     * Written by a tap before the ad and read after the ad callback, so a second tap before that
     * callback replaces the number the first one stored.
     */
    private int clickedEpisodeNumber;
    private int seasonNumber;
    private SeasonDetailsResponse seasonDetailsResponse;
    private String seriesTitle;
    private PluginViewModel pluginViewModel;
    private CheckedEpisodeViewModel checkedEpisodeViewModel;
    private LastWatchedViewModel lastWatchedViewModel;
    private boolean fromNotification;
    /**
     * Copied once from ApiConfig.initialized at construction, so later changes to that flag are
     * not seen; together with fromNotification it gates both the tap path and onStreamingStarted.
     */
    private boolean isPluginsEnabled;
    private BottomSheetDialog pluginDialog;
    /**
     * Starts false, so until the LiveData delivers a non-null value a tap shows the sheet instead
     * of going straight to the ad.
     */
    private boolean isPluginInstalled; // Variabile per tenere traccia dello stato effettivo del plugin
    private LinearLayout emptyInstalledView;
    private Plugindapter adapter;
    private PlayerResultCallback playerCallback;
    private LifecycleOwner lifecycleOwner;

    // Constructor
    public SeasonAdapter(String seriesTitle, int season, SeasonDetailsResponse seasonDetailsResponse, Context mContext, AdShowable mAdShowable, int idSerie, PlayerResultCallback playerCallback,
                         boolean fromNotification, LifecycleOwner lifecycleOwner) {
        // The episodes are read here, so seasonDetailsResponse must be non-null when the adapter
        // is created.
        this.mEpisodes = seasonDetailsResponse.getEpisodes();
        this.mContext = mContext;
        this.mAdShowable = mAdShowable;
        this.idSerie = idSerie;
        this.pluginManager = new PluginManager();
        this.playerCallback = playerCallback;
        this.fromNotification = fromNotification;
        this.seasonNumber = season;
        this.seasonDetailsResponse = seasonDetailsResponse;
        this.seriesTitle = seriesTitle;
        this.lifecycleOwner = lifecycleOwner;

        // Inizializzazione del ViewModel con il contesto
        if (mContext instanceof FragmentActivity) {
            // The three view models are obtained from the activity's ViewModelProvider, so they
            // are scoped to that activity rather than to the adapter.
            pluginViewModel = (PluginViewModel) new ViewModelProvider((FragmentActivity) mContext).get(PluginViewModel.class);
            checkedEpisodeViewModel = (CheckedEpisodeViewModel) new ViewModelProvider((FragmentActivity) mContext).get(CheckedEpisodeViewModel.class);
            lastWatchedViewModel = (LastWatchedViewModel) new ViewModelProvider((FragmentActivity) mContext).get(LastWatchedViewModel.class);
        }

        this.isPluginsEnabled = ApiConfig.initialized;

        // pluginViewModel is only assigned when mContext is a FragmentActivity, which this line
        // relies on; the observer keeps isPluginInstalled current while lifecycleOwner is active.
        pluginViewModel.isPluginInstalled().observe(lifecycleOwner, isInstalled -> {
            onPluginInstalledChanged(isInstalled); // Aggiorna lo stato interno
        });
    }

    // Method to initialize the PluginSelectionHelper instance
    private void initPluginHandler(List<Plugin> plugins) {
        // A new helper is built each time a plugin list arrives, replacing any earlier
        // pluginHandler.
        PluginSelectionHelper pluginSelectionHelper = new PluginSelectionHelper((FragmentActivity) mContext, idSerie);
        ArrayList<Plugin> pluginList = pluginSelectionHelper.plugins;
        // Clearing first leaves the helper holding only the plugins passed in.
        pluginList.clear();
        if (plugins != null) pluginList.addAll(plugins);
        // A URL picked in the helper goes to playVideoFromPlugin flagged as a plugin response.
        pluginSelectionHelper.pluginSelector = url -> playVideoFromPlugin(url, true);
        this.pluginHandler = pluginSelectionHelper;
    }

    // Method to initialize the plugin dialog
    private void initializePluginDialog() {
        pluginDialog = new BottomSheetDialog(mContext);
        // Inflated with a null parent because the dialog supplies its own container through
        // setContentView.
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.custom_bottom_dialog_plugins_empty, null);
        pluginDialog.setContentView(dialogView);
        // Must be looked up before setupButtonListeners, which finds the manage button inside this
        // view.
        emptyInstalledView = dialogView.findViewById(R.id.linear_layout_no_installed_plugin);

        setupButtonListeners(dialogView);
        // The getAllPlugins observer is registered only here, so pluginHandler stays null until
        // the sheet has been built and the first list arrives.
        setupPluginViewModelListeners();
    }

    // Method to check if a string is empty or null
    private boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    // Method to handle the plugin information button click
    public static void onPluginInfoClicked(SeasonAdapter adapter, View view) {
        adapter.onPluginInfoClicked(view);
    }

    private void onPluginInfoClicked(View view) {
        showInfoDialog();
    }

    // Method to handle the plugin settings button click
    public static void onPluginSettingsClicked(SeasonAdapter adapter, View view) {
        adapter.onPluginSettingsClicked(view);
    }

    private void onPluginSettingsClicked(View view) {
        // Settings and manage both open PluginActivity and close the sheet.
        mContext.startActivity(new Intent(mContext, PluginActivity.class));
        pluginDialog.dismiss();
    }

    // Method to handle the manage plugins button click
    public static void onPluginManageClicked(SeasonAdapter adapter, View view) {
        adapter.onPluginManageClicked(view);
    }

    private void onPluginManageClicked(View view) {
        mContext.startActivity(new Intent(mContext, PluginActivity.class));
        pluginDialog.dismiss();
    }

    // Method to handle the plugins loading from PluginViewModel
    public static void onPluginsLoaded(SeasonAdapter adapter, List<Plugin> plugins) {
        adapter.onPluginsLoaded(plugins);
    }

    private void onPluginsLoaded(List<Plugin> plugins) {
        // A null list keeps the previous helper.
        if (plugins != null) initPluginHandler(plugins);
    }

    // Method to handle changes in the state of the installed plugin
    public static void onPluginInstalledChanged(SeasonAdapter adapter, Boolean isInstalled) {
        adapter.onPluginInstalledChanged(isInstalled);
    }

    private void onPluginInstalledChanged(Boolean isInstalled) {
        // A null value is ignored, keeping the last known state.
        if (isInstalled != null)  this.isPluginInstalled = isInstalled;
    }

    // Method to handle the plugin information link click
    public static void onInfoLinkClicked(SeasonAdapter adapter, View view) {
        adapter.onInfoLinkClicked(view);
    }

    private void onInfoLinkClicked(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plugins.example/plugins_docs.html"));
        mContext.startActivity(intent);
    }

    // Method to handle the plugin information dialog show
    private void onInfoDialogShown(AlertDialog dialog, TextView link, DialogInterface dialogInterface) {
        // Styling runs in the show listener because the window and the positive button are only
        // available once the dialog is shown.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.custom_bottom_dialog);
        TextView positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(ContextCompat.getColor(mContext, R.color.accent));
        positiveButton.setTypeface(ResourcesCompat.getFont(mContext, R.font.montserrat));
        link.setTextColor(ContextCompat.getColor(mContext, R.color.newBlueApp));
    }

    // Method to handle the streaming button click
    public static void streamEpisodeViaPlugin(SeasonAdapter adapter) {
        adapter.streamEpisodeViaPlugin();
    }

    private void streamEpisodeViaPlugin() {
        // Season and episode go as decimal strings; season 2, episode 5 gives "2" and "5".
        pluginHandler.showPluginSelection(String.valueOf(seasonNumber), String.valueOf(clickedEpisodeNumber));
    }

    // Method to handle the streaming start
    public static void onStreamingStarted(SeasonAdapter adapter) {
        adapter.onStreamingStarted();
    }

    private void onStreamingStarted() {
        // The tap handler already checks this, but the public static entry can reach this method
        // directly.
        if(isPluginsEnabled || fromNotification) {
            // A no-argument Handler posts to the calling thread's looper; the picker opens after
            // 200 ms while the marking and poster save below run at once.
            new Handler().postDelayed(this::streamEpisodeViaPlugin, 200);

            checkedEpisodeViewModel.markEpisodeAsChecked(idSerie, seasonNumber, clickedEpisodeNumber);

            if (seasonDetailsResponse != null) {
                // The poster uses the season response's poster path and vote average, typed as
                // SERIES and tied to the series id.
                PosterEntity poster = new PosterEntity(seriesTitle, seasonDetailsResponse.getPoster_path(), seasonDetailsResponse.getVote_average(),PosterType.SERIES, 0,idSerie);
                lastWatchedViewModel.insertLastWatchedPoster(poster);
            }
        }
    }

    // Method to handle the streaming from plugin
    /**
     * A URL handed back by the plugin picker is a plugin response, so it starts the player.
     */
    public static void playVideoFromPlugin(SeasonAdapter adapter, String url) {
        adapter.playVideoFromPlugin(url, true);
    }

    private void playVideoFromPlugin(String url, boolean isPluginResponse) {
        // A URL with the flag false is ignored; both callers pass true.
        if (isPluginResponse) {
            // The player receives the season's name and poster path, not the episode's.
            VideoPlayerActivity.start(mContext, url, "serie", seasonDetailsResponse.getName(), seasonDetailsResponse.getPoster_path());
        }
    }

    // Method to set up the button click listeners
    private void setupButtonListeners(View dialogView) {
        dialogView.findViewById(R.id.btn_template_dialog_1).setOnClickListener(this::onPluginInfoClicked);
        dialogView.findViewById(R.id.btn_template_dialog_2).setOnClickListener(this::onPluginSettingsClicked);
        // The manage button lives inside the empty-state view, not directly in the dialog root.
        emptyInstalledView.findViewById(R.id.btn_manage_plugins).setOnClickListener(this::onPluginManageClicked);
    }

    // Method to set up listeners for pluginViewModel
    private void setupPluginViewModelListeners() {
        // Each list delivered while lifecycleOwner is active rebuilds pluginHandler through
        // onPluginsLoaded.
        pluginViewModel.getAllPlugins().observe(lifecycleOwner, this::onPluginsLoaded);
    }

    // Method to show the informational dialog
    private void showInfoDialog() {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.plugin_dialog_info, null);
        TextView link = dialogView.findViewById(R.id.linkToManualScraper);
        link.setOnClickListener(this::onInfoLinkClicked);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext, R.style.CustomAlertDialogPlugin);
        dialogBuilder.setView(dialogView);
        // A null listener means OK just closes the dialog.
        dialogBuilder.setPositiveButton("OK", null);

        Dialog dialog = dialogBuilder.create();

        dialog.setOnShowListener(dialogInterface -> onInfoDialogShown((AlertDialog) dialog, link, dialogInterface));
        dialog.show();
    }

    private void showPluginSelectionDialog() {
        // An installed plugin skips the sheet; otherwise the sheet offers info, settings and
        // plugin management, and nothing happens if it was never built.
        if (isPluginInstalled) startStreamingFromPlugin();
        else if(pluginDialog != null)pluginDialog.show();
    }

    // Method to start streaming from a plugin after the interstitial ad
    private void startStreamingFromPlugin() {
        // The sheet is closed before the ad so it is not left open behind the ad or the player.
        if (pluginDialog != null && pluginDialog.isShowing()) pluginDialog.dismiss();

        // Without an AdShowable the chain stops here: no mark, no poster, no picker.
        if(mAdShowable != null)mAdShowable.showInterstitialAd(this::onStreamingStarted);
    }

    // RecyclerView Adapter methods
    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mEpisodes == null ? 0 : mEpisodes.size();
    }

    @Override
    public void onBindViewHolder(SeasonViewHolder holder, int position) {
        // Each bind replaces the row's content and its checked-state observer for the episode at
        // this position.
        holder.bind(mEpisodes.get(position));
    }

    @Override
    public void onViewRecycled(SeasonViewHolder holder) {
        // A recycled or discarded row stops observing the episode it showed.
        if (holder.checkedState != null) holder.checkedState.removeObservers((FragmentActivity) mContext);
    }

    @Override
    public SeasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflaterHelper.inflate(parent, R.layout.item_episode, parent, false);
        return new SeasonViewHolder(view);
    }

    // ViewHolder for Season Episodes
    public class SeasonViewHolder extends RecyclerView.ViewHolder {
        final TextView seasonTitle, episodeNumber, episodeDuration;
        final ImageView checkmarkIcon, episodeThumbnail;
        final ConstraintLayout thumbnailContainer;
        /**
         * The LiveData this row currently observes, kept so bind and onViewRecycled can drop its
         * observers before the row shows another episode; otherwise updates for an old episode
         * would retint this row's checkmark.
         */
        private LiveData<CheckedEpisode> checkedState;

        public SeasonViewHolder(View itemView) {
            super(itemView);
            seasonTitle = itemView.findViewById(R.id.title_episode);
            episodeNumber = itemView.findViewById(R.id.txt_episode_number);
            episodeDuration = itemView.findViewById(R.id.episode_runtime);
            episodeThumbnail = itemView.findViewById(R.id.thumbnail_episode);
            thumbnailContainer = itemView.findViewById(R.id.thumbnail_container);
            checkmarkIcon = itemView.findViewById(R.id.checkmarkIcon);

            // Only the thumbnail container reacts to taps, not the whole row.
            thumbnailContainer.setOnClickListener(v -> onThumbnailClicked(v));
        }

        public static void onThumbnailClicked(SeasonViewHolder holder, View view) {
            holder.onThumbnailClicked(view);
        }

        private void onThumbnailClicked(View v) {
            // Blocked path: a toast, then an ad whose callback does nothing, so no playback
            // follows.
            if(!isPluginsEnabled && !fromNotification){
                Toast.makeText(mContext, mContext.getString(R.string.adblocker_detected_cannot_stream), Toast.LENGTH_LONG).show();
                if (mAdShowable != null) mAdShowable.showInterstitialAd(SeasonViewHolder::doNothing);
            }else {
                // The tapped episode's own number, the one bind looks its mark up by. It is read later, in
                // onStreamingStarted and streamEpisodeViaPlugin, which run after the ad callback;
                // with no ad loaded that callback runs within the dialog call, so it is set first.
                clickedEpisodeNumber = mEpisodes.get(getAdapterPosition()).getEpisode_number();
                // The dialog and its getAllPlugins observer are built on the first allowed tap and
                // reused by later taps.
                if (pluginDialog == null) initializePluginDialog();
                // The sheet now exists, so a missing installed plugin always has a sheet to show.
                showPluginSelectionDialog();
            }
        }

        public void bind(SeasonDetailsResponse.Episode episode) {
            // A present still path is loaded from a fixed image base URL and center-cropped; an
            // empty or null one clears the view so a recycled row does not keep the previous
            // episode's image.
            if (!isEmpty(episode.getStill_path())) {
                ((RequestBuilder) Glide.with(mContext)
                        .load("https://image.tmdb.org/t/p/w500" + episode.getStill_path())
                        .centerCrop())
                        .into(episodeThumbnail);
            } else {
                Glide.with(mContext).clear(episodeThumbnail);
            }
            seasonTitle.setText(episode.getName());
            episodeNumber.setText(String.valueOf(episode.getEpisode_number()));
            // A runtime of 42 shows as "42 m".
            episodeDuration.setText(episode.getRuntime() + " m");
            // Each bind observes the checked state for this series, season and episode number,
            // with the activity as the lifecycle owner.
            // The episode this holder showed before is no longer observed.
            if (checkedState != null) checkedState.removeObservers((FragmentActivity) mContext);
            // Each bind asks for a new LiveData keyed by series id, season number and this
            // episode's number.
            checkedState = checkedEpisodeViewModel.isEpisodeChecked(idSerie, seasonNumber, episode.getEpisode_number());
            // The activity is the lifecycle owner, so observers are removed explicitly rather than
            // by the row's own lifetime.
            checkedState.observe((FragmentActivity) mContext, this::bindCheckedState);
        }

        public static void bindCheckedState(SeasonViewHolder holder, CheckedEpisode checkedEpisode) {
            holder.bindCheckedState(checkedEpisode);
        }

        private void bindCheckedState(CheckedEpisode checkedEpisode) {

            // Any non-null record counts as watched; null gives the not-watched color.
            int checkMarkColor = (checkedEpisode != null) ? ContextCompat.getColor(SeasonAdapter.this.mContext, R.color.checkmarkColorWatched) : ContextCompat.getColor(SeasonAdapter.this.mContext, R.color.checkmarkColorNotWatched);
            this.checkmarkIcon.setColorFilter(checkMarkColor);
        }

        /**
         * Callback for the blocked path, where the ad is shown but nothing should follow it.
         */
        private static void doNothing() {
        }
    }
}
