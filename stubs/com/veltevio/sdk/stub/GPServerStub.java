/*
 * Stand-in for the GP server, out of reach here: on loopback, it answers the update check against
 * the latest version it was started with, and stores uploaded player info.
 */
package com.veltevio.sdk.stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Vector;

public class GPServerStub {

    public final List<String> players = new Vector<>();
    private final HttpServer server;

    public GPServerStub(int port, String latestVersion, String updateUrl, String description, int control) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String form = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), StandardCharsets.UTF_8);
            String result = "\"result\":200";
            if (exchange.getRequestURI().getPath().equals("/upload_player_info")) {
                players.add(form);
            } else if (isOlder(form.split("version=")[1].split("&")[0], latestVersion)) {
                result += ",\"update_res\":{\"control\":" + control + ",\"new_version\":" + quote(latestVersion)
                        + ",\"update_url\":" + quote(updateUrl) + ",\"description\":" + quote(description) + "}";
            }
            byte[] body = ("{\"function_res\":{" + result + "}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    static boolean isOlder(String version, String latest) {
        String[] a = version.split("\\.");
        String[] b = latest.split("\\.");
        for (int i = 0; i < a.length || i < b.length; i++) {
            int d = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0, i < b.length ? Integer.parseInt(b[i]) : 0);
            if (d != 0) {
                return d < 0;
            }
        }
        return false;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
