package com.quadator.vsfootball.net;

import android.util.Log;

import com.quadator.vsfootball.EnvironmentParam;
import com.quadator.vsfootball.VsFootballApplication;
import com.quadator.vsfootball.net.response.Response;

import org.apache.commons.io.IOUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Sends the form-encoded parameters to EnvironmentParam's server url + resource and returns the
 * HTTP status code with the body text.
 */
public class HttpClientUtil {

    private static final String TAG = "HttpClientUtil";

    private static final String CHARSET = "UTF-8";

    /**
     * Parameters go in the query string. A network failure is not thrown: the response then has
     * status code -1 and null content.
     */
    public static Response doGet(String resource, List<NameValuePair> params) {
        String url = EnvironmentParam.getInstance().getServerUrl() + resource;
        String query = URLEncodedUtils.format(params, CHARSET);
        if (query.length() > 0) {
            url = url + "?" + query;
        }
        try {
            return execute(url, null);
        } catch (IOException e) {
            Log.e(TAG, "GET " + url + " failed", e);
            Response response = new Response();
            response.setStatusCode(-1);
            return response;
        }
    }

    /**
     * Parameters go in the body as application/x-www-form-urlencoded.
     */
    public static Response doPost(String resource, List<NameValuePair> params) throws NetException {
        String url = EnvironmentParam.getInstance().getServerUrl() + resource;
        try {
            return execute(url, URLEncodedUtils.format(params, CHARSET));
        } catch (IOException e) {
            Log.e(TAG, "POST " + url + " failed", e);
            throw new NetException("Request to " + url + " failed", e);
        }
    }

    /**
     * A null body makes a GET, otherwise a POST of that body.
     */
    private static Response execute(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int timeout = EnvironmentParam.getInstance().getRequestTimeout();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            if (VsFootballApplication.httpRequestHeader != null) {
                connection.setRequestProperty("User-Agent", VsFootballApplication.httpRequestHeader);
            }
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=" + CHARSET);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes(CHARSET));
                out.close();
            }

            Response response = new Response();
            response.setStatusCode(connection.getResponseCode());
            // Error statuses carry their body on the error stream, which may be absent.
            InputStream in = response.getStatusCode() < 400 ? connection.getInputStream()
                    : connection.getErrorStream();
            if (in != null) {
                response.setContent(IOUtils.toString(in, CHARSET));
                in.close();
            }
            return response;
        } finally {
            connection.disconnect();
        }
    }
}
