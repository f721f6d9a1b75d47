package com.quadator.vsfootball.net.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GameIdsResult extends ResponseResult {

    /**
     * Newest game first. The empty default stays when the key is absent.
     */
    @SerializedName("Gameids")
    private List<Integer> gameIds = new ArrayList<Integer>();

    public List<Integer> getGameIds() {
        return gameIds;
    }

    public void setGameIds(List<Integer> gameIds) {
        this.gameIds = gameIds;
    }
}
