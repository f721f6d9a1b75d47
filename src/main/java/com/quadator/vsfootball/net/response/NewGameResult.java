/*
 * Carries the id of a newly started game, as GameService.rematchGame parses it. The id is 0 when
 * the key is absent.
 */
package com.quadator.vsfootball.net.response;

import com.google.gson.annotations.SerializedName;

public class NewGameResult extends ResponseResult {

    @SerializedName("Gameid")
    private int gameId;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }
}
