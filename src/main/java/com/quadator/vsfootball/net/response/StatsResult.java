/*
 * Holds win, loss and tie counts from a stats answer beside the common ResponseResult keys. Any
 * count missing from the JSON stays 0.
 */
package com.quadator.vsfootball.net.response;

import com.google.gson.annotations.SerializedName;

public class StatsResult extends ResponseResult {

    @SerializedName("Wins")
    private int wins;

    @SerializedName("Losses")
    private int losses;

    @SerializedName("Ties")
    private int ties;

    public int getWins() {
        return wins;
    }

    public void setWins(int wins) {
        this.wins = wins;
    }

    public int getLosses() {
        return losses;
    }

    public void setLosses(int losses) {
        this.losses = losses;
    }

    public int getTies() {
        return ties;
    }

    public void setTies(int ties) {
        this.ties = ties;
    }
}
