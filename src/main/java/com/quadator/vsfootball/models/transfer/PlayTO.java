/*
 * Holds one play as the server describes it in JSON. Gson fills each field from the key in its
 * SerializedName annotation, so renaming a Java field is harmless but changing an annotation
 * string breaks the mapping. The getters and setters pass values through with no checks. A key
 * missing from the JSON leaves its field at 0 or null, since no field has an initializer.
 */
package com.quadator.vsfootball.models.transfer;

import com.google.gson.annotations.SerializedName;

public class PlayTO {
    /**
     * Stays 0 when the JSON has no PlayId key, so a 0 here cannot be told apart from a missing id.
     */
    @SerializedName("PlayId")
    private int playId;

    /**
     * Absolute URL of the play picture.
     */
    @SerializedName("Image")
    private String image;

    /**
     * The Possession code of the play.
     */
    @SerializedName("Possession")
    private int possession;

    /**
     * 0 free, 1 premium.
     */
    @SerializedName("Premium")
    private int premium;

    @SerializedName("Title")
    private String title;

    /**
     * Run, Pass, ST or Defense.
     */
    @SerializedName("Type")
    private String type;

    /**
     * Empty for free plays.
     */
    @SerializedName("Productid")
    private String productid;

    @SerializedName("Producttype")
    private String producttype;

    /**
     * Kept as the text the server sends rather than as a number. Any arithmetic must parse it
     * first and cope with null when the key is absent.
     */
    @SerializedName("Price")
    private String price;

    @SerializedName("FileSize")
    private int fileSize;

    @SerializedName("Version")
    private int version;

    /**
     * "1" or "0".
     */
    @SerializedName("CanFlip")
    private String canFlip;

    /**
     * URL of an html page, or empty.
     */
    @SerializedName("Description")
    private String description;

    public int getPlayId() {
        return playId;
    }

    public void setPlayId(int playId) {
        this.playId = playId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getPossession() {
        return possession;
    }

    public void setPossession(int possession) {
        this.possession = possession;
    }

    public int getPremium() {
        return premium;
    }

    public void setPremium(int premium) {
        this.premium = premium;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProducttype() {
        return producttype;
    }

    public void setProducttype(String producttype) {
        this.producttype = producttype;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Returns the raw "1" or "0" text, or null when absent. Comparing with
     * "1".equals(getCanFlip()) avoids a null dereference, and treating the value as a boolean
     * would need that string test.
     */
    public String getCanFlip() {
        return canFlip;
    }

    public void setCanFlip(String canFlip) {
        this.canFlip = canFlip;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
