/*
 * The request body for the generateContent call. Gson writes it as a contents list that holds one
 * content, whose parts list holds one text part carrying the prompt. Building from a string
 * creates that nesting. The Parcelable methods write and read nothing, so an instance rebuilt from
 * a parcel has null contents.
 */
package com.sollano.ixbenia.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class GeminiModel implements Parcelable {

    /**
     * createFromParcel delegates to the empty Parcel constructor, so no value is read from the
     * parcel.
     */
    public static final Creator<GeminiModel> CREATOR = new Creator<GeminiModel>() {
        public GeminiModel createFromParcel(final Parcel in) {
            return new GeminiModel(in);
        }

        public GeminiModel[] newArray(final int size) {
            return new GeminiModel[size];
        }
    };
    @SerializedName("contents")
    @Expose
    private List<Content> contents;

    public GeminiModel(final Parcel in) {
    }

    /**
     * Wraps the single Content in an unmodifiable list. requireNonNull is given a freshly
     * constructed object, so it never throws here.
     */
    public GeminiModel(String input) {
        this.contents = Collections.unmodifiableList(
                new ArrayList<>(
                        List.of(
                                Objects.requireNonNull(new GeminiModel.Content(input))
                        )
                )
        );
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(final Parcel parcel, final int flags) {
    }

    public static class Content {
        @SerializedName("parts")
        @Expose
        private List<Part> parts;

        /**
         * parts is an immutable one-element List.of. A null input is allowed and yields a part
         * whose text is null.
         */
        public Content(String input) {
            this.parts = List.of(
                    Objects.requireNonNull(new Part(input))
            );
        }

        public List<Part> getParts() {
            return parts;
        }

        @Override
        public String toString() {
            return "Content{" +
                    "parts=" + parts +
                    '}';
        }
    }

    public static class Part {
        @SerializedName("text")
        @Expose
        private String text;

        public Part(String input){
            this.text = input;
        }

        public String getText() {
            return text;
        }

        @Override
        public String toString() {
            return "Part{" +
                    "text='" + text + '\'' +
                    '}';
        }
    }
}
