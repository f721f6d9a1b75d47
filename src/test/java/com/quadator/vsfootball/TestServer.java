package com.quadator.vsfootball;

import com.quadator.vsfootball.net.response.UserResult;
import com.quadator.vsfootball.net.services.UserService;
import com.quadator.vsfootball.server.GameServer;
import com.quadator.vsfootball.utils.SHAUtil;

/**
 * Starts the game server stand-in for a test and points the app at it. Tests stop it themselves.
 */
public class TestServer {

    /** A GameServer on a free loopback port, with the app's server URL set to it. */
    public static GameServer start() {
        GameServer server = new GameServer(0);
        server.start();
        EnvironmentParam.getInstance().setServerUrl(server.getBaseUrl());
        EnvironmentParam.getInstance().setRequestTimeout(5000);
        return server;
    }

    /** Signs a user up through the app's UserService; returns the guid. */
    public static String signUp(String email, String password) throws Exception {
        return ((UserResult) new UserService().signUp(email, SHAUtil.getSHA(password)).getResponseResult()).getGuid();
    }
}
