/*
 * Runs a chat screen that turns the user's text into title suggestions. handleUserRequest spends
 * one request from a per-device quota kept in SharedPreferences and sends a fixed JSON-format
 * instruction, plus any replied-to context, to the Gemini view model. onGeminiResponseReceived
 * parses the answer and starts one movie or series search per title. The search observers collect
 * the first hit of each search, and the pending counters or a 4-second fallback decide when one
 * bot message is saved through BotViewModel. Saved messages return through the observed message
 * list that feeds the RecyclerView, and a spent quota shows a countdown card with a rewarded ad
 * option.
 */
package com.sollano.ixbenia.activities;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.sollano.ixbenia.R;
import com.sollano.ixbenia.adapters.MessageAdapter;
import com.sollano.ixbenia.interfaces.InitializationCallback;
import com.sollano.ixbenia.interfaces.RequestCallback;
import com.sollano.ixbenia.interfaces.UserRequestCallback;
import com.sollano.ixbenia.models.GeminiModel;
import com.sollano.ixbenia.models.GeminiMovieModel;
import com.sollano.ixbenia.models.GminiResponseModel;
import com.sollano.ixbenia.models.Message;
import com.sollano.ixbenia.models.MovieModel;
import com.sollano.ixbenia.models.entities.MessageEntity;
import com.sollano.ixbenia.models.enums.MessageType;
import com.sollano.ixbenia.models.enums.ResponseType;
import com.sollano.ixbenia.response.GeminiResponse;
import com.sollano.ixbenia.viewModel.BotViewModel;
import com.sollano.ixbenia.viewModel.GeminiViewModel;
import com.sollano.ixbenia.viewModel.MovieViewModel;
import com.sollano.ixbenia.viewModel.SeriesViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

import bindings.BotBinding;
import app.handlers.ApiConfig;
import app.handlers.RequestLimiter;
import app.handlers.TaskCompleteHandler;
import app.handlers.TaskResultHandler;

public class BotActivity extends AppCompatActivity {

    private static final String TAG = "BotActivityV1";
    /**
     * startTimer counts down to last_request_reset plus this value, so a reset stored at t ms lets
     * requests return at t + 7,200,000 ms.
     */
    private static final long RESET_INTERVAL = 2 * 60 * 60 * 1000; // 2 hours in millis
    private RequestLimiter requestManager;
    private DatabaseReference mReference;
    private FirebaseUser mUser;
    /**
     * Holds 0 when the key was never stored, which makes startTimer treat the interval as already
     * over and show the normal view.
     */
    private long lastRequestReset;
    private CountDownTimer currentTimer;
    /**
     * Package-private so AdLoadCallback can set it. Null means no ad is ready, and handleAdWatch
     * then starts a load instead of showing one.
     */
    RewardedAd rewardedAd;

    private BotViewModel mBotViewModel;
    private MessageAdapter messageAdapter;
    private List<MessageEntity> messageList;
    private GeminiViewModel mGeminiViewModel;
    private MovieViewModel mMovieViewModel;
    /**
     * Search hits collected for the reply now being filled, in the order they arrive. They are
     * cleared when a new reply arrives and when a bot message is built from them.
     */
    private List<MovieModel> mMovieDetails = new ArrayList<>();
    private List<MovieModel> mSeriesDetails = new ArrayList<>();
    /**
     * The parsed reply whose searches are still running. The result observers stop before
     * delivering while it is null, and every delivery path sets it back to null.
     */
    private GminiResponseModel mGminiResponseModel;
    private SeriesViewModel seriesViewModel;
    private String userId;
    private String mLanguage = "en";
    /**
     * Becomes true after the first successful send. From then on, each newly loaded USER message
     * is followed by a local Typing... row.
     */
    private boolean isUserSendMessage = false;
    private static final int MAX_CLICKS_PER_MINUTE = 3;
    private static final long ONE_MINUTE_MS = 60 * 1000;
    /**
     * Sliding window of recent ad button presses, read and trimmed by canWatchAd and appended by
     * recordClick, both under lock.
     */
    private final Queue<Long> clickTimestamps = new LinkedList<>();
    private final Object lock = new Object();

    /**
     * Searches still expected for the current reply. Each counter is set to the title count,
     * decremented per result, set to 0 after delivery, and set to -1 after the 4-second fallback
     * so late results are ignored.
     */
    private AtomicInteger pendingMovieRequests = new AtomicInteger(0);
    private AtomicInteger pendingSeriesRequests = new AtomicInteger(0);

    private BotBinding binding;
    /**
     * Set together with repliedMessage and posterPath by showReplyPreview. A send copies their
     * values into the outgoing user message.
     */
    private boolean isReplyMode = false;
    private MessageEntity repliedMessage;
    private String posterPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(2131558430, null, false);
        // Bind the layout views; a missing one aborts with its resource name
        int id;
        // Each break leaves this block with id still holding the lookup that failed, so the code
        // after the block can name that resource in the exception.
        missingView:
        {
            id = 2131361921;
            // These first two lookups are only checked for presence and are not passed to the
            // binding.
            if ((AppBarLayout) view.findViewById(id) == null) {
                break missingView;
            }
            id = 2131361987;
            if ((MaterialCardView) view.findViewById(id) == null) {
                break missingView;
            }
            id = 2131361991;
            FrameLayout replyPreview = (FrameLayout) view.findViewById(id);
            if (replyPreview == null) {
                break missingView;
            }
            id = 2131362085;
            ImageView newChatButton = (ImageView) view.findViewById(id);
            if (newChatButton == null) {
                break missingView;
            }
            id = 2131362298;
            ImageView backButton = (ImageView) view.findViewById(id);
            if (backButton == null) {
                break missingView;
            }
            id = 2131362361;
            MaterialCardView limitCard = (MaterialCardView) view.findViewById(id);
            if (limitCard == null) {
                break missingView;
            }
            id = 2131362412;
            TextInputEditText inputEdit = (TextInputEditText) view.findViewById(id);
            if (inputEdit == null) {
                break missingView;
            }
            id = 2131362559;
            MaterialCardView limitView = (MaterialCardView) view.findViewById(id);
            if (limitView == null) {
                break missingView;
            }
            id = 2131362642;
            RecyclerView recyclerView = (RecyclerView) view.findViewById(id);
            if (recyclerView == null) {
                break missingView;
            }
            id = 2131362645;
            CircleImageView replyAvatar = (CircleImageView) view.findViewById(id);
            if (replyAvatar == null) {
                break missingView;
            }
            id = 2131362646;
            TextView replyText = (TextView) view.findViewById(id);
            if (replyText == null) {
                break missingView;
            }
            id = 2131362647;
            TextView replyName = (TextView) view.findViewById(id);
            if (replyName == null) {
                break missingView;
            }
            id = 2131362648;
            ImageView replyPoster = (ImageView) view.findViewById(id);
            if (replyPoster == null) {
                break missingView;
            }
            id = 2131362651;
            ProgressBar progressBar = (ProgressBar) view.findViewById(id);
            if (progressBar == null) {
                break missingView;
            }
            id = 2131362721;
            MaterialButton sendButton = (MaterialButton) view.findViewById(id);
            if (sendButton == null) {
                break missingView;
            }
            id = 2131362870;
            TextView timerText = (TextView) view.findViewById(id);
            if (timerText == null) {
                break missingView;
            }
            id = 2131362877;
            MaterialToolbar toolbar = (MaterialToolbar) view.findViewById(id);
            if (toolbar == null) {
                break missingView;
            }
            id = 2131362878;
            TextView toolbarTitle = (TextView) view.findViewById(id);
            if (toolbarTitle == null) {
                break missingView;
            }
            id = 2131362934;
            MaterialButton adButton = (MaterialButton) view.findViewById(id);
            if (adButton == null) {
                break missingView;
            }
            // The inflated root must be a CoordinatorLayout. It serves as both the content view
            // and the binding root.
            CoordinatorLayout root = (CoordinatorLayout) view;
            binding = new BotBinding(root, replyPreview, newChatButton, backButton, limitCard, inputEdit,
                    limitView, recyclerView, replyAvatar, replyText, replyName, replyPoster, progressBar,
                    sendButton, timerText, toolbar, toolbarTitle, adButton);
            setContentView(root);
            mReference = FirebaseDatabase.getInstance().getReference("UsersFavourites");
            // The code assumes a signed-in user, because mUser.getUid() is called a few lines
            // below without a check.
            mUser = FirebaseAuth.getInstance().getCurrentUser();
            // The load starts early so that an ad may already be ready by the time the ad button
            // is pressed.
            loadRewardedAd();
            requestManager = new RequestLimiter(this,mReference,mUser);
            // onMessageSend attaches the text watcher that wires the send button. Until this
            // callback fires, typing does not enable sending.
            InitializationCallback initializationCallback = new InitializationCallback() {
                @Override
                public void onInitialized() {
                    onMessageSend();
                }

                @Override
                public void onError(Exception e) {

                }
            };
            // With no stored quota on this device, the user's stored device_id is read and its
            // result goes to TaskCompleteHandler with this device's ANDROID_ID and the callback.
            // Otherwise sending is wired at once.
            if (!requestManager.prefs.contains("remaining_requests")) {
                String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                mReference.child(mUser.getUid()).child("device_id").get()
                        .addOnCompleteListener(new TaskCompleteHandler(requestManager, androidId, initializationCallback, 3));
            } else {
                initializationCallback.onInitialized();
            }
            // The locale list API needs Android N. On older versions mLanguage stays "en", which
            // is also what gets passed to the searches.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                Locale systemLocale = getResources().getConfiguration().getLocales().get(0);
                mLanguage = systemLocale.getLanguage();
            }
            ApiConfig.language = mLanguage;
            // The order matters here. messageList must exist before setupRecyclerView hands it to
            // the adapter, and the view models and userId must exist before the adapter and the
            // message observer use them.
            messageList = new ArrayList<>();
            setupToolbar();
            initializeViewModels();
            initializeUserId();
            setupRecyclerView();
            loadMessagesFromDatabase();
            observeMoviesChanges();
            observeSeriesChanges();
            lastRequestReset = requestManager.prefs.getLong("last_request_reset", 0);
            binding.adButton.setOnClickListener(this::onAdButtonClicked);

            // Shows either the limit card or the normal view, based on the limiter's current
            // answer.
            checkRequests();
            return;
        }
        // Reached only through a break from the block above.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Refreshes the quota progress bar, then asks the limiter whether a request is allowed. A
     * refusal shows the limit card and starts the countdown. An error leaves the views as they
     * are.
     */
    private void checkRequests(){
        requestManager.updateRequestProgress(BotActivity.this, binding.progressBar);
        requestManager.checkRequestAllowed(new RequestCallback() {
            @Override
            public void onSuccess(boolean allowed) {
                showRequestLimitView(!allowed);
            }
            @Override
            public void onError(Exception e) {}
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The navigation bar is hidden only when a view with that id exists in this window.
        BottomNavigationView navView = findViewById(R.id.bottom_navigation);
        if (navView != null) {
            navView.setVisibility(View.GONE);
        }
        checkRequests();
        // Attached here, not in onCreate: onPause removes it.
        observeGeminiChanges();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes this activity's observers and clears pending results, so a stale reply is not
        // replayed on return. onResume attaches the Gemini one again; the search observers stay and
        // are not added back on resume.
        clearLivedata();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick and onFinish from reaching views of a destroyed
        // screen.
        if (currentTimer != null) {
            currentTimer.cancel();
            currentTimer = null;
        }
    }


    private void clearLivedata() {
        // The cleared reply will never arrive to remove the placeholder, so the placeholder is
        // removed here. Without this, the send button would stay disabled by isTyping.
        removeTypingMessage();
        mGeminiViewModel.clearGeminiResponse();
        mMovieViewModel.ClearMovieById();
        seriesViewModel.clearSeriesDetailsApi();
        mGeminiViewModel.getGeminiResponse().removeObservers(this);
        mMovieViewModel.getMovieById().removeObservers(this);
        seriesViewModel.getSeriesDetails().removeObservers(this);
    }

    private void clearStoredMovies() {
        mBotViewModel.clearMessagesForUser(userId);
    }

    /**
     * Returns null for an error reply, for unparsable JSON, or when both the results and the
     * response text are empty. On the error path it already saves the invalid-query message, and
     * the caller then saves no retry message.
     */
    private GminiResponseModel extractMovies(String jsonString) {
        List<GeminiMovieModel> geminiMovieModels = new ArrayList<>();
        // Clean up the JSON string
        jsonString = jsonString.replace("```json", "").replace("```", "").trim();
        try {
            // This is a substring test, not a parse. Any reply text containing the error key takes
            // this path, even if the rest is valid JSON.
            if (jsonString.contains("{\"error\":")) {
                Message message = new Message(getString(R.string.invalid_query), MessageType.BOT, null);
                mMovieDetails.clear();
                mSeriesDetails.clear();
                mGminiResponseModel = null;
                removeTypingMessage();
                saveMessagesToDatabase(message);
                return null;
            }
            JSONObject jsonObject = new JSONObject(jsonString);
            // getString and getJSONArray throw when the key is missing. The catch below turns that
            // into a null result.
            String response = jsonObject.getString("response");
            // Extract titles from results array
            JSONArray resultsArray = jsonObject.getJSONArray("results");
            for (int i = 0; i < resultsArray.length(); i++) {
                JSONObject result = resultsArray.getJSONObject(i);
                // A missing or non-numeric year on any item throws, so one bad item discards the
                // whole reply.
                Long year = result.getLong("primary_release_year");
                String title = result.getString("title");
                String type = result.getString("type");
                geminiMovieModels.add(new GeminiMovieModel(year, title,type));
            }
            // An empty results array with a non-empty response still yields a model.
            // onGeminiResponseReceived then saves that text as a plain bot message, as it would
            // for a greeting.
            if(geminiMovieModels.isEmpty() && response.isEmpty()){
                return null;
            }
            return new GminiResponseModel(geminiMovieModels, response);

        }
        catch (Exception e) {
            // Parse failures are only printed. The caller sees null and saves the retry message.
            e.printStackTrace();
        }
        return null;
    }



    private void getGeminiResponseApi(String systemMessage, GeminiModel geminiModel) {
        mGeminiViewModel.getGeminiResponseApi(systemMessage, geminiModel);
    }

    /**
     * Only the new row is announced to the adapter, so existing rows are not rebound. The list
     * then scrolls toward the end.
     */
    private void addToChat(MessageEntity message) {
        messageList.add(message);
        messageAdapter.notifyItemInserted(messageList.size() - 1);
        binding.recyclerView.smoothScrollToPosition(messageAdapter.getItemCount());
    }

    /**
     * This message is only shown, never saved, and it is added each time the loaded list comes
     * back empty.
     */
    private MessageEntity getWelcomeMessage() {
        return new MessageEntity(mUser.getUid(), getString(R.string.greeting), MessageType.BOT.name(),null,null,0,null);
    }

    private void loadRewardedAd() {
        RewardedAd.load(this, getString(R.string.rewarded_ad_unit_id), new AdRequest.Builder().build(),
                new AdLoadCallback(this));
    }

    /**
     * Repeats the steps of the dismissal callback in handleAdWatch, for callers that hold only the
     * activity.
     */
    public static void onAdDismissedDelayed(BotActivity activity) {
        activity.showRequestLimitView(false);
        activity.requestManager.updateRequestProgress(activity, activity.binding.progressBar);
    }

    public static void onRewardToastShown(BotActivity activity) {
        Toast.makeText(activity, "Requests restored! You can continue chatting.", Toast.LENGTH_SHORT).show();
    }

    private void handleAdWatch() {

        // With no ad ready, the press is spent on starting a load, and the user must press again
        // once it finishes.
        if (rewardedAd == null) {
            Toast.makeText(this, getString(R.string.failureget_ads), Toast.LENGTH_SHORT).show();
            loadRewardedAd();
            return;
        }

        // A one-element array gives the two anonymous callbacks a shared flag they can change. The
        // dismissal callback reads it to act only after a reward was earned.
        final boolean[] rewardEarned = {false};
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {}

            @Override
            public void onAdDismissedFullScreenContent() {
                // The limit view is restored only when the reward was earned. Dismissing early
                // leaves the limit card in place.
                if (rewardEarned[0]) {
                    new Handler(Looper.getMainLooper()).post(this::onAdDismissedDelayed);
                }
                // A shown ad is not reused, so a new one is loaded for the next press.
                rewardedAd = null;
                loadRewardedAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                String errorMessage = "Ad failed to show: " + adError.getMessage();
                rewardedAd = null;
                Toast.makeText(BotActivity.this, "Failed to load ad. Please try again.", Toast.LENGTH_SHORT).show();
            }
            private void onAdDismissedDelayed() {
                showRequestLimitView(false);
                requestManager.updateRequestProgress(BotActivity.this, binding.progressBar);
            }
        });

        rewardedAd.show(this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                String rewardMessage = "User earned reward: " + rewardItem.getAmount();
                rewardEarned[0] = true;

                // The user's totalAdsWatched entry is read, and the read result goes to
                // TaskResultHandler together with the limiter.
                String uid = requestManager.apiService.getUid();
                requestManager.tokenStore.child(uid).child("requests/totalAdsWatched").get()
                        .addOnCompleteListener(new TaskResultHandler(requestManager, 3));
                new Handler(Looper.getMainLooper()).post(this::onRewardToastShown);
            }
            private void onRewardToastShown() {
                Toast.makeText(BotActivity.this, "Requests restored! You can continue chatting.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void handleRemainingMovies() {
        // Fallback after 4 seconds: delivers whatever movie lookups have returned so far, then
        // sets the counter to -1 so later results are dropped. With none back, it posts the retry
        // message.
        if (pendingMovieRequests.get() > 0) {
            pendingMovieRequests.set(-1);
            String response = mGminiResponseModel.getResponse();
            Message botMessage = new Message(response, MessageType.BOT, new ArrayList<>(mMovieDetails));
            if (mMovieDetails.isEmpty()) {
                // The retry message carries no movie list, so saveMessagesToDatabase stores it as
                // plain text.
                botMessage = new Message(getString(R.string.retry_message), MessageType.BOT);
            }
            mMovieDetails.clear();
            removeTypingMessage();
            saveMessagesToDatabase(botMessage);
            mGminiResponseModel = null;
        }
    }

    private void handleRemainingSeries() {
        String logMessage = "handleRemainingSeries: " + pendingSeriesRequests.get();
        // Same fallback for series. It fires only if some lookups are still outstanding.
        if (pendingSeriesRequests.get() > 0) {
            pendingSeriesRequests.set(-1);
            String response = mGminiResponseModel.getResponse();
            Message botMessage = new Message(response, MessageType.BOT, new ArrayList<>(mSeriesDetails), ResponseType.SERIES);
            if (mSeriesDetails.isEmpty()) {
                botMessage = new Message(getString(R.string.retry_message), MessageType.BOT);
            }
            mSeriesDetails.clear();
            removeTypingMessage();
            saveMessagesToDatabase(botMessage);
            mGminiResponseModel = null;
        }
    }

    /**
     * Checks the limiter first, then spends one request from prefs, builds the prompt, issues the
     * call, and reports to callback. Only a true report makes the caller save the user's message.
     */
    private void handleUserRequest(MessageEntity oldMessage,@NonNull String inputText, UserRequestCallback callback) {
        requestManager.checkRequestAllowed(new RequestCallback() {
            @Override
            public void onSuccess(boolean allowed) {
                if (allowed) {
                    RequestCallback requestUsedCallback = new RequestCallback() {
                        @Override
                        public void onSuccess(boolean used) {
                            if (used) {
                                // The JSON shape asked for here is the one extractMovies reads: a
                                // response string and a results array whose items have title,
                                // primary_release_year and type. Rule 6 gives the error form that
                                // extractMovies checks for.
                                String prompt = "Your name is moflexer and you are a friendly movie and TV series recommendation engine that responds in the same language as the question.\n"
                                        + "Return a JSON response in this format:\n{\n"
                                        + "\"response\": Here are the latest [genre/type] movies/series!, // Friendly message in user's language \n"
                                        + "\"results\": [\n{\n"
                                        + "\"title\": string, // Only first two words\n"
                                        + "\"primary_release_year\":number, // Release year\n"
                                        + "\"type\": string // \"movie\" or \"series\"\n"
                                        + "}\n]\n}\nRules:\n\n"
                                        + "1. PLEASE NOTE THAT YOU MUST AT LEAST RETURN 8 items for the query even suggest similar in case of NONE.\n"
                                        + "2. Only suggest movies OR TV series based on query. \n"
                                        + "3. Prioritize releases from the latest movies/series from the current year onward unless specified.\n"
                                        + "4. Sort strictly by release date (newest first).\n"
                                        + "5. For title, extract and keep only the most distinctive and searchable part that uniquely identifies the movie or series.\n"
                                        + "6. For invalid queries: {\"error\": \"I can only provide movie/series recommendations.\"}\n"
                                        + "7. Respond to casual questions like greetings\n";
                                // Context from the replied-to message goes between the rules and
                                // the query. For example, a bot message "Top thrillers" with two
                                // movies adds "Previous conversation context: Top thrillers" and
                                // then "Previous movies discussed: " followed by the two titles,
                                // one per line.
                                if (oldMessage != null) {
                                    StringBuilder oldConversation = new StringBuilder();
                                    if (oldMessage.getMessage() != null) {
                                        oldConversation.append("Previous conversation context: ");
                                        oldConversation.append(oldMessage.getMessage()).append("\n");
                                    }
                                    if (oldMessage.getMovies() != null && !oldMessage.getMovies().isEmpty()) {
                                        oldConversation.append("Previous movies discussed: ");
                                        for (MovieModel movie : oldMessage.getMovies()) {
                                            oldConversation.append(movie.getTitle()).append("\n");
                                        }
                                    }
                                    if (oldMessage.getSeries() != null && !oldMessage.getSeries().isEmpty()) {
                                        oldConversation.append("Previous series discussed: ");
                                        for (MovieModel series : oldMessage.getSeries()) {
                                            oldConversation.append(series.getTitle()).append("\n");
                                        }
                                    }
                                    prompt += oldConversation.toString();
                                }
                                // The user's text is always placed last, after any context.
                                prompt += "DESCRIPTION: " + inputText;
                                getGeminiResponseApi(ApiConfig.getInstance().model, new GeminiModel(prompt));
                                // Success is reported as soon as the call is issued, not when the
                                // reply arrives. The user's message is therefore saved while the
                                // reply is still pending.
                                callback.onRequestProcessed(true);
                                return;
                            }
                            // Reached when the limiter allowed the request but the local count is
                            // 0.
                            showRequestLimitView(true);
                            callback.onRequestProcessed(false);
                        }

                        @Override
                        public void onError(Exception e) {
                            Log.e(TAG, "Error using request", e);
                        }
                    };
                    // Use up one of the remaining requests, remembering when the last one was spent
                    int remainingRequests = requestManager.prefs.getInt("remaining_requests", 5);
                    if (remainingRequests > 0) {
                        int requestsLeft = remainingRequests - 1;
                        requestManager.setRemainingRequests(requestsLeft);
                        if (requestsLeft == 0) {
                            SharedPreferences.Editor editor = requestManager.prefs.edit();
                            editor.putLong("last_request_reset", System.currentTimeMillis());
                            editor.apply();
                        }
                        requestUsedCallback.onSuccess(true);
                        return;
                    }
                    requestUsedCallback.onSuccess(false);
                } else {
                    showRequestLimitView(true);
                    callback.onRequestProcessed(false);
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed check reports false, which makes the caller show the limit card.
                Log.e(TAG, "Error checking requests", e);
                callback.onRequestProcessed(false);
            }
        });
    }

    private void initializeViewModels() {
        // Each provider is scoped to this activity, so the same view model instances survive
        // configuration changes.
        mBotViewModel = new ViewModelProvider(this).get(BotViewModel.class);
        mGeminiViewModel = new ViewModelProvider(this).get(GeminiViewModel.class);
        mMovieViewModel = new ViewModelProvider(this).get(MovieViewModel.class);
        seriesViewModel = new ViewModelProvider(this).get(SeriesViewModel.class);
    }

    private void initializeUserId() {
        userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /**
     * A row counts as the placeholder when it is a BOT row whose text is exactly Typing.... Any
     * bot message with that text would also keep the send button disabled.
     */
    private boolean isTyping(){
        for (MessageEntity messageEntity : messageList) {
            if(messageEntity.getMessage().equals("Typing...") && messageEntity.getType().equals(MessageType.BOT.name())){
                return true;
            }
        }
        return false;
    }

    /**
     * Size of the last loaded list. A later load compares against it to tell whether a row was
     * added.
     */
    private int current_size = 0;

    public static void onMessagesLoaded(BotActivity activity, List<MessageEntity> messages) {
        activity.onMessagesLoaded(messages);
    }

    /**
     * The first load with several messages adds them all. Later loads, or a single message into an
     * empty chat, append only the last message and only when the list grew: with 4 shown and 5
     * loaded, message 5 is appended, plus a Typing... row if it is the user's and a send has
     * happened. A shrinking list only updates current_size.
     */
    private void onMessagesLoaded(List<MessageEntity> messages) {
        if(messages != null && !messages.isEmpty()) {
            if(!messageList.isEmpty() || messages.size() == 1) {
                if(messages.size() > current_size){
                    MessageEntity messageEntity = messages.get(messages.size() - 1);
                    addToChat(messageEntity);
                    if(messageEntity.getType().equals("USER") && isUserSendMessage){
                        addToChat(new MessageEntity(mUser.getUid(), "Typing...", MessageType.BOT.name(),null,null,0,null));
                    }
                }
                current_size = messages.size();
                return;
            }
            for (MessageEntity message : messages) {
                addToChat(message);
            }
            current_size = messages.size();
            return;

        }
        // A null or empty list adds the welcome row without saving it.
        addToChat(getWelcomeMessage());
    }

    public static void onGeminiRemainingMovies(BotActivity activity) {
        activity.onGeminiRemainingMovies();
    }

    /**
     * This runs 4 seconds after the movie searches start. It acts only if some searches are still
     * outstanding.
     */
    private void onGeminiRemainingMovies() {
        if (pendingMovieRequests.get() > 0) {
            handleRemainingMovies();
        }
    }

    /**
     * Runs 4 seconds after the series lookups start. It falls back while any of them is still out.
     */
    public static void onGeminiSeriesChanged(BotActivity activity, List series) {
        activity.onGeminiSeriesChanged(series);
    }

    private void onGeminiSeriesChanged(List<GeminiMovieModel> series) {
        if(pendingSeriesRequests.get() > 0) {
            handleRemainingSeries();
        }
    }

    public static void onGeminiResponseReceived(BotActivity activity, GeminiResponse response) {
        activity.onGeminiResponseReceived(response);
    }

    private void onGeminiResponseReceived(GeminiResponse response) {
        // Replies without text in their first part are ignored, so no counters or lists change.
        if (response == null
                || response.getCandidates() == null
                || response.getCandidates().isEmpty()
                || response.getCandidates().get(0) == null
                || response.getCandidates().get(0).getContent() == null
                || response.getCandidates().get(0).getContent().getParts() == null
                || response.getCandidates().get(0).getContent().getParts().isEmpty()) {
            return;
        }

        // Hits left over from an earlier reply are dropped so they cannot mix into this one.
        mMovieDetails.clear();
        mSeriesDetails.clear();

        String receivedMessage = response.getCandidates()
                .get(0).getContent().getParts().get(0).getText();


        mGminiResponseModel = extractMovies(receivedMessage);
        if (mGminiResponseModel == null) {
            removeTypingMessage();
            // An error reply already has its invalid-query message, saved by extractMovies.
            if (!receivedMessage.contains("{\"error\":")) {
                saveMessagesToDatabase(new Message(getString(R.string.retry_message), MessageType.BOT));
            }
            return;
        }
        List<GeminiMovieModel> geminiMovieModels = mGminiResponseModel.getGeminiMovieModels();
        if(geminiMovieModels.isEmpty()){
            removeTypingMessage();
            saveMessagesToDatabase(new Message(mGminiResponseModel.getResponse(), MessageType.BOT));
            return;
        }
        // The first item's type routes the whole list. For example, 8 items with the first marked
        // "movie" send all 8 titles to the movie search, whatever the other items say.
        String type = geminiMovieModels.get(0).getType();
        if(type.toLowerCase().equals("movie")) {
            // The counter and the fallback timer are set before any search starts, so no result
            // can arrive while the counter still holds an old value.
            pendingMovieRequests.set(geminiMovieModels.size());
            new Handler(Looper.getMainLooper()).postDelayed(this::onGeminiRemainingMovies, 4000);
            for (GeminiMovieModel movie : geminiMovieModels) {
                searchMovieApi(movie.getTitle(), 1, mLanguage,movie.getPrimary_release_year());
            }
        }else{
            pendingSeriesRequests.set(geminiMovieModels.size());
            new Handler(Looper.getMainLooper()).postDelayed(() -> onGeminiSeriesChanged(geminiMovieModels), 4000);
            for (GeminiMovieModel series : geminiMovieModels) {
                searchSeriesApi(series.getTitle(), 1, mLanguage,series.getPrimary_release_year());
            }
        }
    }

    public static void onMoviesResultsChanged(BotActivity activity, List<MovieModel> movies) {
        activity.onMoviesResultsChanged(movies);
    }

    private void onMoviesResultsChanged(List<MovieModel> movies) {
        // A value of -1 means the fallback already delivered this reply. Only the first hit of
        // each search is used.
        if(movies == null || movies.isEmpty() || pendingMovieRequests.get() == -1){
            return;
        }
        boolean alreadyAdded = false;
        for(MovieModel model : mMovieDetails) {
            // Two searches that land on the same id add it once. The duplicate still counts down
            // the counter below.
            if (model.getId() != null && movies.get(0).getId() != null && model.getId().equals(movies.get(0).getId())) {
                alreadyAdded = true;
                break;
            }
        }
        if (!alreadyAdded) {
            String logMessage = "observeMoviesChanges: " +
                    movies.get(0).getTitle();
            mMovieDetails.add(movies.get(0));
        }
        // Delivery happens once the count drops to 3 or below. For 8 titles that is the fifth
        // result; for 3 or fewer titles it is the first. After delivery the reply model is null,
        // so later results only count down and return.
        if(pendingMovieRequests.decrementAndGet() <= 3){
            if(mGminiResponseModel == null){
                return;
            }
            // Setting the counter to 0 makes the 4-second fallback find nothing outstanding.
            pendingMovieRequests.set(0);
            Message botMessage = new Message(mGminiResponseModel.getResponse(),MessageType.BOT,new ArrayList<>(mMovieDetails));
            mMovieDetails.clear();
            removeTypingMessage();
            saveMessagesToDatabase(botMessage);
            mGminiResponseModel = null;
        }
    }

    public static void onSeriesResultsChanged(BotActivity activity, List<MovieModel> series) {
        activity.onSeriesResultsChanged(series);
    }

    private void onSeriesResultsChanged(List<MovieModel> series) {
        // The same rules as onMoviesResultsChanged apply, on the series counter and list. The
        // message is tagged SERIES so it is stored with a series list.
        if(series == null || series.isEmpty() || pendingSeriesRequests.get() == -1){
            return;
        }
        boolean alreadyAdded = false;
        for(MovieModel model : mSeriesDetails) {
            if (model.getId() != null && series.get(0).getId() != null && model.getId().equals(series.get(0).getId())) {
                alreadyAdded = true;
                break;
            }
        }
        if (!alreadyAdded) {
            mSeriesDetails.add(series.get(0));
        }
        // As with movies, a reply of 8 titles is delivered on the fifth series result.
        if(pendingSeriesRequests.decrementAndGet() <= 3){
            if(mGminiResponseModel == null){
                return;
            }
            String responseText =  mGminiResponseModel.getResponse() ;
            String logMessage = "observeSeriesChanges: " + mSeriesDetails.size();
            pendingSeriesRequests.set(0);
            Message botMessage = new Message(responseText, MessageType.BOT, new ArrayList<>(mSeriesDetails), ResponseType.SERIES);
            mSeriesDetails.clear();
            mGminiResponseModel = null;
            removeTypingMessage();
            Log.d(TAG, "observeSeriesChanges: " + botMessage.getSeries().size());
            saveMessagesToDatabase(botMessage);
        }
    }

    /**
     * Counts presses in the last minute, dropping older ones first. For example, presses at 0 s,
     * 20 s and 40 s block a press at 50 s, but at 61 s the first one expires and a new press is
     * allowed.
     */
    public boolean canWatchAd() {
        synchronized (lock) {
            long currentTime = System.currentTimeMillis();

            // Remove old timestamps
            while (!clickTimestamps.isEmpty() &&
                    (currentTime - clickTimestamps.peek()) > ONE_MINUTE_MS) {
                clickTimestamps.poll();
            }

            // Return true if we haven't reached the limit
            return clickTimestamps.size() < MAX_CLICKS_PER_MINUTE;
        }
    }

    public void recordClick() {
        synchronized (lock) {
            clickTimestamps.offer(System.currentTimeMillis());
        }
    }

    public static void onAdButtonClicked(BotActivity activity, View view) {
        activity.onAdButtonClicked(view);
    }

    /**
     * Presses past the limit are ignored without any message. A press is recorded only when it is
     * allowed.
     */
    private void onAdButtonClicked(View view) {
        if (canWatchAd()) {
            recordClick();
            handleAdWatch();
        }
    }

    /**
     * The send button's click and the request result, as the text watcher in onMessageSend runs
     * them, for callers that hold only the activity.
     */
    public static void onSendClicked(BotActivity activity, View view) {
        activity.checkRequests();
        activity.binding.replyPreview.setVisibility(View.GONE);
        String inputText = activity.binding.inputEdit.getText().toString().trim();
        if (!activity.isReplyMode) {
            activity.repliedMessage = null;
        }
        activity.handleUserRequest(activity.repliedMessage, inputText, new CallbackForwarder(activity, inputText));
    }

    /**
     * Mirrors the request callback built in onMessageSend. On success it refreshes the progress
     * bar, saves the user's message and clears the input. On failure it shows the limit card.
     */
    public static void onTextSubmitted(BotActivity activity, String inputText, boolean success) {
        if (success) {
            activity.requestManager.updateRequestProgress(activity, activity.binding.progressBar);
            Message userMessage;
            MessageEntity replied = activity.repliedMessage;
            if (activity.isReplyMode) {
                // isReplyMode is set together with repliedMessage in showReplyPreview, so replied
                // is present here. The quoted text, its sender type, its id and the poster path
                // are stored with the new message.
                userMessage = new Message(inputText, MessageType.USER, replied.getMessage(), replied.getType().equals("USER") ? MessageType.USER : MessageType.BOT, replied.getId(), activity.posterPath);
                activity.isReplyMode = false;
            } else {
                userMessage = new Message(inputText, MessageType.USER);
            }
            activity.saveMessagesToDatabase(userMessage);
            // When this message comes back from the database observer, onMessagesLoaded adds the
            // Typing... row after it.
            activity.isUserSendMessage = true;
            activity.binding.inputEdit.setText("");
        } else {
            activity.showRequestLimitView(true);
        }
    }

    /**
     * Wires sending through the text watcher. Each text change sets the button's enabled state and
     * replaces its click listener. The button is enabled only for non-blank text while no
     * Typing... row is shown.
     */
    private void onMessageSend() {
        binding.inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() != 0) {
                    binding.sendButton.setEnabled(!isTyping());
                    binding.sendButton.setOnClickListener(v ->{
                        checkRequests();
                        binding.replyPreview.setVisibility(View.GONE);
                        String inputText = binding.inputEdit.getText().toString().trim();
                        // Outside reply mode, the stale selection is dropped so the prompt gets no
                        // context from a preview that was closed.
                        if(!isReplyMode){
                            repliedMessage = null;
                        }
                        handleUserRequest(repliedMessage,inputText,new UserRequestCallback(){

                            @Override
                            public void onRequestProcessed(boolean success) {
                                if (success) {
                                    requestManager.updateRequestProgress(BotActivity.this, binding.progressBar);
                                    Message userMessage;
                                    if(isReplyMode) {
                                        userMessage= new Message(inputText, MessageType.USER, repliedMessage.getMessage(), repliedMessage.getType().equals("USER") ? MessageType.USER : MessageType.BOT, repliedMessage.getId(), posterPath);
                                        isReplyMode = false;
                                    }else {
                                         userMessage = new Message(inputText, MessageType.USER);
                                    }
                                    saveMessagesToDatabase(userMessage);
                                    isUserSendMessage = true;
                                    // Clearing the input fires the watcher with empty text, which
                                    // disables the send button.
                                    binding.inputEdit.setText("");
                                }
                                else{
                                    showRequestLimitView(true);
                                }
                            }
                        });
                    });


                } else {
                    binding.sendButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Searches from the newest row and removes at most one placeholder, since one is added per
     * user message.
     */
    private void removeTypingMessage(){
        for (int i = messageList.size() - 1; i >= 0; i--) {
            MessageEntity messageEntity = messageList.get(i);
            if(messageEntity.getMessage().equals("Typing...") && messageEntity.getType().equals(MessageType.BOT.name())){
                messageList.remove(i);
                messageAdapter.notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * Turns a Message into a stored row. A bot message with series keeps the series, one with a
     * movie list (even an empty one) keeps the movies, and any other bot message is stored as
     * plain text. A user message drops both lists and keeps its reply fields when present. Each
     * list is copied again because callers clear their working lists right after.
     */
    private void saveMessagesToDatabase(Message message) {
        MessageEntity messageEntity;
        if(message.getType().name().equals("BOT")){
            if(message.getSeries() != null && !message.getSeries().isEmpty()){
                messageEntity = new MessageEntity(userId, message.getMessage(), message.getType().toString(),null,null,0,null);
                messageEntity.setSeries(new ArrayList<>(message.getSeries()));
            }else{
                if(message.getMovies() != null){
                    messageEntity = new MessageEntity(userId, message.getMessage(), message.getType().toString(),null,null,0,null);
                    messageEntity.setMovies(new ArrayList<>(message.getMovies()));
                }else {
                    // Saving a plain message also empties the working lists, so hits from an
                    // abandoned reply are not carried into the next one.
                    message.setMovies(null);
                    message.setSeries(null);
                    mMovieDetails.clear();
                    mSeriesDetails.clear();
                    messageEntity = new MessageEntity(userId, message.getMessage(), message.getType().toString(),null,null,0,null);
                }
            }
        }else{
            message.setMovies(null);
            message.setSeries(null);
            mMovieDetails.clear();
            mSeriesDetails.clear();
            if(message.getMessageReply() != null) {
                messageEntity = new MessageEntity(userId, message.getMessage(), message.getType().toString(),message.getMessageReply(),message.getReplayType().name(),message.getReplayId(),message.getPosterPath());
            }else{
                messageEntity = new MessageEntity(userId, message.getMessage(), message.getType().toString(),null,null,0,null);
            }
        }
        mBotViewModel.insertMessage(messageEntity);
    }

    private void searchMovieApi(String query, int page, String language, Long year) {
        // The year from the reply goes to the search along with the title. Results arrive through
        // the getMovies observer.
        mMovieViewModel.searchMovieApi(query, page, language, year);
    }

    private void searchSeriesApi(String query, int page, String language, Long year) {
        seriesViewModel.searchedSeries(query,page,language,year);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Stacking from the end keeps the latest messages at the bottom, as in a chat.
        layoutManager.setStackFromEnd(true);
        binding.recyclerView.setLayoutManager(layoutManager);
        messageAdapter = new MessageAdapter(messageList, mBotViewModel, this,mUser, new MessageAdapter.OnMessageSelectionListener() {
            @Override
            public void onSelectionStarted() {
                // Entering selection mode hides the progress bar and replaces the title.
                // invalidateOptionsMenu makes onCreateOptionsMenu inflate the selection menu
                // instead of the normal one.
                binding.progressBar.setVisibility(View.GONE);
                binding.toolbarTitle.setText(getString(R.string.inselection_mode));
                invalidateOptionsMenu();
            }

            @Override
            public void onSelectionEnded() {
                binding.progressBar.setVisibility(View.VISIBLE);
                binding.toolbarTitle.setText("Moflexer (Beta)");
                invalidateOptionsMenu();
            }

            @Override
            public void onSelectionChanged(int selectedCount) {
                binding.toolbarTitle.setText(selectedCount + " " + getString(R.string.selected));
                MenuItem copyItem = binding.toolbar.getMenu().findItem(R.id.action_copy);
                if (copyItem != null) {
                    // Copy is offered only when exactly one message is selected.
                    copyItem.setVisible(selectedCount == 1);
                }
            }
        },this::showReplyPreview, new MessageAdapter.OnMessageClickListener() {
            @Override
            public void onMessageClicked(MessageEntity message) {
                // Scans from the newest row for the message whose id equals the clicked message's
                // reply id and scrolls to it. If none matches, nothing happens.
                for (int i = messageList.size() - 1; i >= 0; i--) {

                    if(messageList.get(i).getId() == message.getReplayId()){
                        binding.recyclerView.scrollToPosition(i);
                        break;
                    }
                }
            }
        });
        binding.recyclerView.setAdapter(messageAdapter);
        // This button closes the reply preview and leaves reply mode.
        binding.newChatButton.setOnClickListener(this::hideReplyPreview);
    }
    private void setupToolbar() {
        // The toolbar's own title is hidden, and the toolbarTitle view shows the title and the
        // selection count instead.
        setSupportActionBar(binding.toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        binding.backButton.setOnClickListener(this::onToolbarNavigate);
    }
    public static void showReplyPreview(BotActivity activity, MessageEntity message) {
        activity.showReplyPreview(message);
    }

    /**
     * Enters reply mode for message. posterPath is reset first, so replying to a user message or
     * to a bot message without titles sends a null poster.
     */
    private void showReplyPreview(MessageEntity message) {
        isReplyMode = true;
        repliedMessage = message;
        posterPath = null;
        binding.replyPreview.setVisibility(View.VISIBLE);
        binding.replyText.setText(message.getMessage());
        if(message.getType().equals(MessageType.USER.name())) {
            binding.replyPoster.setVisibility(View.GONE);
            binding.replyName.setText(mUser.getDisplayName());
            Glide.with(this)
                    .load(mUser.getPhotoUrl())
                    .into(binding.replyAvatar);
        }else{
            binding.replyName.setText(getString(R.string.titleapp));
            binding.replyAvatar.setImageDrawable(getDrawable(R.drawable.logoapp1x1));
            // The poster is taken from the first movie, or from the first series when there are no
            // movies. A stored message reads back with an empty movie list when it has none.
            if ((message.getSeries() != null && !message.getSeries().isEmpty()) || (message.getMovies() != null && !message.getMovies().isEmpty())) {

                if(message.getMovies() != null && !message.getMovies().isEmpty()){
                    posterPath = message.getMovies().get(0).getPosterPath();
                    binding.replyPoster.setVisibility(View.VISIBLE);
                    if (message.getMovies().get(0).getPosterPath() != null) {
                        Glide.with(this)
                                .load("https://image.tmdb.org/t/p/w500" + message.getMovies().get(0).getPosterPath())
                                .into(binding.replyPoster);
                    }
                }else{
                    posterPath = message.getSeries().get(0).getPosterPath();
                    binding.replyPoster.setVisibility(View.VISIBLE);
                    if (message.getSeries().get(0).getPosterPath() != null) {
                        Glide.with(this)
                                .load("https://image.tmdb.org/t/p/w500" + message.getSeries().get(0).getPosterPath())
                                .into(binding.replyPoster);
                    }
                }
            } else {
                binding.replyPoster.setVisibility(View.GONE);
            }

        }
    }

    public static void hideReplyPreview(BotActivity activity, View view) {
        activity.hideReplyPreview(view);
    }

    private void hideReplyPreview(View view){
        binding.replyPreview.setVisibility(View.GONE);
        // repliedMessage is left set, but the next send clears it because reply mode is off.
        isReplyMode = false;
    }
    public static void onToolbarNavigate(BotActivity activity, View view) {
        activity.onToolbarNavigate(view);
    }

    private void onToolbarNavigate(View v) {

        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode, and only closes the screen when no selection is
        // active.
        if (messageAdapter.isInSelectionMode()) {
            messageAdapter.exitSelectionMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Called again after each invalidateOptionsMenu from the selection listener, so the menu
        // follows the current mode.
        if (messageAdapter.isInSelectionMode()) {
            getMenuInflater().inflate(R.menu.selection_menu, menu);
        } else {
            getMenuInflater().inflate(R.menu.botmenu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Home is handled here only in selection mode. Otherwise it falls through to the default
        // handling.
        if (item.getItemId() == android.R.id.home && messageAdapter.isInSelectionMode()) {
            messageAdapter.exitSelectionMode();
            return true;
        } else if (item.getItemId() == R.id.action_delete) {
            messageAdapter.deleteSelectedMessages();
            return true;
        } else if (item.getItemId() == R.id.action_copy) {
            messageAdapter.copySelectedMessage();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadMessagesFromDatabase() {
        // This observer is bound to the activity's lifecycle and is not removed by clearLivedata,
        // so it stays attached across pause and resume.
        mBotViewModel.getMessagesByUser(userId).observe(this, this::onMessagesLoaded);
    }

    private void observeGeminiChanges() {
        mGeminiViewModel.getGeminiResponse().observe(this, this::onGeminiResponseReceived);
    }

    private void observeMoviesChanges() {
        mMovieViewModel.getMovies().observe(this, this::onMoviesResultsChanged);
    }

    private void observeSeriesChanges() {
        seriesViewModel.getSearchedSeries().observe(this, this::onSeriesResultsChanged);
    }

    /**
     * True shows the limit card and starts the countdown. False shows limitView again and stops
     * the countdown. startTimer may switch straight back to false when the 2 hours are already
     * over.
     */
    private void showRequestLimitView(boolean hasReachedLimit) {
        View limitView = binding.limitView;
        View limitCard = binding.limitCard;
        if (hasReachedLimit) {
            limitView.setVisibility(View.GONE);
            limitCard.setVisibility(View.VISIBLE);
            startTimer();
        } else {
            limitView.setVisibility(View.VISIBLE);
            limitCard.setVisibility(View.GONE);
            if (currentTimer != null) {
                currentTimer.cancel();
            }
        }
    }
    private void startTimer() {
        if (currentTimer != null) {
            currentTimer.cancel();
        }

        // Epoch milliseconds do not depend on the locale, so this is the current time.
        long currentTime = Calendar.getInstance(Locale.ENGLISH).getTimeInMillis();
        // Read again: spending the last request stores a new reset time after onCreate read it.
        lastRequestReset = requestManager.prefs.getLong("last_request_reset", 0);
        // For example, a reset stored 1.5 hours ago leaves 7,200,000 − 5,400,000 = 1,800,000 ms. A
        // reset 3 hours ago gives a negative value, and the normal view is restored.
        long timeLeft = (lastRequestReset + RESET_INTERVAL) - currentTime;
        if (timeLeft <= 0) {
            showRequestLimitView(false);
            return;
        }
        currentTimer = new CountDownTimer(timeLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Convert milliseconds to hours and minutes
                long seconds = millisUntilFinished / 1000;
                // For example, 5,400,000 ms gives 5400 s, which is 1 hour with 1800 s left, or 30
                // minutes, shown as 1h:30m. Seconds are dropped, so the last minute shows 0m.
                long hours = seconds / 3600;
                long remainingSeconds = seconds % 3600;
                long minutes = remainingSeconds / 60;
                // Format the time string
                String timeString;
                if (hours > 0) {
                    timeString = String.format(Locale.ENGLISH,"%dh:%02dm", hours, minutes);
                } else {
                    timeString = String.format(Locale.ENGLISH,"%dm", minutes);
                }
                if (binding != null) {
                    binding.timerText.setText(timeString);
                }
            }
            @Override
            public void onFinish() {
                // Refresh the state when the timer finishes
                if (binding != null) {
                    // When the countdown ends, the limiter is asked again, and its answer decides
                    // which view is shown.
                    checkRequests();
                }
            }
        }.start();
    }

}
