/*
 * Tests the chat screen of a game between two signed-up players. Sent messages are listed locally,
 * cleared from the input, stored on the server and shown in order to the opponent. A failed send,
 * whether no server answers or it replies with an error, restores the send button and keeps the
 * text. setUp builds the game through the app's services, openChat opens it from the list and then
 * its chat, and waitUntil polls for results that arrive asynchronously.
 */
package com.quadator.vsfootball.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.quadator.vsfootball.AppTestRunner;
import com.quadator.vsfootball.R;
import com.quadator.vsfootball.ScreenDriver;
import com.quadator.vsfootball.TestServer;
import com.quadator.vsfootball.activities.MainActivity;
import com.quadator.vsfootball.models.Chat;
import com.quadator.vsfootball.models.transfer.ChatTO;
import com.quadator.vsfootball.net.response.ChatResult;
import com.quadator.vsfootball.net.services.ChatService;
import com.quadator.vsfootball.net.services.GameService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.IOException;
import java.util.Arrays;

@RunWith(AppTestRunner.class)
public class ChatFragmentTest {

	@Rule
	public TestServer server = new TestServer();
	/**
	 * Guids of the two players, filled by setUp before each test.
	 */
	private String me, ann;
	/**
	 * Id of the game between the two players, set by setUp before each test.
	 */
	private int gameId;

	/** Ann invites me on offense; I accept as Lions. */
	@Before
	public void setUp() throws Exception {
		me = TestServer.signUp("me@example.com", "secret");
		ann = TestServer.signUp("ann@example.com", "secret");
		gameId = TestServer.createGame(ann, "me@example.com", "0", "Bears", "1");
		new GameService().acceptInvitation(me, gameId, "Lions");
	}

	@Test
	public void sentMessageIsListedKeptAndShownToTheOpponent() throws Exception {
		MainActivity mine = ScreenDriver.startAs(me, "me@example.com");
		final ChatFragment chat = openChat(mine);
		chat.getmEtInput().setText("Good luck");
		mine.findViewById(R.id.btn_chat_send).performClick();
		waitForMessages(chat, 1);
		// The ListView count confirms the adapter shows what the fragment's list holds.
		assertEquals(1, ((ListView) mine.findViewById(R.id.chat_listview)).getCount());
		assertChat(chat.getList().get(0), true, "Lions", "Good luck");
		// A successful send clears the input.
		assertEquals("", chat.getmEtInput().getText().toString());
		ChatTO kept = ((ChatResult) new ChatService().getChats(ann, String.valueOf(gameId)).getResponseResult())
				.getChatTOs().get(0);
		// The stored message's team name field holds the sender's guid, while the screen shows the
		// team name; the test pins both.
		assertEquals(Arrays.asList(me, "Good luck"), Arrays.asList(kept.getTeamname(), kept.getText()));
		chat.getmEtInput().setText("Have fun");
		mine.findViewById(R.id.btn_chat_send).performClick();
		// typed on while it is sent
		chat.getmEtInput().setText("Have fun and");
		// Text typed during the send must not reach the second message, which holds only what was
		// in the box at the tap.
		waitForMessages(chat, 2);
		assertChat(chat.getList().get(1), true, "Lions", "Have fun");

		// the history lists the oldest first, like the screen it was sent from
		ChatFragment theirs = openChat(ScreenDriver.startAs(ann, "ann@example.com"));
		// For the opponent the same messages are not theirs, so isWho is false while the name is
		// still the sender's team.
		waitForMessages(theirs, 2);
		assertChat(theirs.getList().get(0), false, "Lions", "Good luck");
		assertChat(theirs.getList().get(1), false, "Lions", "Have fun");
	}

	@Test
	public void failedSendKeepsTheMessageToSendAgain() throws Exception {
		MainActivity mine = ScreenDriver.startAs(me, "me@example.com");
		final ChatFragment chat = openChat(mine);
		chat.getmEtInput().setText("Anyone there?");
		// A stopped server covers the case where nothing answers, and the 500 server below covers
		// an error reply.
		server.gameServer().stop();
		sendFails(mine, chat);
		HttpServer failing = TestServer.serve(new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				TestServer.reply(exchange, 500, "");
			}
		});
		// The failing server is stopped in finally, so a failed assertion cannot leave it running
		// on its port.
		try {
			sendFails(mine, chat);
		} finally {
			failing.stop(0);
		}
	}

	/** Taps send, which fails: the button comes back and the message stays in the box. */
	private static void sendFails(MainActivity activity, ChatFragment chat) throws InterruptedException {
		final android.view.View send = activity.findViewById(R.id.btn_chat_send);
		send.performClick();
		// The button is disabled during the send, which shows the tap was taken before the failure
		// came back.
		assertFalse(send.isClickable());
		ScreenDriver.waitUntil("the send button back", new ScreenDriver.Check() {
			@Override
			public boolean done() {
				return send.isClickable();
			}
		});
		// Nothing is listed and the text remains, so the user can tap send again.
		assertTrue(chat.getList().isEmpty());
		assertEquals("Anyone there?", chat.getmEtInput().getText().toString());
	}

	/** Opens the game from the list once the playbook is in, then its chat from the title bar. */
	private ChatFragment openChat(final MainActivity activity) throws InterruptedException {
		ScreenDriver.openGame(ScreenDriver.loaded(activity), gameId);
		// Leaving the game list means the game screen is showing, so the message button can be
		// tapped.
		ScreenDriver.waitUntil("the game", new ScreenDriver.Check() {
			@Override
			public boolean done() {
				return !(ScreenDriver.shown(activity) instanceof GameListFragment);
			}
		});
		activity.findViewById(R.id.rlyt_titlebar_msg).performClick();
		return ScreenDriver.waitForScreen(activity, ChatFragment.class);
	}

	/**
	 * The wait is for an exact count, so extra or duplicated messages keep it from ending.
	 */
	private static void waitForMessages(final ChatFragment chat, final int count) throws InterruptedException {
		ScreenDriver.waitUntil(count + " messages", new ScreenDriver.Check() {
			@Override
			public boolean done() {
				return chat.getList().size() == count;
			}
		});
	}

	private static void assertChat(Chat chat, boolean mine, String name, String text) {
		// Comparing lists makes one failure message show all three fields.
		assertEquals(Arrays.asList(mine, name, text), Arrays.asList((Object) chat.isWho(), chat.getName(), chat.getText()));
	}
}
