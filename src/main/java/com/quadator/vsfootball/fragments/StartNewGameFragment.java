/*
 * Lets the user pick how to find an opponent, then hands the choices to the play screen. The
 * email, Facebook and random routes each end in startGame. startGame stores the friend, the team
 * name and the possession in ModelContext, and stores a local NEW game built by newGame, before
 * opening PlaySelectionFragment. The contact and text routes set only the invite method and open
 * ContactListFragment. newGame reads the team name and possession back from ModelContext, so they
 * must be stored before it is called.
 */
package com.quadator.vsfootball.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.quadator.vsfootball.R;
import com.quadator.vsfootball.models.Friend;
import com.quadator.vsfootball.models.Game;
import com.quadator.vsfootball.models.GameStatus;
import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.models.Player;
import com.quadator.vsfootball.models.Possession;
import com.quadator.vsfootball.net.NetException;
import com.quadator.vsfootball.net.response.RandomOpponentResult;
import com.quadator.vsfootball.net.response.Response;
import com.quadator.vsfootball.net.services.GameService;
import com.quadator.vsfootball.utils.ValidateUtil;
import com.quadator.vsfootball.views.VsFootballTitle;
import com.quadator.vsfootball.views.adapters.NewOpponentsAdapter;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the opponent, the team name and offense or defence of a new game. The game itself is
 * created by PlaySelectionFragment once the first play is chosen.
 */
public class StartNewGameFragment extends VsFootballFragment {

	public static final String TAG = "StartNewGameFragment";

	/**
	 * These three views are assigned in onCreateView. The team name field and the offense button
	 * are read only when an opponent is finally chosen.
	 */
	private EditText mEtTeamName;
	private RadioButton mRbOffense;
	private ListView mLvOpponents;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, which the SuppressLint covers.
		View rootView = inflater.inflate(R.layout.fragment_start_new_game, null);
		mEtTeamName = (EditText) rootView.findViewById(R.id.et_team_name);
		mRbOffense = (RadioButton) rootView.findViewById(R.id.rb_offense);
		mLvOpponents = (ListView) rootView.findViewById(R.id.lv_new_opponents);

		// The list order follows the adds. The Facebook entry appears only when the stored login
		// flag is true.
		List<String> choices = new ArrayList<String>();
		choices.add(getString(R.string.new_game_email));
		// Facebook friends are only known to a Facebook login.
		if (getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE)
				.getBoolean("facebook_login", false)) {
			choices.add(getString(R.string.new_game_facebook));
		}
		choices.add(getString(R.string.new_game_contact));
		choices.add(getString(R.string.new_game_text));
		choices.add(getString(R.string.new_game_random));
		mLvOpponents.setAdapter(new NewOpponentsAdapter(mContext, choices));
		mLvOpponents.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows are matched by their text, not their position, so the optional Facebook row
				// does not shift which action a row runs.
				String item = (String) parent.getItemAtPosition(position);
				if (getString(R.string.new_game_email).equals(item)) {
					askEmail();
				} else if (getString(R.string.new_game_facebook).equals(item)) {
					chooseFacebookFriend();
				} else if (getString(R.string.new_game_contact).equals(item)) {
					// The contact and text routes open the same fragment and differ only in the
					// invite method stored first.
					ModelContext.getInstance().setInviteMethod("email");
					switchFragment(new ContactListFragment(), "NewGameContactFragment", true);
				} else if (getString(R.string.new_game_text).equals(item)) {
					ModelContext.getInstance().setInviteMethod("text");
					switchFragment(new ContactListFragment(), "NewGameContactFragment", true);
				} else if (getString(R.string.new_game_random).equals(item)) {
					findRandomOpponent();
				}
			}
		});

		return rootView;
	}

	private void askEmail() {
		// Built in code and final so the OK listener can read it.
		final EditText etEmail = new EditText(mContext);
		etEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		new AlertDialog.Builder(mContext)
				.setTitle(R.string.new_game_enter_email)
				.setView(etEmail)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The text is trimmed before validation. On an invalid email the dialog
						// has already closed, so the user must pick the email row again.
						String email = etEmail.getText().toString().trim();
						if (ValidateUtil.validateEmail(email)) {
							// The email serves as both name and address. There is no Facebook id,
							// so the new game's opponent id is null.
							startGame(new Friend(email, email, null), false);
						} else {
							Toast.makeText(mContext, R.string.new_game_invalid_email, Toast.LENGTH_SHORT).show();
						}
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	private void chooseFacebookFriend() {
		// With no open session the user gets an alert and no list.
		Session session = Session.getActiveSession();
		if (session == null || !session.isOpened()) {
			showAlert(R.string.failed, R.string.new_game_facebook_not_signed_in);
			return;
		}
		// A null or empty friend list gives an alert instead of an empty picker.
		final List<GraphUser> friends = session.getFriends();
		if (friends == null || friends.isEmpty()) {
			showAlert(R.string.new_game_facebook, R.string.new_game_no_facebook_friends);
			return;
		}
		// Kept in the same order as friends, so the clicked index maps straight back to the
		// GraphUser.
		String[] names = new String[friends.size()];
		for (int i = 0; i < friends.size(); i++) {
			names[i] = friends.get(i).getName();
		}
		new AlertDialog.Builder(mContext)
				.setTitle(R.string.new_game_facebook)
				.setItems(names, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						GraphUser friend = friends.get(which);
						startGame(new Friend(friend.getName(), friend.getEmail(), friend.getId()), true);
					}
				})
				.show();
	}

	private void findRandomOpponent() {
		AsyncTask<String, Integer, Response> randomTask = new AsyncTask<String, Integer, Response>() {

			@Override
			protected void onPreExecute() {
				// Runs on the main thread before the request, so the progress shows while it
				// waits.
				showProgress(R.string.processing, R.string.new_game_finding_opponent);
			}

			@Override
			protected Response doInBackground(String... params) {
				try {
					// A NetException becomes null, which onPostExecute reports as a network
					// failure. Other exceptions are not caught here.
					return new GameService().getRandomOpponent(ModelContext.getInstance().getGuid());
				} catch (NetException e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Response result) {
				dismissProgress();
				// A missing response or result means a network failure. A result without success
				// shows the server's message. Only success goes on to the cast and the game start.
				if (result == null || result.getResponseResult() == null) {
					showAlert(R.string.failed, R.string.failed_please_check_network);
				} else if (!result.getResponseResult().getSuccess()) {
					showAlert(getString(R.string.failed), result.getResponseResult().getMessage());
				} else {
					// The cast relies on a successful result being a RandomOpponentResult. The
					// matched email is used as both name and address.
					String email = ((RandomOpponentResult) result.getResponseResult()).getMatchEmail();
					startGame(new Friend(email, email, null), false);
				}
			}
		};
		randomTask.execute();
	}

	/**
	 * Sets the choices PlaySelectionFragment reads to create the game with the first play.
	 */
	private void startGame(Friend friend, boolean isFacebookInvite) {
		// Read at the moment of choosing: unchecked means DEFENCE.
		Possession possession = mRbOffense.isChecked() ? Possession.OFFENSE : Possession.DEFENCE;
		ModelContext.getInstance().setCurrentSelectedFriend(friend);
		ModelContext.getInstance().setIsFacebookInvite(isFacebookInvite);
		// These must be stored before newGame runs just below, since it reads them from
		// ModelContext.
		ModelContext.getInstance().setUserEnteredTeamName(mEtTeamName.getText().toString().trim());
		ModelContext.getInstance().setUserSelectedPossession(possession);
		// For the email and random routes the Facebook id is null, so the opponent's id is null.
		ModelContext.getInstance().setCurrentSelectedGame(
				newGame(GameStatus.NEW, friend.getFacebookId(), friend.getName()));
		switchFragment(new PlaySelectionFragment(), null, true);
	}

	/**
	 * A game that exists only on this device until its first play is sent: the user is player 1
	 * with the entered team name and the chosen possession, the opponent player 2.
	 */
	static Game newGame(GameStatus status, String opponentId, String opponentName) {
		// Reads the guid, team name and possession from ModelContext, so callers set these first,
		// as startGame does.
		ModelContext context = ModelContext.getInstance();
		Player user = new Player();
		user.setId(context.getGuid());
		user.setTeamName(context.getUserEnteredTeamName());
		user.setRole(context.getUserSelectedPossession());
		// The two offensive flags are opposites. Choosing DEFENCE gives the user false and the
		// opponent true. A null possession gives the same result, because OFFENSE == null is false
		// and OFFENSE != null is true.
		user.setOffensive(Possession.OFFENSE == context.getUserSelectedPossession());
		Player opponent = new Player();
		opponent.setId(opponentId);
		opponent.setTeamName(opponentName);
		opponent.setOffensive(Possession.OFFENSE != context.getUserSelectedPossession());

		Game game = new Game();
		game.setGameStatus(status);
		game.setPlayer1(user);
		game.setPlayer2(opponent);
		game.setUserPossession(context.getUserSelectedPossession());
		// An empty outcome, not null, is what PlayComboFragment treats as a game still going when
		// it offers resign.
		game.setOutcome("");
		return game;
	}

	@Override
	public void updateTitleBar() {
		updateTitle(getString(R.string.start_new_game), VsFootballTitle.BTN_BACK, VsFootballTitle.BTN_NONE);
		// Unlike the result screen, resign is never offered here.
		setTitle_Ad(true, false);
		showResignGame(false);
	}

	@Override
	public void doback() {
		// Back always returns to the game list.
		switchFragment(new GameListFragment(), "GameListFragment", false);
	}
}
