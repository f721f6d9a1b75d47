/*
 * Shows the user's games in sections: your turn, headed by the add-new-game row, then their turn,
 * then completed. The data comes either from a full load (GameService.getGameIds, then
 * GameListLoader) or from reloading a single game when ModelContext names one in gameIdToUpdate
 * and already caches games. Loaded games are stored in ModelContext, and showGames rebuilds
 * mDisplayList from them with header rows. The adapter's accept, decline, rematch and completed
 * callbacks, and row taps, start AsyncTasks or navigation. Before opening a game screen, the code
 * sets ModelContext's selected game and its flags, which the next fragment reads.
 */
package com.quadator.vsfootball.fragments;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.quadator.vsfootball.R;
import com.quadator.vsfootball.models.Game;
import com.quadator.vsfootball.models.GameDisplayType;
import com.quadator.vsfootball.models.GameStatus;
import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.models.Player;
import com.quadator.vsfootball.models.Possession;
import com.quadator.vsfootball.models.TurnStatus;
import com.quadator.vsfootball.models.marshallers.GameMarshaller;
import com.quadator.vsfootball.net.NetException;
import com.quadator.vsfootball.net.loaders.GameListLoader;
import com.quadator.vsfootball.net.loaders.LoadResultListener;
import com.quadator.vsfootball.net.response.GameIdsResult;
import com.quadator.vsfootball.net.response.GameResult;
import com.quadator.vsfootball.net.response.Response;
import com.quadator.vsfootball.net.services.GameService;
import com.quadator.vsfootball.utils.GameLogic;
import com.quadator.vsfootball.utils.ValidateUtil;
import com.quadator.vsfootball.views.VsFootballTitle;
import com.quadator.vsfootball.views.adapters.GameAdapter;
import com.quadator.vsfootball.views.adapters.GameListAcceptListener;
import com.quadator.vsfootball.views.listeners.OnGameCompletedListener;
import com.quadator.vsfootball.views.listeners.OnGameDeclineListener;
import com.quadator.vsfootball.views.listeners.OnGameRematchListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's games in three sections: your turn (with the add-new-game row and invitations),
 * their turn and completed, newest first in each.
 */
public class GameListFragment extends VsFootballFragment {

	public static final String TAG = "GameListFragment";

	private ListView mLvGames;
	/**
	 * Wraps mDisplayList itself, so showGames changes that list and then calls
	 * notifyDataSetChanged.
	 */
	private GameAdapter mGameAdapter;

	/**
	 * What the list shows: header rows, the add row and games. ModelContext keeps the games only.
	 */
	private List<Game> mDisplayList = new ArrayList<Game>();

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_game_list, null);
		mLvGames = (ListView) rootView.findViewById(R.id.lv_game_list);

		mGameAdapter = new GameAdapter(mContext, mDisplayList);
		mGameAdapter.setGameListAcceptListener(new GameListAcceptListener() {

			@Override
			public void onGameAccept(Game game) {
				acceptGame(game);
			}
		});
		// GameAdapter passes the game id, not a list position.
		mGameAdapter.setmGameDeclineListener(new OnGameDeclineListener() {

			@Override
			public void onDecline(int gameId) {
				// A successful decline reloads the whole list.
				declineGame(gameId);
			}
		});
		mGameAdapter.setGameRematchListener(new OnGameRematchListener() {

			@Override
			public void onGameRematchTouch(Game completedGame) {
				rematch(completedGame);
			}
		});
		mGameAdapter.setOnGameCompletedListener(new OnGameCompletedListener() {

			@Override
			public void onCompletedGameItem(Game completedGame) {
				openCompletedGame(completedGame);
			}
		});
		mLvGames.setAdapter(mGameAdapter);
		mLvGames.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes mDisplayList, header and add rows included; openGame skips the
				// headers.
				openGame(mDisplayList.get(position));
			}
		});

		int gameIdToUpdate = ModelContext.getInstance().getGameIdToUpdate();
		// -1 means no game is waiting to be refreshed. Reloading one game needs the cached list to
		// put it into, otherwise everything is loaded. For example, with id 42 set and games
		// cached, only game 42 is fetched.
		if (gameIdToUpdate != -1 && !ModelContext.getInstance().getGames().isEmpty()) {
			updateGame(gameIdToUpdate);
		} else {
			loadGames();
		}

		return rootView;
	}

	private void openGame(Game game) {
		// The add row opens the new-game screen without a back stack entry.
		if (game.getGameDisplayType() == GameDisplayType.ADD_NEW_GAME) {
			switchFragment(new StartNewGameFragment(), null, false);
			return;
		} else if (game.getGameDisplayType() != GameDisplayType.GAME) {
			// section header
			return;
		}

		// The turn status is worked out for the current user's guid.
		TurnStatus turnStatus = GameLogic.getCurrentTurnStatus(
				ModelContext.getInstance().getGuid(), game);
		if (TurnStatus.YOUR_TURN == turnStatus) {
			// An invitation is answered with its accept and decline buttons.
			if (game.isInviteAccepted()) {
				// Only an accepted invitation opens play selection; tapping an unaccepted one does
				// nothing.
				ModelContext.getInstance().setCurrentSelectedGame(game);
				showResignGame(true);
				// Put on the back stack, so Back returns to this list.
				switchFragment(new PlaySelectionFragment(), null, true);
			}
		} else if (TurnStatus.THEIR_TURN == turnStatus) {
			// Their turn opens the combo view with no outcome and the last turn hidden.
			// openCompletedGame does the same with the last turn shown.
			ModelContext.getInstance().setCurrentSelectedGame(game);
			ModelContext.getInstance().setGameOutCome(null);
			ModelContext.getInstance().setShowLastTurn(false);
			switchFragment(new PlayComboFragment(), null, false);
		} else {
			openCompletedGame(game);
		}
	}

	private void openCompletedGame(Game game) {
		ModelContext.getInstance().setCurrentSelectedGame(game);
		ModelContext.getInstance().setGameOutCome(null);
		ModelContext.getInstance().setShowLastTurn(true);
		switchFragment(new PlayComboFragment(), null, false);
	}

	/**
	 * A rematch is a new game against the same opponent, created by PlaySelectionFragment once
	 * the first play is chosen. The user keeps the team name and starts on offense.
	 */
	private void rematch(Game game) {
		String guid = ModelContext.getInstance().getGuid();
		Player opponent = GameLogic.getOpponent(guid, game);
		// Without an opponent, tapping rematch does nothing.
		if (opponent == null) {
			return;
		}
		// The user is player1 when the guid matches player1's id, otherwise player2.
		Player user = guid.equals(game.getPlayer1().getId()) ? game.getPlayer1() : game.getPlayer2();

		ModelContext.getInstance().setInvateguid(opponent.getId());
		ModelContext.getInstance().setIsFacebookInvite(false);
		ModelContext.getInstance().setUserEnteredTeamName(user.getTeamName());
		ModelContext.getInstance().setUserSelectedPossession(Possession.OFFENSE);
		ModelContext.getInstance().setCurrentSelectedGame(
				StartNewGameFragment.newGame(GameStatus.REMATCH, opponent.getId(), opponent.getTeamName()));
		switchFragment(new PlaySelectionFragment(), null, true);
	}

	private void acceptGame(final Game game) {
		AsyncTask<String, Integer, Response> acceptTask = new AsyncTask<String, Integer, Response>() {
			// Set in doInBackground and read in onPostExecute, which AsyncTask runs only after
			// doInBackground returns.
			Game acceptedGame;

			@Override
			protected void onPreExecute() {
				showProgress(R.string.processing, R.string.processing);
			}

			@Override
			protected Response doInBackground(String... params) {
				GameService service = new GameService();
				Response response = null;
				try {
					// The team name sent is the one stored on player2 of the invitation.
					String teamName = ValidateUtil.validateEmptyTeamName(
							game.getPlayer2().getTeamName(),
							ModelContext.getInstance().getUserEmail());
					response = service.acceptInvitation(ModelContext.getInstance().getGuid(),
							game.getId(), teamName);
					if (response.getResponseResult() != null
							&& response.getResponseResult().getSuccess()) {
						// The invitation has no turns; the accepted game is loaded with them.
						Response gameResponse = service.getTurnByGameId(game.getId(), 2);
						if (gameResponse.getResponseResult() != null
								&& gameResponse.getResponseResult().getSuccess()) {
							acceptedGame = new GameMarshaller().convert(
									((GameResult) gameResponse.getResponseResult()).getGame());
						}
					}
				} catch (NetException e) {
					Log.e(TAG, "Accept invitation failed", e);
				}
				// The accept response is returned even if loading the game then fails;
				// onPostExecute tells the two apart through acceptedGame.
				return response;
			}

			@Override
			protected void onPostExecute(Response result) {
				dismissProgress();
				if (result == null || result.getResponseResult() == null) {
					showAlert(R.string.failed, R.string.failed_please_check_network);
				} else if (!result.getResponseResult().getSuccess()) {
					showAlert(getString(R.string.failed), result.getResponseResult().getMessage());
				} else if (acceptedGame == null) {
					showAlert(R.string.failed, R.string.failed_please_check_network);
				} else {
					// The cached entry with the same id is replaced, or the game is appended if
					// there is none.
					replaceGame(ModelContext.getInstance().getGames(), acceptedGame);
					ModelContext.getInstance().setCurrentSelectedGame(acceptedGame);
					showResignGame(true);
					switchFragment(new PlaySelectionFragment(), null, true);
				}
			}
		};
		acceptTask.execute();
	}

	private void declineGame(final int gameId) {
		AsyncTask<String, Integer, Response> declineTask = new AsyncTask<String, Integer, Response>() {

			@Override
			protected void onPreExecute() {
				showProgress(R.string.processing, R.string.processing);
			}

			@Override
			protected Response doInBackground(String... params) {
				try {
					return new GameService().declineInvitation(
							ModelContext.getInstance().getGuid(), gameId);
				} catch (NetException e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Response result) {
				dismissProgress();
				if (result == null || result.getResponseResult() == null) {
					showAlert(R.string.failed, R.string.failed_please_check_network);
				} else if (!result.getResponseResult().getSuccess()) {
					showAlert(getString(R.string.failed), result.getResponseResult().getMessage());
				} else {
					loadGames();
				}
			}
		};
		declineTask.execute();
	}

	/**
	 * Loads every game of the user and the invitations to the user.
	 */
	private void loadGames() {
		AsyncTask<String, Integer, Boolean> loadTask = new AsyncTask<String, Integer, Boolean>() {
			// Filled by the loader's listener on the background thread and read in onPostExecute.
			List<Game> loadedGames = new ArrayList<Game>();
			boolean loadError;

			@Override
			protected void onPreExecute() {
				showProgress(R.string.processing, R.string.game_list_loading);
			}

			@Override
			protected Boolean doInBackground(String... params) {
				String guid = ModelContext.getInstance().getGuid();
				GameService service = new GameService();
				try {
					Response response = service.getGameIds(guid);
					// If fetching the ids fails, the task returns false with loadedGames still
					// empty.
					if (response.getResponseResult() == null
							|| !response.getResponseResult().getSuccess()) {
						return false;
					}
					List<Integer> gameIds = ((GameIdsResult) response.getResponseResult()).getGameIds();
					// Blocks until every game is downloaded; the listener runs on this thread.
					new GameListLoader(gameIds, new LoadResultListener<Game>() {

						@Override
						public void onSuccess(List<Game> result) {
							loadedGames = result;
						}

						@Override
						public void onError() {
							loadError = true;
						}
					}).queueTask();
				} catch (NetException e) {
					return false;
				}
				// The load counts as failed if the loader reported an error.
				return !loadError;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				dismissProgress();
				// The cache is replaced and the list is shown even when the load failed, so a
				// failed load leaves an empty list unless onSuccess ran. The alert follows.
				ModelContext.getInstance().setGames(loadedGames);
				showGames(loadedGames);
				if (!result) {
					showAlert(R.string.failed, R.string.failed_please_check_network);
				}
			}
		};
		loadTask.execute();
	}

	/**
	 * Reloads only the game the last action changed, e.g. after a resign.
	 */
	private void updateGame(final int gameId) {
		AsyncTask<String, Integer, Game> updateTask = new AsyncTask<String, Integer, Game>() {

			@Override
			protected void onPreExecute() {
				showProgress(R.string.processing, R.string.game_list_loading);
			}

			@Override
			protected Game doInBackground(String... params) {
				Response response = new GameService().getTurnByGameId(gameId, 2);
				if (response == null || response.getResponseResult() == null
						|| !response.getResponseResult().getSuccess()) {
					return null;
				}
				return new GameMarshaller().convert(((GameResult) response.getResponseResult()).getGame());
			}

			@Override
			protected void onPostExecute(Game game) {
				dismissProgress();
				// Reset first, so the next onCreateView does a full load unless an id is set
				// again.
				ModelContext.getInstance().setGameIdToUpdate(-1);
				if (game == null) {
					// If the single game cannot be fetched, everything is reloaded.
					loadGames();
					return;
				}
				List<Game> games = ModelContext.getInstance().getGames();
				replaceGame(games, game);
				showGames(games);
			}
		};
		updateTask.execute();
	}

	/**
	 * Matches games by id. For example, with cached ids [3, 7], game 7 replaces index 1, while
	 * game 9 is appended, making three games.
	 */
	private static void replaceGame(List<Game> games, Game game) {
		for (int i = 0; i < games.size(); i++) {
			if (games.get(i).getId() == game.getId()) {
				games.set(i, game);
				return;
			}
		}
		games.add(game);
	}

	private void showGames(List<Game> games) {
		String guid = ModelContext.getInstance().getGuid();
		// GameLogic splits the games for this user's guid. Each section is then sorted by Game's
		// own ordering.
		List<Game> yourTurn = GameLogic.getYourTurnList(guid, games);
		List<Game> theirTurn = GameLogic.getTheirTurnList(guid, games);
		List<Game> completed = GameLogic.getCompeleted(guid, games);
		Collections.sort(yourTurn);
		Collections.sort(theirTurn);
		Collections.sort(completed);

		mDisplayList.clear();
		// The your-turn header and the add row are always there, even with no games. The other
		// headers appear only when their section has games. For example, one your-turn game and
		// two completed games give six rows: MY_TURN, ADD_NEW_GAME, the game, COMPELETED and the
		// two completed games.
		mDisplayList.add(listRow(GameDisplayType.MY_TURN));
		mDisplayList.add(listRow(GameDisplayType.ADD_NEW_GAME));
		mDisplayList.addAll(yourTurn);
		if (!theirTurn.isEmpty()) {
			mDisplayList.add(listRow(GameDisplayType.THEIR_TURN));
			mDisplayList.addAll(theirTurn);
		}
		if (!completed.isEmpty()) {
			mDisplayList.add(listRow(GameDisplayType.COMPELETED));
			mDisplayList.addAll(completed);
		}
		mGameAdapter.notifyDataSetChanged();
	}

	/**
	 * A Game carrying only a display type, used as a header or the add row; openGame ignores every
	 * type other than GAME.
	 */
	private static Game listRow(GameDisplayType type) {
		Game row = new Game();
		row.setGameDisplayType(type);
		return row;
	}

	@Override
	public void updateTitleBar() {
		// The title gets the menu and add buttons and the ad shows. Resign is hidden because no
		// game is open here.
		updateTitle(getString(R.string.game_list), VsFootballTitle.BTN_NAVI, VsFootballTitle.BTN_ADD);
		setTitle_Ad(true, true);
		showResignGame(false);
	}
}
