/*
 * Records one checked episode of a series by series id, season and episode number, stamping the
 * creation time in epoch milliseconds from System.currentTimeMillis. The id stays 0 until setId
 * assigns it, and setCheckedDate can replace the stamp.
 */
package com.sollano.ixbenia.models.entities;

public class CheckedEpisode {
    private int id;
    private int seriesId;
    private int seasonNumber;
    private int episodeNumber;
    private long checkedDate;

    public CheckedEpisode(int seriesId, int seasonNumber, int episodeNumber) {
        this.seriesId = seriesId;
        this.seasonNumber = seasonNumber;
        this.episodeNumber = episodeNumber;
        this.checkedDate = System.currentTimeMillis();
    }

    public long getCheckedDate() {
        return checkedDate;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public int getId() {
        return id;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public void setCheckedDate(long checkedDate) {
        this.checkedDate = checkedDate;
    }

    public void setId(int id) {
        this.id = id;
    }
}
