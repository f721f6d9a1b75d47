package com.quadator.vsfootball.net.services;

import com.quadator.vsfootball.net.HttpClientUtil;
import com.quadator.vsfootball.net.NetException;
import com.quadator.vsfootball.net.Resource;
import com.quadator.vsfootball.net.response.Response;
import com.quadator.vsfootball.net.response.ResponseResult;
import com.quadator.vsfootball.net.response.UserResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Account requests. All are POSTs; a parsed result is attached only on HTTP 200.
 */
public class UserService {

	/**
	 * The password goes out as its SHA-1 hex. A failed login comes back as HTTP 200 with Success
	 * false and the reason in the message.
	 */
	public Response login(String email, String passwordSha) throws NetException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("password", passwordSha));
		
		Response response = HttpClientUtil.doPost(Resource.LOGIN, params);
		if(response.getStatusCode()==HttpStatus.SC_OK){
			String strResult = response.getContent();
			Gson gson = new Gson();
			UserResult result = gson.fromJson(strResult, UserResult.class);
			response.setResponseResult(result);
		}
		return response;
    }
	
	public Response signUp(String email, String passwordSha) throws NetException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("password", passwordSha));
		
		Response response = HttpClientUtil.doPost(Resource.SIGN_UP, params);
		if(response.getStatusCode()==HttpStatus.SC_OK){
			String strResult = response.getContent();
			Gson gson = new Gson();
			UserResult result = gson.fromJson(strResult, UserResult.class);
			response.setResponseResult(result);
		}
		return response;
    }
	
	/**
	 * Logs in the user with this Facebook id, or signs one up; the email is needed only for a
	 * sign-up and may be null otherwise.
	 */
	public Response facebookLogin(String facebookId, String email, String name) throws NetException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("facebookid", facebookId));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("name", name));
		
		Response response = HttpClientUtil.doPost(Resource.FACEBOOK_LOGIN, params);
		if(response.getStatusCode()==HttpStatus.SC_OK){
			String strResult = response.getContent();
			Gson gson = new Gson();
			UserResult result = gson.fromJson(strResult, UserResult.class);
			response.setResponseResult(result);
		}
		return response;
    }
	
	public Response changePassword(String guid, String oldSha, String newSha) throws NetException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("guid", String.valueOf(guid)));
		params.add(new BasicNameValuePair("oldpassword", oldSha));
		params.add(new BasicNameValuePair("newpassword", newSha));
		
		Response response = HttpClientUtil.doPost(Resource.CHANGE_PASSWORD, params);
		if(response.getStatusCode()==HttpStatus.SC_OK){
			String strResult = response.getContent();
			Gson gson = new Gson();
			ResponseResult result = gson.fromJson(strResult, ResponseResult.class);
			response.setResponseResult(result);
		}
		return response;
    }
	
	public Response sendFeedback(String guid, String text) throws NetException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("guid", String.valueOf(guid)));
		params.add(new BasicNameValuePair("text", text));
		
		Response response = HttpClientUtil.doPost(Resource.FEEDBACK, params);
		if(response.getStatusCode()==HttpStatus.SC_OK){
			String strResult = response.getContent();
			Gson gson = new Gson();
			ResponseResult result = gson.fromJson(strResult, ResponseResult.class);
			response.setResponseResult(result);
		}
		return response;
    }
}
