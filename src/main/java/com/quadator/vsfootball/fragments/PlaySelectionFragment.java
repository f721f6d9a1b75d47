/*
 * Lets the user pick a play for the current game, pay for a locked play, and send the pick to the
 * server. On each start it builds run, pass and special play lists from the shared ModelContext
 * singleton, lays the chosen list out in two columns, and opens a dialog for whichever play is
 * tapped. A buy tap starts an in-app purchase whose callback reports the receipt to the server,
 * reloads owned plays and redraws the list in place. Choosing a play in the dialog starts a new
 * game, a rematch or a turn pick, depending on the game status; the last two reload the game, and
 * all three move to PlayComboFragment on success. onCreateView must bind the views before onStart,
 * because onStart fills them straight away.
 */
package com.quadator.vsfootball.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quadator.vsfootball.R;
import com.quadator.vsfootball.activities.MainActivity;
import com.quadator.vsfootball.integrations.googleplay.IabHelper;
import com.quadator.vsfootball.integrations.googleplay.IabResult;
import com.quadator.vsfootball.integrations.googleplay.Purchase;
import com.quadator.vsfootball.models.Friend;
import com.quadator.vsfootball.models.Game;
import com.quadator.vsfootball.models.GameStatus;
import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.models.Play;
import com.quadator.vsfootball.models.Player;
import com.quadator.vsfootball.models.Possession;
import com.quadator.vsfootball.models.Turn;
import com.quadator.vsfootball.models.marshallers.GameMarshaller;
import com.quadator.vsfootball.net.NetException;
import com.quadator.vsfootball.net.response.AnimationIdsResult2;
import com.quadator.vsfootball.net.response.GameResult;
import com.quadator.vsfootball.net.response.NewGameResult;
import com.quadator.vsfootball.net.response.PlaybookIdsResult;
import com.quadator.vsfootball.net.response.Response;
import com.quadator.vsfootball.net.services.GameService;
import com.quadator.vsfootball.net.services.PlaybookService;
import com.quadator.vsfootball.utils.FlurryEvent;
import com.quadator.vsfootball.utils.ImageLoader;
import com.quadator.vsfootball.utils.ValidateUtil;
import com.quadator.vsfootball.views.PlayDailog;
import com.quadator.vsfootball.views.PlayLayout;
import com.quadator.vsfootball.views.VsFootballTitle;
import com.quadator.vsfootball.views.listeners.OnPlayBuyListener;
import com.quadator.vsfootball.views.listeners.OnPlayDialogListener;
import com.quadator.vsfootball.views.listeners.OnPlayImageListener;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaySelectionFragment extends VsFootballFragment {

	public static final String	TAG					= "PlaySelectionFragment";
	private RadioGroup	mRgPlayType;
	private LinearLayout	mLlyt_playbooks_left;
	private LinearLayout	mLlyt_playbooks_right;
	private TextView		mTvQuarter;
	private TextView		mTvTime;
	private TextView		mTvDown;
	private TextView		mTvToGo;
	private TextView		mTvBallOn;
	private TextView		mTvBallOnTitle;
	private TextView		mTvTeamName1, mTvTeamName2;
	private TextView		mTvTeam1Score, mTvTeam2Score;
	private List<Play>		mListRunPlay;
	private List<Play>		mListPassPlay;
	private List<Play>		mListSpecialPlay;
	private ImageLoader		mImgLoader;

	/**
	 * Set true only after a successful purchase, so the next initPlayList keeps the current tab
	 * and scroll offset instead of jumping to the first non-empty tab; initPlayList clears it once
	 * used.
	 */
	private boolean		isRefresh;
	/**
	 * Index of the shown tab: 0 run, 1 pass, 2 special. It matches both the child order of
	 * mRgPlayType and the sub-list index in each ModelContext play set.
	 */
	private int			lastState;
	/**
	 * Scroll offset saved just before a purchase refresh and restored afterwards.
	 */
	private int			lastScrollY;
	private ScrollView	mSrlvPlay;

	/**
	 * At most one play dialog is kept; any earlier one is dismissed before a new one replaces it.
	 */
	private PlayDailog mPlayPlayDailog;
	/**
	 * Replaced on every buy tap, so the callback always refers to the play being bought.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
	/**
	 * The Facebook feed dialog, its action and its params are set while it is showing and are all
	 * set back to null when it completes.
	 */
	WebDialog dialog;
	String dialogAction;
	Bundle dialogParams;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mImgLoader = new ImageLoader(getActivity());
	}

	/**
	 * Rebuilds all three lists from scratch on every call, so calling it again from onStart or
	 * after a purchase never stacks duplicate plays.
	 */
	private void initPlayList() {
		Game curGame = ModelContext.getInstance().getCurrentSelectedGame();

		mListRunPlay = new ArrayList<Play>();
		mListPassPlay = new ArrayList<Play>();
		mListSpecialPlay = new ArrayList<Play>();

		List<Integer> possessions = new ArrayList<Integer>();
		// A new game or rematch uses only the possession the user picked; otherwise the allowed
		// possessions come from the user side of the current turn.
		if (GameStatus.NEW == curGame.getGameStatus()
				|| GameStatus.REMATCH == curGame.getGameStatus()) {
			possessions.add(ModelContext.getInstance()
					.getUserSelectedPossession().getmValue());
		} else {
			possessions = curGame.getCurrentTurn().getUser()
					.getAllowedPlays();
		}

		// Each play set holds three sub-lists: 0 run, 1 pass, 2 special. Several possessions are
		// concatenated, so allowing OFFENSE and SPECIAL_TEAMS_OFFENSE puts both sets' run plays
		// into mListRunPlay. A value that matches no branch adds nothing.
		for (int i = 0; i < possessions.size(); i++) {
			int possession = possessions.get(i);
			if (possession == Possession.DEFENCE.getValue()) {
				mListRunPlay.addAll(ModelContext.getInstance().getDefensePlays().get(0));
				mListPassPlay.addAll(ModelContext.getInstance().getDefensePlays().get(1));
				mListSpecialPlay.addAll(ModelContext.getInstance().getDefensePlays().get(2));
			} else if (possession == Possession.SPECIAL_TEAMS_DEFENSE.getValue()) {
				mListRunPlay.addAll(ModelContext.getInstance().getStDefensivePlays().get(0));
				mListPassPlay.addAll(ModelContext.getInstance().getStDefensivePlays().get(1));
				mListSpecialPlay.addAll(ModelContext.getInstance().getStDefensivePlays().get(2));
			} else if (possession == Possession.SPECIAL_TEAMS_KICK_RETURN.getValue()) {
				mListRunPlay.addAll(ModelContext.getInstance().getStKickReturnPlays().get(0));
				mListPassPlay.addAll(ModelContext.getInstance().getStKickReturnPlays().get(1));
				mListSpecialPlay.addAll(ModelContext.getInstance().getStKickReturnPlays().get(2));
			} else if (possession == Possession.OFFENSE.getValue()) {
				mListRunPlay.addAll(ModelContext.getInstance().getOffensePlays().get(0));
				mListPassPlay.addAll(ModelContext.getInstance().getOffensePlays().get(1));
				mListSpecialPlay.addAll(ModelContext.getInstance().getOffensePlays().get(2));
			} else if (possession == Possession.SPECIAL_TEAMS_OFFENSE.getValue()) {
				mListRunPlay.addAll(ModelContext.getInstance().getStOffensivePlays().get(0));
				mListPassPlay.addAll(ModelContext.getInstance().getStOffensivePlays().get(1));
				mListSpecialPlay.addAll(ModelContext.getInstance().getStOffensivePlays().get(2));
			} else if (possession == Possession.SPECIAL_TEAMS_KICK.getValue()) {
				mListRunPlay.addAll(ModelContext.getInstance().getStKickPlays().get(0));
				mListPassPlay.addAll(ModelContext.getInstance().getStKickPlays().get(1));
				mListSpecialPlay.addAll(ModelContext.getInstance().getStKickPlays().get(2));
			}
		}

		// Sorting uses the natural ordering of Play, so the column layout follows that order.
		Collections.sort(mListRunPlay);
		Collections.sort(mListPassPlay);
		Collections.sort(mListSpecialPlay);
		// The refresh path redraws the same tab without touching the radio buttons, because the
		// checked tab has not changed.
		if(isRefresh) {
			if (lastState == 0)
				updatePlaybooks(mListRunPlay);
			else if (lastState == 1)
				updatePlaybooks(mListPassPlay);
			else if (lastState == 2)
				updatePlaybooks(mListSpecialPlay);
			mSrlvPlay.scrollTo(0, lastScrollY);
			isRefresh = false;
		} else {
			// On a normal start, the first non-empty tab is shown and checked. If all three lists
			// are empty, the special tab is shown with no plays. On the first call the listener
			// below is not yet attached, so checking a button here does not trigger it.
			if (mListRunPlay.size() != 0) {
				updatePlaybooks(mListRunPlay);
				((RadioButton) mRgPlayType.getChildAt(0)).setChecked(true);
				lastState = 0;
			} else if (mListPassPlay.size() != 0) {
				updatePlaybooks(mListPassPlay);
				((RadioButton) mRgPlayType.getChildAt(1)).setChecked(true);
				lastState = 1;
			} else {
				updatePlaybooks(mListSpecialPlay);
				((RadioButton) mRgPlayType.getChildAt(2)).setChecked(true);
				lastState = 2;
			}
		}

		// Reattached on every call and replaces the previous listener. It matches the checked id
		// against the group's first three children, so those children must stay the run, pass and
		// special buttons in that order. Switching tabs always scrolls back to the top.
		mRgPlayType
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group, int checkedId) {
							mSrlvPlay.scrollTo(0,0);
							if (checkedId == mRgPlayType.getChildAt(0).getId()) {
								updatePlaybooks(mListRunPlay);
								lastState = 0;
							} else if (checkedId == mRgPlayType.getChildAt(1).getId()) {
								updatePlaybooks(mListPassPlay);
								lastState = 1;
							} else if (checkedId == mRgPlayType.getChildAt(2).getId()) {
								updatePlaybooks(mListSpecialPlay);
								lastState = 2;
							}

						}

				});

	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		final View rootView = inflater.inflate(
				R.layout.fragment_new_play_selection, null);

		// These fields are read by onStart, initPlayList and updateScoreBoard, so they must be
		// bound before any of those run.
		mRgPlayType = (RadioGroup) rootView
				.findViewById(R.id.rg_play_type);
		mLlyt_playbooks_left = (LinearLayout) rootView
				.findViewById(R.id.llyt_playbooks_left);
		mLlyt_playbooks_right = (LinearLayout) rootView
				.findViewById(R.id.llyt_playbooks_right);
		mTvQuarter = (TextView) rootView.findViewById(R.id.tv_quarter);
		mTvTime = (TextView) rootView.findViewById(R.id.tv_time);
		mTvDown = (TextView) rootView.findViewById(R.id.tv_down_score);
		mTvToGo = (TextView) rootView.findViewById(R.id.tv_togo_score);
		mTvBallOn = (TextView) rootView.findViewById(R.id.tv_los_score);
		mTvTeamName1 = (TextView) rootView.findViewById(R.id.tv_teamname1);
		mTvTeamName2 = (TextView) rootView.findViewById(R.id.tv_teamname2);
		mTvTeam1Score = (TextView) rootView
				.findViewById(R.id.tv_teamname1_score);
		mTvTeam2Score = (TextView) rootView
				.findViewById(R.id.tv_teamname2_score);
		mSrlvPlay = (ScrollView) rootView.findViewById(R.id.sv_choose_play);
		mTvBallOnTitle = (TextView) rootView.findViewById(R.id.tv_ball_on);

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Runs each time the fragment becomes visible, so the lists and scoreboard are rebuilt
		// from the current ModelContext state every time.
		initPlayList();
		updateScoreBoard();
	}

	/**
	 * Clears both columns, then deals the plays out in turn: even indices go left and odd ones
	 * right. For example, five plays put indices 0, 2 and 4 on the left and 1 and 3 on the right.
	 */
	private void updatePlaybooks(List<Play> plays) {
		mLlyt_playbooks_left.removeAllViews();
		mLlyt_playbooks_right.removeAllViews();

		for (int i = 0; i < plays.size(); i++) {
			PlayLayout playLyout = new PlayLayout(mContext, plays.get(i));
			playLyout.setOnPlayImageListener(new OnPlayImageListener() {

				@Override
				public void onPlayImageSelected(final Play play) {
					// Closes any dialog still open from an earlier tap so two never stack.
					if (mPlayPlayDailog != null) {
						mPlayPlayDailog.dismiss();
					}

					mPlayPlayDailog = new PlayDailog(mContext, play, R.style.custom_play_dialog);
					mPlayPlayDailog.setOnPlayBuyListener(new OnPlayBuyListener() {

						@Override
						public void onPlayBuyClicked(Play play) {
							// The listener must exist before the flow starts, because the purchase
							// flow receives it as the finish callback.
							setPurchaseListener(play);

							// Extra data handed to the purchase flow along with the product id.
							String playSku = "Play id:" + play.getPlayId();
							IabHelper mIabHelper = ((MainActivity) getActivity()).getIabHelper();
							Log.d(TAG, "Buying " + play.getProductid());
							// The flow runs with request code 10001 and the listener above. An
							// IllegalStateException is only logged, so the dialog stays open and
							// nothing is bought.
							try {
								String playProductId = play.getProductid();
								mIabHelper.launchPurchaseFlow(
										getActivity(), 
										playProductId,
										10001, 
										mPurchaseFinishedListener, playSku);
							} catch (IllegalStateException e) {
								Log.e(TAG, "Should waiting for another process to finish", e);
							}
						}
					});
					// Choosing the play inside the dialog is handled by PlayImageClickListner. The
					// dialog cannot be cancelled by back or an outside touch, so it closes only
					// through its own controls.
					mPlayPlayDailog
							.setOnPlayDialogListener(new PlayImageClickListner());
					mPlayPlayDailog.setCancelable(false);
					mPlayPlayDailog.setCanceledOnTouchOutside(false);
					mPlayPlayDailog.show();
				}

			});

			if (i % 2 == 0) {
				mLlyt_playbooks_left.addView(playLyout.getView());
			} else {
				mLlyt_playbooks_right.addView(playLyout.getView());
			}

			ImageView playImage = (ImageView) playLyout.getView().findViewById(
					R.id.iv_play_image);
			// Loads the play's picture into the image view of the layout just added.
			mImgLoader.DisplayImage(plays.get(i), playImage);
		}

	}

	/**
	 * Any failure other than the already-owned response is dropped with only a log line, with no
	 * progress or alert shown. A real purchase passes its Purchase on so its JSON reaches the
	 * server as the receipt.
	 */
	private void setPurchaseListener(final Play play) {
		mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			
			@Override
			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
				Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
				if (result.isFailure()) {
					// Response 7: item already owned, so report it without a receipt
					if (result.getResponse()==7) {
						handleBuyPlay(play, null);
					}
					return;
				}
				Log.d(TAG, "Purchase successful.");
				handleBuyPlay(play, purchase);
			}
		};
	}


	/**
	 * Replaces the open dialog with a fresh one for the same play after a purchase. It assumes
	 * mPlayPlayDailog is non-null, which holds because a purchase can only start from that dialog.
	 */
	private void updatePlayDailog(Play play) {
		mPlayPlayDailog.dismiss();

		mPlayPlayDailog = new PlayDailog(mContext, play, R.style.custom_play_dialog);
		
		mPlayPlayDailog.setOnPlayDialogListener(new PlayImageClickListner());
		mPlayPlayDailog.setCancelable(false);
		mPlayPlayDailog.setCanceledOnTouchOutside(false);
		mPlayPlayDailog.show();
	}

	/**
	 * Makes two server calls in sequence: buyPlayBook with the user guid, play id and receipt,
	 * then, only if that succeeds, getOwnedPlays. The task returns true only when both succeed,
	 * and only the outcome of the second call is logged to Flurry.
	 */
	private void handleBuyPlay(final Play play, final Purchase purchase) {
		AsyncTask<String, Integer, Boolean> buyPlayTask = new AsyncTask<String, Integer, Boolean>() {

			@Override
			protected void onPreExecute() {
				showProgress(R.string.processing,
						R.string.processing_buy_play);
			}

			@Override
			protected Boolean doInBackground(final String... arg0) {
				PlaybookService playBookSvc = new PlaybookService();
				Boolean flag = false;

				try {
					String recipe = "";
					// A null purchase comes from the already-owned path, so an empty receipt is
					// sent.
					if (purchase != null) {
						recipe = purchase.getOriginalJson();
					}
					Log.i(TAG, "Sending purchase reciept to Server");
					Log.i(TAG, "Play Id:" + play.getPlayId());
					Response response = playBookSvc.buyPlayBook(ModelContext
							.getInstance().getGuid(), play.getPlayId(), recipe);
					if (!response.getResponseResult().getSuccess()) {
						flag = false;
					} else {
						response = playBookSvc.getOwnedPlays(ModelContext
								.getInstance().getGuid());
						if (response.getResponseResult().getSuccess()) {
							FlurryAgent
									.logEvent(FlurryEvent.PREMIUMPLAY_BUYTHISPLAY_SUCCESS
											.name());
							List<Integer> ownedIds = ((PlaybookIdsResult) response
									.getResponseResult()).getPlaybookIds();
							// A null id list leaves the stored owned ids as they were but still
							// counts as success.
							if (ownedIds != null) {
								ModelContext.getInstance().setOwnedPlaybookIds(
										ownedIds);
							}
							flag = true;
						} else {
							FlurryAgent
									.logEvent(FlurryEvent.PREMIUMPLAY_BUYTHISPLAY_FAILURE
											.name());
							flag = false;
						}

					}
				} catch (NetException e) {
					flag = false;
				} catch (NullPointerException e) {
					flag = false;
				}

				return flag;
			}

			@Override
			protected void onPostExecute(final Boolean rs) {
				dismissProgress();
				// Order matters: isRefresh and the scroll offset must be set before initPlayList
				// rebuilds the views, or the tab would reset and the offset would be lost.
				if (rs) {
					isRefresh = true;
					lastScrollY = mSrlvPlay.getScrollY();
					initPlayList(); // Update Plays
					updatePlayDailog(play); // Update Playdialog
				} else {
					showAlert(R.string.failed,
							R.string.failed_please_check_network);
				}

			}

		};

		buyPlayTask.execute();
	}

	/**
	 * Handles the play chosen in the dialog by dispatching on the status of the selected game.
	 */
	class PlayImageClickListner implements OnPlayDialogListener {

		@Override
		public void onPlayDialogSelected(final Play play) {
			GameStatus curGameStatus = ModelContext.getInstance()
					.getCurrentSelectedGame().getGameStatus();
			// Stored before any task starts, because every background task reads the pick back
			// through getUserSelectedPlay. A status other than NEW, GOING, COMFIRM or REMATCH only
			// records the play.
			ModelContext.getInstance().setUserSelectedPlay(play);
			if (GameStatus.NEW.equals(curGameStatus)) {
				startNewGame();
			} else if (GameStatus.GOING.equals(curGameStatus)
					|| GameStatus.COMFIRM.equals(curGameStatus)) {
				selectPlay();
			} else if (GameStatus.REMATCH.equals(curGameStatus)) {
				rematchGame();
			}
		}
	}

	/**
	 * Team names longer than 10 characters are cut to their first 10, so a 13-character name shows
	 * only its first 10. Down, scores, quarter, clock, yards to go and ball position are filled
	 * only for a GOING game; other statuses leave those views as they are.
	 */
	private void updateScoreBoard() {
		Game curGame = ModelContext.getInstance().getCurrentSelectedGame();

		String strTeamname1 = curGame.getPlayer1().getTeamName();
		if (strTeamname1.length() > 10) {
			strTeamname1 = strTeamname1.subSequence(0, 10).toString();
		}

		String strTeamname2 = curGame.getPlayer2().getTeamName();
		if (strTeamname2.length() > 10) {
			strTeamname2 = strTeamname2.subSequence(0, 10).toString();
		}
		mTvTeamName1.setText(strTeamname1);
		mTvTeamName2.setText(strTeamname2);

		if (GameStatus.GOING.equals(curGame.getGameStatus())) {
			Turn mCurTurn = curGame.getCurrentTurn();
			mTvDown.setText(String.valueOf(mCurTurn.getDown()));
			mTvTeam1Score.setText(String.valueOf(mCurTurn.getPlayer1()
					.getScore()));
			mTvTeam2Score.setText(String.valueOf(mCurTurn.getPlayer2()
					.getScore()));
			int iQuarter = mCurTurn.getQuarter();
			String sQuarter = "";
			// Quarters 1 to 4 get an ordinal label; any other value leaves the quarter text empty.
			switch (iQuarter) {
			case 1:
				sQuarter = "1ST";
				break;
			case 2:
				sQuarter = "2ND";
				break;
			case 3:
				sQuarter = "3RD";
				break;
			case 4:
				sQuarter = "4TH";
				break;
			default:
				break;
			}
			mTvQuarter.setText(sQuarter);
			mTvTime.setText(mCurTurn.getTimeRemainingInQuarter());
			mTvToGo.setText(String.valueOf(mCurTurn.getTogo()));
			mTvBallOn.setText(String.valueOf(mCurTurn.getBallOn()));

			// The ball-on title changes only for the exact strings your and their; anything else
			// keeps the previous title.
			if ("your".equals(curGame.getCurrentTurn().getSideOfField())) {
                mTvBallOnTitle.setText(R.string.ball_on_your);
            } else if ("their".equals(curGame.getCurrentTurn().getSideOfField())) {
                mTvBallOnTitle.setText(R.string.ball_on_their);
            }
		}
	}

	/**
	 * Creates the game on the server together with the first play. A Facebook invite sends the
	 * friend's Facebook id, possession, team name, play id and flip. Otherwise the friend's email
	 * is used, with the possession and play id sent as strings.
	 */
	private void startNewGame() {

		AsyncTask<String, String, Response> startNewGameTask = new AsyncTask<String, String, Response>() {

			@Override
			protected void onPreExecute() {
				showProgress(R.string.processing, R.string.processing);
			}

			@Override
			protected Response doInBackground(final String... arg0) {
				GameService gameService = null;
				Response rs = null;
				try {
					gameService = new GameService();
					// Checks the entered team name, with the user's email passed alongside it.
					final String teamname = ValidateUtil.validateEmptyTeamName(
							ModelContext.getInstance().getUserEnteredTeamName(),
							ModelContext.getInstance().getUserEmail());

					Possession ps = ModelContext.getInstance().getUserSelectedPossession();
					String guid = ModelContext.getInstance().getGuid();
					int PlayId = ModelContext.getInstance().getUserSelectedPlay().getPlayId();
					int flip = ModelContext.getInstance().getUserSelectedPlay().getFilp();

					if (ModelContext.getInstance().getIsFacebookInvite()) {
						Friend friend = ModelContext.getInstance().getCurrentSelectedFriend();
						rs = gameService.facebookInvite(guid,
								friend.getFacebookId(), ps, teamname, PlayId, flip);	
					} else {
						String email = ModelContext.getInstance().getCurrentSelectedFriend().getEmail();
						rs = gameService.createGame(email, ps.toString(), teamname, String.valueOf(PlayId), flip);	
					}

				} catch (NetException e) {
					rs = null;
				}

				return rs;
			}

			@Override
			protected void onPostExecute(final Response rs) {
				// A NetException in the background leaves rs null, so both a null response and a
				// missing result count as a network failure.
				if (rs == null
						|| (rs != null && rs.getResponseResult() == null)) {
					FlurryAgent
							.logEvent(FlurryEvent.INVITE_FACEBOOK_FAILURE.name());
					dismissProgress();
					showAlert(R.string.failed,
							R.string.failed_please_check_network);
				} else if (rs != null && rs.getResponseResult().getSuccess()) {
					FlurryAgent.logEvent(FlurryEvent.INVITE_FACEBOOK_SENT
							.name());
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Clears the stored outcome before PlayComboFragment is shown.
							ModelContext.getInstance().setGameOutCome(null);
							dismissProgress();
							switchFragment(new PlayComboFragment(), null, false);
						}
					});

				} else {

					// Status 421: the opponent has to be invited through Facebook first
					if (String.valueOf(421).equals(
							rs.getResponseResult().getStatusCode())) {
						dismissProgress();
						showInviteDialog();
					} else {
						FlurryAgent
								.logEvent(FlurryEvent.INVITE_FACEBOOK_FAILURE
										.name());
						dismissProgress();
						showAlert(getString(R.string.failed),
								rs.getResponseResult().getMessage());
					}
				}

			}

		};

		startNewGameTask.execute();
	}
	
	/**
	 * Works like startNewGame but also sends the stored invite guid. On success it takes the new
	 * game id from the result and hands it to loadGameById, which then dismisses the progress and
	 * switches fragments.
	 */
	private void rematchGame() {

		AsyncTask<String, String, Response> rematchGameTask = new AsyncTask<String, String, Response>() {
			
			// Kept as a task field so the Runnable posted in onPostExecute can read it.
			int gameId;
			
			@Override
			protected void onPreExecute() {
				showProgress(R.string.processing, R.string.processing);
			}

			@Override
			protected Response doInBackground(final String... arg0) {
				GameService gameService = null;
				Response rs = null;
				try {
					gameService = new GameService();
					final String teamname = ValidateUtil.validateEmptyTeamName(
							ModelContext.getInstance().getUserEnteredTeamName(),
							ModelContext.getInstance().getUserEmail());

					Possession ps = ModelContext.getInstance().getUserSelectedPossession();
					String guid = ModelContext.getInstance().getGuid();
					int PlayId = ModelContext.getInstance().getUserSelectedPlay().getPlayId();
					int flip = ModelContext.getInstance().getUserSelectedPlay().getFilp();
					
					rs = gameService.rematchGame(guid, 
							ModelContext.getInstance().getInvateguid(),
							ps.toString(), teamname, PlayId, flip);

				} catch (NetException e) {
					rs = null;
				}

				return rs;
			}

			@Override
			protected void onPostExecute(final Response rs) {
				if (rs == null
						|| (rs != null && rs.getResponseResult() == null)) {
					dismissProgress();
					showAlert(R.string.failed,
							R.string.failed_please_check_network);
				} else if (rs != null && rs.getResponseResult().getSuccess()) {
					// On success the result is cast to NewGameResult to read the new game id.
					gameId = ((NewGameResult) rs.getResponseResult()).getGameId();
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ModelContext.getInstance().setGameIdToUpdate(gameId);
							ModelContext.getInstance().setGameOutCome(null);
							loadGameById(gameId);
						}
					});

				} else {

					// Same status 421 handling as in startNewGame: the user is offered a Facebook
					// invite instead of an error.
					if (String.valueOf(421).equals(
							rs.getResponseResult().getStatusCode())) {
						dismissProgress();
						showInviteDialog();
					} else {
						dismissProgress();
						showAlert(getString(R.string.failed),
								rs.getResponseResult().getMessage());
					}
				}

			}

		};

		rematchGameTask.execute();
	}

	/**
	 * Send opens the Facebook feed dialog for the current friend. Cancel only logs and closes,
	 * leaving the user on this fragment.
	 */
	private void showInviteDialog() {

		AlertDialog alertDialog = new AlertDialog.Builder(mContext)
				.setTitle(getString(R.string.facebook_invite))
				.setMessage(R.string.facebook_send_message)
				.setPositiveButton(R.string.send_request,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(final DialogInterface dialog,
									final int which) {
								dialog.dismiss();
								sendInviteByFacebook(ModelContext.getInstance()
										.getCurrentSelectedFriend());
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(final DialogInterface dialog,
									final int which) {
								FlurryAgent
										.logEvent(FlurryEvent.INVITE_FACEBOOK_CANCEL
												.name());
								dialog.dismiss();
							}
						}).create();

		alertDialog.show();
	}

	/**
	 * Builds the feed post parameters, addressed to the friend's Facebook id, and shows it full
	 * screen.
	 */
	private void sendInviteByFacebook(final Friend friend) {
		Bundle params = new Bundle();
		params.putString("name", getString(R.string.facebook_invite_title));
		params.putString("caption", getString(R.string.facebook_invite_caption));
		params.putString("description",
				getString(R.string.facebook_invite_message));
		params.putString("link", "http://www.gameapp.example/");
		params.putString(
				"picture",
				"http://www.gameapp.example/images/app_icon-150x150.jpg");
		params.putString("to", friend.getFacebookId());
		FlurryAgent.logEvent(FlurryEvent.INVITE_FACEBOOK_POSTED.name());
		showDialogWithoutNotificationBar("feed", params);
	}

	/**
	 * Builds a WebDialog for the given action with the active Facebook session. On completion, any
	 * error other than a user cancel shows an alert. Sent, cancelled and failed all end the same
	 * way: the dialog fields are cleared and the game list is shown.
	 */
	private void showDialogWithoutNotificationBar(String action, Bundle params) {
		// Create the dialog
		dialog = (new WebDialog.Builder(getActivity(),
				Session.getActiveSession(), action, params))
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values, FacebookException error) {
						if (error != null) {
							if (error instanceof FacebookOperationCanceledException) {

							} else {
								new AlertDialog.Builder(mContext)
										.setTitle(getString(R.string.error))
										.setMessage(
												getString(R.string.facebook_invite_error))
										.create().show();
							}
						}
						dialog = null;
						dialogAction = null;
						dialogParams = null;
						switchFragment(new GameListFragment(), "GameListFragment", false);
					}
				}).build();

		// The full-screen flag is applied to the window before show, so the dialog hides the
		// status bar.
		Window dialog_window = dialog.getWindow();
		dialog_window.setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialogAction = action;
		dialogParams = params;
		dialog.show();
	}

	/**
	 * Sends the pick for the current turn: user guid, play id, turn id and flip. On success it
	 * stores the game id to update and the server message as the outcome, then reloads the game
	 * through loadGameById.
	 */
	private void selectPlay() {
		AsyncTask<String, String, Response> selectPlayTask = new AsyncTask<String, String, Response>() {
			// Captured when the task is built on the UI thread, so the turn id sent is fixed even
			// if the selected game changes while the request runs.
			Game game = ModelContext.getInstance().getCurrentSelectedGame();

			@Override
			protected void onPreExecute() {
				showProgress(R.string.processing, R.string.processing);
			}

			@Override
			protected Response doInBackground(final String... arg0) {
				GameService gameService = null;
				Response rs = null;
				try {
					gameService = new GameService();
					rs = gameService.selectPlay(ModelContext.getInstance()
							.getGuid(), ModelContext.getInstance()
							.getUserSelectedPlay().getPlayId(), game
							.getCurrentTurn().getId(), ModelContext
							.getInstance().getUserSelectedPlay().getFilp());
				} catch (NetException e) {
					rs = null;
				}

				return rs;
			}

			@Override
			protected void onPostExecute(final Response rs) {
				if (rs == null
						|| (rs != null && rs.getResponseResult() == null)) {
					dismissProgress();
					showAlert(R.string.failed,
							R.string.failed_please_check_network);
				} else if (rs != null && rs.getResponseResult().getSuccess()) {
					FlurryAgent.logEvent(FlurryEvent.CALL_A_PLAY_SUCCESS.name());
					ModelContext.getInstance().setGameIdToUpdate(game.getId());
					ModelContext.getInstance().setGameOutCome(
							rs.getResponseResult().getMessage());

					List<Integer> mediaRequests = ((AnimationIdsResult2) rs
							.getResponseResult()).getAnimationIds();
					if (mediaRequests == null) {
						mediaRequests = new ArrayList<Integer>();
					}

					loadGameById(game.getId());
				} else {
					dismissProgress();
					showAlert(getString(R.string.failed), rs
							.getResponseResult().getMessage());
				}
			}

		};

		selectPlayTask.execute();
	}

	/**
	 * Fetches the game by id, converts it with GameMarshaller, and writes it into the cached game
	 * list by id, appending it when absent. It then resets the game-to-update marker to -1, makes
	 * the game current, turns off last-turn display and shows PlayComboFragment.
	 */
	private void loadGameById(final int gameId) {

		AsyncTask<String, Integer, Response> loadGameListTask = new AsyncTask<String, Integer, Response>() {
			// The list object fetched here is changed in place and stored back, so every holder of
			// it sees the updated game.
			List<Game> currentGames = ModelContext.getInstance().getGames();
			Game updatedGame = new Game();

			@Override
			protected Response doInBackground(final String... params) {
				GameService gameService = new GameService();
				return gameService.getTurnByGameId(gameId, 2);
			}

			@Override
			protected void onPostExecute(final Response response) {
				// Dismisses the progress that rematchGame or selectPlay left showing, whatever the
				// outcome.
				dismissProgress();

				if (response == null
						|| (response != null && response.getResponseResult() == null)) {
					showAlert(R.string.failed, R.string.failed_please_check_network);
				} else if (response.getResponseResult().getSuccess()) {
					if (((GameResult) response.getResponseResult()).getGame() != null) {
						GameMarshaller gameMarshaller = new GameMarshaller();
						updatedGame = gameMarshaller.convert(((GameResult) response
								.getResponseResult()).getGame());
						boolean isInGameList = false;
						// The loop does not stop at the first match, so every entry with the same
						// id is replaced.
						for (int i = 0; i < currentGames.size(); i++) {
							if (updatedGame.getId() == currentGames.get(i)
									.getId()) {
								isInGameList = true;
								currentGames.set(i, updatedGame);
							}
						}
						if (!isInGameList) {
							currentGames.add(updatedGame);
						}
					}

					ModelContext.getInstance().setGameIdToUpdate(-1);
					ModelContext.getInstance().setGames(currentGames);
					ModelContext.getInstance().setCurrentSelectedGame(
							updatedGame);
					ModelContext.getInstance().setShowLastTurn(false);

					switchFragment(new PlayComboFragment(), null, false);

				} else {
					showAlert(getString(R.string.failed), response.getResponseResult().getMessage());
				}
			}

		};

		loadGameListTask.execute();

	}

	@Override
	public void doback() {
		super.doback();
	}

	/**
	 * Chooses the title from the side the signed-in user plays. The guid is matched against the
	 * game's players, then the offensive flag is read from the current turn's copy of that player
	 * when a turn exists. If the guid matches neither player, the title stays null.
	 */
	@Override
	public void updateTitleBar() {
		Game game = ModelContext.getInstance().getCurrentSelectedGame();
		String guid = ModelContext.getInstance().getGuid();

		String strTitle = null;
		// A game from the server has the sides on its current turn's players only
		Player player1 = game.getCurrentTurn() == null ? game.getPlayer1() : game.getCurrentTurn().getPlayer1();
		Player player2 = game.getCurrentTurn() == null ? game.getPlayer2() : game.getCurrentTurn().getPlayer2();

		if (guid.equals(game.getPlayer1().getId())) {
			if (player1.isOffensive()) {
				strTitle = "Offensive Play";
			} else {
				strTitle = "Defensive Play";
			}
		} else if (guid.equals(game.getPlayer2().getId())) {
			if (player2.isOffensive()) {
				strTitle = "Offensive Play";
			} else {
				strTitle = "Defensive Play";
			}
		}

		updateTitle(strTitle, VsFootballTitle.BTN_BACK, VsFootballTitle.BTN_CHAT);
		setTitle_Ad(true, true);
	}

}
