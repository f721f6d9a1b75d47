/*
 * Builds the slide-out navigation menu and acts on its rows. The list shows string-resource
 * labels, and the click handler matches the clicked label against resource strings to open a
 * fragment or activity or run an action, then closes the slide menu. initList swaps the rows based
 * on a stored Facebook-login flag and mShowReignGame, so setShowResignGame has to be called before
 * initList to change the menu. Resign and sign-out ask for confirmation in an AlertDialog first.
 * Refreshing plays fetches playbook ids in a background task, stores them in ModelContext, and
 * passes them to PlaybookLoader, whose callbacks store the plays and dismiss the shared
 * mProgressDialog.
 */
package com.quadator.vsfootball.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quadator.vsfootball.R;
import com.quadator.vsfootball.VsFootballService;
import com.quadator.vsfootball.activities.LoginActivity;
import com.quadator.vsfootball.activities.WelcomeActivity;
import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.models.Play;
import com.quadator.vsfootball.net.NetException;
import com.quadator.vsfootball.net.loaders.LoadResultListener;
import com.quadator.vsfootball.net.loaders.PlaybookLoader;
import com.quadator.vsfootball.net.response.PlaybookIdsResult;
import com.quadator.vsfootball.net.response.Response;
import com.quadator.vsfootball.net.services.GameService;
import com.quadator.vsfootball.net.services.PlaybookService;
import com.quadator.vsfootball.utils.FlurryEvent;
import com.quadator.vsfootball.utils.ListViewUtil;
import com.quadator.vsfootball.utils.SortPlaybooksUtil;
import com.quadator.vsfootball.views.adapters.MenuAdapter;
import com.facebook.Session;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NavigateMenuFragment extends VsFootballFragment
{
    private static final String TAG = "NavigateMenuFragment";

    /**
     * Bound to mMenuAdapter in onCreateView; it is rebuilt each time the view is inflated.
     */
    private ListView mMenuListView;
    /**
     * Created in onCreate, not onCreateView, so the same adapter and any list initList set on it
     * are kept when the view is recreated.
     */
    private MenuAdapter mMenuAdapter;
    private List<String> mListMenuItem;
    /**
     * Chooses the with-resign list in initList; false until setShowResignGame is called.
     */
    private boolean mShowReignGame;

    /**
     * Builds the adapter before any view exists, so onCreateView and initList always find a
     * non-null adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        // get the initial list from array
        mMenuAdapter = new MenuAdapter(mContext,
                Arrays.asList(getResources().getStringArray(R.array.navi_list_2)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        // With a null root, the layout_* attributes on the XML root are not applied when the view
        // is inflated.
        View rootView = inflater.inflate(R.layout.fragment_left_slid_menu, null);

        mMenuListView = (ListView) rootView.findViewById(R.id.lv_sliding_menu);
        mMenuListView.setAdapter(mMenuAdapter);
        // Runs after setAdapter so the helper works from the adapter's rows.
        ListViewUtil.setListViewHeightBasedOnChildren(mMenuListView);

        AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are matched by their displayed text, so a branch fires only when the row's
                // string equals a resource string exactly; a row with no match only closes the
                // menu.
                String itemName = (String) parent.getAdapter().getItem(position);

                if (getString(R.string.game_list).equals(itemName)) {
                    FlurryAgent.logEvent(FlurryEvent.MENU_GAMELIST_SUCCESS.name());
                    // The only branch that passes a back-stack tag; it also leaves the title bar
                    // alone, unlike the fragment branches that call setTitle_Ad.
                    switchFragment(new GameListFragment(), "GameListFragment", false);
                } else if (getString(R.string.feedback).equals(itemName)) {
                    switchFragment(new FeedbackFragment(), null, false);
                    mActivity.setTitle_Ad(true, false);
                } else if (getString(R.string.my_stats).equals(itemName)){
                    switchFragment(new StatsFragment(), null, false);
                    mActivity.setTitle_Ad(true, false);
                } else if (getString(R.string.resign_game).equals(itemName)){
                    FlurryAgent.logEvent(FlurryEvent.MENU_RESIGNGAME_SUCCESS.name());
                    resignGame();
                } else if (getString(R.string.sign_out).equals(itemName)) {
                    FlurryAgent.logEvent(FlurryEvent.MENU_SIGNOUT_SUCCESS.name());
                    handleSignout();
                } else if (getString(R.string.refresh_plays).equals(itemName)) {
                    FlurryAgent.logEvent(FlurryEvent.MENU_REFRESHPLAYS_SUCCESS.name());
                    // handleRefreshPlays returns at once because the loading runs in an AsyncTask,
                    // so VsFootballService is stopped and restarted while the playbooks are still
                    // loading.
                    handleRefreshPlays();
                    getActivity().stopService(new Intent(mContext, VsFootballService.class));
                    getActivity().startService(new Intent(mContext , VsFootballService.class));
                } else if (getString(R.string.change_password).equals(itemName)) {
                    switchFragment(new ChangePasswordFragment(), null, false);
                    mActivity.setTitle_Ad(true, false);
                } else if (getString(R.string.guided_tour).equals(itemName)) {
                    FlurryAgent.logEvent(FlurryEvent.MENU_GETTINGSTARTED_SUCCESS.name());
                    Intent intent = new Intent(mActivity, WelcomeActivity.class);
                    startActivity(intent);
                } else if (getString(R.string.start_new_game).equals(itemName)) {
                    FlurryAgent.logEvent(FlurryEvent.MENU_STARTAGAME_SUCCESS.name());
                    switchFragment(new StartNewGameFragment(), null, false);
                    mActivity.setTitle_Ad(true, false);
                } 
                
                // Runs for every click, including resign and sign-out, so the menu closes while
                // their confirmation dialogs are up.
                mActivity.getSlideMenu().toggle();
            }
        };

        mMenuListView.setOnItemClickListener(mOnItemClickListener);

        return rootView;
    }
    
    /**
     * Picks the menu list by login type and by whether resign game is shown.
     */
    public void initList(){
    	// Defaults to false when the key was never stored, which selects the non-Facebook lists.
    	Boolean isFacebookLogin  = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE).getBoolean("facebook_login", false);
    	
    	List<String> listWithResign = null;
    	List<String> listWithoutResign = null;
    	
    	// The Facebook pair is navi_list_4/3 and the other pair is navi_list_2/1; in each pair the
    	// higher-numbered array is the one shown with resign game.
    	if (isFacebookLogin) {
    		listWithResign = Arrays.asList(getResources().getStringArray(R.array.navi_list_4));
    		listWithoutResign = Arrays.asList(getResources().getStringArray(R.array.navi_list_3));
		} else {
			listWithResign = Arrays.asList(getResources().getStringArray(R.array.navi_list_2));
			listWithoutResign = Arrays.asList(getResources().getStringArray(R.array.navi_list_1));
		}
    	
    	// Until this runs, the adapter holds navi_list_2, which is the non-Facebook list with resign
    	// game shown.
    	if (mShowReignGame) {
			mMenuAdapter.setmMenuList(listWithResign);
			mMenuAdapter.notifyDataSetChanged();
		} else {
			mMenuAdapter.setmMenuList(listWithoutResign);
			mMenuAdapter.notifyDataSetChanged();
		} 
    }
    
    /**
     * Builds the resign task first and then shows a confirmation dialog; the task runs only if the
     * user presses confirm.
     */
    protected void resignGame() {
        final AsyncTask<String, String, Response> resignGame = new AsyncTask<String, String, Response>() {
            // Set on the worker thread in doInBackground and read in onPostExecute; AsyncTask
            // makes background results visible to onPostExecute.
            int gameId;

            @Override
            protected void onPreExecute() {
                showProgress(R.string.processing, R.string.processing);
            }

            @Override
            protected Response doInBackground(final String... params) {
                Response response = null;
                GameService service = new GameService();
                try {
                    // A NetException is swallowed and leaves response null, which onPostExecute
                    // reports as a network failure.
                    gameId = ModelContext.getInstance().getCurrentSelectedGame().getId();
                    response = service.resignGame(String.valueOf(gameId));
                } catch (NetException e) {
                    // do nothing
                }
                return response;
            }

            @Override
            protected void onPostExecute(Response result) {
                dismissProgress();
                // There are three outcomes. A null response or result shows the network alert, a
                // false success shows the server's message, and success records the game id and
                // returns to the game list.
                if (result != null && result.getResponseResult() != null) {
                    if (result.getResponseResult().getSuccess()) {
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Stores the resigned game's id in the shared ModelContext before
                                // the game list fragment is shown.
                                ModelContext.getInstance().setGameIdToUpdate(gameId);
                                switchFragment(new GameListFragment(), null, false);
                            }
                        });
                    } else {
                        showAlert(getString(R.string.failed), result.getResponseResult().getMessage());
                    }
                } else {
                    showAlert(R.string.failed, R.string.failed_please_check_network);
                }
            }
        };

        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.setTitle(R.string.title);
        alertDialog.setIcon(R.drawable.ic_launcher);
        alertDialog.setMessage(getString(R.string.resign_confirm_message));
        // Left empty because AlertDialog buttons dismiss the dialog on click by themselves.
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        resignGame.execute();
                    }
                });
        alertDialog.show();

    }
    
    
    /**
     * Created on the first refresh and reused afterwards. It is shown in onPreExecute and
     * dismissed only through stopProgress, and it is separate from the showProgress and
     * dismissProgress pair used by resign.
     */
    private ProgressDialog mProgressDialog;
    
    public void handleRefreshPlays() {
        AsyncTask<String, Integer, Boolean> loadPlaybookList = new AsyncTask<String, Integer, Boolean>() {
            // Start empty and are replaced by the server's lists on success.
            List<Integer> playbookIds = new ArrayList<Integer>();
            List<Integer> ownedPlaybookIds = new ArrayList<Integer>();

            @Override
            protected void onPreExecute() {
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(mContext);
                }
                mProgressDialog.setTitle(getString(R.string.processing));
                mProgressDialog.setMessage(getString(R.string.loading_playbook));
                mProgressDialog.show();
            }

            @Override
            protected Boolean doInBackground(final String... params) {
                PlaybookService service = new PlaybookService();
                Response response = null;
                // Each of the two calls checks the response, its result and the success flag for
                // null before getSuccess is unboxed, because unboxing a null Boolean throws. Any
                // null or false makes the task return false.
                try {
                    response = service.getPlayIds();
                    if (response == null) {
                        return false;
                    }
                    if (response.getResponseResult() == null) {
                        return false;
                    }
                    if (response.getResponseResult().getSuccess() == null) {
                        return false;
                    }

                    if (response.getResponseResult().getSuccess()) {
                        playbookIds = ((PlaybookIdsResult) response.getResponseResult()).getPlaybookIds();
                        // Owned plays are requested only after the full id list succeeded, using
                        // the guid kept in ModelContext.
                        response = service.getOwnedPlays(ModelContext.getInstance().getGuid());
                        if (response == null) {
                            return false;
                        }
                        if (response.getResponseResult() == null) {
                            return false;
                        }
                        if (response.getResponseResult().getSuccess() == null) {
                            return false;
                        }

                        if (response.getResponseResult().getSuccess()) {
                            ownedPlaybookIds = ((PlaybookIdsResult) response.getResponseResult()).getPlaybookIds();
                            // The full id list is always stored on success. The owned list is
                            // stored only when non-null, so a null reply leaves the previous owned
                            // ids in place.
                            ModelContext.getInstance().setPlaybookIds(playbookIds);
                            if (ownedPlaybookIds != null) {
                                ModelContext.getInstance().setOwnedPlaybookIds(ownedPlaybookIds);
                            }
                            loadPlaybook(playbookIds);
                            // True means loading has started; the progress dialog stays up until a
                            // PlaybookLoader callback dismisses it.
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } catch (NullPointerException e) {
                    Log.e(TAG, "Null pointer exception when load play book", e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // On success nothing happens here, because the loader's callbacks dismiss the
                // dialog when loading finishes.
                if (!result) {
                    stopProgress();
                    showAlert(getActivity().getString(R.string.failed),
                            getActivity().getString(R.string.fail_to_load_playbooks));
                }
            }
        };
        loadPlaybookList.execute();
    }
    
    private void loadPlaybook(List<Integer> playbookIds) {
        // The listener is handed to the loader, and queuePlaybook below starts the loading.
        PlaybookLoader loader = new PlaybookLoader(playbookIds, new LoadResultListener<Play>() {

            @Override
            public void onSuccess(List<Play> plays) {
                // Stores the plays and then sorts the list as read back from ModelContext, so the
                // sort acts on what the model holds.
                ModelContext.getInstance().setPlaybooks(plays);
                SortPlaybooksUtil.sortPlaybooks(ModelContext.getInstance().getPlaybooks());
                stopProgress();
            }

            @Override
            public void onError() {
                stopProgress();
                // The loader calls back on the refresh task's worker thread; the alert needs the UI thread.
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showAlert(getString(R.string.failed), getString(R.string.fail_to_load_playbooks));
                    }
                });
            }

        });
        loader.queuePlaybook();
    }
    
    /**
     * The dialog exists only after the first refresh, so a failure before that has nothing to
     * dismiss.
     */
    private void stopProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
    /**
     * Asks for confirmation and signs the user out
     */
    private void handleSignout() {
        final AlertDialog signoutAlert = new AlertDialog.Builder(mContext).create();
        signoutAlert.setTitle(mActivity.getResources().getString(
                R.string.signout_title));
        signoutAlert.setMessage(mActivity.getResources().getString(
                R.string.signout_msg));
        signoutAlert.setButton(AlertDialog.BUTTON_POSITIVE, mActivity.getResources().getString(R.string.logout), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                //clean up the stored user and gcm information
                SharedPreferences userInfo = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
                SharedPreferences gcm_info = getActivity().getSharedPreferences("gcm_info", Context.MODE_PRIVATE);
                
                SharedPreferences.Editor editorUser = userInfo.edit();
                SharedPreferences.Editor editorGcm = gcm_info.edit();
                
                // Username and password are blanked only when isRemember is false, so remembered
                // credentials survive sign-out. The guid and gcm_id are blanked in every case.
                if (!(userInfo.getBoolean("isRemember", false))) {
                    editorUser.putString("username", "");
                    editorUser.putString("password", "");
                }
                editorUser.putString("guid", "");
                editorGcm.putString("gcm_id", "");
                
                // commit writes synchronously, so the cleared values are stored before
                // LoginActivity starts.
                editorGcm.commit();
                editorUser.commit();
                
                // Clears any cached Facebook token so the next Facebook login does not reuse this
                // session.
                Session session = Session.getActiveSession();
                if (session != null) {
                    session.closeAndClearTokenInformation();
                }

                // clean up the model information
                ModelContext.cleanModelContext();
                // Pops back-stack entries down to and including the one named "pop all task",
                // after the model has been cleared.
                mActivity.getSupportFragmentManager().popBackStack("pop all task", FragmentManager.POP_BACK_STACK_INCLUSIVE);

                // start login activity
                Intent intent = new Intent(mContext, LoginActivity.class);
                // If LoginActivity is already in the task, the activities above it are cleared
                // instead of a second copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // LoginActivity finishes once logged in, so it is not below; leave the game screen too.
                mActivity.finish();
            }
        });
        signoutAlert.setButton(AlertDialog.BUTTON_NEGATIVE, mActivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        signoutAlert.show();
    }

        /**
         * Left empty, so showing the menu does not change the title bar.
         */
        @Override
        public void updateTitleBar() {
            
        }

        public MenuAdapter getmMenuAdapter()
        {
            return mMenuAdapter;
        }

        public void setmMenuAdapter(MenuAdapter mMenuAdapter)
        {
            this.mMenuAdapter = mMenuAdapter;
        }

        public List<String> getListMenuItem()
        {
            return mListMenuItem;
        }

        public void setListMenuItem(List<String> listMenuItem)
        {
            this.mListMenuItem = listMenuItem;
        }
        
        /**
         * The setter below only stores the flag; initList must run afterwards for the menu to
         * change.
         */
        public boolean isShowReignGame() {
    		return mShowReignGame;
    	}

    	public void setShowResignGame(boolean showReignGame) {
    		this.mShowReignGame = showReignGame;
    	}
}
