// Stand-in for the MiMo SDK's HTTP request: a URL and, for a POST, a JSON body.
package com.miui.zeus.mimo.sdk.server.http;

public class HttpRequest {
    public String url;
    public String body;

    public static HttpRequest create(String url) {
        return create(url, null);
    }

    public static HttpRequest create(String url, String body) {
        HttpRequest request = new HttpRequest();
        request.url = url;
        request.body = body;
        return request;
    }
}
