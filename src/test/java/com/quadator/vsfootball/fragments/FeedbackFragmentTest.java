package com.quadator.vsfootball.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.quadator.vsfootball.AppTestRunner;
import com.quadator.vsfootball.R;
import com.quadator.vsfootball.TestServer;
import com.quadator.vsfootball.activities.MainActivity;
import com.quadator.vsfootball.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(AppTestRunner.class)
public class FeedbackFragmentTest {

	private GameServer server;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		activity = ScreenDriver.startAs(TestServer.signUp("me@example.com", "secret"), "me@example.com");
		ListView menu = (ListView) activity.findViewById(R.id.lv_sliding_menu);
		for (int i = 0; i < menu.getCount(); i++) {
			if (activity.getString(R.string.feedback).equals(menu.getItemAtPosition(i))) {
				menu.performItemClick(null, i, i);
			}
		}
		ScreenDriver.waitForScreen(activity, FeedbackFragment.class);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void feedbackIsSent() throws Exception {
		((EditText) activity.findViewById(R.id.et_feedback)).setText("Great game");
		activity.findViewById(R.id.btn_send_feedback).performClick();

		ScreenDriver.waitUntil("the answer", new ScreenDriver.Check() {
			@Override
			public boolean done() {
				AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
				return alert != null && alert.isShowing()
						&& "Thank you for your feedback".equals(String.valueOf(shadowOf(alert).getMessage()));
			}
		});
		assertEquals(Arrays.asList("me@example.com: Great game"), server.getFeedback());
	}

	@Test
	public void emptyFeedbackIsRefused() throws Exception {
		((EditText) activity.findViewById(R.id.et_feedback)).setText("  ");
		activity.findViewById(R.id.btn_send_feedback).performClick();

		assertEquals(activity.getString(R.string.feedback_cannot_be_empty), ShadowToast.getTextOfLatestToast());
		assertTrue(server.getFeedback().isEmpty());
	}
}
