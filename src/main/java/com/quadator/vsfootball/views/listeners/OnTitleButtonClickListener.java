/*
 * Mirrors Android's View.OnClickListener signature but does not extend it, so instances are not
 * interchangeable.
 */
package com.quadator.vsfootball.views.listeners;

import android.view.View;

public interface OnTitleButtonClickListener {
    public void onClick(View v);
}
