/*
 * Stores and clears a user's chat message rows through a MessageDao, and runs every write off the
 * caller's thread. Inserts and per-user clears go to a private single-thread executor, so they run
 * one at a time in the order they were submitted. If that executor rejects a task, the same DAO
 * call is resubmitted to the executor held by MultiStore. Single-message deletes always use the
 * shared executor, and reads return the DAO's LiveData directly.
 */
package com.sollano.ixbenia.viewModel;

import app.handlers.MultiStore;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.sollano.ixbenia.models.db.AppDatabase;
import com.sollano.ixbenia.models.db.MessageDao;
import com.sollano.ixbenia.models.entities.MessageEntity;

import java.util.List;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class BotViewModel extends AndroidViewModel {
    private static final String TAG = "BotViewModel";

    private AppDatabase db;

    private MessageDao messageDao;
    /**
     * Created once in the constructor and only ever shut down, never replaced, so once
     * shutdownExecutor has run, every later insert or clear goes to the fallback path.
     */
    private final ExecutorService localExecutor;

    public BotViewModel(@NonNull Application application) {
        super(application);
        this.db = AppDatabase.getDatabase(application);
        this.messageDao = db.messageDao();
        this.localExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * DAO failures are logged and swallowed here, so callers get no signal that the clear did not
     * happen.
     */
    private void clearUserMessagesInternal(String userId) {
        try {
            messageDao.deleteMessagesByUser(userId);
        } catch (Exception e) {
            Log.e(TAG, "Error clearing messages: ", e);
        }
    }

    private void clearUserMessagesFallbackInternal(String userId) {
        try {
            messageDao.deleteMessagesByUser(userId);
        } catch (Exception e) {
            Log.e(TAG, "Error clearing messages in fallback: ", e);
        }
    }

    private void deleteMessageInternal(MessageEntity msg) {
        try {
            // Passes both the message id and its owning user id to the DAO's two-argument
            // overload.
            messageDao.deleteMessagesByUser(msg.getId(), msg.getUserId());
        } catch (Exception e) {
            Log.e(TAG, "Error deleting message: ", e);
        }
    }

    private void insertMessageInternal(MessageEntity message) {
        try {
            messageDao.insert(message);
        } catch (Exception e) {
            Log.e(TAG, "Error inserting message: ", e);
        }
    }

    private void insertMessageFallbackInternal(MessageEntity message) {
        try {
            messageDao.insert(message);
        } catch (Exception e) {
            Log.e(TAG, "Error inserting message in fallback: ", e);
        }
    }

    // Public API methods
    public void clearMessagesForUser(String userId) {
        try {
            // After shutdownExecutor, execute throws RejectedExecutionException instead of
            // queueing the task, and that is what sends the work to the shared executor below.
            localExecutor.execute(() -> clearUserMessagesInternal(userId));
        } catch (RejectedExecutionException e) {
            Log.e(TAG, "Task rejected for clear messages, executor might be shutdown: ", e);
            // Fallback to the shared executor service
            ((ExecutorService) MultiStore.getInstance().executorService).execute(() -> clearUserMessagesFallbackInternal(userId));
        }
    }

    /**
     * Unlike insert and clear, this skips the local executor, so a delete is not ordered against
     * inserts still queued there.
     */
    public void deleteMessage(MessageEntity msg) {
        ((ExecutorService) MultiStore.getInstance().executorService).execute(() -> deleteMessageInternal(msg));
    }

    public LiveData<List<MessageEntity>> getMessagesByUser(String userId) {
        return messageDao.getMessagesByUserLive(userId);
    }

    public void insertMessage(MessageEntity message) {

        String debugMessage = "insertMessage: " + message.getSeries();
        try {
            localExecutor.execute(() -> insertMessageInternal(message));
        } catch (RejectedExecutionException e) {
            Log.e(TAG, "Task rejected, executor might be shutdown: ", e);
            // Fallback to the shared executor service
            ((ExecutorService) MultiStore.getInstance().executorService).execute(() -> insertMessageFallbackInternal(message));
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // ViewModel is being cleared, shut down the executor
        shutdownExecutor();
    }

    /**
     * ExecutorService.shutdown lets tasks already queued finish but refuses new ones.
     */
    public void shutdownExecutor() {
        if (!localExecutor.isShutdown()) {
            localExecutor.shutdown();
        }
    }
}
