package com.quadator.vsfootball;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quadator.vsfootball.activities.LoginActivity;
import com.quadator.vsfootball.activities.MainActivity;
import com.quadator.vsfootball.fragments.PlaySelectionFragment;
import com.quadator.vsfootball.models.Game;
import com.quadator.vsfootball.models.GameDisplayType;
import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.utils.SHAUtil;
import com.quadator.vsfootball.views.PlayDailog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the screens for the tests: the app's background threads run for real while the main
 * looper is run here. Signs users in the way LoginActivity does, reaches screens the way a user
 * does and reads what they show.
 */
public class ScreenDriver {

	public interface Check {
		boolean done();
	}

	/** Runs the main looper until the check passes; fails after 15 s. */
	public static void waitUntil(String what, Check check) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (check.done()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				fail("Timed out waiting for " + what);
			}
			Thread.sleep(10);
		}
	}

	/** Runs the main looper until the activity starts another one; returns its intent. */
	public static Intent nextStarted(final Activity activity) throws InterruptedException {
		final Intent[] next = new Intent[1];
		waitUntil(activity.getClass().getSimpleName() + " to start something", new Check() {
			@Override
			public boolean done() {
				return (next[0] = shadowOf(activity).getNextStartedActivity()) != null;
			}
		});
		return next[0];
	}

	/** Waits for an alert (not a progress dialog), closes it and returns its message. */
	public static String alert() throws InterruptedException {
		waitUntil("an alert", new Check() {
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

	/** Waits until the latest alert shows that message. */
	public static void waitForAlert(final String message) throws InterruptedException {
		waitUntil("the alert " + message, new Check() {
			@Override
			public boolean done() {
				AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
				return alert != null && alert.isShowing() && message.equals(String.valueOf(shadowOf(alert).getMessage()));
			}
		});
	}

	public static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void typeLogin(LoginActivity login, String email, String password) {
		((EditText) login.findViewById(R.id.et_login_email)).setText(email);
		((EditText) login.findViewById(R.id.et_login_password)).setText(password);
	}

	/** Signs the user up and stores it as LoginActivity does after an email login; returns the guid. */
	public static String signIn(String email, String password) throws Exception {
		String guid = TestServer.signUp(email, password);
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
				.putString("username", email).putString("password", SHAUtil.getSHA(password))
				.putString("guid", guid).putBoolean("isRemember", false).putBoolean("facebook_login", false)
				.commit();
		return guid;
	}

	public static MainActivity login(String email, String password) throws Exception {
		return startAs(signIn(email, password), email);
	}

	/** MainActivity for a signed-in user, once its game list has loaded. */
	public static MainActivity startAs(String guid, String email) throws InterruptedException {
		ModelContext.cleanModelContext();
		ModelContext.getInstance().setGuid(guid);
		ModelContext.getInstance().setUserEmail(email);
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitUntil("the game list", new Check() {
			@Override
			public boolean done() {
				return gameList(activity).getCount() > 0;
			}
		});
		return activity;
	}

	/** Opens the slide menu and taps the item with that label. */
	public static void pick(MainActivity activity, int label) {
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

	public static Fragment shown(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.flyt_main_content);
	}

	public static <T extends Fragment> T waitForScreen(final MainActivity activity, final Class<T> screen)
			throws InterruptedException {
		waitUntil(screen.getSimpleName(), new Check() {
			@Override
			public boolean done() {
				return screen.isInstance(shown(activity)) && shown(activity).getView() != null;
			}
		});
		return screen.cast(shown(activity));
	}

	public static ListView gameList(MainActivity activity) {
		return (ListView) activity.findViewById(R.id.lv_game_list);
	}

	/** The game list rows: section names, ADD_NEW_GAME, and game ids. */
	public static List<String> rows(MainActivity activity) {
		List<String> rows = new ArrayList<String>();
		ListView list = gameList(activity);
		for (int i = 0; i < list.getCount(); i++) {
			Game game = (Game) list.getItemAtPosition(i);
			rows.add(game.getGameDisplayType() == GameDisplayType.GAME
					? String.valueOf(game.getId()) : game.getGameDisplayType().name());
		}
		return rows;
	}

	/** The row view the game list draws for a position. */
	public static View rowView(MainActivity activity, int position) {
		ListView list = gameList(activity);
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps the game's row in the game list. */
	public static void openGame(MainActivity activity, int gameId) {
		gameList(activity).performItemClick(null, rows(activity).indexOf(String.valueOf(gameId)), 0);
	}

	/** Waits until the game list and the playbook have loaded. */
	public static MainActivity loaded(final MainActivity activity) throws InterruptedException {
		waitUntil("the game list and the playbook", new Check() {
			@Override
			public boolean done() {
				return gameList(activity).getCount() > 0 && ModelContext.getInstance().getOffensePlays().size() == 3;
			}
		});
		return activity;
	}

	/** Taps the first play tile on play selection and calls it from the play dialog. */
	public static void callFirstPlay(MainActivity activity) throws InterruptedException {
		waitForScreen(activity, PlaySelectionFragment.class);
		LinearLayout plays = (LinearLayout) activity.findViewById(R.id.llyt_playbooks_left);
		plays.getChildAt(0).findViewById(R.id.rlyt_play_image).performClick();
		PlayDailog dialog = (PlayDailog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tv_dialog_run).performClick();
	}
}
