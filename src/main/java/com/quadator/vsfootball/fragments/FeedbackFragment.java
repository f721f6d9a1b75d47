/*
 * Sends the typed text, with the user's guid from ModelContext, through UserService.sendFeedback
 * on an AsyncTask. A progress dialog shows while the request runs. An alert then reports a network
 * failure, the server's error message or its success message.
 */
package com.quadator.vsfootball.fragments;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quadator.vsfootball.R;
import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.net.NetException;
import com.quadator.vsfootball.net.response.Response;
import com.quadator.vsfootball.net.services.UserService;
import com.quadator.vsfootball.views.VsFootballTitle;

/**
 * Sends the text the user types to the server as feedback.
 */
public class FeedbackFragment extends VsFootballFragment {

	public static final String TAG = "FeedbackFragment";

	private EditText mEtFeedback;
	private Button mBtnSend;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_feedback, null);
		mEtFeedback = (EditText) rootView.findViewById(R.id.et_feedback);
		mBtnSend = (Button) rootView.findViewById(R.id.btn_send_feedback);

		mBtnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = mEtFeedback.getText().toString().trim();
				// Text that is only spaces is empty after the trim. It shows a toast and nothing
				// is sent.
				if (text.isEmpty()) {
					Toast.makeText(mContext, R.string.feedback_cannot_be_empty, Toast.LENGTH_SHORT).show();
				} else {
					sendFeedback(text);
				}
			}
		});
		return rootView;
	}

	private void sendFeedback(final String text) {
		AsyncTask<String, String, Response> task = new AsyncTask<String, String, Response>() {

			@Override
			protected void onPreExecute() {
				showProgress(R.string.processing, R.string.processing);
			}

			@Override
			protected Response doInBackground(String... params) {
				try {
					return new UserService().sendFeedback(ModelContext.getInstance().getGuid(), text);
				} catch (NetException e) {
					// A NetException becomes null, which onPostExecute reports as a network
					// failure.
					return null;
				}
			}

			@Override
			protected void onPostExecute(Response result) {
				dismissProgress();
				// A null response or missing result means a network failure. Otherwise the success
				// flag chooses between the failed and success alerts, both showing the server's
				// message.
				if (result == null || result.getResponseResult() == null) {
					showAlert(R.string.failed, R.string.failed_please_check_network);
				} else if (!result.getResponseResult().getSuccess()) {
					showAlert(getString(R.string.failed), result.getResponseResult().getMessage());
				} else {
					// The field is cleared only on success, so text that failed to send can be
					// sent again.
					mEtFeedback.setText("");
					showAlert(getString(R.string.success), result.getResponseResult().getMessage());
				}
			}
		};
		task.execute();
	}

	@Override
	public void updateTitleBar() {
		updateTitle(getString(R.string.feedback), VsFootballTitle.BTN_BACK, VsFootballTitle.BTN_NONE);
		// Keeps the resign entry out of the menu on this screen.
		showResignGame(false);
	}

	@Override
	public void doback() {
		// Back builds a fresh game list in place of this screen; it does not pop the back stack.
		switchFragment(new GameListFragment(), "GameListFragment", false);
	}
}
