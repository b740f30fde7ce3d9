// Stand-in for the MiMo SDK's HTTP client: a real HttpURLConnection call.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {
    public HttpResponse execute(HttpRequest request, int timeout) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            if (request.body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                out.write(request.body.getBytes("UTF-8"));
                out.close();
            }
            return new HttpResponse(connection);
        } catch (Exception e) {
            Logger.error("HttpClient", "request failed: " + request.url, e);
            return null;
        }
    }
}
