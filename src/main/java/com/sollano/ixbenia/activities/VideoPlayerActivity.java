/*
 * Plays a media URL inside a full-screen WebView by wrapping it in a one-iframe HTML page, and
 * interleaves interstitial ads on a fixed timer. start packs the URL, type, title and poster into
 * extras; onCreate reads them, wires the views, builds the page and loads it with the media host
 * as base URL. An ad is loaded up front, and a self-reposting runnable shows it every AD_INTERVAL
 * after a three-second countdown badge, or requests a new one if none is ready. Helper classes in
 * this package reach the private ad state only through the static accessors. The two nested
 * full-screen callbacks decide what follows an ad's closing.
 */
package com.sollano.ixbenia.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sollano.ixbenia.R;

import androidx.appcompat.app.AppCompatActivity;
import app.handlers.ApiConfig;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class VideoPlayerActivity extends AppCompatActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private ImageButton backButton;
    /**
     * For the youtube and short types this is a video id appended to the embed path; otherwise it
     * is the full URL used as the iframe source.
     */
    private String mediaUrl;
    private PowerManager.WakeLock wakeLock;
    private String videoType;
    private FrameLayout adCountdownContainer;
    private TextView adCountdownText;
    /**
     * Replaced on every countdown, so onDestroy can only cancel the most recent one.
     */
    private CountDownTimer adCountdownTimer;
    /**
     * Non-null only between a successful load and that ad being dismissed or failing to show;
     * every path that shows an ad checks it first.
     */
    private InterstitialAd mInterstitialAd;
    private boolean isAdLoading = false;
    private long lastAdLoadTime = 0;
    /**
     * Written only when an ad shown through showInterstitialAd is dismissed. Because it starts at
     * 0, the first such call always passes the 60 s check.
     */
    private long lastAdShowTime = 0;
    /**
     * Computed once when the class loads. For example, 5 minutes gives 5 × 60 × 1000 = 300000 ms,
     * and the long literals keep the product from overflowing int.
     */
    private static final long AD_INTERVAL = ApiConfig.getInstance().adIntervalMinutes * 60L * 1000L;
    private Handler adHandler;
    /**
     * Reposts itself after each run, so once posted it fires every AD_INTERVAL until removed from
     * adHandler.
     */
    private final Runnable adRunnable = new Runnable() {
        @Override
        public void run() {
            triggerTimedAd(VideoPlayerActivity.this);
            adHandler.postDelayed(this, AD_INTERVAL);
        }
    };
    private String movieTitle;
    private String posterPath;
    private boolean isAdCountdownVisible = false;
    private boolean isBackButtonVisible = false;
    private CountDownTimer backButtonTimer;
    /**
     * Kept in a field because setupControlBarView replaces this listener on the WebView but still
     * needs to call it.
     */
    private View.OnTouchListener backButtonTouchListener;

    /**
     * Title and poster arrive as null extras in onCreate.
     */
    public static void start(Context context, String mediaUrl, String videoType) {
        start(context, mediaUrl, videoType, null, null);
    }
    /**
     * The extra keys must match the getStringExtra calls in onCreate.
     */
    public static void start(Context context, String mediaUrl, String videoType, String title, String posterPath) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("media_url", mediaUrl);
        intent.putExtra("video_type", videoType);
        intent.putExtra("title", title);
        intent.putExtra("poster_path", posterPath);
        
        // Add FLAG_ACTIVITY_NEW_TASK if starting from non-activity context
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context without this flag throws at
            // runtime.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        
        context.startActivity(intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        // Get extras from intent
        mediaUrl = getIntent().getStringExtra("media_url");
        // videoType is dereferenced without a null check below and in loadContent, so callers of
        // start must supply one.
        videoType = getIntent().getStringExtra("video_type");
        movieTitle = getIntent().getStringExtra("title");
        posterPath = getIntent().getStringExtra("poster_path");

        // Initialize handler first
        adHandler = new Handler(Looper.getMainLooper());

        // Initialize views
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progress_bar);
        backButton = findViewById(R.id.back_button);

        // Set click listener for back button
        backButton.setOnClickListener(v -> onBackClicked(v));

        // Only set landscape for non-short videos
        if (!videoType.equals("short")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Setup touch listener for back button visibility
        setupTouchListener();

        // Setup ad handling
        loadInterstitialAd();
        // Schedules the first timed ad AD_INTERVAL from now; onResume, which follows, reposts it
        // and so restarts the wait.
        startPeriodicAdDisplay();

        // Setup WebView
        setupWebView();

        // Setup control bar visibility
        setupControlBarView();

        // Load content based on type
        loadContent(videoType);

        // Setup ad countdown view
        setupAdCountdownView();

        // Handle immersive fullscreen
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Hides the status and navigation bars; with IMMERSIVE_STICKY a swipe shows them only
        // briefly before they hide again.
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);

        // Keep screen on
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Created but not acquired here: onResume acquires it with a timeout and onPause releases
        // it.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "IxbeNia:VideoWakeLock");
    }

    private void setupTouchListener() {
        // Toggles only on ACTION_DOWN, so a drag or release doesn't toggle again. Returning false
        // lets the page still receive every touch.
        webView.setOnTouchListener(backButtonTouchListener = (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (isBackButtonVisible) {
                    hideBackButton();
                } else {
                    showBackButton();
                }
            }
            return false;
        });
    }

    /**
     * Also cancels the auto-hide timer, so a later showBackButton starts a fresh four seconds;
     * when called from that timer's own onFinish, the cancel has no effect.
     */
    private void hideBackButton() {
        backButton.setVisibility(View.GONE);
        isBackButtonVisible = false;
        if (backButtonTimer != null) {
            backButtonTimer.cancel();
        }
    }

    private void showBackButton() {
        backButton.setVisibility(View.VISIBLE);
        isBackButtonVisible = true;
        
        // Cancel existing timer if any
        if (backButtonTimer != null) {
            backButtonTimer.cancel();
        }

        // Start new timer to auto-hide after 4 seconds
        backButtonTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {
                hideBackButton();
            }
        }.start();
    }

    /**
     * Builds the countdown badge in code and overlays it on the activity content at the bottom-end
     * corner, hidden until showAdWithCountdown.
     */
    private void setupAdCountdownView() {
        adCountdownContainer = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.BOTTOM | Gravity.END;
        // Margins and padding are raw pixels, not dp.
        params.leftMargin = 24;
        params.bottomMargin = 24;
        adCountdownContainer.setLayoutParams(params);
        adCountdownContainer.setPadding(16, 8, 16, 8);
        // An ARGB value: alpha 0xCC (204/255, about 80%) over black.
        adCountdownContainer.setBackgroundColor(0xCC000000);

        adCountdownText = new TextView(this);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        textParams.gravity = Gravity.CENTER;
        adCountdownText.setLayoutParams(textParams);
        adCountdownText.setTextColor(0xFFFFFFFF);
        adCountdownText.setTextSize(14);
        // This text is overwritten with the countdown by AdCountdownTimer.onTick.
        adCountdownText.setText("21319516613");

        adCountdownContainer.addView(adCountdownText);

        // Add to the content view
        FrameLayout contentView = findViewById(android.R.id.content);
        // The content view is a FrameLayout, so the params above apply; because the badge is added
        // last, it draws above the inflated layout.
        contentView.addView(adCountdownContainer);
        adCountdownContainer.setVisibility(View.GONE);
    }

    private void setupWebView() {
        // JavaScript, DOM storage and playback without a user gesture are enabled so the embedded
        // player can autoplay; pages may also open windows from script.
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // Set custom user agent
        String userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.124 Safari/537.36";
        // Replaces the WebView default with a fixed desktop Chrome string sent on every request.
        webSettings.setUserAgentString(userAgent);

        // Setup WebView clients
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown at every page start and hidden at every finish, including navigations
                // re-issued by shouldOverrideUrlLoading below.
                progressBar.setVisibility(View.VISIBLE);
                String message = "Loading started: " + url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                String message = "Loading finished: " + url;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                String message = "Error: " + description;
                // Shows the failure description to the user.
                Toast.makeText(VideoPlayerActivity.this, "Error: " + description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Takes over every navigation by loading it in this same WebView; returning true
                // cancels the original request so the URL is not loaded twice.
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                String message = "Loading progress: " + newProgress + "%";
            }
        });

    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupControlBarView() {
        LinearLayout controlBarLayout = findViewById(R.id.control_bar_layout);
        // This replaces the listener set by setupTouchListener but calls it first through
        // backButtonTouchListener, so setupTouchListener must run before this method or that field
        // is still null here.
        webView.setOnTouchListener((v, event) -> {
            backButtonTouchListener.onTouch(v, event);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (controlBarLayout.getVisibility() == View.VISIBLE) {
                    // Fades out over 300 ms, then sets GONE in the end action so the bar
                    // disappears only after the fade completes.
                    controlBarLayout.animate()
                            .alpha(0f)
                            .setDuration(300)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    controlBarLayout.setVisibility(View.GONE);
                                }
                            })
                            .start();
                } else {
                    // Alpha is reset to 0 before showing, so the bar fades in from transparent
                    // instead of jumping to whatever alpha the last fade left.
                    controlBarLayout.setAlpha(0f);
                    controlBarLayout.setVisibility(View.VISIBLE);
                    controlBarLayout.animate()
                            .alpha(1f)
                            .setDuration(300)
                            .start();
                }
            }
            // Returns false so the touch still reaches the WebView content.
            return false;
        });
    }

    /**
     * Both branches wrap the media in a full-page black iframe. For youtube and short, mediaUrl is
     * a video id placed into an embed URL with autoplay, JS API, controls and fullscreen flags;
     * every other type uses mediaUrl itself as the source. In both cases the value is HTML-escaped
     * because it sits inside a double-quoted attribute.
     */
    private void loadContent(String videoType) {
        String html;

        if ("youtube".equals(videoType) || videoType.equals("short")) {
            html = "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<head>\n" +
                    "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n" +
                    "    <style>\n" +
                    "        body { margin: 0; padding: 0; background: #000; height: 100vh; overflow: hidden; }\n" +
                    "        iframe { width: 100%; height: 100%; border: none; }\n" +
                    "    </style>\n" +
                    "</head>\n" +
                    "<body>\n" +
                    "    <iframe \n" +
                    "        src=\"https://www.youtube.com/embed/" + htmlAttribute(mediaUrl) + "?autoplay=1&enablejsapi=1&controls=1&fs=1\"\n" +
                    "        allow=\"accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture\"\n" +
                    "        allowfullscreen\n" +
                    "    ></iframe>\n" +
                    "</body>\n" +
                    "</html>";
        } else {
            html = "<!DOCTYPE html>\n" +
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
                    "        src=\"" + htmlAttribute(mediaUrl) + "\"\n" +
                    "        allowfullscreen\n" +
                    "        allow=\"accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture\"\n" +
                    "    ></iframe>\n" +
                    "</body>\n" +
                    "</html>";
        }

        // For a youtube id such as abc123, Uri.parse finds no scheme, so extractBaseUrl returns
        // null and null is passed here; for a full URL the base is its scheme, host and port.
        webView.loadDataWithBaseURL(extractBaseUrl(mediaUrl), html, "text/html", "UTF-8", null);
    }

    private static String htmlAttribute(String value) {
        // TextUtils.htmlEncode escapes &, <, >, double and single quotes. Null becomes an empty
        // string, which leaves an empty src or embed path.
        return value == null ? "" : TextUtils.htmlEncode(value);
    }

    public static String extractBaseUrl(String urlString) {
        if (urlString == null || urlString.isEmpty()) {
            return null;
        }

        try {
            Uri uri = Uri.parse(urlString);

            // Get the scheme (http or https)
            String scheme = uri.getScheme();

            // Get the host
            String authority = uri.getHost();

            if (scheme == null || authority == null) {
                return null;
            }

            int port = uri.getPort();
            // Uri.getPort returns -1 when the URL names no explicit port.
            if (port != -1) {
                // If port is specified, include it in the base URL
                return String.format("%s://%s:%d", scheme, authority, port);
            } else {
                // If no port, just return scheme + authority
                return scheme + "://" + authority;
            }
        } catch (Exception e) {
            String message = "Error parsing URL: " + e.getMessage();
            // Any parse failure is handled like a missing part, yielding no base URL.
            return null;
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    // Static accessors used by the ad callback, timer and listener classes
    public static void handleBackClick(VideoPlayerActivity activity, View view) {
        activity.onBackClicked(view);
    }

    public static FrameLayout getAdCountdownContainer(VideoPlayerActivity activity) {
        return activity.adCountdownContainer;
    }

    public static TextView getAdCountdownText(VideoPlayerActivity activity) {
        return activity.adCountdownText;
    }

    public static Handler getAdHandler(VideoPlayerActivity activity) {
        return activity.adHandler;
    }

    public static InterstitialAd getInterstitialAd(VideoPlayerActivity activity) {
        return activity.mInterstitialAd;
    }

    public static ProgressBar getProgressBar(VideoPlayerActivity activity) {
        return activity.progressBar;
    }

    /**
     * Clears only the flag; the caller hides the container itself, as AdCountdownTimer.onFinish
     * does just before this call.
     */
    public static void hideAdCountdown(VideoPlayerActivity activity) {
        activity.isAdCountdownVisible = false;
    }

    public static void clearAdLoading(VideoPlayerActivity activity) {
        activity.isAdLoading = false;
    }

    public static void setLastAdLoadTime(VideoPlayerActivity activity, long lastAdLoadTime) {
        activity.lastAdLoadTime = lastAdLoadTime;
    }

    public static void setLastAdShowTime(VideoPlayerActivity activity, long lastAdShowTime) {
        activity.lastAdShowTime = lastAdShowTime;
    }

    public static void setInterstitialAd(VideoPlayerActivity activity, InterstitialAd interstitialAd) {
        activity.mInterstitialAd = interstitialAd;
    }

    public static void dismissBackButton(VideoPlayerActivity activity) {
        activity.hideBackButton();
    }

    public static void requestInterstitialAd(VideoPlayerActivity activity) {
        activity.loadInterstitialAd();
    }

    public static void applyFullScreenContentCallback(VideoPlayerActivity activity, InterstitialAd interstitialAd) {
        activity.setupFullScreenContentCallback(interstitialAd);
    }

    public static void triggerTimedAd(VideoPlayerActivity activity) {
        activity.showTimedInterstitialAd();
    }

    public static long getAdInterval() {
        return AD_INTERVAL;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing on every pause lets the screen sleep while the player is not in front; the
        // WebView's own processing is paused too.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wakeLock != null && !wakeLock.isHeld()) {
            // The timeout is 10 × 60 × 1000 = 600000 ms, so the lock lapses after ten minutes even
            // without a pause; only a later onResume acquires it again.
            wakeLock.acquire(10 * 60 * 1000L);
        }
        webView.onResume();
        // Restarts the ad timer on every resume, so no timed ad comes sooner than AD_INTERVAL
        // after returning.
        startPeriodicAdDisplay();
    }

    @Override
    public void onDestroy() {
        // Clean up handlers
        if (adHandler != null) {
            // Removes the pending self-reposting runnable so it stops firing and the handler no
            // longer holds this activity.
            adHandler.removeCallbacks(adRunnable);
        }
        if (adCountdownTimer != null) {
            adCountdownTimer.cancel();
        }
        // After destroy the WebView cannot be used again, so this runs only at the end of the
        // lifecycle.
        webView.destroy();
        super.onDestroy();
    }

    private void startPeriodicAdDisplay() {
        // Removing before posting keeps at most one pending runnable, so the calls from both
        // onCreate and onResume never stack two timers.
        adHandler.removeCallbacks(adRunnable);
        adHandler.postDelayed(adRunnable, AD_INTERVAL);
    }

    private void showAdWithCountdown() {
        adCountdownContainer.setVisibility(View.VISIBLE);
        isAdCountdownVisible = true;
        // A 3000 ms countdown ticking every 1000 ms; the ad itself is shown by
        // AdCountdownTimer.onFinish, if one is still loaded at that point.
        adCountdownTimer = new AdCountdownTimer(this, 3000, 1000).start();
    }

    public void showInterstitialAd(MovieActivity.OnAdClosedListener listener) {
        // Example: an ad dismissed 45 s ago gives 45000 < 60000, so no ad is shown and the
        // listener runs at once.
        if (System.currentTimeMillis() - lastAdShowTime < 60_000) {
            listener.onAdClosed(); // Skip ad if shown recently
            return;
        }

        if (mInterstitialAd != null) {
            // Replaces the reload callback attached at load, so the listener runs when this ad
            // closes or fails to show.
            mInterstitialAd.setFullScreenContentCallback(new ResumeAfterAdCallback(this, listener));
            showAdWithCountdown();
        } else {
            listener.onAdClosed();
        }
    }

    private void setupFullScreenContentCallback(InterstitialAd interstitialAd) {
        // Attached by InterstitialLoadCallback as soon as an ad loads.
        interstitialAd.setFullScreenContentCallback(new ReloadAfterDismissCallback(this));
    }

    private void showTimedInterstitialAd() {
        // On the timer path, a loaded ad is shown after the countdown; otherwise a load starts,
        // and the ad it yields waits for the next timer run because the load callback does not
        // show it.
        if (mInterstitialAd != null) {
            showAdWithCountdown();
        } else {
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd() {

        // Set before the asynchronous load; InterstitialLoadCallback clears it and stores either
        // the ad or null. The ad unit id comes from a string resource.
        isAdLoading = true;
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), new AdRequest.Builder().build(),
                new InterstitialLoadCallback(this));
    }

    /** Full-screen callback with no action to resume; a dismissed ad is reloaded 30 s later. */
    static class ReloadAfterDismissCallback extends FullScreenContentCallback {

        final VideoPlayerActivity activity;

        public ReloadAfterDismissCallback(VideoPlayerActivity videoPlayerActivity) {
            this.activity = videoPlayerActivity;
        }

        /**
         * Entry point for DispatchingRunnable kind 6, which is posted 30000 ms after a dismissal.
         */
        public static void reloadAfterDelay(ReloadAfterDismissCallback callback) {
            callback.reloadInterstitialAd();
        }

        private void reloadInterstitialAd() {
            VideoPlayerActivity.requestInterstitialAd(this.activity);
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            VideoPlayerActivity.setInterstitialAd(this.activity, null);
            // The delayed runnable calls reloadAfterDelay on this callback, which requests a fresh
            // ad.
            new Handler(Looper.getMainLooper()).postDelayed(new DispatchingRunnable(this, 6), 30000);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // No reload is scheduled here; the next timed run loads one because mInterstitialAd is
            // now null.
            VideoPlayerActivity.setInterstitialAd(this.activity, null);
        }
    }

    /** Full-screen callback that resumes the deferred action once the ad ends, dismissed or failed. */
    static class ResumeAfterAdCallback extends FullScreenContentCallback {

        final VideoPlayerActivity activity;
        final MovieActivity.OnAdClosedListener onAdClosedListener;

        public ResumeAfterAdCallback(VideoPlayerActivity videoPlayerActivity, MovieActivity.OnAdClosedListener onAdClosedListener) {
            this.activity = videoPlayerActivity;
            this.onAdClosedListener = onAdClosedListener;
        }

        /**
         * Entry point for DispatchingRunnable kind 7.
         */
        public static void reloadAfterDelay(ResumeAfterAdCallback callback) {
            callback.reloadInterstitialAd();
        }

        private void reloadInterstitialAd() {
            VideoPlayerActivity.requestInterstitialAd(this.activity);
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            VideoPlayerActivity.setInterstitialAd(this.activity, null);
            // Starts the 60 s window during which showInterstitialAd skips ads.
            VideoPlayerActivity.setLastAdShowTime(this.activity, System.currentTimeMillis());
            // The deferred action runs right after dismissal, when the ad reference is already
            // null and before the 30 s reload.
            this.onAdClosedListener.onAdClosed();
            new Handler(Looper.getMainLooper()).postDelayed(new DispatchingRunnable(this, 7), 30000);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            VideoPlayerActivity.setInterstitialAd(this.activity, null);
            this.onAdClosedListener.onAdClosed();
            // Unlike dismissal, a failed show reloads at once and leaves lastAdShowTime unchanged,
            // so the next showInterstitialAd call is not skipped.
            VideoPlayerActivity.requestInterstitialAd(this.activity);
        }
    }
}
