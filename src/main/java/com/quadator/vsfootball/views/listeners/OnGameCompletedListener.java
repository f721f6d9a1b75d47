/*
 * One-method callback interface; implementers receive a Game object through onCompletedGameItem.
 */
package com.quadator.vsfootball.views.listeners;

import com.quadator.vsfootball.models.Game;

public interface OnGameCompletedListener {
    public void onCompletedGameItem(Game completedGame);
}
