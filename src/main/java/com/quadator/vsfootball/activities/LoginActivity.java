/*
 * Logs a user in or signs them up with an email and password, or logs them in through Facebook,
 * then stores the session and opens MainActivity. handleEmailLogin checks the fields, hashes the
 * password and calls UserService on an AsyncTask. handleFacebookLogin opens a Facebook session,
 * builds a User and passes it to facebookLogin. Both paths send the answer through getUserResult,
 * and on success through onLoggedIn. onLoggedIn writes the "user_info" preferences that onCreate
 * reads back to pre-fill the form, and it fills the ModelContext singleton that the game screens
 * read.
 */
package com.quadator.vsfootball.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.quadator.vsfootball.R;
import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.models.User;
import com.quadator.vsfootball.net.NetException;
import com.quadator.vsfootball.net.response.Response;
import com.quadator.vsfootball.net.response.UserResult;
import com.quadator.vsfootball.net.services.UserService;
import com.quadator.vsfootball.utils.SHAUtil;
import com.quadator.vsfootball.utils.ValidateUtil;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.security.NoSuchAlgorithmException;

/**
 * Email login and sign-up, and Facebook login. Started with FacebookEmailActivity.FACEBOOK_SIGNUP
 * and a "user" extra, it signs that Facebook user up with the email the user typed.
 */
public class LoginActivity extends VsFootballActivity {

	private static final String TAG = "LoginActivity";

	/**
	 * Preferences file that onLoggedIn writes and onCreate reads, with the keys isRemember,
	 * username, password, guid and facebook_login.
	 */
	private static final String USER_INFO = "user_info";

	private EditText mEtEmail;
	private EditText mEtPassword;
	private CheckBox mCbRemember;

	/**
	 * The remembered password is kept as its SHA-1 hex and pre-filled as such, so it is sent
	 * unchanged when the field still holds it.
	 */
	private String mRememberedPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		mEtEmail = (EditText) findViewById(R.id.et_login_email);
		mEtPassword = (EditText) findViewById(R.id.et_login_password);
		mCbRemember = (CheckBox) findViewById(R.id.cb_login_remember);

		SharedPreferences userInfo = getSharedPreferences(USER_INFO, MODE_PRIVATE);
		// The form is pre-filled only if remember was ticked at the last login. The password field
		// gets the stored hash, not the typed text, and mRememberedPassword keeps that hash so
		// handleEmailLogin can recognise it.
		if (userInfo.getBoolean("isRemember", false)) {
			mCbRemember.setChecked(true);
			mEtEmail.setText(userInfo.getString("username", ""));
			mRememberedPassword = userInfo.getString("password", "");
			mEtPassword.setText(mRememberedPassword);
		}

		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handleEmailLogin(false);
			}
		});

		findViewById(R.id.btn_login_sign_up).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handleEmailLogin(true);
			}
		});

		findViewById(R.id.btn_login_facebook).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handleFacebookLogin();
			}
		});

		// FacebookEmailActivity starts this activity with this action and the User in the "user"
		// extra, so the Facebook sign-up runs at once without a click.
		if (FacebookEmailActivity.FACEBOOK_SIGNUP.equals(getIntent().getAction())) {
			facebookLogin((User) getIntent().getSerializableExtra("user"));
		}
	}

	private void handleEmailLogin(final boolean signUp) {
		// Only the email is trimmed, so spaces in a password are part of it.
		final String email = mEtEmail.getText().toString().trim();
		String password = mEtPassword.getText().toString();
		// The checks run in order: empty email, email format, then empty password. The first
		// failure shows its alert and nothing is sent.
		if (email.length() == 0) {
			showAlert(getString(R.string.login_enter_email));
			return;
		}
		if (!ValidateUtil.validateEmail(email)) {
			showAlert(getString(R.string.register_input_email_error));
			return;
		}
		if (password.length() == 0) {
			showAlert(getString(R.string.login_enter_password));
			return;
		}

		final String passwordSha;
		try {
			// When the field still holds the remembered hash, the hash is sent as it is, because
			// hashing it again would send a hash of a hash. When nothing was remembered,
			// mRememberedPassword is null, equals is false and the typed text is always hashed.
			passwordSha = password.equals(mRememberedPassword) ? password : SHAUtil.getSHA(password);
		} catch (NoSuchAlgorithmException e) {
			// Without SHA-1 nothing is sent and no alert is shown; only the log records it.
			Log.e(TAG, "No SHA-1", e);
			return;
		}

		// The network call runs in doInBackground, off the UI thread. The progress dialog and the
		// alerts are touched only in onPreExecute and onPostExecute, which run on the UI thread.
		new AsyncTask<String, Integer, Response>() {

			@Override
			protected void onPreExecute() {
				showProgress(R.string.processing, signUp ? R.string.process_sign_up : R.string.process_login);
			}

			@Override
			protected Response doInBackground(String... params) {
				UserService service = new UserService();
				try {
					return signUp ? service.signUp(email, passwordSha) : service.login(email, passwordSha);
				} catch (NetException e) {
					Log.e(TAG, "Login failed", e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(Response response) {
				dismissProgress();
				UserResult result = getUserResult(response);
				if (result != null) {
					// A non-null hash is what makes onLoggedIn treat this as an email login.
					onLoggedIn(result, email, passwordSha);
				}
			}
		}.execute();
	}

	private void handleFacebookLogin() {
		// The callback gets either an opened session or an exception; the exception's message goes
		// into the failed alert.
		Session.openActiveSession(this, new Session.StatusCallback() {

			@Override
			public void call(Session session, Exception exception) {
				if (exception != null) {
					showAlert(getString(R.string.facebook_login_failed, exception.getMessage()));
					return;
				}
				// The User carries the Facebook id, name and email. The email may be missing, and
				// facebookLogin handles that.
				GraphUser graphUser = session.getUser();
				User user = new User();
				user.setFacebookId(graphUser.getId());
				user.setName(graphUser.getName());
				user.setEmail(graphUser.getEmail());
				facebookLogin(user);
			}
		});
	}

	/**
	 * Logs the Facebook user in, or signs the user up. A new user whose Facebook account gives no
	 * email is asked for one in FacebookEmailActivity, which comes back here with FACEBOOK_SIGNUP.
	 */
	private void facebookLogin(final User user) {
		new AsyncTask<String, Integer, Response>() {

			@Override
			protected void onPreExecute() {
				showProgress(R.string.processing, R.string.process_login_with_facebook);
			}

			@Override
			protected Response doInBackground(String... params) {
				try {
					// A missing email is sent as an empty string, so the request always carries
					// the field.
					return new UserService().facebookLogin(user.getFacebookId(),
							user.getEmail() == null ? "" : user.getEmail(), user.getName());
				} catch (NetException e) {
					Log.e(TAG, "Facebook login failed", e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(Response response) {
				dismissProgress();
				// The user is sent to FacebookEmailActivity only when there is no email and the
				// server's status code is "404". The progress dialog is already closed. With an
				// email, a 404 goes through getUserResult like any other answer.
				if (TextUtils.isEmpty(user.getEmail()) && response != null && response.getResponseResult() != null
						&& "404".equals(response.getResponseResult().getStatusCode())) {
					Intent intent = new Intent(LoginActivity.this, FacebookEmailActivity.class);
					intent.putExtra("user", user);
					startActivity(intent);
					return;
				}
				UserResult result = getUserResult(response);
				if (result != null) {
					// The name is set here because onLoggedIn sets a name only for email logins.
					ModelContext.getInstance().setUserName(user.getName());
					// A null email and a null hash make onLoggedIn record a Facebook login.
					onLoggedIn(result, null, null);
				}
			}
		}.execute();
	}

	/**
	 * Returns the result of a successful answer; otherwise tells the user why and returns null.
	 */
	private UserResult getUserResult(Response response) {
		// A null response, which comes from a NetException, or an answer with no result is treated
		// as a network failure.
		if (response == null || response.getResponseResult() == null) {
			showAlert(getString(R.string.failed_please_check_network));
			return null;
		}
		// The cast assumes that every service call made in this activity answers with a
		// UserResult.
		UserResult result = (UserResult) response.getResponseResult();
		if (!result.getSuccess()) {
			showAlert(result.getMessage());
			return null;
		}
		return result;
	}

	/**
	 * Stores the user as NavigateMenuFragment reads it (username and password only for an email
	 * login) and opens the game.
	 */
	private void onLoggedIn(UserResult result, String email, String passwordSha) {
		// A Facebook login is told apart from an email login only by the null hash.
		boolean facebook = passwordSha == null;
		SharedPreferences.Editor editor = getSharedPreferences(USER_INFO, MODE_PRIVATE).edit();
		// On a Facebook login the username and password keys are not written, so values from an
		// earlier email login stay.
		if (!facebook) {
			editor.putString("username", email);
			editor.putString("password", passwordSha);
			ModelContext.getInstance().setUserName(email);
		}
		editor.putString("guid", result.getGuid());
		// The checkbox is saved for both kinds of login, and the next onCreate pre-fills the form
		// only if it is true.
		editor.putBoolean("isRemember", mCbRemember.isChecked());
		editor.putBoolean("facebook_login", facebook);
		// commit writes the preferences to disk before returning, so they are stored before
		// MainActivity starts.
		editor.commit();

		ModelContext.getInstance().setGuid(result.getGuid());
		ModelContext.getInstance().setUserEmail(result.getEmail());

		// The login screens (and FacebookEmailActivity) are left behind for good.
		Intent intent = new Intent(this, MainActivity.class);
		// NEW_TASK together with CLEAR_TASK leaves MainActivity alone in a fresh task, so Back
		// cannot return to this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	/**
	 * Every alert here has the failed title and a single OK button that only closes it.
	 */
	private void showAlert(String message) {
		new AlertDialog.Builder(this).setTitle(R.string.failed).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).create().show();
	}
}
