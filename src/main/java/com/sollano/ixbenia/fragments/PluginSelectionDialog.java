/*
 * Lets the viewer pick a plugin from a horizontal list, previews the media URL that plugin builds
 * in an embedded WebView, and hands the chosen URL to a MovieTitleCallback. A tap on an item goes
 * through onPluginChosen, which stores the plugin, loads its preview and refreshes the status
 * text. The full-screen button first offers an interstitial ad and only afterwards calls
 * dispatchSelectedPlugin. The ad is requested in onCreate and its load result arrives through
 * PluginAdLoadCallback, while showInterstitialAd applies a 60 s cooldown between ads. The type
 * field, fixed by whichever constructor is used, decides whether URLs are built for a movie or for
 * a season and episode.
 */
package com.sollano.ixbenia.fragments;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.AdShowable;
import callbacks.MovieTitleCallback;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.activities.MovieActivity;
import com.sollano.ixbenia.activities.VideoPlayerActivity;
import com.sollano.ixbenia.adapters.PluginDisplayAdapter;
import com.sollano.ixbenia.models.entities.Plugin;
import com.sollano.ixbenia.utils.PluginManager;

import java.util.ArrayList;
import java.util.List;

public class PluginSelectionDialog extends DialogFragment implements AdShowable {
    private RecyclerView pluginRecyclerView;
    private WebView previewWebView;
    private ProgressBar previewProgressBar;
    private Button fullScreenButton;
    private TextView pluginStatusText;
    private ImageView closeButton;
    private List<Plugin> plugins;
    private Plugin selectedplugin;
    private PluginManager pluginManager;
    private MovieTitleCallback listener;
    /**
     * These ad fields are package-private because PluginAdLoadCallback writes them.
     * mInterstitialAd becomes null after a failed load, a failed show or a dismissal.
     */
    InterstitialAd mInterstitialAd;
    boolean isAdLoading = false;
    long lastAdLoadTime = 0;
    /**
     * The constructors set this to "movie" or "tv". Any value other than "movie" takes the series
     * branch when URLs are built.
     */
    private String type;
    private int movieId;
    private int idSerie;
    private String episode;
    private String season;
    /**
     * Holds the time of the last dismissed ad. Its starting value of 0 lets the first request pass
     * the 60 s cooldown.
     */
    private long lastAdShowTime = 0;

    public PluginSelectionDialog() {}

    /**
     * For a movie, URLs are built from movieId with season and episode fixed at "1".
     */
    public PluginSelectionDialog(List<Plugin> plugins, Plugin selectedplugin, int movieId) {
        this.plugins = plugins;
        this.selectedplugin = selectedplugin;
        this.pluginManager = new PluginManager();
        this.movieId=movieId;
        this.type="movie";
    }
    /**
     * For a series, URLs are built from idSerie plus the given season and episode strings.
     */
    public PluginSelectionDialog(List<Plugin> plugins, Plugin selectedplugin, int idSerie,String season, String episode) {
        this.plugins = plugins;
        this.selectedplugin = selectedplugin;
        this.pluginManager = new PluginManager();
        this.idSerie=idSerie;
        this.episode=episode;
        this.season=season;
        this.type="tv";
    }

    /**
     * Supplies no creation extras to view model factories for this fragment.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_plugin_selection, container, false);

        // Cache the view references
        pluginRecyclerView = view.findViewById(R.id.plugins_recycler_view);
        previewWebView = view.findViewById(R.id.preview_web_view);
        previewProgressBar = view.findViewById(R.id.preview_progress_bar);
        fullScreenButton = view.findViewById(R.id.btn_fullscreen);
        pluginStatusText = view.findViewById(R.id.plugin_status_text);
        closeButton = view.findViewById(R.id.iv_close);

        // Each setup step dereferences the cached views, so all three run only after every lookup
        // above.
        setuppluginsRecyclerView();
        setupPreviewWebView();
        setupClickListeners();

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, so it is called here. The ad request
        // also starts here, before any view exists.
        setStyle(STYLE_NO_TITLE, R.style.PluginSelectionDialogTheme);
        loadInterstitialAd();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing is applied in onStart, when the dialog window exists: full width, height fitted
        // to the content, and a transparent window background so only the inflated layout draws.
        // getDialog() is null when the fragment is not shown as a dialog.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }

    public void setOnPluginSelectedListener(MovieTitleCallback listener) {
        this.listener = listener;
    }

    private void setupPreviewWebView() {
        // JavaScript, DOM storage and autoplay without a gesture let embedded players run. File
        // and content access stay off. Pop-up windows are allowed, and HTTP subresources are
        // loaded on HTTPS pages.
        WebSettings webSettings = previewWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowContentAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.124 Safari/537.36");

        previewWebView.setWebViewClient(new WebViewClient() {
            // Returning true means the WebView never follows a link on its own. http and https
            // URLs are reloaded into this same view, and any other scheme, such as intent:, is
            // dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String scheme = url != null ? Uri.parse(url).getScheme() : null;
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                previewProgressBar.setVisibility(View.VISIBLE);
            }

            // Every finished page, including the iframe wrapper page, hides the spinner and
            // refreshes the button and status text.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                previewProgressBar.setVisibility(View.GONE);
                updateUI();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                String errorMessage = "Error: " + description;
            }
        });

        previewWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                String progressMessage = "Loading progress: " + newProgress + "%";
            }
        });
    }

    private void setuppluginsRecyclerView() {
        pluginRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        if (plugins == null) { // Ensure plugins list isn't null
            plugins = new ArrayList<>();
        }
        PluginDisplayAdapter adapter = new PluginDisplayAdapter(plugins, selectedplugin);
        pluginRecyclerView.setAdapter(adapter);

        // Every item tap goes through onPluginChosen, so selection, preview and status always
        // change together.
        adapter.setOnPluginClickListener(plugin -> onPluginChosen(this, plugin));
        adapter.selectFirstItem(); // Ensure the first item is selected when dialog opens
    }

    private void setupClickListeners() {
        fullScreenButton.setOnClickListener(v -> onFullScreenClicked(this, v));

        closeButton.setOnClickListener(v -> onCloseClicked(this, v));
    }

    /**
     * Dispatch runs as the ad-closed listener. The URL therefore reaches the listener only after
     * the ad is dismissed, fails to show, or is skipped by showInterstitialAd.
     */
    static void onFullScreenClicked(PluginSelectionDialog pluginSelectionDialog, View v) {
        pluginSelectionDialog.showInterstitialAd(() -> dispatchSelectedPlugin(pluginSelectionDialog));

    }

    private void loadInterstitialAd() {
        // isAdLoading is raised before the request, and PluginAdLoadCallback lowers it on success
        // or failure.
        isAdLoading = true;
        InterstitialAd.load(requireContext(), getString(R.string.interstitial_ad_unit_id), new AdRequest.Builder().build(),
                new PluginAdLoadCallback(this));
    }

    static void applyFullScreenContentCallback(PluginSelectionDialog dialog, InterstitialAd interstitialAd) {
        // Gives PluginAdLoadCallback, which lives in the same package, access to the private setup
        // method.
        dialog.setupFullScreenContentCallback(interstitialAd);
    }

    /**
     * Default handling for a freshly loaded ad: on dismissal the ad is dropped and, if the dialog
     * is still attached, a new one is requested 30 s later. Attachment is checked again when the
     * delay fires, because the dialog may have been dismissed in the meantime.
     */
    private void setupFullScreenContentCallback(InterstitialAd interstitialAd) {
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                mInterstitialAd = null;
                if (isAdded()) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                loadInterstitialAd();
                            }
                        }
                    }, 30000);
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                mInterstitialAd = null;
            }
        });
    }

    private void loadContent(String videoUrl) {
        // The URL is HTML-escaped before it goes into the src attribute, so quotes or ampersands
        // in it cannot end the attribute early. The iframe fills a black page that does not
        // scroll.
        final String html = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "    <meta charset=\"UTF-8\">\n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n" +
                "    <style>\n" +
                "        body { margin: 0; padding: 0; background: #000; height: 100vh; overflow: hidden; }\n" +
                "        iframe { width: 100%; height: 100%; border: none; }\n" +
                "    </style>\n" +
                "</head>\n" +
                "<body>\n" +
                "    <iframe \n" +
                "        src=\"" + TextUtils.htmlEncode(videoUrl) + "\"\n" +
                "        allowfullscreen\n" +
                "        allow=\"accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture\"\n" +
                "    ></iframe>\n" +
                "</body>\n" +
                "</html>";

        // Load the HTML in WebView with baseUrl
        previewWebView.loadDataWithBaseURL(VideoPlayerActivity.extractBaseUrl(videoUrl), html, "text/html", "UTF-8", null);
    }

    /**
     * Shows the spinner at once, before onPageStarted fires, and builds the same URL that
     * dispatchSelectedPlugin would send. String.valueOf turns a null season or episode into the
     * text "null".
     */
    private void loadpluginPreview(Plugin plugin,String type) {
        previewProgressBar.setVisibility(View.VISIBLE);
        String mediaUrl;
        if (type.equals("movie")) {
            mediaUrl = pluginManager.buildMediaUrl(plugin, "movie", String.valueOf(movieId), "1", "1");
        } else {
            mediaUrl = pluginManager.buildMediaUrl(plugin, "tv", String.valueOf(idSerie), String.valueOf(season), String.valueOf(episode));
        }
        loadContent(mediaUrl);
    }

    /**
     * The full-screen button is enabled only while a plugin is selected.
     */
    private void updateUI() {
        if (selectedplugin != null) {
            fullScreenButton.setEnabled(true);
            pluginStatusText.setText("plugin: " + selectedplugin.getName());
        } else {
            fullScreenButton.setEnabled(false);
            pluginStatusText.setText("Select a plugin to preview");
        }
    }

    /**
     * Every path ends by calling onAdClosedListener. It is called immediately when the dialog is
     * detached, inside the cooldown, or without a loaded ad or activity; otherwise it is called
     * from the dismiss or show-failure callback set below.
     */
    @Override
    public void showInterstitialAd(final MovieActivity.OnAdClosedListener onAdClosedListener) {
        if (!isAdded() || getActivity() == null) {
            // Fragment is not in a valid state to show ad, notify caller to continue
            onAdClosedListener.onAdClosed();
            return;
        }

        // Add time-based frequency control
        if (System.currentTimeMillis() - lastAdShowTime < 60000) {
            // Example: an ad dismissed at t = 100000 ms blocks every ad until t = 160000 ms. A tap
            // at 130000 ms gives 30000 < 60000, so the caller continues without an ad.
            onAdClosedListener.onAdClosed();
            return;
        }

        if (mInterstitialAd != null) {
            // This callback takes the place of the one set on load. It adds recording of the show
            // time and a call to the caller's listener.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    mInterstitialAd = null;
                    lastAdShowTime = System.currentTimeMillis();
                    onAdClosedListener.onAdClosed();
                    if (isAdded()) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()) {
                                    loadInterstitialAd();
                                }
                            }
                        }, 30000);
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    // A failed show requests a new ad at once, without the 30 s wait used after a
                    // dismissal.
                    mInterstitialAd = null;
                    onAdClosedListener.onAdClosed();
                    if (isAdded()) {
                        loadInterstitialAd();
                    }
                    String message = "onAdFailedToShowFullScreenContent: " + adError;
                }
            });

            // Check activity before showing ad
            if (getActivity() != null) {
                mInterstitialAd.show(getActivity());
            } else {
                onAdClosedListener.onAdClosed();
            }
        } else {
            // No ad available, notify caller to continue
            onAdClosedListener.onAdClosed();
        }
    }

    /**
     * The plugin is stored first because both the preview and updateUI read selectedplugin.
     */
    static void onPluginChosen(PluginSelectionDialog pluginSelectionDialog, Plugin plugin) {
        pluginSelectionDialog.selectedplugin = plugin;
        pluginSelectionDialog.loadpluginPreview(plugin, pluginSelectionDialog.type);
        pluginSelectionDialog.updateUI();
    }

    /**
     * Does nothing without a selection or a listener. Nothing here dismisses the dialog after the
     * URL is sent.
     */
    static void dispatchSelectedPlugin(PluginSelectionDialog pluginSelectionDialog) {
        if (pluginSelectionDialog.selectedplugin != null && pluginSelectionDialog.listener != null) {
            String mediaUrl;
            if (pluginSelectionDialog.type.equals("movie")) {
                mediaUrl = pluginSelectionDialog.pluginManager.buildMediaUrl(pluginSelectionDialog.selectedplugin, "movie", String.valueOf(pluginSelectionDialog.movieId), "1", "1");
            } else {
                mediaUrl = pluginSelectionDialog.pluginManager.buildMediaUrl(pluginSelectionDialog.selectedplugin, "tv", String.valueOf(pluginSelectionDialog.idSerie), String.valueOf(pluginSelectionDialog.season), String.valueOf(pluginSelectionDialog.episode));
            }
            pluginSelectionDialog.listener.onResult(mediaUrl);
        }
    }

    static void onCloseClicked(PluginSelectionDialog pluginSelectionDialog, View v) {

        pluginSelectionDialog.dismiss();
    }
}
