// Stand-in for the MiMo SDK's HTTP response over an HttpURLConnection.
package com.miui.zeus.mimo.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class HttpResponse {
    public HttpURLConnection connection;

    public HttpResponse(HttpURLConnection connection) {
        this.connection = connection;
    }

    public int getStatusCode() {
        try {
            return connection.getResponseCode();
        } catch (IOException e) {
            return -1;
        }
    }

    public String getStatusMessage() {
        try {
            return connection.getResponseMessage();
        } catch (IOException e) {
            return null;
        }
    }

    public boolean isSuccessful() {
        return getStatusCode() / 100 == 2;
    }

    public InputStream getInputStream() {
        try {
            return connection.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }
}
