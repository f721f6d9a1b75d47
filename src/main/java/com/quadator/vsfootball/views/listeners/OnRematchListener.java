/*
 * One-method callback interface; implementers receive a Friend object through onRematchTouch, not
 * a Game.
 */
package com.quadator.vsfootball.views.listeners;

import com.quadator.vsfootball.models.Friend;

public interface OnRematchListener {
    public void onRematchTouch(Friend friend);
}
