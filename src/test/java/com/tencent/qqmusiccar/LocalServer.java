package com.tencent.qqmusiccar;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.function.Function;

// The local server that stands in for the product's servers: it listens on a free port of 127.0.0.1
// and the app is pointed at it through the given system properties (Global.PROP_SERVER and/or
// Global.PROP_CGI_SERVER), set before the app starts.
final class LocalServer {

    private LocalServer() {
    }

    // Starts a server that answers every request with the handler (a thread per request when pooled).
    static HttpServer start(HttpHandler handler, boolean pooled, String... properties) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        if (pooled) server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        for (String property : properties) System.setProperty(property, url(server));
        return server;
    }

    // Starts a server that answers each request with the answer to its decoded query (null when it
    // has none), or, when mp3 is given, a path ending in .mp3 with those bytes.
    static HttpServer start(Function<String, String> answer, byte[] mp3, String... properties) throws IOException {
        return start(exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            byte[] body = mp3 != null && exchange.getRequestURI().getPath().endsWith(".mp3") ? mp3
                    : answer.apply(query == null ? null : URLDecoder.decode(query, "UTF-8")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        }, false, properties);
    }

    static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // Stops the server, if one was started, and clears the properties.
    static void stop(HttpServer server, String... properties) {
        if (server != null) server.stop(0);
        for (String property : properties) System.clearProperty(property);
    }
}
