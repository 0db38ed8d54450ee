package com.sollano.ixbenia.response;

import com.google.gson.annotations.SerializedName;
import com.sollano.ixbenia.models.GeminiModel;

import java.util.List;

/**
 * Reply of generateContent: candidates[].content.parts[].text, the content having the same shape
 * as the request's.
 */
public class GeminiResponse {
    /**
     * A reply without a candidates key leaves this null, so check it before indexing.
     */
    @SerializedName("candidates")
    private List<Candidate> candidates;

    public List<Candidate> getCandidates() {
        return candidates;
    }

    public static class Candidate {
        /**
         * Only content is mapped here. Any other candidate field is dropped on parse.
         */
        @SerializedName("content")
        private GeminiModel.Content content;

        public GeminiModel.Content getContent() {
            return content;
        }
    }
}
