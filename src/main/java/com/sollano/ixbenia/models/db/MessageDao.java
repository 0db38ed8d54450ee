/*
 * Contract for MessageEntity rows: insert one message, delete the messages of a user id, with a
 * second overload that also takes a limit, and observe a user's messages as LiveData.
 */
package com.sollano.ixbenia.models.db;

import androidx.lifecycle.LiveData;

import com.sollano.ixbenia.models.entities.MessageEntity;

import java.util.List;

public interface MessageDao {
    void insert(MessageEntity message);

    void deleteMessagesByUser(String userId);

    void deleteMessagesByUser(int limit, String userId);

    LiveData<List<MessageEntity>> getMessagesByUserLive(String userId);
}
