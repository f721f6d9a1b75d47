package com.quadator.vsfootball.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.quadator.vsfootball.R;
import com.quadator.vsfootball.VsFootballApplication;

/**
 * Base class of the app's activities. It holds one reusable progress dialog and the alert that
 * asks the user to upgrade.
 */
public class VsFootballActivity extends FragmentActivity {

	private static final String TAG = "VsFootballActivity";

	private ProgressDialog mProgressDialog;

	private AlertDialog mUpdateAlert;

	/**
	 * show progress; repeated calls reuse the one dialog.
	 */
	public void showProgress(int title, int message) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
		}

		mProgressDialog.setIcon(R.drawable.ic_launcher);
		mProgressDialog.setTitle(getString(title));
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage(getString(message));
		mProgressDialog.show();
	}

	public void dismissProgress() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			try {
				mProgressDialog.dismiss();
			} catch (Exception e) {
				Log.e(TAG, "Dismiss progress error", e);
			}
		}
	}

	/**
	 * Tells the user to upgrade. However the alert is closed, the application is flagged to exit
	 * and this activity finishes.
	 */
	public void showUpdateAlert() {
		if (mUpdateAlert == null) {
			mUpdateAlert = new AlertDialog.Builder(this).setTitle(R.string.update_title)
					.setIcon(R.drawable.ic_launcher).setMessage(R.string.update_message)
					.setPositiveButton(R.string.update_ok, null).create();
			mUpdateAlert.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					VsFootballApplication.getInstance().setExit(true);
					finish();
				}
			});
		}
		if (!mUpdateAlert.isShowing()) {
			mUpdateAlert.show();
		}
	}

	public VsFootballActivity getInstance() {
		return this;
	}
}
