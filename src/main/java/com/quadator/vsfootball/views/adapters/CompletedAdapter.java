/*
 * An adapter that lists completed games. Each row shows the two team names, the outcome value and
 * the first turn's score, and has a rematch button. Rows are recycled through a ViewHolder stored
 * in the view's tag. On every bind, the click callbacks are rebound to the game at that position
 * and forward to the two listeners set on the adapter. Binding also clears focus in the hosting
 * activity.
 */
package com.quadator.vsfootball.views.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadator.vsfootball.R;
import com.quadator.vsfootball.models.Game;
import com.quadator.vsfootball.views.listeners.OnGameCompletedListener;
import com.quadator.vsfootball.views.listeners.OnGameRematchListener;

import java.util.List;

public class CompletedAdapter extends BaseAdapter {
	private List<Game> mGameList;
	private Context mContext;
	private OnGameRematchListener onGameRematchListener;
	private OnGameCompletedListener onGameCompletedListener;
	
    /**
     * Caches the row's child views so that a recycled row skips findViewById.
     */
    static final class ViewHolder {
    	TextView tvVsName;
    	TextView tvlostTime;
    	TextView tvScore;
    	Button btnRematch;
    	RelativeLayout rlytItem;
    }    
    
    public CompletedAdapter(Context context, List<Game> list) {
    	mGameList = list;
    	this.mContext = context;
    }

    public int getCount() {
        return mGameList.size();
    }

    public Object getItem(int position) {
        return mGameList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, android.view.ViewGroup parent) {
    	final ViewHolder mViewHolder;
        // A recycled row already carries its ViewHolder in its tag from the branch below.
        if (convertView != null) {
            mViewHolder = (ViewHolder) convertView.getTag();
        } else {
            mViewHolder = new ViewHolder();
            // Inflated without a parent, so the layout params of the item's root are not applied
            // from a parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_game, null);
            mViewHolder.tvVsName = (TextView) convertView.findViewById(R.id.tv_game_name_vs);
            mViewHolder.tvlostTime = (TextView) convertView.findViewById(R.id.tv_game_lost_time);
            mViewHolder.tvScore = (TextView) convertView.findViewById(R.id.tv_game_score);
            mViewHolder.btnRematch = (Button) convertView.findViewById(R.id.btn_rematch);
            mViewHolder.rlytItem = (RelativeLayout) convertView.findViewById(R.id.rlyt_complted_item);
            convertView.setTag(mViewHolder);
        }

        final Game curGame = getmGameList().get(position);
        
        StringBuilder sb = new StringBuilder();
        // Builds text such as "Lions vs. Tigers" from the two players' team names.
        sb.append(curGame.getPlayer1().getTeamName()).append(" vs. ").append(curGame.getPlayer2().getTeamName());
        
        mViewHolder.tvVsName.setText(sb.toString());
        mViewHolder.tvlostTime.setText(String.valueOf(curGame.getOutcome()));
        
        sb = new StringBuilder();
        // The score comes only from the first turn, so every game needs at least one turn.
        // Example: scores 3 and 1 give "3-1".
        sb.append(curGame.getTurns().get(0).getPlayer1().getScore()).append("-")
        	.append(curGame.getTurns().get(0).getPlayer2().getScore());
        
        mViewHolder.tvScore.setText(sb.toString());
        
        // New listeners are set on every bind, so a recycled row always acts on the game it
        // currently shows.
        mViewHolder.btnRematch.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Both adapter listeners must be set before the user can tap a row, because they
				// are called directly.
				onGameRematchListener.onGameRematchTouch(curGame);
			}
		});
        
        mViewHolder.rlytItem.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				onGameCompletedListener.onCompletedGameItem(curGame);
				
			}
		});
        
        // The context must be an Activity for this cast. Whichever view holds focus loses it each
        // time a row is bound.
        View currentFocus = ((Activity) mContext).getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }

        return convertView;
        
    }

	public List<Game> getmGameList() {
		return mGameList;
	}

	/**
	 * Only replaces the list; the caller still has to call notifyDataSetChanged for the view to
	 * refresh.
	 */
	public void setmGameList(List<Game> mGameList) {
		this.mGameList = mGameList;
	}

	public OnGameRematchListener getOnGameRematchListener() {
		return onGameRematchListener;
	}

	public void setOnGameRematchListener(
			OnGameRematchListener onGameRematchListener) {
		this.onGameRematchListener = onGameRematchListener;
	}
	
	public OnGameCompletedListener getOnGameCompletedListener() {
		return onGameCompletedListener;
	}

	public void setOnGameCompletedListener(
			OnGameCompletedListener onGameCompletedListener) {
		this.onGameCompletedListener = onGameCompletedListener;
	}
}
