/*
 * One-method callback interface; implementers receive a Play object through onPlaySelected.
 */
package com.quadator.vsfootball.views.listeners;

import com.quadator.vsfootball.models.Play;

public interface OnPlaySelectedListener {
    public void onPlaySelected(Play play);
}
