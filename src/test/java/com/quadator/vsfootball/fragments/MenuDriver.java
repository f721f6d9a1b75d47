package com.quadator.vsfootball.fragments;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import com.quadator.vsfootball.R;
import com.quadator.vsfootball.TestServer;
import com.quadator.vsfootball.activities.MainActivity;
import com.quadator.vsfootball.utils.SHAUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Reaches screens the way a user does after an email login: through the slide menu.
 */
class MenuDriver {

	/** Signs the user up and stores it as LoginActivity does after an email login; returns the guid. */
	static String signIn(String email, String password) throws Exception {
		String guid = TestServer.signUp(email, password);
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
				.putString("username", email).putString("password", SHAUtil.getSHA(password))
				.putString("guid", guid).putBoolean("isRemember", false).putBoolean("facebook_login", false)
				.commit();
		return guid;
	}

	static MainActivity login(String email, String password) throws Exception {
		return ScreenDriver.startAs(signIn(email, password), email);
	}

	/** Opens the slide menu and taps the item with that label. */
	static void pick(MainActivity activity, int label) {
		activity.getSlideMenu().showMenu();
		ListView menu = (ListView) activity.findViewById(R.id.lv_sliding_menu);
		for (int i = 0; i < menu.getCount(); i++) {
			if (activity.getString(label).equals(menu.getItemAtPosition(i))) {
				menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
				return;
			}
		}
		fail("No menu item " + activity.getString(label));
	}

	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for an alert (not a progress dialog), closes it and returns its message. */
	static String alert() throws InterruptedException {
		ScreenDriver.waitUntil("an alert", new ScreenDriver.Check() {
			@Override
			public boolean done() {
				AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
				return alert != null && alert.isShowing() && !(alert instanceof ProgressDialog);
			}
		});
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		alert.dismiss();
		return String.valueOf(shadowOf(alert).getMessage());
	}
}
