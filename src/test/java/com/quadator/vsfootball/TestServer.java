package com.quadator.vsfootball;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.facebook.Session;
import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.net.response.GameIdsResult;
import com.quadator.vsfootball.net.response.UserResult;
import com.quadator.vsfootball.net.services.GameService;
import com.quadator.vsfootball.net.services.UserService;
import com.quadator.vsfootball.server.GameServer;
import com.quadator.vsfootball.utils.SHAUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * As a @Rule: each test gets the game server stand-in on a free loopback port with the app pointed
 * at it and a clean ModelContext; afterwards the test's queued AsyncTasks end against that server
 * and post their results within the test, then the server stops and Facebook is signed out.
 */
public class TestServer extends ExternalResource {

    private GameServer server;

    public GameServer gameServer() {
        return server;
    }

    @Override
    protected void before() {
        server = new GameServer(0);
        server.start();
        EnvironmentParam.getInstance().setServerUrl(server.getBaseUrl());
        EnvironmentParam.getInstance().setRequestTimeout(5000);
        ModelContext.cleanModelContext();
    }

    @Override
    protected void after() {
        final CountDownLatch queued = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                queued.countDown();
            }
        });
        try {
            queued.await(20, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Session.signInForTest(null, null);
        server.stop();
    }

    /** Signs a user up through the app's UserService; returns the guid. */
    public static String signUp(String email, String password) throws Exception {
        return ((UserResult) new UserService().signUp(email, SHAUtil.getSHA(password)).getResponseResult()).getGuid();
    }

    /** The creator invites email to a game; returns its id. The creator stays the signed-in guid. */
    public static int createGame(String creator, String email, String possession, String teamName, String playId)
            throws Exception {
        GameService games = new GameService();
        ModelContext.getInstance().setGuid(creator);
        games.createGame(email, possession, teamName, playId, 0);
        // the creator's newest game
        return ((GameIdsResult) games.getGameIds(creator).getResponseResult()).getGameIds().get(0);
    }

    /** A bare HTTP server on a free loopback port, with the app's server URL set to it. */
    public static HttpServer serve(HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.start();
        EnvironmentParam.getInstance().setServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    public static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
