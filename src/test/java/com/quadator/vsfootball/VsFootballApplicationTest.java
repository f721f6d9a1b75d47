/*
 * Checks application start-up and the HTTP client header. onCreate must fill in the server URL and
 * request timeout when none is set. Requests sent through HttpClientUtil must carry a User-Agent
 * made of the app name and version, the device model, the OS release and the default locale.
 */
package com.quadator.vsfootball;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import com.quadator.vsfootball.net.HttpClientUtil;
import com.quadator.vsfootball.net.Resource;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

@RunWith(AppTestRunner.class)
public class VsFootballApplicationTest {

	@Test
	public void setsTheServerFromItsPropertiesAndSendsItsUserAgent() throws Exception {
		// Start-up as in a new process, where no server url is set yet
		EnvironmentParam.getInstance().setServerUrl(null);
		((VsFootballApplication) RuntimeEnvironment.getApplication()).onCreate();
		assertEquals("http://127.0.0.1:8089/vsfootball/", EnvironmentParam.getInstance().getServerUrl());
		assertEquals(30000, EnvironmentParam.getInstance().getRequestTimeout());

		final String[] agent = new String[1];
		HttpServer server = TestServer.serve(new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// The handler runs on the HTTP server's thread, so the one-element array carries
				// the header back to the test method.
				agent[0] = exchange.getRequestHeaders().getFirst("User-Agent");
				// Only the request header matters here, so an empty 404 is enough and the doGet
				// result is never checked.
				TestServer.reply(exchange, 404, "");
			}
		});
		HttpClientUtil.doGet(Resource.PLAYBOOKS_BY_ID, new ArrayList<NameValuePair>());
		server.stop(0);
		assertEquals("Vs. Football 1.0 (" + Build.MODEL + "; " + Build.VERSION.RELEASE + "; "
				+ Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry() + ")", agent[0]);
	}
}
