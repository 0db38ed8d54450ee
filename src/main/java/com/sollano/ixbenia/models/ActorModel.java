/*
 * A Gson-mapped actor record holding an id, a name, a profile image path and an adult flag, all
 * read through getters. Every field is marked @Expose, so all of them are kept even when Gson
 * skips fields that lack that mark.
 */
package com.sollano.ixbenia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActorModel {
    @SerializedName("id")
    @Expose
    private int actorId;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("profile_path")
    @Expose
    private String profilePath;

    @SerializedName("adult")
    @Expose
    private boolean adult;

    public int getActorId() {
        return actorId;
    }

    public String getName() {
        return name;
    }
    public String getProfilePath() {
        return profilePath;
    }

    public boolean isAdult() {
        return adult;
    }
}
