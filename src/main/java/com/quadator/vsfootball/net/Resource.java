/*
 * Holds the path strings that HttpClientUtil appends to the server url, grouped by area: playbook,
 * animation, stats, version, user, game and chat. The services pass these constants to doGet or
 * doPost, so editing a value changes the URL every caller of that constant requests.
 */
package com.quadator.vsfootball.net;

/**
 * Paths of the REST resources, relative to EnvironmentParam's server url.
 */
public class Resource {

    /**
     * Paths have no leading slash and HttpClientUtil concatenates with no separator, so the
     * configured server url must end with one.
     */
    public static final String PLAYBOOKS_BY_ID = "playbook/ids";
    public static final String GET_PLAY_FOR_ID = "playbook/play";
    public static final String GET_OWNED_PLAYS = "playbook/owned";
    public static final String BUY_PLAY = "playbook/buyplay";
    public static final String BUY_PLAYBOOK = "playbook/buy";

    public static final String GET_ANIMATION_IDS = "animation/ids";
    public static final String GET_ANIMATION_FOR_ANIMATION_ID = "animation/get";

    public static final String STATS_TOTAL = "stats/total";
    /**
     * These two paths differ only by the trailing s: "stats/opponents" versus "stats/opponent".
     */
    public static final String STATS_OPPPONENTS = "stats/opponents";
    public static final String STATS_OPPPONENT = "stats/opponent";

    public static final String CHECK_VERSION = "version/check";

    public static final String LOGIN = "user/login";
    public static final String SIGN_UP = "user/signup";
    public static final String FACEBOOK_LOGIN = "user/facebook";
    public static final String CHANGE_PASSWORD = "user/changepassword";
    public static final String FEEDBACK = "user/feedback";

    /**
     * In GameService, GAME_IDS, INVITATIONS, GAME_BY_ID and RANDOM_OPPONENT are read with GET; the
     * other game paths are sent with POST.
     */
    public static final String GAME_IDS = "game/ids";
    public static final String INVITATIONS = "game/invitations";
    public static final String GAME_BY_ID = "game/get";
    public static final String CREATE_GAME = "game/create";
    public static final String FACEBOOK_INVITE = "game/facebookinvite";
    public static final String RANDOM_OPPONENT = "game/random";
    public static final String ACCEPT_INVITATION = "game/accept";
    public static final String DECLINE_INVITATION = "game/decline";
    public static final String RESIGN_GAME = "game/resign";
    public static final String REMATCH_GAME = "game/rematch";
    public static final String SELECT_PLAY = "game/selectplay";

    /**
     * ChatService posts to SUBMIT_CHAT and reads GET_CHAT with a GET.
     */
    public static final String SUBMIT_CHAT = "chat/submit";
    public static final String GET_CHAT = "chat/list";
}
