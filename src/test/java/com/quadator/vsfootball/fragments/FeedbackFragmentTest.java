/*
 * Drives the feedback screen of MainActivity against a TestServer rule: each test logs in, picks
 * the feedback menu item and waits for FeedbackFragment before typing and pressing send. Results
 * are checked both on screen (an alert or a toast) and in the feedback the game server stored.
 */
package com.quadator.vsfootball.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.quadator.vsfootball.AppTestRunner;
import com.quadator.vsfootball.R;
import com.quadator.vsfootball.ScreenDriver;
import com.quadator.vsfootball.TestServer;
import com.quadator.vsfootball.activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(AppTestRunner.class)
public class FeedbackFragmentTest {

	@Rule
	public TestServer server = new TestServer();
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = ScreenDriver.login("me@example.com", "secret");
		ScreenDriver.pick(activity, R.string.feedback);
		ScreenDriver.waitForScreen(activity, FeedbackFragment.class);
	}

	@Test
	public void feedbackIsSent() throws Exception {
		((EditText) activity.findViewById(R.id.et_feedback)).setText("Great game");
		activity.findViewById(R.id.btn_send_feedback).performClick();

		ScreenDriver.waitForAlert("Thank you for your feedback");
		// The server keeps each message prefixed with the sender's email and a colon.
		assertEquals(Arrays.asList("me@example.com: Great game"), server.gameServer().getFeedback());
	}

	@Test
	public void emptyFeedbackIsRefused() throws Exception {
		((EditText) activity.findViewById(R.id.et_feedback)).setText("  ");
		activity.findViewById(R.id.btn_send_feedback).performClick();

		assertEquals(activity.getString(R.string.feedback_cannot_be_empty), ShadowToast.getTextOfLatestToast());
		assertTrue(server.gameServer().getFeedback().isEmpty());
	}
}
