/*
 * One-method callback interface whose onDecline receives only an int position, not an object.
 */
package com.quadator.vsfootball.views.listeners;

public interface OnGameDeclineListener {
    public void onDecline(int position);
}
