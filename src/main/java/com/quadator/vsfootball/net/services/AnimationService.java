/*
 * Fetches animation data from the server: one call gets the list of animation ids, the other gets
 * one animation by id. Each builds query parameters, sends a GET through HttpClientUtil, and
 * parses the body with Gson only when the status is 200. The parsed result is attached to the same
 * Response, which is returned either way.
 */
package com.quadator.vsfootball.net.services;

import com.quadator.vsfootball.net.HttpClientUtil;
import com.quadator.vsfootball.net.Resource;
import com.quadator.vsfootball.net.response.AnimationIdsResult;
import com.quadator.vsfootball.net.response.AnimationResult;
import com.quadator.vsfootball.net.response.Response;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AnimationService {
	
	public Response getAnimationIds() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		Response response = HttpClientUtil.doGet(Resource.GET_ANIMATION_IDS, params);
		// On any other status this method sets no result, so callers must check the status code
		// before reading the parsed result.
		if(response.getStatusCode()==HttpStatus.SC_OK){
			String strResult = response.getContent();
			Gson gson = new Gson();
			AnimationIdsResult result = gson.fromJson(strResult, AnimationIdsResult.class);
			response.setResponseResult(result);
		}
		return response;
    }
	
	public Response getAnimationForId(int animationId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The id is sent as its decimal text under the key animationid, so 42 goes out as "42".
		params.add(new BasicNameValuePair("animationid", String.valueOf(animationId)));
		
		Response response = HttpClientUtil.doGet(Resource.GET_ANIMATION_FOR_ANIMATION_ID, params);
		if(response.getStatusCode()==HttpStatus.SC_OK){
			String strResult = response.getContent();
			Gson gson = new Gson();
			AnimationResult result = gson.fromJson(strResult, AnimationResult.class);
			response.setResponseResult(result);
		}
		return response;
    }	
}
