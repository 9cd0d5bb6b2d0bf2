/*
 * Base of the stand-ins for the maker's servers (see README): the JDK's com.sun.net.httpserver on
 * loopback, one in-memory store per x-tenant-id value, and the plain helpers both stand-ins need.
 */
package com.vmware.workspace.stubs;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public abstract class StandInServer<S> {

    protected static final ObjectMapper JSON = new ObjectMapper();

    private final Map<String, S> stores = new ConcurrentHashMap<>();
    private final Function<String, S> newStore;
    private HttpServer server;

    protected StandInServer(Function<String, S> newStore) {
        this.newStore = newStore;
    }

    /**
     * Starts on 127.0.0.1 and the given port; 0 takes a free one.
     */
    public StandInServer<S> start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                handle(exchange, stores.computeIfAbsent(String.valueOf(exchange.getRequestHeaders().getFirst("x-tenant-id")), newStore));
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, null);
            }
        });
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public URI getUri() {
        return URI.create("http://127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * Answers one request from the store of its x-tenant-id value.
     */
    protected abstract void handle(HttpExchange exchange, S store) throws IOException;

    protected static String readBody(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Sends the status with a JSON body, or with none when body is null.
     */
    protected static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        if (body != null) {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
