/*
 * Binds a mixed list of Game entries to rows of one shared layout, where each row becomes a
 * section title, an add-new-game row or a full game card, depending on the entry's display type.
 * getView first hides every optional part of a possibly recycled row and then shows only what the
 * entry needs. Game cards are split again by the current user's turn status into my-turn,
 * their-turn and completed setups, which share setUpPlayerBall and setUpScoreboard. Taps go to the
 * accept, decline, rematch and completed-game listeners, but a click handler is attached only if
 * its listener was set when the row was bound.
 */
package com.quadator.vsfootball.views.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.quadator.vsfootball.R;
import com.quadator.vsfootball.models.Game;
import com.quadator.vsfootball.models.GameDisplayType;
import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.models.TurnStatus;
import com.quadator.vsfootball.utils.GameLogic;
import com.quadator.vsfootball.views.AwesomeTextView;
import com.quadator.vsfootball.views.listeners.OnGameCompletedListener;
import com.quadator.vsfootball.views.listeners.OnGameDeclineListener;
import com.quadator.vsfootball.views.listeners.OnGameRematchListener;

import java.util.List;

/**
 * Each entry in the list is either a section marker or a real game, and all of them use the same
 * row layout.
 */
public class GameAdapter extends ArrayAdapter<Game> {

	private List<Game> mGameList;

	private Context mContext;

	public GameAdapter(Context context, List<Game> gameList) {
		// The layout id passed to ArrayAdapter is not used for rows, because getView always
		// inflates its own views.
		super(context, R.layout.list_item_your_turn, gameList);
		this.mGameList = gameList;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// getCount, getItem and getView read mGameList directly, so after setmGameList they count
		// and bind from the newly stored list.
		return mGameList.size();
	}

	@Override
	public Game getItem(int position) {
		return mGameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it is not stable when the list is reordered or replaced.
		return position;
	}

	/**
	 * The listeners are read when a row is bound, and a null listener means its click handler is
	 * not attached.
	 */
	private GameListAcceptListener mAcceptListener;
	private OnGameCompletedListener mGameCompletedListener;
	private OnGameRematchListener mGameRematchListener;
	public OnGameDeclineListener mGameDeclineListener;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as a tag, so its child views are not
		// looked up again.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_your_turn, null);
			holder = initHolder(convertView);
			convertView.setTag(holder);
			// Counts how many rows were created rather than reused, for the debug log under the
			// tag "UI".
			inflate++;
			Log.d("UI", "Inflate view!" + inflate);
		}
		// The recycled row may have last shown any kind of entry, so every optional part is hidden
		// here before the entry decides what to show. For example, a row that was the MY_TURN
		// title would otherwise keep that title visible above a game card.
		holder.tvMyTurnTitle.setVisibility(View.GONE);
		holder.tvTheirTurnTitle.setVisibility(View.GONE);
		holder.tvCompletedGamesTitle.setVisibility(View.GONE);
		holder.llytGameItem.setVisibility(View.GONE);
		holder.llytAddNewGame.setVisibility(View.GONE);
		holder.llytAcceptDecline.setVisibility(View.GONE);
		// for completed games
		holder.tvRematch.setVisibility(View.GONE);
		// Only completed games make the whole card clickable, so a card reused from a completed
		// game must lose its old handler.
		holder.rlytGame.setOnClickListener(null);
		holder.rlytGame.setClickable(false);

		final Game game = getmGameList().get(position); 
		// The first three display types are section titles and ADD_NEW_GAME is the add row, so
		// only the final else branch binds an actual game.
		if (game.getGameDisplayType() == GameDisplayType.MY_TURN) {
			holder.tvMyTurnTitle.setVisibility(View.VISIBLE);
		} else if (game.getGameDisplayType() == GameDisplayType.THEIR_TURN) {
			holder.tvTheirTurnTitle.setVisibility(View.VISIBLE);
		} else if (game.getGameDisplayType() == GameDisplayType.COMPELETED) {
			holder.tvCompletedGamesTitle.setVisibility(View.VISIBLE);
		} else if (game.getGameDisplayType() == GameDisplayType.ADD_NEW_GAME) {
			holder.llytAddNewGame.setVisibility(View.VISIBLE);
		} else {
			holder.llytGameItem.setVisibility(View.VISIBLE);
			// The turn status is worked out for the signed-in user's guid, so the same game can be
			// "your turn" for one player and "their turn" for the other.
			TurnStatus turnStatus = GameLogic.getCurrentTurnStatus(
					ModelContext.getInstance().getGuid(), game);
			holder.tvPlayer1TeamName.setText(game.getPlayer1().getTeamName());
			holder.tvPlayer1EmailName.setText(game.getPlayer1().getPrefix());
			holder.tvPlayer2TeamName.setText(game.getPlayer2().getTeamName());
			holder.tvPlayer2EmailName.setText(game.getPlayer2().getPrefix());
			
			// an invitation hides the scores, so they are shown again for each game
			holder.tvPlayer1Score.setVisibility(View.VISIBLE);
			holder.tvPlayer2Score.setVisibility(View.VISIBLE);
			// A game with no current turn shows empty scores instead of zeros.
			if (game.getCurrentTurn() != null) {
				holder.tvPlayer1Score.setText(String.valueOf(game
						.getCurrentTurn().getPlayer1().getScore()));
				holder.tvPlayer2Score.setText(String.valueOf(game
						.getCurrentTurn().getPlayer2().getScore()));
			} else {
				holder.tvPlayer1Score.setText("");
				holder.tvPlayer2Score.setText("");
			}
			holder.tvTimeAgo.setText(game.getWaitingTime()); 

			// A turn status that matches none of these three runs no setup, and the card keeps
			// only the fields bound above.
			if (TurnStatus.YOUR_TURN == turnStatus) {
				setUpMyTurn(holder, game);
			} else if (TurnStatus.THEIR_TURN == turnStatus) {
				setUpTheirTurn(holder, game);
			} else if (TurnStatus.COMPELETED == turnStatus) {
				setUpCompleted(holder, game);
			}

			// The cast requires the adapter's context to be an Activity, and any other Context
			// throws a ClassCastException here.
			View focus = ((Activity) mContext).getCurrentFocus();
			if (focus != null) {
				focus.clearFocus();
			}
		}
		return convertView;
	}

	public List<Game> getmGameList() {
		return mGameList;
	}

	public void setmGameList(List<Game> mGameList) {
		this.mGameList = mGameList;
	}

	public GameListAcceptListener getGameListAcceptListener() {
		return mAcceptListener;
	}

	public void setGameListAcceptListener(
			GameListAcceptListener gameListAcceptListener) {
		this.mAcceptListener = gameListAcceptListener;
	}

	/**
	 * Looks up every child view once per inflated row so that later binds reuse the references.
	 * The ids must exist in list_item_your_turn, otherwise the field stays null and binding fails
	 * later.
	 */
	private ViewHolder initHolder(View convertView) {
		ViewHolder holder;
		holder = new ViewHolder();
		holder.tvPlayer1TeamName = (TextView) convertView
				.findViewById(R.id.tv_player1_team_name);
		holder.tvPlayer1EmailName = (TextView) convertView
				.findViewById(R.id.tv_player1_email_name);
		holder.ivPlayer1Ball = (ImageView) convertView
				.findViewById(R.id.iv_player1_ball);
		holder.tvPlayer1Score = (TextView) convertView
				.findViewById(R.id.tv_player1_score);
		holder.tvPlayer2TeamName = (TextView) convertView
				.findViewById(R.id.tv_player2_team_name);
		holder.tvPlayer2EmailName = (TextView) convertView
				.findViewById(R.id.tv_player2_email_name);
		holder.ivPlayer2Ball = (ImageView) convertView
				.findViewById(R.id.iv_player2_ball);
		holder.tvPlayer2Score = (TextView) convertView
				.findViewById(R.id.tv_player2_score);
		holder.tvQuarter = (TextView) convertView.findViewById(R.id.tv_quarter);
		holder.tvTimeRemaining = (TextView) convertView
				.findViewById(R.id.tv_time_remain);
		holder.tvDown = (TextView) convertView.findViewById(R.id.tv_down);
		holder.tvTogo = (TextView) convertView.findViewById(R.id.tv_togo);
		holder.tvBallOn = (TextView) convertView.findViewById(R.id.tv_ball_on);
		holder.llytScoreboardTitle = (LinearLayout) convertView
				.findViewById(R.id.llyt_scoreboard_title);
		holder.tlytScoreboardContent = (TableLayout) convertView
				.findViewById(R.id.tlly_scoreboard_content);
		holder.tvBallOnTitle = (TextView) convertView
				.findViewById(R.id.tv_ball_on_title);
		holder.tvResult = (TextView) convertView
				.findViewById(R.id.tv_game_result);

		holder.llytScoreDetail = (LinearLayout) convertView
				.findViewById(R.id.llyt_score_detail);

		holder.llytAcceptDecline = (LinearLayout) convertView
				.findViewById(R.id.llyt_accept_decline);
		holder.tvAccept = (TextView) convertView
				.findViewById(R.id.tv_accept);
		holder.tvDecline = (TextView) convertView
				.findViewById(R.id.tv_decline);

		holder.tvTimeAgo = (TextView) convertView
			.findViewById(R.id.tv_time_ago);
		
		holder.tvRematch = (TextView) convertView
				.findViewById(R.id.tv_rematch);

		holder.rlytGame = (RelativeLayout) convertView
				.findViewById(R.id.rlyt_game);

		holder.atvIcon = (AwesomeTextView) convertView
				.findViewById(R.id.atv_icon);

		holder.tvMyTurnTitle = (TextView) convertView
				.findViewById(R.id.tv_my_turn_title);
		holder.tvTheirTurnTitle = (TextView) convertView
				.findViewById(R.id.tv_their_turn_title);
		holder.tvCompletedGamesTitle = (TextView) convertView
				.findViewById(R.id.tv_completed_games_title);
		holder.llytGameItem = (LinearLayout) convertView
				.findViewById(R.id.llyt_game_list_item);
		holder.llytAddNewGame = (LinearLayout) convertView
				.findViewById(R.id.llyt_add_your_turn);
		return holder;
	}

	/**
	 * Holds the looked-up child views of one row and is stored as that row's tag.
	 */
	static final class ViewHolder {

		TextView tvPlayer1TeamName;
		TextView tvPlayer1EmailName;
		ImageView ivPlayer1Ball;
		TextView tvPlayer1Score;
		TextView tvPlayer2TeamName;
		TextView tvPlayer2EmailName;
		ImageView ivPlayer2Ball;
		TextView tvPlayer2Score;
		TextView tvQuarter;
		TextView tvTimeRemaining;
		TextView tvDown;
		TextView tvTogo;
		TextView tvBallOn;
		LinearLayout llytScoreboardTitle;
		TableLayout tlytScoreboardContent;
		TextView tvBallOnTitle;
		TextView tvResult;

		TextView tvTimeAgo; // 1 day ago
		TextView tvScore; // 3-4

		LinearLayout llytScoreDetail;
		LinearLayout llytAcceptDecline;
		TextView tvAccept;
		TextView tvDecline;
		TextView tvRematch;

		RelativeLayout rlytGame;
		AwesomeTextView atvIcon;

		// Game Status
		TextView tvMyTurnTitle;
		TextView tvTheirTurnTitle;
		TextView tvCompletedGamesTitle;

		LinearLayout llytGameItem;

		LinearLayout llytAddNewGame;
		
	}

	/**
	 * Shows a game waiting on the current user. An invitation that has not been accepted yet shows
	 * accept and decline buttons instead of scores and the scoreboard.
	 */
	private void setUpMyTurn(final ViewHolder holder,
			final Game game) {
		holder.tvResult.setVisibility(View.GONE);
		holder.tvRematch.setVisibility(View.GONE);
		holder.atvIcon.setText(R.string.unicode_player);
		holder.atvIcon.setTextColor(mContext.getResources().getColor(R.color.orange_unicode));
		// setUpPlayerBall makes both balls visible, so it has to run before the invitation branch,
		// which hides them again.
		setUpPlayerBall(holder, game);
		if (!game.isInviteAccepted()) {
			holder.llytScoreDetail.setVisibility(View.GONE);
			// INVISIBLE rather than GONE keeps the balls' and scores' space, so the card keeps its
			// layout.
			holder.ivPlayer1Ball.setVisibility(View.INVISIBLE);
			holder.ivPlayer2Ball.setVisibility(View.INVISIBLE);
			holder.tvPlayer1Score.setVisibility(View.INVISIBLE);
			holder.tvPlayer2Score.setVisibility(View.INVISIBLE);
			holder.llytAcceptDecline.setVisibility(View.VISIBLE);
			
		} else {
			holder.llytScoreDetail.setVisibility(View.VISIBLE);
			holder.llytAcceptDecline.setVisibility(View.GONE);
			setUpScoreboard(holder, game);
		}
		if (mAcceptListener != null ) {
			// set accept button
			holder.tvAccept.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mAcceptListener.onGameAccept(game);
				}
			});
			
			holder.tvDecline.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Decline passes only the game's id, whereas accept passes the whole Game.
					mGameDeclineListener.onDecline(game.getId());
				}
			});
		}

	}
	
	/**
	 * Shows a game waiting on the opponent, always with the score detail, the ball markers and the
	 * scoreboard.
	 */
	private void setUpTheirTurn(ViewHolder holder, Game game) {
		holder.tvResult.setVisibility(View.GONE);
		holder.tvRematch.setVisibility(View.GONE);
		holder.atvIcon.setText(R.string.unicode_time);
		holder.atvIcon.setTextColor(mContext.getResources().getColor(R.color.grey_unicode));
		holder.llytScoreDetail.setVisibility(View.VISIBLE);
		setUpPlayerBall(holder, game);
		setUpScoreboard(holder, game);
	}
	
	/**
	 * Shows a finished game with its result and a rematch button in place of the ball markers and
	 * the scoreboard.
	 */
	private void setUpCompleted(ViewHolder holder, final Game game) {
		holder.llytScoreDetail.setVisibility(View.VISIBLE);
		
		String userGuid = ModelContext.getInstance().getGuid();
		holder.ivPlayer1Ball.setVisibility(View.INVISIBLE);
		holder.ivPlayer2Ball.setVisibility(View.INVISIBLE);
		// setUpScoreboard shows these again on the next bind, so a recycled card does not keep
		// them hidden.
		holder.llytScoreboardTitle.setVisibility(View.GONE);
		holder.tlytScoreboardContent.setVisibility(View.GONE);

		holder.atvIcon.setText(R.string.unicode_checkbox);
		holder.atvIcon.setTextColor(mContext.getResources().getColor(R.color.grey_unicode));

		holder.tvResult.setVisibility(View.VISIBLE);
		holder.tvRematch.setVisibility(View.VISIBLE);

		if ( mGameRematchListener != null ) {			
			holder.tvRematch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mGameRematchListener.onGameRematchTouch(game);
				}
			});
		}
		
		if (mGameCompletedListener != null) {
			holder.rlytGame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mGameCompletedListener.onCompletedGameItem(game);
				}
			});
		}
		// The result text is chosen by GameLogic.isUserWin for the signed-in user's guid.
		holder.tvResult.setText(GameLogic.isUserWin(userGuid, game));

	}

	
	/**
	 * The ball drawn as football_on marks the side on offense. For example, if player1 is not
	 * offensive, player1 gets football_off and player2 gets football_on. With no current turn,
	 * player2 is drawn as on offense.
	 */
	private void setUpPlayerBall(ViewHolder holder, Game game) {
		holder.ivPlayer1Ball.setVisibility(View.VISIBLE);
		holder.ivPlayer2Ball.setVisibility(View.VISIBLE);
		if (game.getCurrentTurn() != null) {
			if (game.getCurrentTurn().getPlayer1().isOffensive()) {
				holder.ivPlayer1Ball.setImageResource(R.drawable.football_on);
				holder.ivPlayer2Ball.setImageResource(R.drawable.football_off);
			} else {
				holder.ivPlayer1Ball.setImageResource(R.drawable.football_off);
				holder.ivPlayer2Ball.setImageResource(R.drawable.football_on);
			}
		} else {
			holder.ivPlayer1Ball.setImageResource(R.drawable.football_off);
			holder.ivPlayer2Ball.setImageResource(R.drawable.football_on);
		}
	}
	
	/**
	 * A sideOfField of "your" or "their" picks the ball-on label. Any other value leaves the label
	 * text unchanged. A game with no current turn shows no scoreboard.
	 */
	private void setUpScoreboard(ViewHolder holder, Game game) {
		// Both parts are made visible first, because setUpCompleted or the no-turn branch may have
		// hidden them on a recycled row.
		holder.llytScoreboardTitle.setVisibility(View.VISIBLE);
		holder.tlytScoreboardContent.setVisibility(View.VISIBLE);
		if (game.getCurrentTurn() != null ) {
			holder.tvQuarter.setText(getQuarter(game));
			holder.tvTimeRemaining.setText(game.getCurrentTurn().getTimeRemainingInQuarter());
			holder.tvDown.setText(String.valueOf(game.getCurrentTurn().getDown()));
			holder.tvTogo.setText(String.valueOf(game.getCurrentTurn().getTogo()));
			holder.tvBallOn.setText(String.valueOf(game.getCurrentTurn().getBallOn()));
			if ("your".equals(game.getCurrentTurn().getSideOfField())) {
				holder.tvBallOnTitle.setText(R.string.ball_on_your);
			} else if ("their".equals(game.getCurrentTurn().getSideOfField())) {
				holder.tvBallOnTitle.setText(R.string.ball_on_their);
			}
		} else {
			holder.llytScoreboardTitle.setVisibility(View.GONE);
			holder.tlytScoreboardContent.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Maps quarters 1 to 4 to "Q1" to "Q4". Any other value, such as 0 or 5, gives an empty
	 * string. It reads getCurrentTurn() without a null check, so callers must pass a game that has
	 * a current turn.
	 */
	private String getQuarter(Game game) {
		String quarter = "";
		switch (game.getCurrentTurn().getQuarter()) {
		case 1:
			quarter = "Q1";
			break;
		case 2:
			quarter = "Q2";
			break;
		case 3:
			quarter = "Q3";
			break;
		case 4:
			quarter = "Q4";
			break;
		default:
			break;
		}
		return quarter;
	}
	
	/**
	 * The rematch and completed-game listeners are read only by setUpCompleted.
	 */
	public OnGameRematchListener getGameRematchListener() {
		return mGameRematchListener;
	}
	public void setGameRematchListener(
			OnGameRematchListener mGameRematchListener) {
		this.mGameRematchListener = mGameRematchListener;
	}
	public OnGameCompletedListener getOnGameCompletedListener() {
		return mGameCompletedListener;
	}
	public void setOnGameCompletedListener(
			OnGameCompletedListener gameCompletedListener) {
		this.mGameCompletedListener = gameCompletedListener;
	}
	/**
	 * @return the mGameDeclineListener
	 */
	public OnGameDeclineListener getmGameDeclineListener() {
		return mGameDeclineListener;
	}
	/**
	 * @param mGameDeclineListener the mGameDeclineListener to set
	 */
	public void setmGameDeclineListener(OnGameDeclineListener mGameDeclineListener) {
		// The decline listener is used only from the decline button that setUpMyTurn sets up while
		// an accept listener exists.
		this.mGameDeclineListener = mGameDeclineListener;
	}
	private int inflate = 0;

}
