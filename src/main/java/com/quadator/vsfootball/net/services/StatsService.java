/*
 * Static calls that fetch a player's stats keyed by guid: overall totals, the list of opponents,
 * and stats against one opponent. Each sends a GET through HttpClientUtil and, only on status 200,
 * parses the body with Gson into StatsResult or StatsOpponentsResult and stores it on the returned
 * Response. GetTotalStats and GetOpponent both yield StatsResult.
 */
package com.quadator.vsfootball.net.services;

import com.quadator.vsfootball.net.HttpClientUtil;
import com.quadator.vsfootball.net.NetException;
import com.quadator.vsfootball.net.Resource;
import com.quadator.vsfootball.net.response.Response;
import com.quadator.vsfootball.net.response.StatsOpponentsResult;
import com.quadator.vsfootball.net.response.StatsResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StatsService {
	
	/**
	 * Static, so callers need no instance, unlike the animation and playbook services; a null guid
	 * goes out as the text null through String.valueOf.
	 */
	public static Response GetTotalStats(String guid) throws NetException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("guid", String.valueOf(guid)));

		Response response = HttpClientUtil.doGet(Resource.STATS_TOTAL, params);
		if(response.getStatusCode()==HttpStatus.SC_OK){
			String strResult = response.getContent();
			Gson gson = new Gson();
			StatsResult result = gson.fromJson(strResult, StatsResult.class);
			response.setResponseResult(result);
		}
		return response;
    }
	
	public static Response GetOpponents(String guid) throws NetException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("guid", String.valueOf(guid)));
	
		Response response = HttpClientUtil.doGet(Resource.STATS_OPPPONENTS, params);
		if(response.getStatusCode()==HttpStatus.SC_OK){
			String strResult = response.getContent();
			Gson gson = new Gson();
			StatsOpponentsResult result = gson.fromJson(strResult, StatsOpponentsResult.class);
			response.setResponseResult(result);
		}
		return response;
    }
	
	public static Response GetOpponent(String guid, String opponentGuid) throws NetException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("guid", String.valueOf(guid)));
		// Both ids are sent together, the player's under guid and the other under opponent_guid.
		params.add(new BasicNameValuePair("opponent_guid", String.valueOf(opponentGuid)));
		
		Response response = HttpClientUtil.doGet(Resource.STATS_OPPPONENT, params);
		// On any other status the Response returns without a result set by this method.
		if(response.getStatusCode()==HttpStatus.SC_OK){
			String strResult = response.getContent();
			Gson gson = new Gson();
			StatsResult result = gson.fromJson(strResult, StatsResult.class);
			response.setResponseResult(result);
		}
		return response;
    }

}
