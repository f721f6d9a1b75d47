/*
 * One-method callback interface; implementers receive a Play object through onPlayBuyClicked.
 */
package com.quadator.vsfootball.views.listeners;

import com.quadator.vsfootball.models.Play;

public interface OnPlayBuyListener {
    public void onPlayBuyClicked(Play play);
}
