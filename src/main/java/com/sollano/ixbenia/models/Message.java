/*
 * A chat message record that carries text, a sender type, a clock-time stamp and optional
 * payloads. The payload is either a movie or series result list, or a quoted reply with its own
 * type, id and poster path. Each constructor stamps the current time and fills only the fields for
 * its case, leaving the others null or zero. Equality and hashing use only the text and the
 * timestamp.
 */
package com.sollano.ixbenia.models;

import android.text.format.DateFormat;

import com.sollano.ixbenia.models.enums.MessageType;
import com.sollano.ixbenia.models.enums.ResponseType;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public class Message {
    private String message;
    private MessageType type;
    /**
     * Holds formatted text such as "3:07 PM", not a sortable instant, and has only minute
     * resolution.
     */
    private String timestamp;
    private List<MovieModel> movies;

    public MessageType getReplayType() {
        return replayType;
    }

    public void setReplayType(MessageType replayType) {
        this.replayType = replayType;
    }

    private MessageType replayType;
    private List<MovieModel> series;
    private ResponseType responseType;

    private String messageReply;
    private String posterPath;
    /**
     * No constructor sets id, so it stays 0 until setId is called.
     */
    private int id;
    private int replayId;

    public int getReplayId() {
        return replayId;
    }

    public void setReplayId(int replayId) {
        this.replayId = replayId;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }


    public String getMessageReply() {
        return messageReply;
    }

    public void setMessageReply(String messageReply) {
        this.messageReply = messageReply;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * A plain message: responseType, movies and series stay null.
     */
    public Message(String message, MessageType type) {
        this.message = message;
        this.type = type;
        this.timestamp = getCurrentTime();
    }

    /**
     * A movie result: responseType is always set to MOVIE, and series stays null.
     */
    public Message(String message, MessageType type, List<MovieModel> movies) {
        this.message = message;
        this.type = type;
        this.movies = movies;
        this.timestamp = getCurrentTime();
        this.responseType = ResponseType.MOVIE;
    }

    /**
     * A reply: stores the quoted text, its type, its id and its poster path, while responseType
     * stays null.
     */
    public Message(String message, MessageType type, String messageReply, MessageType replayType, int replayId, String posterPath) {
        this.message = message;
        this.type = type;
        this.messageReply = messageReply;
        this.replayType = replayType;
        this.timestamp = getCurrentTime();
        this.posterPath = posterPath;
        this.replayId = replayId;
    }

    /**
     * A series result: the caller picks responseType, only series is filled, and movies stays
     * null.
     */
    public Message(String message, MessageType type, List<MovieModel> series, ResponseType responseType) {
        this.message = message;
        this.type = type;
        this.series = series;
        this.timestamp = getCurrentTime();
        this.responseType = responseType;
    }

    /**
     * Formats the current time with the 12-hour "h:mm a" pattern, so 14:07 becomes "2:07 PM".
     */
    public static String getCurrentTime() {
        return DateFormat.format("h:mm a", new Date()).toString();
    }

    /**
     * Two messages with the same text made in the same minute compare equal even when their type,
     * payload or id differ, so hash sets and equals-based list removal treat them as one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Message message1 = (Message) o;
        return Objects.equals(message, message1.message) && Objects.equals(timestamp, message1.timestamp);
    }

    public String getMessage() {
        return message;
    }

    public List<MovieModel> getMovies() {
        return movies;
    }

    public ResponseType getResponseType() {
        return responseType;
    }

    public List<MovieModel> getSeries() {
        return series;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public MessageType getType() {
        return type;
    }

    /**
     * Hashes the same two fields that equals compares, which keeps hashCode consistent with
     * equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(message, timestamp);
    }

    /**
     * message and timestamp both feed equals and hashCode, so changing either while the object
     * sits in a hash-based collection leaves it unfindable there.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setMovies(List<MovieModel> movies) {
        this.movies = movies;
    }

    public void setResponseType(ResponseType responseType) {
        this.responseType = responseType;
    }

    public void setSeries(List<MovieModel> series) {
        this.series = series;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Message{" +
                "id=" + id +
                ", message='" + message + '\'' +
                ", type=" + type +
                ", timestamp='" + timestamp + '\'' +
                ", movies=" + movies +
                ", series=" + series +
                ", responseType=" + responseType +
                ", messageReply='" + messageReply + '\'' +
                ", posterPath='" + posterPath + '\'' +
                ", replayType=" + replayType +
                '}';
    }
}
