/*
 * Drives the login screen against the per-test game server from the TestServer rule. It covers
 * email sign-up with remember-me, the fields filled in and bad logins refused on a later start,
 * and a Facebook user without an email routed through the email screen. It also covers the network
 * message when no server answers. Each step is judged by the next started activity, alerts and
 * toasts, ModelContext, and the user_info preferences.
 */
package com.quadator.vsfootball.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.quadator.vsfootball.AppTestRunner;
import com.quadator.vsfootball.EnvironmentParam;
import com.quadator.vsfootball.R;
import com.quadator.vsfootball.ScreenDriver;
import com.quadator.vsfootball.TestServer;
import com.quadator.vsfootball.models.ModelContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void signUpThenLogInWithTheRememberedAccount() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ScreenDriver.typeLogin(login, "ann@example.com", "secret");
        ((CheckBox) login.findViewById(R.id.cb_login_remember)).setChecked(true);
        login.findViewById(R.id.btn_login_sign_up).performClick();
        // A MainActivity intent shows the sign-up went through, and the guid then in ModelContext
        // must be the one remembered in preferences.
        assertEquals(MainActivity.class.getName(), ScreenDriver.nextStarted(login).getComponent().getClassName());
        String guid = ModelContext.getInstance().getGuid();
        assertEquals(guid, userInfo(login).getString("guid", null));

        // Next start: the account is filled in; a bad email and a wrong password are refused.
        ModelContext.cleanModelContext();
        // With ModelContext cleared, only the saved preferences can supply the email shown on this
        // new screen, as after a restart.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("ann@example.com", ((EditText) login.findViewById(R.id.et_login_email)).getText().toString());
        // A malformed address is expected to fail with the app's own email-format string resource.
        ScreenDriver.typeLogin(login, "ann@example", "secret");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.register_input_email_error), ScreenDriver.alert());
        ScreenDriver.typeLogin(login, "ann@example.com", "wrong");
        login.findViewById(R.id.btn_login).performClick();
        // This message is a literal, unlike the resource one above, and the failed login must
        // leave no guid set.
        assertEquals("Wrong password", ScreenDriver.alert());
        assertNull(ModelContext.getInstance().getGuid());

        // Nothing is typed on this fresh screen, so the tap succeeds only if the remembered email
        // and password fill the fields for the account signed up above.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class.getName(), ScreenDriver.nextStarted(login).getComponent().getClassName());
        assertEquals(guid, ModelContext.getInstance().getGuid());
        assertEquals("ann@example.com", ModelContext.getInstance().getUserEmail());
    }

    @Test
    public void facebookUserWithoutEmailSignsUpThroughTheEmailScreen() throws Exception {
        // With no Facebook user signed in for the test, the button is expected to alert instead of
        // starting a screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login_facebook).performClick();
        assertTrue(ScreenDriver.alert().contains("No Facebook account"));

        // The Facebook user has a null email, which sends the flow to FacebookEmailActivity.
        Session.signInForTest(new GraphUser("fb-100", "Fred Fan", null), null);
        login.findViewById(R.id.btn_login_facebook).performClick();
        Intent next = ScreenDriver.nextStarted(login);
        assertEquals(FacebookEmailActivity.class.getName(), next.getComponent().getClassName());

        // The email screen is built from the intent the login screen started, so it receives
        // whatever the login put in it.
        FacebookEmailActivity emailScreen = Robolectric.buildActivity(FacebookEmailActivity.class, next).setup().get();
        EditText email = (EditText) emailScreen.findViewById(R.id.et_new_game_email);
        email.setText("fred@");
        emailScreen.findViewById(R.id.btn_new_game_email_submit).performClick();
        // A malformed address gets a toast and starts nothing.
        assertEquals(emailScreen.getString(R.string.register_input_email_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(emailScreen).getNextStartedActivity());
        email.setText("fred@example.com");
        emailScreen.findViewById(R.id.btn_new_game_email_submit).performClick();
        next = shadowOf(emailScreen).getNextStartedActivity();
        // A valid address sends the flow back with the FACEBOOK_SIGNUP action, and a new
        // LoginActivity built from that intent finishes the sign-up.
        assertEquals(FacebookEmailActivity.FACEBOOK_SIGNUP, next.getAction());

        login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(MainActivity.class.getName(), ScreenDriver.nextStarted(login).getComponent().getClassName());
        assertEquals("fred@example.com", ModelContext.getInstance().getUserEmail());
        // The facebook_login flag in user_info records that this account signed in through
        // Facebook.
        assertTrue(userInfo(login).getBoolean("facebook_login", false));
    }

    @Test
    public void noServerMeansCheckTheNetwork() throws Exception {
        // Loopback port 1 is not the rule's server port, so the login cannot reach a game server
        // and must end in the network message with nobody signed in.
        EnvironmentParam.getInstance().setServerUrl("http://127.0.0.1:1/vsfootball/");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ScreenDriver.typeLogin(login, "ann@example.com", "secret");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.failed_please_check_network), ScreenDriver.alert());
        assertNull(ModelContext.getInstance().getGuid());
    }

    /**
     * Opens the same user_info file the login screen writes, so the assertions see what a later
     * start would read.
     */
    private static SharedPreferences userInfo(Context context) {
        return context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }
}
