/*
 * Logs in by email, opens the change-password screen from the menu and submits it four times. An
 * empty old password and new passwords that differ are refused with toasts, a wrong old password
 * gets an alert, and the correct one changes the password. It then checks through UserService that
 * the old password no longer logs in, and through the login screen that the new one does.
 */
package com.quadator.vsfootball.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.quadator.vsfootball.AppTestRunner;
import com.quadator.vsfootball.R;
import com.quadator.vsfootball.ScreenDriver;
import com.quadator.vsfootball.TestServer;
import com.quadator.vsfootball.activities.LoginActivity;
import com.quadator.vsfootball.activities.MainActivity;
import com.quadator.vsfootball.net.services.UserService;
import com.quadator.vsfootball.utils.SHAUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ChangePasswordFragmentTest {

	@Rule
	public TestServer server = new TestServer();

	@Test
	public void refusesBadInputThenChangesThePassword() throws Exception {
		MainActivity activity = ScreenDriver.login("me@example.com", "secret");
		ScreenDriver.pick(activity, R.string.change_password);
		ScreenDriver.waitForScreen(activity, ChangePasswordFragment.class);

		// Order matters: no attempt before the last changes the password, so the final submit can
		// still give secret as the old password.
		submit(activity, "", "new1", "new1");
		assertEquals(activity.getString(R.string.old_password_cannot_be_empty), ShadowToast.getTextOfLatestToast());
		submit(activity, "secret", "new1", "new2");
		assertEquals(activity.getString(R.string.new_password_is_not_the_same), ShadowToast.getTextOfLatestToast());
		submit(activity, "wrong", "new1", "new1");
		assertEquals("The old password is wrong", ScreenDriver.alert());
		submit(activity, "secret", "new1", "new1");
		assertEquals("Password changed", ScreenDriver.alert());

		// Logging in through the service, outside any screen, shows the change reached the server.
		assertFalse(new UserService().login("me@example.com", SHAUtil.getSHA("secret")).getResponseResult()
				.getSuccess());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ScreenDriver.typeLogin(login, "me@example.com", "new1");
		login.findViewById(R.id.btn_login).performClick();
		// The login screen finishing is taken as the sign that the new password logged in.
		ScreenDriver.waitUntil("the login", new ScreenDriver.Check() {
			@Override
			public boolean done() {
				return login.isFinishing();
			}
		});
	}

	/**
	 * All three fields are set on each call, so every attempt overwrites what the previous one
	 * left.
	 */
	private static void submit(MainActivity activity, String old, String password, String confirm) {
		((EditText) activity.findViewById(R.id.et_old_password)).setText(old);
		((EditText) activity.findViewById(R.id.et_new_password)).setText(password);
		((EditText) activity.findViewById(R.id.et_confirm_new_password)).setText(confirm);
		activity.findViewById(R.id.btn_submit).performClick();
	}
}
