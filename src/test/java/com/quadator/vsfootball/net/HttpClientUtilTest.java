/*
 * Runs HttpClientUtil's GET and POST against a local server from TestServer.serve, which records
 * each request's method, decoded parameters and User-Agent. It checks that the parameters arrive
 * intact, including a non-ASCII value containing an ampersand. It also checks that the agent comes
 * from VsFootballApplication.httpRequestHeader and that each response carries status and body,
 * with /gone answering 404. Once the server stops, doGet returns a status other than 200 while
 * doPost throws NetException.
 */
package com.quadator.vsfootball.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import com.quadator.vsfootball.AppTestRunner;
import com.quadator.vsfootball.TestServer;
import com.quadator.vsfootball.VsFootballApplication;
import com.quadator.vsfootball.net.response.Response;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.IOUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(AppTestRunner.class)
public class HttpClientUtilTest {

	@Test
	public void sendsTheParametersAndReturnsTheStatusOrTheFailure() throws Exception {
		final List<String> received = new ArrayList<String>();
		HttpServer server = TestServer.serve(new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// a POST's parameters count only as a form
				String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
				// String.valueOf turns a missing Content-Type into "null", so startsWith never
				// sees a null.
				String form = type.startsWith("application/x-www-form-urlencoded")
						? IOUtils.toString(exchange.getRequestBody(), "UTF-8") : exchange.getRequestURI().getRawQuery();
				received.add(exchange.getRequestMethod() + " " + URLEncodedUtils.parse(form, Charset.forName("UTF-8"))
						+ " " + exchange.getRequestHeaders().getFirst("User-Agent"));
				// The path /gone answers 404 and every other path 200, both with the body
				// "answer".
				TestServer.reply(exchange, exchange.getRequestURI().getPath().equals("/gone") ? 404 : 200, "answer");
			}
		});
		// A static field shared by every request; each recorded User-Agent must equal it.
		VsFootballApplication.httpRequestHeader = "Agent 1";
		// "Zoë & Co" needs percent-encoding for ë, the space and the &, and decoding it as UTF-8
		// only gives the value back if the client encoded it that way.
		List<NameValuePair> params = Arrays.<NameValuePair>asList(new BasicNameValuePair("name", "Zoë & Co"),
				new BasicNameValuePair("n", "1"));
		Response get = HttpClientUtil.doGet("here", params);
		Response post = HttpClientUtil.doPost("gone", params);
		// Both calls have already returned, so both requests were recorded before the server stops
		// and the list is compared.
		server.stop(0);
		assertEquals(Arrays.asList("GET [name=Zoë & Co, n=1] Agent 1", "POST [name=Zoë & Co, n=1] Agent 1"), received);
		assertEquals("200 answer", get.getStatusCode() + " " + get.getContent());
		assertEquals("404 answer", post.getStatusCode() + " " + post.getContent());

		// the server is down now
		assertNotEquals(200, HttpClientUtil.doGet("here", params).getStatusCode());
		// Unlike doGet, doPost reports the failed connection by throwing NetException.
		try {
			HttpClientUtil.doPost("here", params);
			fail("no NetException");
		} catch (NetException expected) {
		}
	}
}
