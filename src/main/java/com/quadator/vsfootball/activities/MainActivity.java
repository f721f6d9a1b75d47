/*
 * Hosts the game: a SlidingMenu whose content is the activity_main layout (title bar, content
 * frame and ad view) and whose menu frame holds NavigateMenuFragment. onCreate works in a set
 * order: it attaches the menu fragment synchronously, shows GameListFragment, sets up in-app
 * billing, refreshes plays through the menu and starts VsFootballService. The public methods
 * switchFragment, updateTitle, setTitle_Ad and showResignGame let the screen's content, title, ad
 * and menu be changed. Back presses and the title's back button both go to the shown fragment's
 * doback. The IabHelper lives from onCreate to onDestroy and receives activity results in between.
 */
package com.quadator.vsfootball.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.quadator.vsfootball.EnvironmentParam;
import com.quadator.vsfootball.R;
import com.quadator.vsfootball.VsFootballApplication;
import com.quadator.vsfootball.VsFootballService;
import com.quadator.vsfootball.fragments.ChatFragment;
import com.quadator.vsfootball.fragments.GameListFragment;
import com.quadator.vsfootball.fragments.NavigateMenuFragment;
import com.quadator.vsfootball.fragments.StartNewGameFragment;
import com.quadator.vsfootball.fragments.VsFootballFragment;
import com.quadator.vsfootball.integrations.googleplay.IabHelper;
import com.quadator.vsfootball.integrations.googleplay.IabResult;
import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.models.marshallers.ChatMarshaller;
import com.quadator.vsfootball.net.NetException;
import com.quadator.vsfootball.net.response.ChatResult;
import com.quadator.vsfootball.net.response.Response;
import com.quadator.vsfootball.net.services.ChatService;
import com.quadator.vsfootball.views.VsFootballTitle;
import com.slidingmenu.lib.SlidingMenu;

/**
 * The game screen: title bar, the fragment shown in the content frame, an ad area and the slide
 * menu (NavigateMenuFragment).
 */
public class MainActivity extends VsFootballActivity {

	private static final String TAG = "MainActivity";

	/**
	 * Every back-stack entry carries this name, so signing out pops them all.
	 */
	private static final String BACK_STACK_NAME = "pop all task";

	/**
	 * The SlidingMenu is the activity's root view. Both layouts are inflated into it, so
	 * findViewById reaches views in the content and in the menu.
	 */
	private SlidingMenu mSlidingMenu;
	private VsFootballTitle mTitle;
	/**
	 * Used only to be shown or removed by setTitle_Ad.
	 */
	private View mAdView;
	private NavigateMenuFragment mNaviMenuFragment;
	/**
	 * Created in onCreate and set to null in onDestroy.
	 */
	private IabHelper mIabHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mSlidingMenu = new SlidingMenu(this);
		mSlidingMenu.setContent(getLayoutInflater().inflate(R.layout.activity_main, null));
		mSlidingMenu.setMenu(getLayoutInflater().inflate(R.layout.main_menu_frame, null));
		// Must run before the findViewById calls below, which would otherwise find nothing.
		setContentView(mSlidingMenu);

		mTitle = (VsFootballTitle) findViewById(R.id.title_main);
		mAdView = findViewById(R.id.view_main_ad);
		initTitleBar();

		// The menu fragment must exist before the game list starts (it asks the menu to show or
		// hide resign game) and before the playbooks load through it.
		mNaviMenuFragment = new NavigateMenuFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.flyt_main_menu, mNaviMenuFragment).commit();
		// commit alone is carried out later. Running the pending transactions carries out the
		// replace now, so initList and handleRefreshPlays act on a fragment that is already added.
		getSupportFragmentManager().executePendingTransactions();
		mNaviMenuFragment.initList();

		// The game list is not put on the back stack. It is the bottom screen that onBackPressed
		// checks for before leaving the app.
		switchFragment(new GameListFragment(), "GameListFragment", false);

		// The key is read from the app's properties only while EnvironmentParam has none. Later
		// MainActivity instances reuse the stored value.
		if (EnvironmentParam.getInstance().getGooglePlayPublicKey() == null) {
			EnvironmentParam.getInstance().setGooglePlayPublicKey(
					VsFootballApplication.getInstance().getProperties().getProperty("google_play_public_key"));
		}
		mIabHelper = new IabHelper(this, EnvironmentParam.getInstance().getGooglePlayPublicKey());
		mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

			@Override
			public void onIabSetupFinished(IabResult result) {
				// A failed setup is only logged. The activity keeps running, and getIabHelper
				// returns the helper either way.
				if (!result.isSuccess()) {
					Log.e(TAG, "Problem setting up in-app billing: " + result);
				}
			}
		});

		mNaviMenuFragment.handleRefreshPlays();
		// Runs on each onCreate; startService on a service that is already running does not create
		// a second instance.
		startService(new Intent(this, VsFootballService.class));
	}

	private void initTitleBar() {
		mTitle.setOnNaviClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSlidingMenu.toggle();
			}
		});
		mTitle.setOnBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same path as the system Back when the menu is closed.
				getShownFragment().doback();
			}
		});
		mTitle.setOnChatClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openChat();
			}
		});
		mTitle.setOnAddClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the chat, the new-game screen is not added to the back stack.
				switchFragment(new StartNewGameFragment(), null, false);
			}
		});
	}

	/**
	 * Opens the chat of the selected game and fills it with the game's chat history.
	 */
	private void openChat() {
		final ChatFragment chatFragment = new ChatFragment();
		// The chat is put on the back stack, so the back stack count is no longer zero while it is
		// shown.
		switchFragment(chatFragment, ChatFragment.TAG, true);
		// The fragment's list exists once its view is made.
		getSupportFragmentManager().executePendingTransactions();
		updateTitle(getString(R.string.chat), VsFootballTitle.BTN_BACK, VsFootballTitle.BTN_NONE);

		// The chat belongs to ModelContext's selected game, read on the UI thread before the task
		// starts.
		final String gameId = String.valueOf(ModelContext.getInstance().getCurrentSelectedGame().getId());
		new AsyncTask<String, Integer, Response>() {

			@Override
			protected Response doInBackground(String... params) {
				try {
					return new ChatService().getChats(ModelContext.getInstance().getGuid(), gameId);
				} catch (NetException e) {
					Log.e(TAG, "Loading the chat failed", e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(Response response) {
				// Only a successful answer fills the list. On any failure the chat stays empty and
				// no alert is shown.
				if (response != null && response.getResponseResult() != null
						&& response.getResponseResult().getSuccess()) {
					// The fragment's list and adapter exist because executePendingTransactions
					// above already built its view.
					chatFragment.getList().addAll(
							ChatMarshaller.marshal(((ChatResult) response.getResponseResult()).getChatTOs()));
					chatFragment.getmChatAdapter().notifyDataSetChanged();
				}
			}
		}.execute();
	}

	private VsFootballFragment getShownFragment() {
		// Casts whatever fragment sits in the content frame, so every fragment placed there must
		// extend VsFootballFragment.
		return (VsFootballFragment) getSupportFragmentManager().findFragmentById(R.id.flyt_main_content);
	}

	/**
	 * Replaces the content. When addToBackStack is set, the entry is named BACK_STACK_NAME. The
	 * commit is carried out later, not within this call.
	 */
	public void switchFragment(Fragment fragment, String tag, boolean addToBackStack) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.flyt_main_content, fragment, tag);
		if (addToBackStack) {
			transaction.addToBackStack(BACK_STACK_NAME);
		}
		transaction.commit();
	}

	public void updateTitle(CharSequence title, int leftBtn, int rightBtn) {
		mTitle.updateTitleBar(title, leftBtn, rightBtn);
	}

	public void setTitle_Ad(boolean showTitle, boolean showAd) {
		// GONE removes the view from the layout, so the space it took is freed, not left blank.
		mTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
		mAdView.setVisibility(showAd ? View.VISIBLE : View.GONE);
	}

	public void showResignGame(Boolean isShow) {
		mNaviMenuFragment.setShowResignGame(isShow);
		// initList rebuilds the menu so the new resign flag shows.
		mNaviMenuFragment.initList();
	}

	public SlidingMenu getSlideMenu() {
		return mSlidingMenu;
	}

	public IabHelper getIabHelper() {
		return mIabHelper;
	}

	/**
	 * Back closes the menu, then goes to the shown screen's doback. On the game list with nothing
	 * to go back to, it leaves the app.
	 */
	@Override
	public void onBackPressed() {
		// An open menu is closed first. The app is left only from the game list when the back
		// stack is empty. Every other case goes to doback, which decides where to go.
		if (mSlidingMenu.isMenuShowing()) {
			mSlidingMenu.showContent();
		} else if (getShownFragment() instanceof GameListFragment
				&& getSupportFragmentManager().getBackStackEntryCount() == 0) {
			super.onBackPressed();
		} else {
			getShownFragment().doback();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// IabHelper takes the purchase results it recognises; all others go to super, which passes
		// them on to the fragments.
		if (!mIabHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the billing connection. The field is then null, so no later call can use the
		// disposed helper.
		mIabHelper.dispose();
		mIabHelper = null;
	}
}
