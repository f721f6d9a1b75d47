/*
 * Client calls for plays: listing all play ids, fetching one play, listing the plays a guid owns,
 * and two purchase requests. Reads use GET and purchases use POST through HttpClientUtil. Each
 * method packs its arguments as name-value pairs and parses the body with Gson into the matching
 * result type only on status 200, attaching it to the Response it returns. getPlayIds and
 * getOwnedPlays share PlaybookIdsResult, and both purchases parse into the plain ResponseResult.
 */
package com.quadator.vsfootball.net.services;

import com.quadator.vsfootball.net.HttpClientUtil;
import com.quadator.vsfootball.net.NetException;
import com.quadator.vsfootball.net.Resource;
import com.quadator.vsfootball.net.response.PlaybookIdsResult;
import com.quadator.vsfootball.net.response.PlaybookResult;
import com.quadator.vsfootball.net.response.Response;
import com.quadator.vsfootball.net.response.ResponseResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PlaybookService {

	public Response getPlayIds() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		Response response = HttpClientUtil.doGet(Resource.PLAYBOOKS_BY_ID, params);
		// Non-200 responses are handed back without any parsed result from this method.
		if(response.getStatusCode()==HttpStatus.SC_OK){
			String strResult = response.getContent();
			Gson gson = new Gson();
			PlaybookIdsResult result = gson.fromJson(strResult, PlaybookIdsResult.class);
			response.setResponseResult(result);
		}
		return response;
    }
	
	public Response getPlayForPlayId(int playId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// playId is sent as decimal text, so 7 goes out as "7".
		params.add(new BasicNameValuePair("playid", String.valueOf(playId)));
		
		Response response = HttpClientUtil.doGet(Resource.GET_PLAY_FOR_ID, params);
		if(response.getStatusCode()==HttpStatus.SC_OK){
			String strResult = response.getContent();
			Gson gson = new Gson();
			PlaybookResult result = gson.fromJson(strResult, PlaybookResult.class);
			response.setResponseResult(result);
		}
		return response;
    }
	
	// get the owned plays associated w the guid
	public Response getOwnedPlays(String guid) {
		// String.valueOf with a String argument resolves to the Object overload, so a null guid is
		// sent as the literal text null rather than failing here.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("guid", String.valueOf(guid)));
		
		Response response = HttpClientUtil.doGet(Resource.GET_OWNED_PLAYS, params);
		if(response.getStatusCode()==HttpStatus.SC_OK){
			String strResult = response.getContent();
			Gson gson = new Gson();
			PlaybookIdsResult result = gson.fromJson(strResult, PlaybookIdsResult.class);
			response.setResponseResult(result);
		}
		return response;
    }
	
	
	public Response buyPlay(String guid, int playId) throws NetException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("guid", String.valueOf(guid)));
		params.add(new BasicNameValuePair("playid", String.valueOf(playId)));
		
		// The purchase is a POST, unlike the reads above; only the guid and play id are sent, and
		// the reply is parsed just as a generic ResponseResult.
		Response response = HttpClientUtil.doPost(Resource.BUY_PLAY, params);
		if(response.getStatusCode()==HttpStatus.SC_OK){
			String strResult = response.getContent();
			Gson gson = new Gson();
			ResponseResult result = gson.fromJson(strResult, ResponseResult.class);
			response.setResponseResult(result);
		}
		return response;
    }
	
	public Response buyPlayBook(String guid, int playId, String receipt) throws NetException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("guid", String.valueOf(guid)));
		params.add(new BasicNameValuePair("playid", String.valueOf(playId)));		
		// receipt is passed as given, without String.valueOf, alongside the same guid and playid
		// keys that buyPlay uses.
		params.add(new BasicNameValuePair("receipt", receipt));
		
		Response response = HttpClientUtil.doPost(Resource.BUY_PLAYBOOK, params);
		if(response.getStatusCode()==HttpStatus.SC_OK){
			String strResult = response.getContent();
			Gson gson = new Gson();
			ResponseResult result = gson.fromJson(strResult, ResponseResult.class);
			response.setResponseResult(result);
		}
		return response;
    }	
	
}
