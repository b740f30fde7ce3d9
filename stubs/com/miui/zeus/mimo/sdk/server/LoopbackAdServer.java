// Stand-in for the MiMo ad server: loopback HTTP answering ad requests from assets/mimo_ads.json (keyed by upId) and serving placeholder images, blank video and APK.
package com.miui.zeus.mimo.sdk.server;

import android.content.Context;
import android.util.Base64;

import com.miui.zeus.mimo.sdk.AdRequestDispatcher;
import com.miui.zeus.mimo.sdk.IoUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class LoopbackAdServer implements HttpHandler {
    // placeholder ad picture (192x128, a blue disc on light blue) and app icon (48x48, an orange disc)
    public static final byte[] IMAGE_PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAMAAAACACAIAAADS5vE8AAAB60lEQVR42u3dwVHEMABDUTdBifSTkjjTETdagJ1diKQ38yuQ39GJz/X5JT3cMYEAEkACSABJAAkgASSAJIAEkAASQBJAAkgACSAJIAEkgO7S2/vHD7MVQL9GAxNAT0MD0yig19GZZXTQwQige9GZYnTQwQig+9KpZ3ToYQigDD2Vhg46GAEUpqfJ0KGHoWlAuXo6DB16GBoF1KEn3RBAAE0CatITbejQw9AWoFY9oYYAAmgJULeeREMAATQDaEFPnCGAANoAtKMnyxBAAA0AWtMTZAgggNoBbepJMQQQQAABBBBAANGzaAgggAACCCCAAKJn0RBAAAEEEEAAAQQQQAABBBBAAAEEEEAAAQQQQAABBBBAAAEEEECuc9ADEEAAAQQQQAD5rIcegAACCCCAAAKIIXoAAggghvziDiCAGKIHIIAAWjSUdSIAAbQE6PLcE0AAAcQQPcmALo/uAsRQgR6AABoGVGMo+giyARUYSt8/HlC0oYLxGwCFGupYvgRQnKGa2XsApTAqG7wN0M0N9a1dCOi2hiqn7gR0N0bFIzcDugOj+nn7Af0Xo5FhVwD9JaOpSbcAvZrR4JiLgJ6LaXzAdUCPYbIVQAJIAAkgASQBJIAEkACSABJAAkgASQAJIAEkgCSABJAAUkXfnbgMoBD3uUkAAAAASUVORK5CYII=", Base64.DEFAULT);
    public static final byte[] ICON_PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAAAo0lEQVR42u3aMRKAMAhEUQ7uta21s3F00EBYNpsZ+/86AzELPPtmh+czpOONhsKMRpdisuLTEdnhqZDZ8aGIqvgQRHX8EAIl/hcCLf4TAjXejWgNQI9/RXSJf0QIUAnoFn9DCFAJ6Bp/IQQQQAABBBCgNUD/QgIseifQlVKTiVVnQ/yjxfbDXYrxOsWCg2LFRLHko1izUiy6aZ4aUDz2QHpucwJkZi5AodI+2QAAAABJRU5ErkJggg==", Base64.DEFAULT);
    public HttpServer server;
    public String baseUrl;
    public String data;
    public volatile JSONObject lastRequest;

    public static LoopbackAdServer start(Context context) throws Exception {
        LoopbackAdServer adServer = new LoopbackAdServer();
        adServer.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        adServer.baseUrl = "http://127.0.0.1:" + adServer.server.getAddress().getPort();
        adServer.data = IoUtils.readString(context.getAssets().open("mimo_ads.json")).replace("{server}", adServer.baseUrl);
        adServer.server.createContext("/", adServer);
        adServer.server.start();
        AdRequestDispatcher.serverUrl = adServer.baseUrl + "/ad";
        return adServer;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = null;
            if (path.equals("/ad")) {
                lastRequest = new JSONObject(IoUtils.readString(exchange.getRequestBody()));
                JSONArray ads = new JSONObject(data).optJSONArray(lastRequest.optString("upId"));
                body = new JSONObject().put("code", 0).put("adInfos", ads == null ? new JSONArray() : ads).toString().getBytes("UTF-8");
            } else if (path.equals("/img.png")) {
                body = IMAGE_PNG;
            } else if (path.equals("/icon.png")) {
                body = ICON_PNG;
            } else if (path.equals("/video.mp4") || path.equals("/app.apk")) {
                body = new byte[1024];
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        } catch (Exception e) {
            android.util.Log.e("LoopbackAdServer", "handle failed", e);
        } finally {
            exchange.close();
        }
    }
}
