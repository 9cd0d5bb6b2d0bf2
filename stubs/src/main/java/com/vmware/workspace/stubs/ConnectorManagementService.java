/*
 * Stand-in for the maker's connector-management service, which in real life drives directory
 * connectors against AD and LDAP servers. This one is a plain in-memory stand-in on loopback, for
 * DirectoryOperations: it keeps the JSON documents it is sent by request path, one store per
 * x-tenant-id value, answers reads from them and prints one line for each request.
 */
package com.vmware.workspace.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectorManagementService extends StandInServer<Map<String, String>> {

    private static final String[] LOGGED_HEADERS = {"x-tenant-id", "Accept", "Content-Type", "Authorization",
        "x-vidm-eecache-key", "x-vidm-eecache-enabled"};

    /**
     * The printed request lines, oldest first, so a test can see what reached the service.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public ConnectorManagementService() {
        super(tenantId -> new ConcurrentHashMap<>());
    }

    /**
     * Starts on the port given as the first argument (none or 0 takes a free one) and runs until
     * the process is stopped.
     */
    public static void main(String[] args) throws IOException {
        ConnectorManagementService service = new ConnectorManagementService();
        service.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Connector-management stand-in on " + service.getUri());
    }

    /**
     * POST or PUT with a body stores it under the path and answers it; without a body 204. GET
     * answers the stored document, or {} when there is none. DELETE removes it: 204, or 404 when
     * there was none.
     */
    @Override
    protected void handle(HttpExchange exchange, Map<String, String> store) throws IOException {
        StringBuilder line = new StringBuilder(exchange.getRequestMethod()).append(' ').append(exchange.getRequestURI());
        for (String name : LOGGED_HEADERS) {
            line.append(' ').append(name).append('=').append(exchange.getRequestHeaders().getFirst(name));
        }
        System.out.println(line);
        requests.add(line.toString());

        String path = exchange.getRequestURI().getPath();
        switch (exchange.getRequestMethod()) {
            case "POST", "PUT" -> {
                String body = readBody(exchange);
                if (body.isEmpty()) {
                    send(exchange, 204, null);
                } else {
                    store.put(path, body);
                    send(exchange, 200, body);
                }
            }
            case "GET" -> send(exchange, 200, store.getOrDefault(path, "{}"));
            case "DELETE" -> send(exchange, store.remove(path) == null ? 404 : 204, null);
            default -> send(exchange, 405, null);
        }
    }
}
