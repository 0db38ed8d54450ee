package com.sollano.ixbenia.models.entities;

import com.sollano.ixbenia.models.Message;
import com.sollano.ixbenia.models.MovieModel;

import java.util.List;

/**
 * One stored chat message of a user (table messages); type and replayType hold MessageType names.
 */
public class MessageEntity {
    /**
     * Stays 0 until setId is called; neither constructor sets it.
     */
    private int id;
    private String userId;
    private String message;
    private String type;
    private String timestamp;
    private String messageReply;
    private String replayType;
    private String posterPath;
    private int replayId;
    /**
     * Both lists stay null until their setters are called; no constructor fills them.
     */
    private List<MovieModel> movies;
    private List<MovieModel> series;

    /**
     * An instance built this way has a null timestamp, unlike one built by the other constructor.
     */
    public MessageEntity() {}

    /**
     * message, type, messageReply and replayType are adjacent Strings, so swapping any two of them
     * still compiles; keep the argument order in step at every call.
     */
    public MessageEntity(String userId, String message, String type, String messageReply, String replayType, int replayId, String posterPath) {
        this.userId = userId;
        this.message = message;
        this.type = type;
        this.messageReply = messageReply;
        this.replayType = replayType;
        this.replayId = replayId;
        this.posterPath = posterPath;
        // The time is taken when the object is constructed, not when it is stored.
        this.timestamp = Message.getCurrentTime();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getMessageReply() {
        return messageReply;
    }

    public void setMessageReply(String messageReply) {
        this.messageReply = messageReply;
    }

    public String getReplayType() {
        return replayType;
    }

    public void setReplayType(String replayType) {
        this.replayType = replayType;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }

    public int getReplayId() {
        return replayId;
    }

    public void setReplayId(int replayId) {
        this.replayId = replayId;
    }

    public List<MovieModel> getMovies() {
        return movies;
    }

    public void setMovies(List<MovieModel> movies) {
        this.movies = movies;
    }

    public List<MovieModel> getSeries() {
        return series;
    }

    public void setSeries(List<MovieModel> series) {
        this.series = series;
    }
}
