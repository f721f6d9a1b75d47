/*
 * Shows the splash screen while a worker thread asks the server whether this app version must be
 * upgraded, then reports back to the handler with message code 0 (upgrade) or 1 (continue). Code 0
 * shows an update alert, and onResume shows that alert again each time the activity comes back.
 * Code 1 reads the stored first-launch flag and, after three seconds, opens the welcome or the
 * login screen and closes the splash.
 */
package com.quadator.vsfootball.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.quadator.vsfootball.R;
import com.quadator.vsfootball.VsFootballApplication;
import com.quadator.vsfootball.net.HttpClientUtil;
import com.quadator.vsfootball.net.NetException;
import com.quadator.vsfootball.net.Resource;
import com.quadator.vsfootball.net.response.Response;
import com.facebook.AppEventsLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The splash page.
 *
 */
public class SplashActivity extends VsFootballActivity{

	private Context mContext;
	/**
	 * Set in onCreate and handed out by getInstance, so it points at the most recently created
	 * splash.
	 */
	private static SplashActivity instance;

	private boolean isFirstIn;
	public static final String SHAREDPREFERENCES_NAME = "first_pref";
	/**
	 * Set only by message 0 and read in onResume, so a user who leaves and returns sees the update
	 * alert again.
	 */
	private boolean shouldUpgrade = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		mContext = this;
		instance = this;
		// Stays up until the handler calls dismissProgress, which it does for both message codes.
		showProgress(R.string.processing, R.string.process_check_version);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Response response = new Response();
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("Platform name", "Android"));
					params.add(new BasicNameValuePair("Platform version",
							((VsFootballApplication) getApplication()).getVersionName()));
					
					// The two parameters carry the platform name and this app's version name from
					// the application object.
					response = HttpClientUtil.doPost(Resource.CHECK_VERSION, params);						
					if (response.getStatusCode() == HttpStatus.SC_OK) {						
						// Only an OK response whose body starts with "Upgrade" forces the upgrade
						// path; any other OK body continues normally.
						if ((response.getContent()).startsWith("Upgrade")) {
							handler.sendEmptyMessage(0);							
						} else {
							handler.sendEmptyMessage(1);
						}
					} else {
						// A version that can't be checked doesn't hold the user here.
						handler.sendEmptyMessage(1);
					}
				} catch (NetException e) {
					e.printStackTrace();
					// Every failure path sends code 1, so a network error never stops startup.
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			dismissProgress();

			switch (msg.what) {
			case 0:
				shouldUpgrade = true;
				showUpdateAlert();
				break;
			case 1:
			{
				// read from configuration file to get isfirstIn
				SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
				// Defaults to true when the key has never been written, so a first launch goes to
				// the welcome screen.
				isFirstIn = preferences.getBoolean("isFirstIn", true);
				
				final Timer timer = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						if(!isFirstIn) {
							startActivity(new Intent(mContext,LoginActivity.class));							
						} else {
							startActivity(new Intent(mContext,WelcomeActivity.class));							
						}	
						finish();
						// The timer is cancelled after its single run so its thread does not stay
						// alive.
						timer.cancel();
					}
				};

				// The 3000 ms delay keeps the splash visible for about three seconds before moving
				// on.
				timer.schedule(task, 3000);
			}
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public SplashActivity getInstance() {
		return instance;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Reports an app activation to the Facebook SDK on every resume.
		AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
		
		if (shouldUpgrade) {
			showUpdateAlert();
		}
	}

}
