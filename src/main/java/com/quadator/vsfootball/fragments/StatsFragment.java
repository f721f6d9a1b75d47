/*
 * Shows the user's win, loss and tie record, both overall and against one chosen opponent, and
 * offers two ways to invite a new opponent. onCreateView binds the views, then initList wires the
 * opponent spinner and the invite list, then initData starts two background loads: overall stats
 * and the opponent list. Each load runs on an AsyncTask that shows the progress dialog, calls
 * StatsService off the main thread, and fills views in onPostExecute only if the fragment is still
 * added. Picking an opponent in the spinner starts another stats load, which fills the
 * head-to-head row.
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
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quadator.vsfootball.R;
import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.net.NetException;
import com.quadator.vsfootball.net.response.Response;
import com.quadator.vsfootball.net.response.StatsOpponentsResult;
import com.quadator.vsfootball.net.response.StatsOpponentsResult.Oppontent;
import com.quadator.vsfootball.net.response.StatsResult;
import com.quadator.vsfootball.net.services.StatsService;
import com.quadator.vsfootball.utils.FlurryEvent;
import com.quadator.vsfootball.views.VsFootballTitle;
import com.quadator.vsfootball.views.adapters.NewOpponentsAdapter;
import com.quadator.vsfootball.views.adapters.SpinnerAdapter;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.List;

public class StatsFragment extends VsFootballFragment{

	public static final String TAG = "StatsFragment";

	private ListView mLvInvite;
	private Spinner mSpinner;
	private TextView tvWinsValueAll;
	private TextView tvlossesValueAll;
	private TextView tvTiesValueAll;
	private TextView tvPercentValueAll;

	private TextView tvWinsValueHead;
	private TextView tvlossesValueHead;
	private TextView tvTiesValueHead;
	private TextView tvPercentValueHead;

	/**
	 * 所有对手的信息
	 */
	private List<Oppontent> opponentsName;
	/**
	 * The adapter is backed by the opponentsName list itself, so the opponent task refreshes the
	 * spinner by changing that list in place and calling notifyDataSetChanged.
	 */
	private SpinnerAdapter spinnerAdapter;

	private NewOpponentsAdapter mInviteAdapter;	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent ignores the layout root's layout params; the lint warning
		// for that is suppressed above.
		View rootView = inflater.inflate(R.layout.fragment_stats, null);

		mLvInvite = (ListView) rootView.findViewById(R.id.lv_tell_a_friend);
		mSpinner = (Spinner) rootView.findViewById(R.id.spinner_head);

		tvWinsValueAll = (TextView) rootView.findViewById(R.id.tv_win_value_all);
		tvlossesValueAll = (TextView) rootView.findViewById(R.id.tv_losses_value_all);
		tvTiesValueAll = (TextView) rootView.findViewById(R.id.tv_ties_value_all);
		tvPercentValueAll = (TextView) rootView.findViewById(R.id.tv_percent_value_all);

		tvWinsValueHead = (TextView) rootView.findViewById(R.id.tv_win_value_head);
		tvlossesValueHead = (TextView) rootView.findViewById(R.id.tv_losses_value_head);
		tvTiesValueHead = (TextView) rootView.findViewById(R.id.tv_ties_value_head);
		tvPercentValueHead = (TextView) rootView.findViewById(R.id.tv_percent_value_head);

		// initList must run before initData, because the opponent task fills opponentsName and
		// notifies spinnerAdapter, and initList creates both.
		initList();

		initData();


		return rootView;
	}

	private void initData() {
		// The overall-stats load runs alongside the opponent load below, and both use the same
		// progress dialog, so whichever finishes first hides it.
		getStats( ModelContext.getInstance().getGuid());
		AsyncTask<String, Integer, Boolean> getOpponentsGuid = new AsyncTask<String, Integer, Boolean>() {
			List<Oppontent> opponentsGuids;
			List<Oppontent> newOpponentsGuids;
			StatsOpponentsResult statsResult = null;
			@Override
			protected void onPreExecute() {
				showProgress(R.string.processing, R.string.loading_data);
			}

			@Override
			protected Boolean doInBackground(String... params) {
				boolean backValue = false;
				try {
					Response response = StatsService.GetOpponents(ModelContext
							.getInstance().getGuid());

					statsResult = (StatsOpponentsResult) response.getResponseResult();

					// A null response result or opponent list throws NullPointerException here,
					// which is caught below and makes the task report failure.
					opponentsGuids = statsResult.getOpponents(); 

					newOpponentsGuids = new ArrayList<Oppontent>();

					//-- 去掉重复的数据
					boolean isRepeat = false;
					// Keeps the first of each run of equal opponents, as judged by
					// Oppontent.equals, and preserves the server's order, so A, B, A yields A, B.
					for (Oppontent guid : opponentsGuids) {
						for (Oppontent newGuid : newOpponentsGuids) {
							if (guid.equals(newGuid)) {
								isRepeat = true;
								break;
							}
						}
						if (!isRepeat) {
							newOpponentsGuids.add(guid);
						}
						isRepeat = false;
					}

					//截取@前面的内容
					for (Oppontent newGuid : newOpponentsGuids) {
						// Keeps only the text before the first '@', so "name@host" becomes "name";
						// a string with no '@' is kept whole.
						newGuid.setEmail(newGuid.getEmail().split("@")[0]);
					}

					response = StatsService.GetOpponents(ModelContext
							.getInstance().getGuid());

					backValue = true;
				} catch (NetException e) {
				} catch (NullPointerException e) {
				}

				return backValue;
			}

			protected void onPostExecute(Boolean result) {
				dismissProgress();
				// the user has left this screen
				if (!isAdded()) {
					return;
				}
				if (result) {
					// statsResult is non-null here, because result is true only when
					// doInBackground reached the end of its try block.
					if (statsResult.getSuccess()) {
						// The contents are replaced, not the list object, because the spinner
						// adapter holds this same list.
						opponentsName.clear();
						opponentsName.addAll(newOpponentsGuids);
						spinnerAdapter.notifyDataSetChanged();
					} else {
						showAlert(getString(R.string.failed),statsResult.getMessage());
					}
				} else {
					showAlert(R.string.failed, R.string.failed_please_check_network);
				}
			}
		};

		getOpponentsGuid.execute();
	}

	@Override
	public void doback() {
		// Back from stats opens a new game list without adding it to the back stack, instead of
		// the base class's pop.
		switchFragment(new GameListFragment(),"GameListFragment",false);
	}

	private void initList() {
		opponentsName = new ArrayList<Oppontent>();
		spinnerAdapter = new SpinnerAdapter(mContext,
				opponentsName);
		mSpinner.setAdapter(spinnerAdapter);
		mSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes opponentsName directly, since that list backs the spinner
				// adapter.
				Oppontent opponent = opponentsName.get(position);
				getStats(ModelContext.getInstance().getGuid(),opponent.getGuid());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		List<String> listNewChoice = new ArrayList<String>();
		listNewChoice.add(getString(R.string.new_game_text));
		listNewChoice.add(getString(R.string.new_game_contact));
		mInviteAdapter = new NewOpponentsAdapter(mContext, listNewChoice);
		mLvInvite.setAdapter(mInviteAdapter);
		mLvInvite.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Items are matched by their display text against the same string resources used
				// to build listNewChoice. Both choices open the contact list and differ only in
				// the invite method stored in ModelContext and the Flurry event logged.
				String item = (String) parent.getItemAtPosition(position);

				if (getString(R.string.new_game_contact).equals(item)) {
					Log.d(TAG, "Invite by email selected!");

					FlurryAgent.logEvent(FlurryEvent.INVITE_EMAIL_SUCCESS.name());

					ModelContext.getInstance().setInviteMethod("email");
					switchFragment(new ContactListFragment(), "NewGameContactFragment", true);
				} else if (getString(R.string.new_game_text).equals(item)) {
					Log.d(TAG, "Invite by text selected!");

					FlurryAgent.logEvent(FlurryEvent.INVITE_TEXT_SUCCESS.name());

					ModelContext.getInstance().setInviteMethod("text");
					switchFragment(new ContactListFragment(), "NewGameContactFragment", true);
				}
				
			}
		});
	}
	
	@Override
	public void updateTitleBar() {
		updateTitle(getString(R.string.my_stats), VsFootballTitle.BTN_BACK, VsFootballTitle.BTN_NONE);
	}

	private void getStats(String guid){
		getStats(guid,false,null);
	}

	private void getStats(String guid,String opponentGuid){

		getStats(guid,true,opponentGuid);
	}

	/**
	 * With isOpponent false, the user's totals fill the "All" row; with true, the record against
	 * opponentGuid fills the "Head" row. The two shorter overloads above choose the flag.
	 */
	private void getStats(final String guid,final boolean isOpponent,final String opponentGuid) {

		AsyncTask<String, Integer, Boolean> totalStats = new AsyncTask<String, Integer, Boolean>() {
			StatsResult statsResult = null;
			String wins,losses,ties,percent;
			@Override
			protected void onPreExecute() {
				showProgress(R.string.processing, R.string.loading_data);
			}

			@Override
			protected Boolean doInBackground(String... params) {
				boolean backValue = false;
				try {

					Response response;

					if (isOpponent) {
						response = StatsService.GetOpponent(guid, opponentGuid);
					}else{
						//获取自己的信息
						
						response = StatsService.GetTotalStats(guid);
					}

					statsResult = (StatsResult) response.getResponseResult();
					wins = String.valueOf(statsResult.getWins());
					losses = String.valueOf(statsResult.getLosses());
					ties = String.valueOf(statsResult.getTies());

					// A zero total is handled on its own to avoid division by zero. Otherwise
					// integer division truncates, so 2 wins, 1 loss and 0 ties give 200/3 = 66,
					// shown as "66%".
					int total = statsResult.getWins() + statsResult.getLosses() + statsResult.getTies();
					if (total == 0) {
						percent = "0%";
					} else {
						percent = "" + String.valueOf((statsResult.getWins()*100/(statsResult.getWins() + statsResult.getLosses() + statsResult.getTies()))) + "%";
					}
					backValue = true;
				} catch (NetException e) {
				} catch (NullPointerException e) {
				}

				return backValue;
			}

			protected void onPostExecute(Boolean result) {
				dismissProgress();
				// All view and resource access is skipped once the fragment is detached, since
				// getString and showAlert need an attached activity.
				if (!isAdded()) {
					return;
				}
				if (result) {
					if (statsResult.getSuccess()) {
						if (isOpponent) {
							tvWinsValueHead.setText(wins);
							tvlossesValueHead.setText(losses);
							tvTiesValueHead.setText(ties);
							tvPercentValueHead.setText(percent);
						}else{
							tvWinsValueAll.setText(wins);
							tvlossesValueAll.setText(losses);
							tvTiesValueAll.setText(ties);
							tvPercentValueAll.setText(percent);
						}
					} else {
						showAlert(getString(R.string.failed),statsResult.getMessage());
					}
				} else {
					showAlert(R.string.failed, R.string.failed_please_check_network);
				}
			}
		};

		totalStats.execute();
	}
}
