/*
 * Base class for the app's screens. It caches the host MainActivity and context in onCreate, keeps
 * one reusable progress dialog and one reusable alert dialog, and forwards navigation and
 * title-bar changes to MainActivity. Subclasses must implement updateTitleBar, which onStart calls
 * each time the fragment starts, so the title matches the visible screen.
 */
package com.quadator.vsfootball.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.quadator.vsfootball.R;
import com.quadator.vsfootball.activities.MainActivity;

public abstract class VsFootballFragment extends Fragment{

	private static final String TAG = "VsFootballFragment";

	/**
	 * 错误提示
	 */
	private AlertDialog mAlertDialog;

	/**
	 * 进度条
	 */
	private ProgressDialog mProgressDialog;

	protected MainActivity mActivity;

	protected Context mContext;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The cast requires the host to be MainActivity; any other activity makes onCreate throw
		// ClassCastException.
		mActivity = (MainActivity)getActivity();
		mContext = getActivity();
		super.onCreate(savedInstanceState);
	}

	public abstract void updateTitleBar();

	/**
	 * show progress
	 * 
	 * @param title
	 * @param message
	 */
	@SuppressWarnings("deprecation")
	public void showProgress(int title, int message) {
		// The dialog is created once and reused, so repeated calls reconfigure and reshow the same
		// dialog; back can cancel it, but a touch outside cannot.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(getActivity());
		}

		mProgressDialog.setIcon(R.drawable.ic_launcher);
		mProgressDialog.setTitle(getString(title));
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage(getString(message));
		mProgressDialog.show();
	}

	/**
	 * 取消 progress
	 */
	public void dismissProgress() {
		// Does nothing if no dialog exists or it is already hidden; any exception from dismiss is
		// logged instead of thrown.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			try {
				mProgressDialog.dismiss();
			} catch (Exception e) {
				Log.e(TAG, "Dismiss progress error", e);
			}
		}
	}

	/**
	 * show alert
	 * 
	 * @param title
	 * @param message
	 */
	public void showAlert(int title, int message) {
		showAlert(getString(title), getString(message));
	}

	/**
	 * show alert
	 * 
	 * @param title
	 * @param message
	 */
	public void showAlert(String title, String message) {
		// One alert is reused, so a second showAlert before the first is closed overwrites its
		// title and message instead of opening another dialog.
		if (mAlertDialog == null) {
			mAlertDialog = new AlertDialog.Builder(getActivity()).create();
		}

		mAlertDialog.setTitle(title);
		mAlertDialog.setMessage(message);
		mAlertDialog.setCancelable(true);
		mAlertDialog.setCanceledOnTouchOutside(true);
		mAlertDialog.show();
	}

	/**
	 * dismiss alert
	 */
	public void dismissAlert() {
		if (mAlertDialog != null) {
			mAlertDialog.dismiss();
		}
	}

	/**
	 * 切换Frag
	 * @param fragment
	 */
	public void switchFragment(Fragment fragment, String fragTag, boolean isAddToBackStack) {
		mActivity.switchFragment(fragment, fragTag, isAddToBackStack);
	}

	/**
	 * 根据fragtag查询Frag
	 * @param fragTag
	 * @return
	 */
	public Fragment findFragByTag(String fragTag) {
		FragmentManager fragManger = getActivity().getSupportFragmentManager();
		return fragManger.findFragmentByTag(fragTag);
	}

	public void doback(){
		// The default back action pops the top back-stack entry; subclasses such as the stats
		// screen override it to go elsewhere.
		mActivity.getSupportFragmentManager().popBackStack();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		updateTitleBar();
	}

	public void updateTitle(CharSequence title,int type ,int state) {
		mActivity.updateTitle(title,type,state);
	}

	public void setTitle_Ad(boolean isShowTitle,boolean isShowAd) {
		mActivity.setTitle_Ad(isShowTitle,isShowAd);
	}

	public void showResignGame(Boolean isShow) {
		mActivity.showResignGame(isShow);
	}

}
