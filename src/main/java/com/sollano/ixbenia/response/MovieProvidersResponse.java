package com.sollano.ixbenia.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Watch providers of one movie or series, per country code; only the US entry is read.
 */
public class MovieProvidersResponse {
    /**
     * Null when the reply has no results key.
     */
    @SerializedName("results")
    private Results results;

    public Results getResults() {
        return results;
    }

    public static class Results {
        /**
         * Only the US key is mapped, so every other country is skipped. This is null when the
         * title has no US entry.
         */
        @SerializedName("US")
        private Country US;

        public Country getUS() {
            return US;
        }
    }

    public static class Country {
        @SerializedName("link")
        private String link;
        /**
         * Null when the country entry has no flatrate key.
         */
        @SerializedName("flatrate")
        private List<FlatrateInfo> flatrate;

        public String getLink() {
            return link;
        }

        public List<FlatrateInfo> getFlatrate() {
            return flatrate;
        }
    }

    public static class FlatrateInfo {
        /**
         * The field and getter names keep the JSON's snake_case spelling.
         */
        @SerializedName("logo_path")
        private String logo_path;
        @SerializedName("provider_name")
        private String provider_name;

        public String getLogo_path() {
            return logo_path;
        }

        public String getProvider_name() {
            return provider_name;
        }
    }
}
