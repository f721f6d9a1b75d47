/*
 * Sends chat requests for one game through HttpClientUtil. Each method builds form parameters and
 * parses the body with Gson only on HTTP 200. Any other status returns the Response with a null
 * result, so callers must check getResponseResult before use.
 */
package com.quadator.vsfootball.net.services;

import com.quadator.vsfootball.net.HttpClientUtil;
import com.quadator.vsfootball.net.NetException;
import com.quadator.vsfootball.net.Resource;
import com.quadator.vsfootball.net.response.ChatResult;
import com.quadator.vsfootball.net.response.Response;
import com.quadator.vsfootball.net.response.ResponseResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Chat messages of one game. A parsed result is attached only on HTTP 200.
 */
public class ChatService {

	public Response submitChat(String guid, String gameId, String text) throws NetException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// String.valueOf turns a null guid into the text "null" instead of leaving the parameter
		// out.
		params.add(new BasicNameValuePair("guid", String.valueOf(guid)));
		params.add(new BasicNameValuePair("gameid", gameId));
		params.add(new BasicNameValuePair("text", text));
		
		// doPost throws NetException when the network fails, so this method reports failure by
		// exception.
		Response response = HttpClientUtil.doPost(Resource.SUBMIT_CHAT, params);
		if(response.getStatusCode()==HttpStatus.SC_OK){
			String strResult = response.getContent();
			Gson gson = new Gson();
			ResponseResult result = gson.fromJson(strResult, ResponseResult.class);
			response.setResponseResult(result);
		}
		return response;
    }
	
	/**
	 * The chat list comes newest first.
	 */
	public Response getChats(String guid, String gameId) throws NetException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("guid", String.valueOf(guid)));
		params.add(new BasicNameValuePair("gameid", gameId));
		
		// doGet returns status -1 on a network failure instead of throwing, and -1 fails the 200
		// test below.
		Response response = HttpClientUtil.doGet(Resource.GET_CHAT, params);
		if(response.getStatusCode()==HttpStatus.SC_OK){
			String strResult = response.getContent();
			Gson gson = new Gson();
			ChatResult result = gson.fromJson(strResult, ChatResult.class);
			response.setResponseResult(result);
		}
		return response;
    }
}
