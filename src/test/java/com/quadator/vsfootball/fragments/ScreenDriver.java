package com.quadator.vsfootball.fragments;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quadator.vsfootball.R;
import com.quadator.vsfootball.activities.MainActivity;
import com.quadator.vsfootball.models.Game;
import com.quadator.vsfootball.models.GameDisplayType;
import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.views.PlayDailog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives MainActivity for the screen tests: signs a user in the way LoginActivity does, waits for
 * background work and reads the shown screen.
 */
class ScreenDriver {

	interface Check {
		boolean done();
	}

	/** Runs the main looper until the check passes; background tasks run on their own threads. */
	static void waitUntil(String what, Check check) throws InterruptedException {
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

	/** MainActivity for a signed-in user, once its game list has loaded. */
	static MainActivity startAs(String guid, String email) throws InterruptedException {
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

	static Fragment shown(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.flyt_main_content);
	}

	static <T extends Fragment> T waitForScreen(final MainActivity activity, final Class<T> screen)
			throws InterruptedException {
		waitUntil(screen.getSimpleName(), new Check() {
			@Override
			public boolean done() {
				return screen.isInstance(shown(activity)) && shown(activity).getView() != null;
			}
		});
		return screen.cast(shown(activity));
	}

	static ListView gameList(MainActivity activity) {
		return (ListView) activity.findViewById(R.id.lv_game_list);
	}

	/** The game list rows: section names, ADD_NEW_GAME, and game ids. */
	static List<String> rows(MainActivity activity) {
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
	static View rowView(MainActivity activity, int position) {
		ListView list = gameList(activity);
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps the first play tile on play selection and calls it from the play dialog. */
	static void callFirstPlay(MainActivity activity) throws InterruptedException {
		waitForScreen(activity, PlaySelectionFragment.class);
		LinearLayout plays = (LinearLayout) activity.findViewById(R.id.llyt_playbooks_left);
		plays.getChildAt(0).findViewById(R.id.rlyt_play_image).performClick();
		PlayDailog dialog = (PlayDailog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tv_dialog_run).performClick();
	}
}
