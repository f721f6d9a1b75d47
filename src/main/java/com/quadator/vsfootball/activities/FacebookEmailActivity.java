/*
 * Asks a user coming from Facebook login for an email address. The User passed in the "user" extra
 * gets the validated email and is forwarded to LoginActivity with the FACEBOOK_SIGNUP action.
 * Destroying the screen closes and clears the active Facebook session, and Flurry session tracking
 * follows onStart and onStop.
 */
package com.quadator.vsfootball.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quadator.vsfootball.R;
import com.quadator.vsfootball.VsFootballApplication;
import com.quadator.vsfootball.models.User;
import com.quadator.vsfootball.utils.ValidateUtil;
import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.flurry.android.FlurryAgent;

public class FacebookEmailActivity extends VsFootballActivity {

    public static final String FACEBOOK_SIGNUP = "facebook sign up";

    private EditText mEtEmail;
    private Button mBtnCancel;
    private Button mBtnSubmit;

    private User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_email);

        mBtnCancel = (Button) findViewById(R.id.btn_new_game_email_cancel);
        mBtnSubmit = (Button) findViewById(R.id.btn_new_game_email_submit);
        mEtEmail = (EditText) findViewById(R.id.et_new_game_email);

        // getExtras() must be non-null, so starting this activity without any extras throws. A
        // missing "user" entry leaves mUser null, and null is then forwarded as the extra.
        mUser = (User) getIntent().getExtras().getSerializable("user");

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String email = mEtEmail.getText().toString();
                // Invalid input only shows a toast. On success this activity is not finished, so
                // it stays on the back stack beneath LoginActivity.
                if (ValidateUtil.validateEmail(email)) {
                    showProgress(R.string.title, R.string.process_login_with_facebook);
                    if (mUser != null) {
                        mUser.setEmail(email);
                    }
                    Intent intent = new Intent(FacebookEmailActivity.this, LoginActivity.class);
                    intent.setAction(FACEBOOK_SIGNUP);
                    intent.putExtra("user", mUser);
                    startActivity(intent);
                } else {
                    Toast.makeText(FacebookEmailActivity.this, R.string.register_input_email_error, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
        // Finishes this screen when the application-wide exit flag was set elsewhere through
        // setExit(true).
        if (VsFootballApplication.getInstance() != null && VsFootballApplication.getInstance().isExit()) {
            finish();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Closes the active Facebook session and clears its cached token whenever this activity is
        // destroyed, whether by Cancel, the exit flag or the system.
        Session session = Session.getActiveSession();
        if (session != null) {
            session.closeAndClearTokenInformation();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The Flurry key comes from the flurry_id property; onStop ends the same session, so the
        // two calls pair up for each period the screen is visible.
        FlurryAgent.onStartSession(this, VsFootballApplication.getInstance().getProperties()
                .getProperty("flurry_id"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
