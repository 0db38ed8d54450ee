package com.sollano.ixbenia.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One season of a series with its episodes.
 */
public class SeasonDetailsResponse {
    @SerializedName("name")
    private String name;
    @SerializedName("poster_path")
    private String poster_path;
    /**
     * A primitive double, so an absent rating reads as 0.0, the same as a real zero.
     */
    @SerializedName("vote_average")
    private double vote_average;
    @SerializedName("episodes")
    private List<Episode> episodes;
    /**
     * A primitive int, so it reads as 0 when absent.
     */
    @SerializedName("season_number")
    private int season_number;

    public String getName() {
        return name;
    }

    public String getPoster_path() {
        return poster_path;
    }

    public double getVote_average() {
        return vote_average;
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }

    public int getSeason_number() {
        return season_number;
    }

    /**
     * One entry of the episodes list. Its numbers are primitives and default to 0.
     */
    public static class Episode {
        @SerializedName("name")
        private String name;
        @SerializedName("still_path")
        private String still_path;
        @SerializedName("episode_number")
        private int episode_number;
        /**
         * An episode with no runtime, or a null one, reads as 0 minutes.
         */
        @SerializedName("runtime")
        private int runtime;

        public String getName() {
            return name;
        }

        public String getStill_path() {
            return still_path;
        }

        public int getEpisode_number() {
            return episode_number;
        }

        public int getRuntime() {
            return runtime;
        }
    }
}
