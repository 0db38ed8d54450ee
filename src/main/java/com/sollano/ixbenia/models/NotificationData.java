/*
 * A mutable notification record holding a title, message text in English, Arabic and French, a
 * type, a poster URL, an id and a creation time. Every field except timestamp starts null and is
 * filled through setters.
 */
package com.sollano.ixbenia.models;

import com.sollano.ixbenia.utils.NotificationType;

public class NotificationData {
    private String title;
    private String messageEn;
    private String messageAr;
    private String messageFr;
    private NotificationType type;
    private String posterUrl;
    private String id;
    /**
     * Milliseconds since the epoch, taken when the object is created. There is no setter, so code
     * here cannot change it afterwards.
     */
    private long timestamp = System.currentTimeMillis();


    public String getId() {
        return id;
    }

    public String getMessageAr() {
        return messageAr;
    }

    public String getMessageEn() {
        return messageEn;
    }

    public String getMessageFr() {
        return messageFr;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public NotificationType getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessageAr(String messageAr) {
        this.messageAr = messageAr;
    }

    public void setMessageEn(String messageEn) {
        this.messageEn = messageEn;
    }

    public void setMessageFr(String messageFr) {
        this.messageFr = messageFr;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(NotificationType type) {
        this.type = type;
    }
}
