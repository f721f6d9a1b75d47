/*
 * Wraps each game action in one HTTP call through HttpClientUtil. On status 200 it parses the JSON
 * body with a new Gson into the result class that fits the resource: id lists, invitations, a game
 * with turns, a random opponent, a new game id, animation ids, or only the common keys. Reads use
 * doGet, which reports a network failure as status -1; writes use doPost, which throws
 * NetException instead. getTurnByGameId, createGame and resignGame read the guid from
 * ModelContext, so a guid must be stored there first. Any non-200 answer leaves the result null.
 */
package com.quadator.vsfootball.net.services;

import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.models.Possession;
import com.quadator.vsfootball.net.HttpClientUtil;
import com.quadator.vsfootball.net.NetException;
import com.quadator.vsfootball.net.Resource;
import com.quadator.vsfootball.net.response.AnimationIdsResult2;
import com.quadator.vsfootball.net.response.GameIdsResult;
import com.quadator.vsfootball.net.response.GameResult;
import com.quadator.vsfootball.net.response.InvitationListResult;
import com.quadator.vsfootball.net.response.NewGameResult;
import com.quadator.vsfootball.net.response.RandomOpponentResult;
import com.quadator.vsfootball.net.response.Response;
import com.quadator.vsfootball.net.response.ResponseResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Game requests. Each method sends one request and attaches a parsed result only on HTTP 200.
 */
public class GameService {

	/**
	 * Ids of the games the user created or accepted, newest first.
	 */
	public Response getGameIds(String guid) throws NetException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// A null guid is sent as the text "null" rather than omitted, because of String.valueOf.
		params.add(new BasicNameValuePair("guid", String.valueOf(guid)));
		
		// On a network failure doGet returns status -1, which skips parsing and returns the
		// response with no result.
		Response response = HttpClientUtil.doGet(Resource.GAME_IDS, params);
		if(response.getStatusCode()==HttpStatus.SC_OK){
			String strResult = response.getContent();
			// Gson returns null for an empty body, so even a 200 can carry a null result. A body
			// that is not valid JSON makes fromJson throw an unchecked exception out of this
			// method.
			Gson gson = new Gson();
			// If the body has no Gameids key, the list keeps its empty default instead of becoming
			// null.
			GameIdsResult result = gson.fromJson(strResult, GameIdsResult.class);
			response.setResponseResult(result);
		}
		return response;
    }
	
	public Response getInvitations(String guid) throws NetException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("guid", String.valueOf(guid)));
		
		Response response = HttpClientUtil.doGet(Resource.INVITATIONS, params);
		if(response.getStatusCode()==HttpStatus.SC_OK){
			String strResult = response.getContent();
			Gson gson = new Gson();
			InvitationListResult result = gson.fromJson(strResult, InvitationListResult.class);
			response.setResponseResult(result);
		}
		return response;
    }
	
	/**
	 * Fetches the game with at most the given number of turns, newest first, seen from the
	 * signed-in user's side (guid from ModelContext).
	 */
	public Response getTurnByGameId(int gameId, int turns) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gameid", String.valueOf(gameId)));
		// Caps how many turns come back, newest first. For example, 1 asks for only the newest
		// turn.
		params.add(new BasicNameValuePair("turns", String.valueOf(turns)));
		params.add(new BasicNameValuePair("guid", String.valueOf(ModelContext.getInstance().getGuid())));
		
		// This method declares no NetException because doGet never throws it. Callers detect
		// failure by status -1 instead.
		Response response = HttpClientUtil.doGet(Resource.GAME_BY_ID, params);
		if(response.getStatusCode()==HttpStatus.SC_OK){
			String strResult = response.getContent();
			Gson gson = new Gson();
			GameResult result = gson.fromJson(strResult, GameResult.class);
			response.setResponseResult(result);
		}
		return response;
    }
	
	/**
	 * Invites the player with this email. The possession is the code text of Possession and the
	 * flip is 1 when the first play is mirrored.
	 */
	public Response createGame(String email, String possession, String teamName, String playId, int flip) throws NetException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("guid", String.valueOf(ModelContext.getInstance().getGuid())));
		params.add(new BasicNameValuePair("email", email));
		// Sent exactly as given here. facebookInvite instead sends String.valueOf(ps), which is
		// Possession's toString, or "null" for a null ps.
		params.add(new BasicNameValuePair("possession", possession));
		params.add(new BasicNameValuePair("teamname", teamName));
		// playId is text here but an int in facebookInvite and rematchGame. Either way the server
		// receives the same decimal string; for example, 12 is sent as "12".
		params.add(new BasicNameValuePair("playid", playId));
		params.add(new BasicNameValuePair("flip", String.valueOf(flip)));
		
		Response response = HttpClientUtil.doPost(Resource.CREATE_GAME, params);
		if(response.getStatusCode()==HttpStatus.SC_OK){
			String strResult = response.getContent();
			Gson gson = new Gson();
			ResponseResult result = gson.fromJson(strResult, ResponseResult.class);
			response.setResponseResult(result);
		}
		return response;
    }
	
	/**
	 * Like createGame, for a Facebook friend. A friend with no account gives Success false and
	 * status code "421".
	 */
	public Response facebookInvite(String guid, String facebookId, Possession ps, String teamName, int playId, int flip) throws NetException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("guid", String.valueOf(guid)));
		params.add(new BasicNameValuePair("facebookid", facebookId));
		params.add(new BasicNameValuePair("possession", String.valueOf(ps)));
		params.add(new BasicNameValuePair("teamname", teamName));
		params.add(new BasicNameValuePair("playid", String.valueOf(playId)));
		params.add(new BasicNameValuePair("flip", String.valueOf(flip)));
		
		Response response = HttpClientUtil.doPost(Resource.FACEBOOK_INVITE, params);
		// The "421" case for a friend without an account is in the parsed body's StatusCode, not
		// the HTTP status. Callers read it from getResponseResult().getStatusCode() after this 200
		// check passes.
		if(response.getStatusCode()==HttpStatus.SC_OK){
			String strResult = response.getContent();
			Gson gson = new Gson();
			ResponseResult result = gson.fromJson(strResult, ResponseResult.class);
			response.setResponseResult(result);
		}
		return response;
    }
	
	public Response getRandomOpponent(String guid) throws NetException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("guid", String.valueOf(guid)));
		
		Response response = HttpClientUtil.doGet(Resource.RANDOM_OPPONENT, params);
		if(response.getStatusCode()==HttpStatus.SC_OK){
			String strResult = response.getContent();
			Gson gson = new Gson();
			RandomOpponentResult result = gson.fromJson(strResult, RandomOpponentResult.class);
			response.setResponseResult(result);
		}
		return response;
    }
	
	public Response acceptInvitation(String guid, int gameId, String teamName) throws NetException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("guid", String.valueOf(guid)));
		// gameId is an int here and in declineInvitation, but resignGame takes it as a String and
		// sends it unchanged.
		params.add(new BasicNameValuePair("gameid", String.valueOf(gameId)));
		params.add(new BasicNameValuePair("teamname", teamName));
		
		Response response = HttpClientUtil.doPost(Resource.ACCEPT_INVITATION, params);
		if(response.getStatusCode()==HttpStatus.SC_OK){
			String strResult = response.getContent();
			Gson gson = new Gson();
			ResponseResult result = gson.fromJson(strResult, ResponseResult.class);
			response.setResponseResult(result);
		}
		return response;
    }
	
	public Response declineInvitation(String guid, int gameId) throws NetException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("guid", String.valueOf(guid)));
		params.add(new BasicNameValuePair("gameid", String.valueOf(gameId)));
		
		Response response = HttpClientUtil.doPost(Resource.DECLINE_INVITATION, params);
		if(response.getStatusCode()==HttpStatus.SC_OK){
			String strResult = response.getContent();
			Gson gson = new Gson();
			ResponseResult result = gson.fromJson(strResult, ResponseResult.class);
			response.setResponseResult(result);
		}
		return response;
    }
	
	/**
	 * The signed-in user (guid from ModelContext) resigns and loses the game.
	 */
	public Response resignGame(String gameId) throws NetException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Uses the guid stored in ModelContext, not a parameter, so the signed-in user must be
		// recorded there before calling.
		params.add(new BasicNameValuePair("guid", String.valueOf(ModelContext.getInstance().getGuid())));
		params.add(new BasicNameValuePair("gameid", gameId));
		
		Response response = HttpClientUtil.doPost(Resource.RESIGN_GAME, params);
		if(response.getStatusCode()==HttpStatus.SC_OK){
			String strResult = response.getContent();
			Gson gson = new Gson();
			ResponseResult result = gson.fromJson(strResult, ResponseResult.class);
			response.setResponseResult(result);
		}
		return response;
    }
	
	/**
	 * Starts an already accepted game against inviteGuid; the result holds the new game id.
	 */
	public Response rematchGame(String guid, String inviteGuid, String possession, String teamName, int playId, int flip) throws NetException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("guid", String.valueOf(guid)));
		params.add(new BasicNameValuePair("inviteguid", String.valueOf(inviteGuid)));
		params.add(new BasicNameValuePair("possession", possession));
		params.add(new BasicNameValuePair("teamname", teamName));
		params.add(new BasicNameValuePair("playid", String.valueOf(playId)));
		params.add(new BasicNameValuePair("flip", String.valueOf(flip)));
		
		Response response = HttpClientUtil.doPost(Resource.REMATCH_GAME, params);
		if(response.getStatusCode()==HttpStatus.SC_OK){
			String strResult = response.getContent();
			Gson gson = new Gson();
			// Parsed as NewGameResult so the caller can read getGameId. The id stays 0 if the body
			// lacks Gameid.
			NewGameResult result = gson.fromJson(strResult, NewGameResult.class);
			response.setResponseResult(result);
		}
		return response;
    }
	
	/**
	 * When this selection completes the turn, the result holds the animation ids and the message
	 * the outcome of the play.
	 */
	public Response selectPlay(String guid, int playId, int turnId, int flip) throws NetException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("guid", String.valueOf(guid)));
		params.add(new BasicNameValuePair("playid", String.valueOf(playId)));
		// Identifies which turn the selection belongs to. The server needs it together with the
		// guid to place the play.
		params.add(new BasicNameValuePair("turnid", String.valueOf(turnId)));
		params.add(new BasicNameValuePair("flip", String.valueOf(flip)));
		
		Response response = HttpClientUtil.doPost(Resource.SELECT_PLAY, params);
		if(response.getStatusCode()==HttpStatus.SC_OK){
			String strResult = response.getContent();
			Gson gson = new Gson();
			// Parsed as AnimationIdsResult2 even when this selection does not complete the turn.
			// In that case callers should not expect animation ids to be present.
			AnimationIdsResult2 result = gson.fromJson(strResult, AnimationIdsResult2.class);
			response.setResponseResult(result);
		}
		return response;
    }
}
