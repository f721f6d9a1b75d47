/*
 * Binds games waiting on the opponent to compact rows showing the matchup, the waiting time, a
 * score, the ball markers and a one-line situation summary. getView fills the row directly from
 * the game, and genGameSummary turns the current turn's down, distance, field position and quarter
 * into text. Each game must have a non-empty turn list and a non-null current turn, because both
 * are read without checks.
 */
package com.quadator.vsfootball.views.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadator.vsfootball.R;
import com.quadator.vsfootball.models.Game;

import java.util.List;

public class TheirTurnAdapter extends BaseAdapter {

	private List<Game> mGameList;

	private Context mContext;

	public TheirTurnAdapter(Context context, List<Game> gameList) {
		this.mGameList = gameList;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mGameList.size();
	}

	@Override
	public Object getItem(int position) {
		return mGameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;

		if (convertView != null) {
			mViewHolder = (ViewHolder) convertView.getTag();
		} else {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_their_turn, null);
			mViewHolder.tvVsName = (TextView) convertView.findViewById(R.id.tv_game_name_vs);
					mViewHolder.tvTimeAgo = (TextView) convertView
					.findViewById(R.id.tv_time_ago);
					mViewHolder.tvScore = (TextView) convertView
					.findViewById(R.id.tv_game_score);
					mViewHolder.tvSetion = (TextView) convertView
					.findViewById(R.id.tv_section);

					mViewHolder.ivLeft = (ImageView) convertView.findViewById(R.id.iv_football_left);
					mViewHolder.ivRight  = (ImageView) convertView.findViewById(R.id.iv_football_right);
			convertView.setTag(mViewHolder);
		}

		Game curGame = getmGameList().get(position);
		String gameName = curGame.getPlayer1().getTeamName() + " vs. " + curGame.getPlayer2().getTeamName();
		
		mViewHolder.tvVsName.setText(gameName);
		mViewHolder.tvTimeAgo.setText(curGame.getWaitingTime());
		// The score comes from the first element of getTurns(), not from getCurrentTurn(). An
		// empty turn list throws IndexOutOfBoundsException here.
		String score = curGame.getTurns().get(0).getPlayer1().getScore() + "-" +  curGame.getTurns().get(0).getPlayer2().getScore();
		mViewHolder.tvScore.setText(score);
		// The left ball is lit when player1 is on offense, and otherwise the right ball is lit.
		if (curGame.getCurrentTurn().getPlayer1().isOffensive()) {
			mViewHolder.ivLeft.setImageResource(R.drawable.football_on);
			mViewHolder.ivRight.setImageResource(R.drawable.football_off);
		} else {
			mViewHolder.ivLeft.setImageResource(R.drawable.football_off);
			mViewHolder.ivRight.setImageResource(R.drawable.football_on);
		}

		mViewHolder.tvSetion.setText(genGameSummary(curGame));
		
		
		// The adapter's context must be an Activity for this cast to succeed.
		View focus = ((Activity) mContext).getCurrentFocus();
		if (focus != null) {
			focus.clearFocus();			
		}

		return convertView;
	}

	public List<Game> getmGameList() {
		return mGameList;
	}

	public void setmGameList(List<Game> mGameList) {
		this.mGameList = mGameList;
	}

	static final class ViewHolder {
		TextView tvVsName;
		TextView tvTimeAgo;
		TextView tvScore;
		TextView tvSetion;
		ImageView ivLeft;
		ImageView ivRight;
	}

	/**
	 * Builds "down & distance, quarter". For example, down 3, togo 7, side "their", ballOn 25,
	 * quarter 2 and time T give "3rd & 7 on their 25, 2nd Qtr T". With togo 0 the middle part
	 * becomes "goal", so the example would read "3rd & goal, 2nd Qtr T".
	 */
	private String genGameSummary(Game game) {
		String quarter = "";
		String timeRemainInQtr = game.getCurrentTurn()
				.getTimeRemainingInQuarter();
		// A quarter outside 1 to 4 leaves quarter empty, and the result then ends with ", ".
		switch (game.getCurrentTurn().getQuarter()) {
		case 1:
			quarter = "1st Qtr " + timeRemainInQtr;
			break;
		case 2:
			quarter = "2nd Qtr " + timeRemainInQtr;
			break;
		case 3:
			quarter = "3rd Qtr " + timeRemainInQtr;
			break;
		case 4:
			quarter = "4th Qtr " + timeRemainInQtr;
			break;

		default:
			break;
		}
		String down = "";
		// A down outside 1 to 4 leaves down empty, so the text begins with " & ".
		switch (game.getCurrentTurn().getDown()) {
		case 1:
			down = "1st";
			break;
		case 2:
			down = "2nd";
			break;
		case 3:
			down = "3rd";
			break;
		case 4:
			down = "4th";
			break;
		default:
			break;
		}

		String togo = "";
		switch (game.getCurrentTurn().getTogo()) {
		case 0:
			togo = "goal";
			break;
		default:
			// The field side is inserted as returned by getSideOfField, with no mapping to a
			// label.
			togo = String.valueOf(game.getCurrentTurn().getTogo()) + " on " + game.getCurrentTurn().getSideOfField() + " " + String.valueOf(game.getCurrentTurn().getBallOn());
		}
		
		return down + " & " + togo + ", " + quarter;
	}
}
