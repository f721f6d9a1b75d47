package com.quadator.vsfootball.net.loaders;

import static org.junit.Assert.assertEquals;

import com.quadator.vsfootball.AppTestRunner;
import com.quadator.vsfootball.TestServer;
import com.quadator.vsfootball.models.Game;
import com.quadator.vsfootball.models.ModelContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(AppTestRunner.class)
public class GameListLoaderTest {

	/** One invitation (game 9); game 1 loads, game 2 is refused, game 3 comes without its turns. */
	private static final String GAME = "{'Success':true,'Game':{'GameId':1,'Player1':'me','Player2':'ann','Turns':[{"
			+ "'Player1Id':'me','Player2Id':'ann','Player1AllowedPlays':'0','Player2AllowedPlays':'1',"
			+ "'TimeRemainInQuarter':'15:00'}]}}";

	@Test
	public void succeedsWhenEveryGameIsLoadedOrCountedAsRefused() throws Exception {
		HttpServer server = TestServer.serve(new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String query = exchange.getRequestURI().getQuery();
				String answer = query.contains("gameid=1") ? GAME : query.contains("gameid=2") ? "{'Success':false}"
						: query.contains("gameid=3") ? GAME.replaceAll("\\[.*\\]", "[]")
								: "{'Success':true,'Invitations':[{'Id':9}]}";
				TestServer.reply(exchange, 200, answer.replace('\'', '"'));
			}
		});
		ModelContext.getInstance().setGuid("me");
		try {
			assertEquals("games 9 1", load(Arrays.asList(1, 2)));
			assertEquals("error", load(Arrays.asList(1, 3)));
			// a user with invitations only
			assertEquals("games 9", load(new ArrayList<Integer>()));
			// loaders made together count their refused games apart
			String[] first = new String[1], second = new String[1];
			GameListLoader one = loader(Arrays.asList(1, 2), first), two = loader(Arrays.asList(1, 2), second);
			one.queueTask();
			two.queueTask();
			assertEquals(Arrays.asList("games 9 1", "games 9 1"), Arrays.asList(first[0], second[0]));
		} finally {
			server.stop(0);
		}
	}

	/** Runs a loader over the game ids; what it called back with, null for nothing. */
	private static String load(List<Integer> gameIds) {
		String[] result = new String[1];
		loader(gameIds, result).queueTask();
		return result[0];
	}

	/** A loader over the game ids that puts what it calls back with in result[0]. */
	private static GameListLoader loader(List<Integer> gameIds, final String[] result) {
		return new GameListLoader(gameIds, new LoadResultListener<Game>() {
			@Override
			public void onSuccess(List<Game> games) {
				result[0] = "games";
				for (Game game : games) {
					result[0] += " " + game.getId();
				}
			}

			@Override
			public void onError() {
				result[0] = "error";
			}
		});
	}
}
