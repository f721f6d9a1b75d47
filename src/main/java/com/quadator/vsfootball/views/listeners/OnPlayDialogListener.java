/*
 * One-method callback interface; implementers receive a Play object through onPlayDialogSelected.
 */
package com.quadator.vsfootball.views.listeners;

import com.quadator.vsfootball.models.Play;

public interface OnPlayDialogListener {
    public void onPlayDialogSelected(Play selectedPlay);
}
