/*
 * Maps one animation entry of the server's JSON onto fields through Gson. Each @SerializedName
 * gives the capitalised JSON key, and it holds the same six values as the Animation model.
 */
package com.quadator.vsfootball.models.transfer;

import com.google.gson.annotations.SerializedName;

public class AnimationTO {
    /**
     * The JSON key comes from the annotation, so renaming the field keeps the mapping, while
     * changing the string breaks it. A missing key leaves 0 or null.
     */
    @SerializedName("Id")
    private int id;

    /**
     * Absolute URL of the GIF.
     */
    @SerializedName("Image")
    private String image;

    @SerializedName("Tier")
    private int tier;

    /**
     * In milliseconds.
     */
    @SerializedName("Duration")
    private int duration;

    /**
     * Both version and fileSize are plain ints taken as sent. Nothing here checks or compares
     * them.
     */
    @SerializedName("Version")
    private int version;

    @SerializedName("FileSize")
    private int fileSize;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getTier() {
        return tier;
    }

    public void setTier(int tier) {
        this.tier = tier;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }
}
