/*
 * Checks the main screen after each kind of login, and its chat. An email login opens the game
 * list with a slide menu that offers a password change and opens from the title bar. A Facebook
 * login gets a menu with sign-out but no password change. The title-bar message button opens the
 * chat for the selected game, and back returns to the list. Server data is created through the
 * app's own services before the screen is built.
 */
package com.quadator.vsfootball.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.quadator.vsfootball.AppTestRunner;
import com.quadator.vsfootball.R;
import com.quadator.vsfootball.ScreenDriver;
import com.quadator.vsfootball.TestServer;
import com.quadator.vsfootball.fragments.ChatFragment;
import com.quadator.vsfootball.models.Chat;
import com.quadator.vsfootball.models.Game;
import com.quadator.vsfootball.models.marshallers.GameMarshaller;
import com.quadator.vsfootball.net.response.GameResult;
import com.quadator.vsfootball.net.services.ChatService;
import com.quadator.vsfootball.net.services.GameService;
import com.quadator.vsfootball.models.ModelContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void emailLoginOpensTheGameListWithTheEmailMenu() throws Exception {
        // The account must exist on the server before the login screen is driven.
        TestServer.signUp("ann@example.com", "secret");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ScreenDriver.typeLogin(login, "ann@example.com", "secret");
        login.findViewById(R.id.btn_login).performClick();

        MainActivity main = startMain(ScreenDriver.nextStarted(login));
        // The game list is looked up by a literal tag string, so the tag the activity uses must
        // stay the same.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("GameListFragment"));
        assertTrue(menu(main).contains(main.getString(R.string.change_password)));

        assertFalse(main.getSlideMenu().isMenuShowing());
        main.findViewById(R.id.atv_titlebar_show_navi_list).performClick();
        assertTrue(main.getSlideMenu().isMenuShowing());
    }

    @Test
    public void facebookLoginShowsTheFacebookMenu() throws Exception {
        // This Facebook user has an email, so the login goes straight to MainActivity without the
        // email screen.
        Session.signInForTest(new GraphUser("fb-7", "Bea Back", "bea@example.com"), null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login_facebook).performClick();

        MainActivity main = startMain(ScreenDriver.nextStarted(login));
        List<String> menu = menu(main);
        assertTrue(menu.contains(main.getString(R.string.sign_out)));
        assertFalse(menu.contains(main.getString(R.string.change_password)));
    }

    @Test
    public void chatOpensWithTheGameHistoryAndBackLeavesIt() throws Exception {
        // Two accounts and a game created by the second player and accepted by the first give the
        // first player an opponent whose message shows in the history.
        String me = TestServer.signUp("me@example.com", "secret");
        String ann = TestServer.signUp("ann@example.com", "secret");
        int gameId = TestServer.createGame(ann, "me@example.com", "1", "Bears", "12");
        GameService games = new GameService();
        games.acceptInvitation(me, gameId, "Lions");
        // The message is sent as the creator, so for the invited player it is the other side's
        // line.
        new ChatService().submitChat(ann, String.valueOf(gameId), "Good luck");
        // Setting the guid afterwards makes the game fetch and the screen below run as the invited
        // player.
        ModelContext.getInstance().setGuid(me);
        // The chat works from a Game model, so the server's game is converted with GameMarshaller
        // before being selected.
        Game game = new GameMarshaller().convert(((GameResult) games.getTurnByGameId(gameId, 2).getResponseResult()).getGame());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The game must be selected before the message button is tapped, because the chat opens
        // for the current selected game.
        ModelContext.getInstance().setCurrentSelectedGame(game);
        main.findViewById(R.id.rlyt_titlebar_msg).performClick();
        final ChatFragment chat = (ChatFragment) main.getSupportFragmentManager().findFragmentByTag(ChatFragment.TAG);
        // The history arrives asynchronously, so the test polls until the list fills instead of
        // reading it at once.
        ScreenDriver.waitUntil("the chat", new ScreenDriver.Check() {
            @Override
            public boolean done() {
                return !chat.getList().isEmpty();
            }
        });
        Chat message = chat.getList().get(0);
        assertEquals("Good luck", message.getText());
        // The name is the creator's team, and isWho is false because the message came from the
        // other player.
        assertEquals("Bears", message.getName());
        assertFalse(message.isWho());

        main.findViewById(R.id.btn_titlebar_back).performClick();
        // Idling the main looper runs the pending fragment change from back before the lookups
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag(ChatFragment.TAG));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("GameListFragment"));
    }

    /**
     * Checks the intent targets MainActivity, then builds the activity from it so the screen gets
     * the login's extras.
     */
    private static MainActivity startMain(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Collects the slide menu's adapter items, cast to String, so any item of another type makes
     * the cast fail.
     */
    private static List<String> menu(MainActivity main) {
        ListAdapter adapter = ((ListView) main.findViewById(R.id.lv_sliding_menu)).getAdapter();
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add((String) adapter.getItem(i));
        }
        return items;
    }
}
