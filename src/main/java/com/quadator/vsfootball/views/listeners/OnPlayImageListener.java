/*
 * One-method callback interface; implementers receive a Play object through onPlayImageSelected.
 */
package com.quadator.vsfootball.views.listeners;

import com.quadator.vsfootball.models.Play;

public interface OnPlayImageListener {
    public void onPlayImageSelected(Play selectedPlay);
}
