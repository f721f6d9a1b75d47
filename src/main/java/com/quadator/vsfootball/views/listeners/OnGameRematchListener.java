/*
 * One-method callback interface; implementers receive a Game object through onGameRematchTouch.
 */
package com.quadator.vsfootball.views.listeners;

import com.quadator.vsfootball.models.Game;

public interface OnGameRematchListener {
    public void onGameRematchTouch(Game completedGame);
}
