/*
 * Covers where the splash screen leads. On first start it shows the welcome tour, whose last page
 * opens login and records that the tour was seen. A version check that cannot reach the server
 * still leads on to login. A signed-in user who skips the tour just closes it. A server minimum
 * version above the app's version shows an upgrade alert and ends the splash without going on.
 */
package com.quadator.vsfootball.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.quadator.vsfootball.AppTestRunner;
import com.quadator.vsfootball.R;
import com.quadator.vsfootball.ScreenDriver;
import com.quadator.vsfootball.TestServer;
import com.quadator.vsfootball.models.ModelContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class SplashActivityTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void firstStartShowsTheTourThenTheLogin() throws Exception {
        // The rule clears ModelContext and no tour has been recorded yet, so the first splash goes
        // to the welcome tour.
        Intent next = ScreenDriver.nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        Button nextButton = (Button) welcome.findViewById(R.id.btn_welcome_next);
        int pages = welcome.getResources().getStringArray(R.array.welcome_pages).length;
        // With N pages the first N-1 taps only turn pages; for example, three pages take two taps
        // that start nothing, and the third tap opens login.
        for (int page = 1; page < pages; page++) {
            nextButton.performClick();
            assertNull(shadowOf(welcome).getNextStartedActivity());
        }
        nextButton.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // With isFirstIn now false, the next splash start skips the tour.
        assertFalse(welcome.getSharedPreferences(SplashActivity.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE)
                .getBoolean("isFirstIn", true));

        // a version check that fails doesn't keep the user on the splash screen
        server.gameServer().stop();
        // This start sees isFirstIn false, so it reaches login directly instead of the tour.
        next = ScreenDriver.nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // From the menu, a signed-in user goes back to the game.
        ModelContext.getInstance().setGuid("signed-in");
        // Built without an intent, as when opened from the menu; with a guid set, skip closes the
        // tour and starts nothing.
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.btn_welcome_skip).performClick();
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void anOldVersionIsToldToUpgrade() throws Exception {
        // A server minimum of 9.0 makes the app's version count as older.
        server.gameServer().setMinimumVersion("9.0");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(splash.getString(R.string.update_message), ScreenDriver.alert());
        // Pending main-looper work runs before the finish is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
