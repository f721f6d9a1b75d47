/*
 * Response payload with one game read from the JSON key "Game". GameListLoader converts it to a
 * Game after a successful turn request.
 */
package com.quadator.vsfootball.net.response;

import com.quadator.vsfootball.models.transfer.GameTO;
import com.google.gson.annotations.SerializedName;

public class GameResult extends ResponseResult {

    @SerializedName("Game")
    private GameTO game;

    public GameTO getGame() {
        return game;
    }

    public void setGame(GameTO game) {
        this.game = game;
    }
}
