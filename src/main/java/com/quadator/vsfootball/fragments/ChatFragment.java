/*
 * Chat screen for the currently selected game. Send hides the keyboard and starts an AsyncTask
 * that captures the typed text, disables Send and submits the text through ChatService with the
 * user's guid and game id. On success it posts the text to MyHandler, which appends a Chat row
 * labelled with the user's team name, clears the input and enables Send again. A static instance
 * and the getters let other code reach the list, adapter and input box, and mockTouchET simulates
 * a tap on the input.
 */
package com.quadator.vsfootball.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.quadator.vsfootball.R;
import com.quadator.vsfootball.models.Chat;
import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.models.PlayerType;
import com.quadator.vsfootball.net.NetException;
import com.quadator.vsfootball.net.response.Response;
import com.quadator.vsfootball.net.services.ChatService;
import com.quadator.vsfootball.utils.GameLogic;
import com.quadator.vsfootball.utils.GameLogicException;
import com.quadator.vsfootball.views.adapters.ChatAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ChatFragment extends VsFootballFragment {

	private ListView listView;
	private static ChatFragment instance;
	private EditText mEtInput;
	private Button mBtnSend;
	
	private InputMethodManager mInputManager; // keyboard manager	
	public static final String TAG = "ChatFragment";
	
	private ArrayList<Chat> list = null;

	private ChatAdapter mChatAdapter;
	
	private static final int SEND_MESSAGE = 1; 
		
    /**
     * Receives SEND_MESSAGE with the sent text in msg.obj, posted from sendChatMessage's
     * onPostExecute.
     */
    MyHandler handler = new MyHandler(this);
    
    static class MyHandler extends Handler {
        /**
         * Holds the fragment only weakly, so queued messages do not keep it reachable.
         */
        WeakReference<ChatFragment> mFragment; 
        
        MyHandler(ChatFragment fragment) {
        	mFragment = new WeakReference<ChatFragment>(fragment);
        }
        
        @Override
        public void handleMessage(Message msg) {
        	ChatFragment theFragment = mFragment.get();
            switch(msg.what){               
                case SEND_MESSAGE:
                	
                	// This placeholder is used as the row label if GameLogic throws while
                	// resolving the player type.
                	String teamName = "teamname";
                	try {
						// If the user is PLAYER1 the row shows player 1's team name; any other
						// result uses player 2's.
						if (PlayerType.PLAYER1.equals(GameLogic.getUserPlayerType(ModelContext.getInstance().getGuid(), ModelContext.getInstance().getCurrentSelectedGame()))) {
							teamName = ModelContext.getInstance().getCurrentSelectedGame().getPlayer1().getTeamName();
						} else {
							teamName = ModelContext.getInstance().getCurrentSelectedGame().getPlayer2().getTeamName();
						}
					} catch (GameLogicException e) {
						Log.e("GameLogicException",e.toString());
					}
                    // The new row always carries the fixed time label "Just now" rather than a
                    // server timestamp.
                    Chat chat = new Chat(true, teamName, "Just now", (String) msg.obj);
                    theFragment.list.add(chat);
                    // The adapter shares this list object, so appending to it and then notifying
                    // is enough to show the row.
                    theFragment.mChatAdapter.notifyDataSetChanged();
                    theFragment.mEtInput.setText("");
                    
                    // Re-enables the Send button that onPreExecute disabled.
                    theFragment.mBtnSend.setClickable(true);
                    break;
                default:
                    break;
            }
        }
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.chat_main, null);
		        
		mInputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		this.listView = (ListView) rootView.findViewById(R.id.chat_listview);		
         
        this.mEtInput = (EditText) rootView.findViewById(R.id.et_chat);
        this.mBtnSend = (Button) rootView.findViewById(R.id.btn_chat_send);

        // Asks for the keyboard as soon as the view is built.
        mInputManager.showSoftInput(mEtInput, InputMethodManager.SHOW_IMPLICIT);
        
        // A fresh, empty list is made each time the view is created, so messages from an earlier
        // view are not carried over.
        this.list = new ArrayList<Chat>();  
        
        this.mChatAdapter = new ChatAdapter(mContext, list);  
        listView.setAdapter(this.mChatAdapter);  
                 
        this.mBtnSend.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				
				// The keyboard is hidden before sending, using the button's window token.
				if (mInputManager.isActive()) {
						mInputManager.hideSoftInputFromWindow(mBtnSend.getWindowToken(), 0);
				}
				sendChatMessage();
			}
		});
        
        this.mEtInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The keyboard is also hidden whenever the input box loses focus.
				if (!hasFocus) { 
					if (mInputManager.isActive()) {
						mInputManager.hideSoftInputFromWindow(mBtnSend.getWindowToken(), 0);
					}
	            }
			}
		});

		// Publishes the most recently created view's fragment through getInstance.
		setInstance(this);
		
		return rootView;
	}

	private void sendChatMessage() {
		AsyncTask<String, Integer, Response> sendMessage = new AsyncTask<String, Integer, Response>() {
			// the text as it was sent, whatever the box holds later
			String text;

			@Override
			protected void onPreExecute() {
				// Disabling Send while a request is in flight blocks duplicate submissions until
				// one of the two outcomes re-enables it.
				mBtnSend.setClickable(false);
				// The text is read once here, so the row added later matches what was submitted
				// even if the box changes meanwhile.
				text = mEtInput.getText().toString();
			}

			@Override
			protected Response doInBackground(String... params) {
				ChatService service = new ChatService();
				Response response = null;
				try {
					// The game id is turned into a string by appending an empty string.
					response = service.submitChat(ModelContext.getInstance()
							.getGuid(), ModelContext.getInstance()
							.getCurrentSelectedGame().getId()+"", text);
				} catch (NetException e) {
					e.printStackTrace();
				}
				return response;
			}

			@Override
			protected void onPostExecute(Response response) {
				if (response != null && response.getResponseResult() != null && response.getResponseResult().getSuccess()) {
					// The captured text goes in as msg.obj, which the handler casts back to
					// String.
					handler.obtainMessage(SEND_MESSAGE, text).sendToTarget();
				} else {
					// The message stays in the box, to be sent again
					mBtnSend.setClickable(true);
				}
			}
		};
		
		sendMessage.execute();
	}

	@Override
	public void updateTitleBar() {
		
	}
	
	public static ChatFragment getInstance() {
		return instance;
	}

	public static void setInstance(ChatFragment instance) {
		ChatFragment.instance = instance;
	}

	public ArrayList<Chat> getList() {
		return list;
	}

	public void setList(ArrayList<Chat> list) {
		this.list = list;
	}

	public ChatAdapter getmChatAdapter() {
		return mChatAdapter;
	}

	public void setmChatAdapter(ChatAdapter mChatAdapter) {
		this.mChatAdapter = mChatAdapter;
	}

	public EditText getmEtInput() {
		return mEtInput;
	}

	public void setmEtInput(EditText mEtInput) {
		this.mEtInput = mEtInput;
	}

	/**
	 * After a 200 ms delay, a Handler bound to the calling thread dispatches a synthetic
	 * ACTION_DOWN and then ACTION_UP at (0, 0) on the input box. To the input this looks like a
	 * tap.
	 */
	public void mockTouchET() {
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mEtInput.dispatchTouchEvent( 
 						 MotionEvent.obtain(
								 SystemClock.uptimeMillis(),
								 SystemClock.uptimeMillis(), 
								 MotionEvent.ACTION_DOWN, 
								 0, 
								 0, 
								 0));	
				mEtInput.dispatchTouchEvent( 
 						 MotionEvent.obtain(
								 SystemClock.uptimeMillis(),
								 SystemClock.uptimeMillis(), 
								 MotionEvent.ACTION_UP, 
								 0, 
								 0, 
								 0));
			}
		}, 200);
	};

}
