/*
 * Shows the result screen for the game held in ModelContext. onCreateView always fills the team
 * names. Only when the game has a current turn does it fill the scoreboard, down lights and field.
 * It takes the outcome text from ModelContext's stored outcome or from the turn's results, then
 * adds the game's final outcome. The continue button either clears the stored outcome and opens
 * PlaySelectionFragment, or goes back to GameListFragment. The last turn's animations are decoded
 * by a background task and added to the animation frame once ready.
 */
package com.quadator.vsfootball.fragments;

import android.annotation.SuppressLint;
import android.graphics.Movie;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadator.vsfootball.R;
import com.quadator.vsfootball.models.Animation;
import com.quadator.vsfootball.models.Game;
import com.quadator.vsfootball.models.GameStatus;
import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.models.Turn;
import com.quadator.vsfootball.models.TurnStatus;
import com.quadator.vsfootball.utils.AnimationLoader;
import com.quadator.vsfootball.utils.GameLogic;
import com.quadator.vsfootball.views.GifWebView;
import com.quadator.vsfootball.views.LED_lights;
import com.quadator.vsfootball.views.VsFootballTitle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The result of the play just called (ModelContext's game outcome) or, for a game opened from the
 * list, of its last turn: outcome text, scoreboard, field and the play's animations.
 */
public class PlayComboFragment extends VsFootballFragment {

	public static final String TAG = "PlayComboFragment";

	/**
	 * Set in onCreateView before playAnimations starts its task, so onPostExecute always finds it
	 * assigned.
	 */
	private FrameLayout mFlAnimation;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, which the SuppressLint covers, so the layout root's own layout
		// params are not applied.
		View rootView = inflater.inflate(R.layout.fragment_play_combo, null);
		mFlAnimation = (FrameLayout) rootView.findViewById(R.id.fl_animation);

		// A selected game is required: with none, the getCurrentTurn call throws a
		// NullPointerException.
		Game game = ModelContext.getInstance().getCurrentSelectedGame();
		Turn turn = game.getCurrentTurn();

		((TextView) rootView.findViewById(R.id.tv_teamname1)).setText(game.getPlayer1().getTeamName());
		((TextView) rootView.findViewById(R.id.tv_teamname2)).setText(game.getPlayer2().getTeamName());

		// A game that is not sent yet has no turn: no scoreboard values and no field.
		if (turn != null) {
			((TextView) rootView.findViewById(R.id.tv_teamname1_score)).setText(
					String.valueOf(turn.getPlayer1().getScore()));
			((TextView) rootView.findViewById(R.id.tv_teamname2_score)).setText(
					String.valueOf(turn.getPlayer2().getScore()));
			((TextView) rootView.findViewById(R.id.tv_quarter)).setText(getQuarter(turn.getQuarter()));
			((TextView) rootView.findViewById(R.id.tv_time)).setText(turn.getTimeRemainingInQuarter());
			((TextView) rootView.findViewById(R.id.tv_down_score)).setText(String.valueOf(turn.getDown()));
			((TextView) rootView.findViewById(R.id.tv_togo_score)).setText(String.valueOf(turn.getTogo()));
			((TextView) rootView.findViewById(R.id.tv_los_score)).setText(String.valueOf(turn.getBallOn()));
			// The constant comes first so a null side of field is harmless. Any value other than
			// "your" or "their" leaves the label's layout text.
			if ("your".equals(turn.getSideOfField())) {
				((TextView) rootView.findViewById(R.id.tv_ball_on)).setText(R.string.ball_on_your);
			} else if ("their".equals(turn.getSideOfField())) {
				((TextView) rootView.findViewById(R.id.tv_ball_on)).setText(R.string.ball_on_their);
			}
			((LED_lights) rootView.findViewById(R.id.led_down)).setLightPosition(turn.getDown());
			// BallParkView reads the current turn when it is built, so it is only inflated now.
			((ViewStub) rootView.findViewById(R.id.vs_ball_park)).inflate();
		}

		// The stored outcome wins unless the last turn is being reviewed or nothing is stored. In
		// those cases the current turn's results are used, or an empty string when there is no
		// turn.
		String outcome = ModelContext.getInstance().getGameOutCome();
		if (ModelContext.getInstance().isShowLastTurn() || outcome == null) {
			outcome = turn == null ? "" : turn.getResults();
		}
		// An ended game also shows its final result, unless the play's text already gives it.
		if (game.getOutcome() != null && !game.getOutcome().isEmpty() && !outcome.contains(game.getOutcome())) {
			// Example: play text "Touchdown" and game outcome "Team A wins" give "Touchdown\nTeam
			// A wins". Empty play text gives just "Team A wins".
			outcome = outcome.isEmpty() ? game.getOutcome() : outcome + "\n" + game.getOutcome();
		}
		((TextView) rootView.findViewById(R.id.tv_combo_outcome)).setText(outcome);

		// The invite notice shows for a game that is not sent yet, or while the opponent has not
		// accepted.
		if (GameStatus.NEW == game.getGameStatus() || !game.isInviteAccepted()) {
			rootView.findViewById(R.id.tv_combo_invite_sent).setVisibility(View.VISIBLE);
		}

		// Final so the click listener can read it. It is false without a turn or an accepted
		// invite, whatever GameLogic would say.
		final boolean isYourTurn = turn != null && game.isInviteAccepted()
				&& TurnStatus.YOUR_TURN == GameLogic.getCurrentTurnStatus(ModelContext.getInstance().getGuid(), game);
		Button btnContinue = (Button) rootView.findViewById(R.id.btn_combo_continue);
		btnContinue.setText(isYourTurn ? R.string.combo_call_next_play : R.string.combo_back_to_game_list);
		btnContinue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isYourTurn) {
					// Cleared before leaving, so a later visit to this screen falls back to the
					// turn's results unless a new outcome is stored.
					ModelContext.getInstance().setGameOutCome(null);
					switchFragment(new PlaySelectionFragment(), null, true);
				} else {
					doback();
				}
			}
		});

		// The animations belong to the turn whose play was resolved, the one before the current turn.
		if (game.getLastTurn() != null && game.getLastTurn().getAnimationforturn() != null) {
			playAnimations(game.getLastTurn().getAnimationforturn());
		}
		return rootView;
	}

	/**
	 * Gets the GIF files (downloaded by AnimationLoader, or now when missing) and plays them one
	 * after another.
	 */
	private void playAnimations(final List<Animation> animations) {
		// An empty list starts no task and adds no view.
		if (animations.isEmpty()) {
			return;
		}
		AsyncTask<String, Integer, Boolean> animationTask = new AsyncTask<String, Integer, Boolean>() {
			// Filled on the background thread and read only in onPostExecute, which AsyncTask runs
			// after doInBackground has finished.
			List<Movie> movies = new ArrayList<Movie>();
			// the end time of each movie, counted from the start of the first
			List<Long> endTimes = new ArrayList<Long>();

			@Override
			protected Boolean doInBackground(String... params) {
				AnimationLoader loader = new AnimationLoader(mContext);
				// Running total of durations. Example: durations 1200 and 800 give end times 1200
				// and 2000. An animation whose file cannot be fetched or decoded is skipped and
				// adds no time, so the two lists stay the same length.
				long endTime = 0;
				for (Animation animation : animations) {
					File file = loader.getAnimation(animation);
					Movie movie = file == null ? null : Movie.decodeFile(file.getPath());
					if (movie != null) {
						endTime += animation.getDuration();
						movies.add(movie);
						endTimes.add(endTime);
					}
				}
				// False when not one movie decoded, so nothing is shown.
				return !movies.isEmpty();
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// getActivity() is null when the fragment was detached while the task ran. The
				// view is then not added.
				if (result && getActivity() != null) {
					mFlAnimation.addView(new GifWebView(mContext, movies, endTimes, true));
				}
			}
		};
		// Takes no parameters; the list comes from the enclosing method's final argument.
		animationTask.execute();
	}

	/**
	 * Maps quarters 1 to 4 to their labels. Any other number, such as 0 or 5, gives an empty
	 * label.
	 */
	private String getQuarter(int quarter) {
		switch (quarter) {
		case 1:
			return "1ST";
		case 2:
			return "2ND";
		case 3:
			return "3RD";
		case 4:
			return "4TH";
		default:
			return "";
		}
	}

	@Override
	public void updateTitleBar() {
		Game game = ModelContext.getInstance().getCurrentSelectedGame();
		// Resign is offered only with a current turn and an outcome that is exactly empty. A null
		// outcome counts as not going.
		boolean isGoing = game.getCurrentTurn() != null && game.getOutcome() != null && game.getOutcome().isEmpty();
		updateTitle(getString(R.string.combo_title), VsFootballTitle.BTN_BACK,
				game.getCurrentTurn() != null ? VsFootballTitle.BTN_CHAT : VsFootballTitle.BTN_NONE);
		setTitle_Ad(true, true);
		showResignGame(isGoing);
	}

	@Override
	public void doback() {
		// Back always returns to the game list, whichever screen opened this one.
		switchFragment(new GameListFragment(), "GameListFragment", false);
	}
}
