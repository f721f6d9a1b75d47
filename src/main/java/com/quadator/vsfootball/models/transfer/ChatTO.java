/*
 * Holds one chat entry as four string fields that Gson maps to and from JSON keys with the same
 * capitalized names. No field is parsed or checked, so both time values stay as the text that was
 * sent.
 */
package com.quadator.vsfootball.models.transfer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatTO {
    @SerializedName("Timepassed")
    @Expose
    private String Timepassed;
    @SerializedName("Text")
    @Expose
    private String Text;
    @SerializedName("Teamname")
    @Expose
    private String Teamname;
    /**
     * Timestamp and Timepassed are both plain strings, so any reader that needs a number or a date
     * must convert them itself.
     */
    @SerializedName("Timestamp")
    @Expose
    private String Timestamp;

    /**
     *
     * @return
     * The Timepassed
     */
    public String getTimepassed() {
        return Timepassed;
    }

    /**
     *
     * @param Timepassed
     * The Timepassed
     */
    public void setTimepassed(String Timepassed) {
        this.Timepassed = Timepassed;
    }

    /**
     *
     * @return
     * The Text
     */
    public String getText() {
        return Text;
    }

    /**
     *
     * @param Text
     * The Text
     */
    public void setText(String Text) {
        this.Text = Text;
    }

    /**
     *
     * @return
     * The Teamname
     */
    public String getTeamname() {
        return Teamname;
    }

    /**
     *
     * @param Teamname
     * The Teamname
     */
    public void setTeamname(String Teamname) {
        this.Teamname = Teamname;
    }

    /**
     *
     * @return
     * The Timestamp
     */
    public String getTimestamp() {
        return Timestamp;
    }

    /**
     *
     * @param Timestamp
     * The Timestamp
     */
    public void setTimestamp(String Timestamp) {
        this.Timestamp = Timestamp;
    }
}
