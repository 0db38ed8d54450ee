/*
 * Describes one streaming plugin: a name, a stream type and two URL templates, one for embedding
 * and one for TV. Gson maps the four @Expose fields to the JSON keys named in @SerializedName,
 * while isInstalled is local state set through the constructors or setInstalled. isValid checks
 * that every string is filled and that both templates carry their placeholders.
 */
package com.sollano.ixbenia.models.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Plugin {

    private boolean isInstalled;

    @Expose
    @SerializedName("embed_url")
    private String embed_url;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("stream_type")
    private String stream_type;
    @Expose
    @SerializedName("tv_embed_url")
    private String tv_embed_url;

    /**
     * Leaves every field at its default, null strings and false, for a deserializer to fill in.
     */
    public Plugin() {
    }

    public Plugin(String name, String embed_url, String tv_embed_url, String stream_type) {
        this.name = name;
        this.embed_url = embed_url;
        this.tv_embed_url = tv_embed_url;
        this.stream_type = stream_type;
        isInstalled = false;
    }

    public Plugin(String name, String embed_url, String tv_embed_url, String stream_type, boolean isInstalled) {
        this.name = name;
        this.embed_url = embed_url;
        this.tv_embed_url = tv_embed_url;
        this.stream_type = stream_type;
        this.isInstalled = isInstalled;
    }

    public String getEmbed_url() {
        return embed_url;
    }

    public String getName() {
        return name;
    }

    public String getStream_type() {
        return stream_type;
    }

    public String getTv_embed_url() {
        return tv_embed_url;
    }

    public boolean isInstalled() {
        return isInstalled;
    }

    /**
     * Call only when all four strings are set, because contains and isEmpty on a null field throw
     * NullPointerException. The embed URL needs {t} and {i}; the TV URL needs those plus {s} and
     * {e}. Example: embed "a{t}{i}" with TV "b{t}{i}{s}{e}" and a non-empty name and type gives
     * true, while a TV URL without {e} gives false.
     */
    public Boolean isValid() {
        boolean embedUrlValid = embed_url.contains("{t}") && embed_url.contains("{i}");
        boolean tvEmbedUrlValid = embedUrlValid && tv_embed_url.contains("{t}") && tv_embed_url.contains("{i}") && tv_embed_url.contains("{s}") && tv_embed_url.contains("{e}");
        return !name.isEmpty() && !embed_url.isEmpty() && !tv_embed_url.isEmpty() && !stream_type.isEmpty() && tvEmbedUrlValid;
    }

    public void setEmbed_url(String embed_url) {
        this.embed_url = embed_url;
    }

    public void setInstalled(boolean installed) {
        isInstalled = installed;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStream_type(String stream_type) {
        this.stream_type = stream_type;
    }

    public void setTv_embed_url(String tv_embed_url) {
        this.tv_embed_url = tv_embed_url;
    }

    @Override
    public String toString() {
        return "Plugin{" +
                "name='" + name + '\'' +
                ", embed_url='" + embed_url + '\'' +
                ", tv_embed_url='" + tv_embed_url + '\'' +
                ", stream_type='" + stream_type + '\'' +
                ", isInstalled=" + isInstalled +
                '}';
    }
}
