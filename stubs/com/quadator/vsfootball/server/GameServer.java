// Stand-in for the VS Football game server (the paths of net.Resource under /vsfootball/): an HTTP
// server on loopback that keeps users, plays, games and chats in memory and computes every answer.
package com.quadator.vsfootball.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Answers every path of net.Resource. Requests are handled one at a time (synchronized), so the
 * state needs no further locking. Files it serves itself: images/play_ID.jpg, plays/play_ID.html
 * (play descriptions) and animations/anim_ID.gif. The football rules live in {@link Rules}.
 */
public class GameServer implements HttpHandler {
    private static final String ROOT = "/vsfootball/";
    private static final int[] COLOURS = {0x2e7d32, 0xc62828, 0x1565c0, 0x6a1b9a, 0xef6c00, 0x00838f};

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Rules rules = new Rules(this);
    private String minimumVersion = System.getProperty("vsfootball.minVersion", "1.0");
    int quarterSeconds = Integer.getInteger("vsfootball.quarterSeconds", 900);

    private final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<Integer, Play> plays = new TreeMap<Integer, Play>();
    private final Map<Integer, Animation> animations = new TreeMap<Integer, Animation>();
    private final Map<Integer, Game> games = new TreeMap<Integer, Game>();
    final Map<Integer, Turn> turns = new HashMap<Integer, Turn>();
    private final List<String> feedback = new ArrayList<String>();
    private int nextGameId = 1;
    int nextTurnId = 1;

    public GameServer(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot listen on port " + port, e);
        }
        http.createContext(ROOT, this);
        // Offence (kind, yards gained)
        addPlay(1, 0, "Dive", "run", "", 4, false, true);
        addPlay(2, 0, "Sweep", "run", "", 6, false, true);
        addPlay(3, 0, "Slant", "pass", "", 8, false, true);
        addPlay(4, 0, "Hail Mary", "pass", "", 25, false, false);
        addPlay(5, 0, "Draw", "run", "", 9, true, true);
        addPlay(6, 0, "Play Action", "pass", "", 16, true, true);
        // Defence (the kind it stops, yards it takes away)
        addPlay(11, 1, "Run Blitz", "", "run", 7, false, true);
        addPlay(12, 1, "Man Coverage", "", "pass", 12, false, true);
        addPlay(13, 1, "Zone", "", "all", 3, false, false);
        addPlay(14, 1, "Prevent", "", "pass", 20, true, false);
        // Fourth down (punt length) and against it (return yards, block)
        addPlay(21, 2, "Punt", "punt", "", 40, false, false);
        addPlay(22, 2, "Field Goal", "fg", "", 0, false, false);
        addPlay(23, 2, "Fake Punt", "run", "", 8, false, true);
        addPlay(31, 3, "Punt Return", "", "punt", 10, false, false);
        addPlay(32, 3, "Field Goal Block", "", "fg", 0, false, false);
        // Kick-off (kick length) and returns (return yards)
        addPlay(41, 4, "Deep Kick", "kick", "", 45, false, false);
        addPlay(42, 4, "Onside Kick", "onside", "", 10, false, false);
        addPlay(51, 5, "Return Middle", "", "kick", 15, false, false);
        addPlay(52, 5, "Return Sideline", "", "kick", 25, true, false);
        addPlay(53, 5, "Hands Team", "", "onside", 0, false, false);
        // Animations 1..9: run, pass complete, pass incomplete, touchdown, punt, field goal, kick-off,
        // turnover, onside kick (see Rules)
        for (int i = 0; i < 9; i++) {
            Animation a = new Animation();
            a.Id = i + 1;
            a.Image = getBaseUrl() + "animations/anim_" + a.Id + ".gif";
            a.gif = picture(COLOURS[i % COLOURS.length], "gif");
            a.FileSize = a.gif.length;
            animations.put(a.Id, a);
        }
    }

    /** Starts it on the port of server_url in src/main/assets/vsfootball.properties, or -Dvsfootball.port. */
    public static void main(String[] args) throws IOException {
        String port = System.getProperty("vsfootball.port");
        if (port == null) {
            Properties properties = new Properties();
            InputStream in = new FileInputStream("src/main/assets/vsfootball.properties");
            properties.load(in);
            in.close();
            port = String.valueOf(new URL(properties.getProperty("server_url")).getPort());
        }
        GameServer server = new GameServer(Integer.parseInt(port));
        server.start();
        System.out.println("Game server at " + server.getBaseUrl());
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + ROOT;
    }

    public void setMinimumVersion(String minimumVersion) {
        this.minimumVersion = minimumVersion;
    }

    public void setQuarterSeconds(int quarterSeconds) {
        this.quarterSeconds = quarterSeconds;
    }

    public List<String> getFeedback() {
        return feedback;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(ROOT.length());
        int status = 200;
        Object answer;
        try {
            Map<String, String> q = params(exchange.getRequestURI().getRawQuery());
            Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            q.putAll(params(body.hasNext() ? body.next() : ""));
            synchronized (this) {
                answer = route(path, q);
            }
            if (answer == null) {
                status = 404;
                answer = "Not found: " + path;
            }
        } catch (BadRequest e) {
            status = 400;
            answer = "Missing or bad parameter: " + e.getMessage();
        } catch (Failure f) {
            answer = json(false, f.code, f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = String.valueOf(e);
        }
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer : ((String) answer).getBytes("UTF-8");
        String type = answer instanceof byte[] ? (path.endsWith(".gif") ? "image/gif" : "image/jpeg")
                : path.endsWith(".html") ? "text/html; charset=utf-8"
                : ((String) answer).startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Returns the answer (JSON or plain text String, or file bytes), or null for an unknown path. */
    private Object route(String path, Map<String, String> q) {
        switch (path) {
            case "version/check":
                return compareVersions(p(q, "Platform version"), minimumVersion) < 0
                        ? "Upgrade to version " + minimumVersion : "OK";
            case "user/signup": {
                String email = p(q, "email").trim().toLowerCase();
                require(find(email, false) == null, "409", "This email is already registered");
                return userAnswer(newUser(email, p(q, "password")));
            }
            case "user/login": {
                User user = find(p(q, "email"), false);
                require(user != null, "404", "No account for this email");
                require(user.password.equalsIgnoreCase(p(q, "password")), "401", "Wrong password");
                return userAnswer(user);
            }
            case "user/facebook":
                return facebookLogin(p(q, "facebookid"), q.containsKey("email") ? q.get("email").trim().toLowerCase() : "");
            case "user/changepassword": {
                User user = user(p(q, "guid"));
                require(user.password.equalsIgnoreCase(p(q, "oldpassword")), "401", "The old password is wrong");
                user.password = p(q, "newpassword");
                return message("Password changed");
            }
            case "user/feedback":
                feedback.add(user(p(q, "guid")).email + ": " + p(q, "text"));
                return message("Thank you for your feedback");
            case "playbook/ids":
                return ok("Playids", new ArrayList<Integer>(plays.keySet()));
            case "playbook/play":
                return ok("Playbook", Collections.singletonList(play(n(q, "playid"))));
            case "playbook/owned":
                return ok("Playids", user(p(q, "guid")).owned);
            case "playbook/buyplay":
                user(p(q, "guid"));
                play(n(q, "playid"));
                throw new Failure("402", "A receipt is needed");
            case "playbook/buy": {
                User user = user(p(q, "guid"));
                Play play = play(n(q, "playid"));
                require(!p(q, "receipt").isEmpty() || user.owned.contains(play.PlayId), "402",
                        "A receipt is needed");
                user.owned.add(play.PlayId);
                return message("You own " + play.Title + " now");
            }
            case "animation/ids":
                return ok("Animationids", new ArrayList<Integer>(animations.keySet()));
            case "animation/get": {
                Animation animation = animations.get(n(q, "animationid"));
                require(animation != null, "404", "No such animation");
                return ok("AnimationObj", animation);
            }
            case "stats/total":
                return stats(user(p(q, "guid")).guid, null);
            case "stats/opponent":
                return stats(user(p(q, "guid")).guid, p(q, "opponent_guid"));
            case "stats/opponents":
                return opponents(user(p(q, "guid")).guid);
            case "game/create": {
                User me = user(p(q, "guid"));
                User other = find(p(q, "email"), false);
                require(other != null && other != me, "404", "No player has this email");
                return ok("Gameid", newGame(me, other, q, false).GameId);
            }
            case "game/facebookinvite": {
                User me = user(p(q, "guid"));
                User other = find(p(q, "facebookid"), true);
                require(other != null && other != me, "421", "Your friend has no VS Football account yet");
                return ok("Gameid", newGame(me, other, q, false).GameId);
            }
            case "game/rematch": {
                User me = user(p(q, "guid"));
                User other = user(p(q, "inviteguid"));
                require(other != me, "403", "You cannot play against yourself");
                return ok("Gameid", newGame(me, other, q, true).GameId);
            }
            case "game/random":
                return randomOpponent(user(p(q, "guid")));
            case "game/invitations":
                return invitations(user(p(q, "guid")).guid);
            case "game/accept": {
                Game game = invitation(q);
                game.Player2TeamName = user(game.Player2).teamname = p(q, "teamname");
                game.InviteAccepted = 1;
                game.LastUpdated = System.currentTimeMillis();
                return message("Invitation accepted");
            }
            case "game/decline": {
                Game game = invitation(q);
                games.remove(game.GameId);
                for (Turn turn : game.turns) {
                    turns.remove(turn.Id);
                }
                return message("Invitation declined");
            }
            case "game/resign": {
                Game game = game(q);
                int slot = slot(game, p(q, "guid"));
                require(game.Outcome.isEmpty(), "403", "This game is over");
                finish(game, slot == 1 ? "2" : "1", team(game, slot == 1) + " resigned, " + team(game, slot != 1) + " won");
                return message(game.Outcome);
            }
            case "game/ids": {
                String guid = user(p(q, "guid")).guid;
                List<Integer> ids = new ArrayList<Integer>();
                for (Game game : games.values()) {
                    if (game.Player1.equals(guid) || game.Player2.equals(guid) && game.InviteAccepted == 1) {
                        ids.add(0, game.GameId);
                    }
                }
                return ok("Gameids", ids);
            }
            case "game/get":
                return ok("Game", gameJson(game(q), n(q, "turns"), p(q, "guid")));
            case "game/selectplay":
                return selectPlay(p(q, "guid"), n(q, "playid"), n(q, "turnid"), n(q, "flip"));
            case "chat/submit": {
                Game game = game(q);
                slot(game, p(q, "guid"));
                Chat chat = new Chat();
                chat.Teamname = p(q, "guid");
                chat.Text = p(q, "text");
                chat.Timestamp = String.valueOf(System.currentTimeMillis());
                game.chats.add(0, chat);
                return message("Message sent");
            }
            case "chat/list": {
                Game game = game(q);
                slot(game, p(q, "guid"));
                for (Chat chat : game.chats) {
                    String ago = ago(Long.parseLong(chat.Timestamp));
                    chat.Timepassed = ago.startsWith("0 ") ? "Just now" : ago + " ago";
                }
                return ok("Chatlist", game.chats);
            }
        }
        Integer id = fileId(path);
        if (path.startsWith("images/play_") && path.endsWith(".jpg") && plays.containsKey(id)) {
            return plays.get(id).jpg;
        } else if (path.startsWith("animations/anim_") && path.endsWith(".gif") && animations.containsKey(id)) {
            return animations.get(id).gif;
        } else if (path.startsWith("plays/play_") && path.endsWith(".html") && plays.containsKey(id)) {
            Play play = plays.get(id);
            return "<html><body><h3>" + play.Title + "</h3><p>" + play.Type + " play"
                    + (play.kind.isEmpty() ? ", strong against " + play.against : ", " + play.value + " yards")
                    + ".</p></body></html>";
        }
        return null;
    }

    private String facebookLogin(String facebookId, String email) {
        User user = find(facebookId, true);
        if (user != null) {
            return userAnswer(user);
        }
        require(!email.isEmpty(), "404", "An email is needed");
        user = find(email, false);
        if (user == null) {
            user = newUser(email, "");
        }
        user.facebookId = facebookId;
        return userAnswer(user);
    }

    private Game newGame(User me, User other, Map<String, String> q, boolean accepted) {
        int possession = n(q, "possession");
        if (possession < 0 || possession > 5) {
            throw new BadRequest("possession");
        }
        Play play = allowedPlay(me, n(q, "playid"), String.valueOf(possession));
        Game game = new Game();
        game.GameId = nextGameId++;
        game.Player1 = me.guid;
        game.Player1TeamName = me.teamname = p(q, "teamname");
        game.Player1Prefix = prefix(me.email);
        game.Player2 = other.guid;
        game.Player2TeamName = accepted ? other.teamname : "";
        game.Player2Prefix = prefix(other.email);
        game.InviteAccepted = accepted ? 1 : 0;
        game.created = game.LastUpdated = System.currentTimeMillis();
        boolean kickoff = possession >= 4;
        Turn turn = rules.openTurn(game, null, kickoff, possession % 2 == 0, kickoff ? 35 : 25, 1, 10, 0, new int[2]);
        // The creator may open with any side, special teams included
        turn.Player1Role = possession;
        turn.Player2Role = possession ^ 1;
        turn.Player1AllowedPlays = String.valueOf(possession);
        turn.Player2AllowedPlays = String.valueOf(possession ^ 1);
        turn.Player1PlaySelected = play.PlayId;
        turn.Player1PlayFlipped = n(q, "flip") != 0 ? 1 : 0;
        games.put(game.GameId, game);
        return game;
    }

    private String selectPlay(String guid, int playId, int turnId, int flip) {
        Turn turn = turns.get(turnId);
        require(turn != null, "404", "No such turn");
        Game game = turn.game;
        int slot = slot(game, guid);
        require(game.Outcome.isEmpty() && turn == game.turns.get(game.turns.size() - 1), "403",
                "This turn is over");
        require(game.InviteAccepted == 1, "403", "The invitation is not accepted yet");
        require((slot == 1 ? turn.Player1PlaySelected : turn.Player2PlaySelected) == 0, "403",
                "You already chose a play for this turn");
        Play play = allowedPlay(user(guid), playId, slot == 1 ? turn.Player1AllowedPlays : turn.Player2AllowedPlays);
        if (slot == 1) {
            turn.Player1PlaySelected = play.PlayId;
            turn.Player1PlayFlipped = flip != 0 ? 1 : 0;
        } else {
            turn.Player2PlaySelected = play.PlayId;
            turn.Player2PlayFlipped = flip != 0 ? 1 : 0;
        }
        game.LastUpdated = System.currentTimeMillis();
        if (turn.Player1PlaySelected == 0 || turn.Player2PlaySelected == 0) {
            return json(true, "200", "Waiting for your opponent", "AnimationIds", new ArrayList<Integer>());
        }
        rules.resolve(game, turn);
        return json(true, "200", turn.Results, "AnimationIds", turn.Animationforturn);
    }

    private JsonObject gameJson(Game game, int turnCount, String guid) {
        JsonObject json = gson.toJsonTree(game).getAsJsonObject();
        JsonArray list = new JsonArray();
        for (int i = game.turns.size() - 1; i >= 0 && list.size() < Math.max(1, turnCount); i--) {
            Turn turn = game.turns.get(i);
            JsonObject t = gson.toJsonTree(turn).getAsJsonObject();
            // BallOn and SideOfField are seen from the asking player's side of the field
            int y = turn.YardLine;
            boolean mine = guid.equals(game.Player2) ? y >= 50 : y <= 50;
            t.addProperty("BallOn", Math.max(1, Math.min(y, 100 - y)));
            t.addProperty("SideOfField", mine ? "your" : "their");
            list.add(t);
        }
        json.add("Turns", list);
        json.addProperty("Waitingtime", ago(game.LastUpdated));
        return json;
    }

    private String invitations(String guid) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Game game : games.values()) {
            if (game.InviteAccepted == 0 && game.Outcome.isEmpty() && game.Player2.equals(guid)) {
                Turn first = game.turns.get(0);
                list.add(map("Id", game.GameId, "Created", game.created, "Creatingplayer", game.Player1,
                        "CreatingplayerPrefix", game.Player1Prefix, "Invitedplayer", game.Player2,
                        "InvitedplayerPrefix", game.Player2Prefix, "Creatingteamname", game.Player1TeamName,
                        "Invitedteamname", game.Player2TeamName, "InitialPlay", first.Player1PlaySelected,
                        "FlippedPlay", first.Player1PlayFlipped, "Status", "NEW", "Possession", first.Player1Role));
            }
        }
        return ok("Invitations", list);
    }

    /** The other user with the fewest running games (the first registered on a tie). */
    private String randomOpponent(User me) {
        User best = null;
        int bestCount = 0;
        for (User user : users.values()) {
            int count = 0;
            for (Game game : games.values()) {
                if (game.Outcome.isEmpty() && (game.Player1.equals(user.guid) || game.Player2.equals(user.guid))) {
                    count++;
                }
            }
            if (user != me && (best == null || count < bestCount)) {
                best = user;
                bestCount = count;
            }
        }
        require(best != null, "404", "No opponent is free");
        return ok("Matchedguid", best.guid, "Matchedemail", best.email);
    }

    /** Wins, losses and ties of guid in its completed games, only against opponent when given. */
    private String stats(String guid, String opponent) {
        int[] wlt = new int[3];
        for (Game game : games.values()) {
            int slot = game.Player1.equals(guid) ? 1 : game.Player2.equals(guid) ? 2 : 0;
            String other = slot == 1 ? game.Player2 : game.Player1;
            if (slot != 0 && !game.Winner.isEmpty() && (opponent == null || opponent.equals(other))) {
                wlt[game.Winner.equals("3") ? 2 : game.Winner.equals(String.valueOf(slot)) ? 0 : 1]++;
            }
        }
        return ok("Wins", wlt[0], "Losses", wlt[1], "Ties", wlt[2]);
    }

    private String opponents(String guid) {
        Map<String, Map<String, Object>> found = new LinkedHashMap<String, Map<String, Object>>();
        for (Game game : games.values()) {
            if (game.InviteAccepted == 1 && (game.Player1.equals(guid) || game.Player2.equals(guid))) {
                User other = users.get(game.Player1.equals(guid) ? game.Player2 : game.Player1);
                found.put(other.guid, map("Guid", other.guid, "Email", other.email));
            }
        }
        return ok("Opponents", new ArrayList<Map<String, Object>>(found.values()));
    }

    void finish(Game game, String winner, String outcome) {
        game.Winner = winner;
        game.Outcome = outcome;
        game.LastUpdated = System.currentTimeMillis();
    }

    /** The team name of player 1 (or 2), its email name when it has none. */
    static String team(Game game, boolean player1) {
        String name = player1 ? game.Player1TeamName : game.Player2TeamName;
        return name.isEmpty() ? (player1 ? game.Player1Prefix : game.Player2Prefix) : name;
    }

    private User newUser(String email, String password) {
        User user = new User();
        user.guid = UUID.randomUUID().toString();
        user.email = email;
        user.password = password;
        users.put(user.guid, user);
        return user;
    }

    /** The user with this email (facebook false) or facebook id, or null. */
    private User find(String value, boolean facebook) {
        for (User user : users.values()) {
            if (value.trim().equalsIgnoreCase(facebook ? user.facebookId : user.email)) {
                return user;
            }
        }
        return null;
    }

    private User user(String guid) {
        User user = users.get(guid);
        require(user != null, "404", "No such user");
        return user;
    }

    private Play play(int playId) {
        Play play = plays.get(playId);
        require(play != null, "404", "No such play");
        return play;
    }

    /** The play, if its possession code is in the comma list allowed and the user may use it. */
    private Play allowedPlay(User user, int playId, String allowed) {
        Play play = play(playId);
        require(Arrays.asList(allowed.split(",")).contains(String.valueOf(play.Possession)), "403",
                "This play is not allowed now");
        require(play.Premium == 0 || user.owned.contains(play.PlayId), "403", "You do not own this play");
        return play;
    }

    private Game game(Map<String, String> q) {
        Game game = games.get(n(q, "gameid"));
        require(game != null, "404", "No such game");
        return game;
    }

    /** A game waiting for the asking user's answer to its invitation. */
    private Game invitation(Map<String, String> q) {
        Game game = game(q);
        require(game.Player2.equals(p(q, "guid")) && game.InviteAccepted == 0 && game.Outcome.isEmpty(), "403",
                "There is no invitation to answer");
        return game;
    }

    private static int slot(Game game, String guid) {
        require(guid.equals(game.Player1) || guid.equals(game.Player2), "403", "This is not your game");
        return guid.equals(game.Player1) ? 1 : 2;
    }

    private static void require(boolean condition, String statusCode, String message) {
        if (!condition) {
            throw new Failure(statusCode, message);
        }
    }

    private String userAnswer(User user) {
        return ok("Guid", user.guid, "Email", user.email, "Teamname", user.teamname);
    }

    private String message(String text) {
        return json(true, "200", text);
    }

    private String ok(Object... keysAndValues) {
        return json(true, "200", "", keysAndValues);
    }

    private String json(boolean success, String statusCode, String message, Object... keysAndValues) {
        JsonObject json = new JsonObject();
        json.addProperty("Success", success);
        json.addProperty("Message", message);
        json.addProperty("StatusCode", statusCode);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.add((String) keysAndValues[i], gson.toJsonTree(keysAndValues[i + 1]));
        }
        return json.toString();
    }

    private static <V> Map<String, V> map(Object... keysAndValues) {
        Map<String, V> map = new LinkedHashMap<String, V>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            @SuppressWarnings("unchecked")
            V value = (V) keysAndValues[i + 1];
            map.put((String) keysAndValues[i], value);
        }
        return map;
    }

    private static String p(Map<String, String> q, String name) {
        String value = q.get(name);
        if (value == null) {
            throw new BadRequest(name);
        }
        return value;
    }

    private static int n(Map<String, String> q, String name) {
        try {
            return Integer.parseInt(p(q, name).trim());
        } catch (NumberFormatException e) {
            throw new BadRequest(name);
        }
    }

    private static Map<String, String> params(String raw) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /** The number between '_' and '.' of a file name such as images/play_12.jpg, or null. */
    private static Integer fileId(String path) {
        try {
            return Integer.valueOf(path.substring(path.lastIndexOf('_') + 1, path.lastIndexOf('.')));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String prefix(String email) {
        return email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
    }

    private static String ago(long millis) {
        long minutes = Math.max(0, System.currentTimeMillis() - millis) / 60000;
        return minutes < 60 ? minutes + " min" : minutes < 1440 ? minutes / 60 + " h" : minutes / 1440 + " days";
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? Integer.parseInt(x[i]) : 0, v = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (u != v) {
                return u < v ? -1 : 1;
            }
        }
        return 0;
    }

    private void addPlay(int id, int possession, String title, String kind, String against, int value,
            boolean premium, boolean canFlip) {
        Play play = new Play();
        play.PlayId = id;
        play.Possession = possession;
        play.Title = title;
        play.kind = kind;
        play.against = against;
        play.value = value;
        // A defence against the run or the pass is listed with those plays, any other under Defense.
        String type = possession == 1 ? against : kind;
        play.Type = type.equals("run") ? "Run" : type.equals("pass") ? "Pass" : possession == 1 ? "Defense" : "ST";
        play.Premium = premium ? 1 : 0;
        play.Productid = premium ? "com.quadator.vsfootball.play" + id : "";
        play.Producttype = premium ? "inapp" : "";
        play.Price = premium ? "$0.99" : "";
        play.CanFlip = canFlip ? "1" : "0";
        play.Image = getBaseUrl() + "images/play_" + id + ".jpg";
        play.Description = getBaseUrl() + "plays/play_" + id + ".html";
        play.jpg = picture(COLOURS[possession], "jpg");
        play.FileSize = play.jpg.length;
        plays.put(id, play);
    }

    /** A small image of one colour, as JPEG or GIF bytes. */
    private static byte[] picture(int rgb, String format) {
        BufferedImage image = new BufferedImage(96, 64,
                format.equals("gif") ? BufferedImage.TYPE_BYTE_INDEXED : BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A request the protocol refuses (Success false): status code and message. */
    static class Failure extends RuntimeException {
        final String code;

        Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A required parameter is missing or not a number: HTTP 400. */
    static class BadRequest extends RuntimeException {
        BadRequest(String parameter) {
            super(parameter);
        }
    }

    static class User {
        String guid, email, password, facebookId, teamname = "";
        Set<Integer> owned = new TreeSet<Integer>();
    }

    // The fields named like JSON keys are sent as they are (Gson); transient ones stay on the server.

    /** Teamname holds the sender's guid. */
    static class Chat {
        String Teamname, Text, Timestamp, Timepassed;
    }

    static class Play {
        int PlayId, Possession, Premium, FileSize, Version = 1;
        String Image, Title, Type, Productid, Producttype, Price, CanFlip, Description;
        /** Offence: run, pass, punt, fg, kick or onside; "" for the defending side. */
        transient String kind;
        /** Defending side: the kind it stops ("all" = a little of everything); "" for the offence. */
        transient String against;
        /** Yards: gained (offence), taken away or returned (defending side), kick length. */
        transient int value;
        transient byte[] jpg;
    }

    static class Animation {
        int Id, Tier = 1, Duration = 2000, Version = 1, FileSize;
        String Image;
        transient byte[] gif;
    }

    static class Game {
        int GameId, InviteAccepted;
        String Player1, Player1TeamName, Player1Prefix, Player2, Player2TeamName, Player2Prefix;
        String Outcome = "", Winner = "";
        long LastUpdated;
        transient long created;
        /** Oldest first. */
        transient List<Turn> turns = new ArrayList<Turn>();
        /** Newest first. */
        transient List<Chat> chats = new ArrayList<Chat>();
    }

    static class Turn {
        int Id, PreviousTurn, Player1PlaySelected, Player2PlaySelected, Player1Role, Player2Role;
        int CurrentPlayer1Score, CurrentPlayer2Score, Player1PlayFlipped, Player2PlayFlipped;
        int Down, YardLine, FirstDownYardline, Togo, PlayTime, Quarter;
        long TimeElapsedInGame;
        String Player1Id, Player2Id, Player1AllowedPlays, Player2AllowedPlays, TimeRemainInQuarter;
        String OffensiveDirection, Results = "";
        List<Integer> Animationforturn = new ArrayList<Integer>();
        transient Game game;
    }
}
