/*
 * Stand-in for the maker's HTTP client library, which no registry serves: one request, really
 * sent by execute() through the JDK's java.net.http client.
 */
package com.vmware.vidm.common.http.client;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.UncheckedIOException;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public class Request {

    private final HttpClient client;
    private final HttpRequest.Builder builder;
    private HttpMethod method = HttpMethod.GET;
    private Object body;
    private Function<Object, byte[]> bodySerializer;

    Request(HttpClient client, URI uri) {
        this.client = client;
        this.builder = HttpRequest.newBuilder(uri);
    }

    /**
     * A null value sends no header.
     */
    public Request withHeader(String name, String value) {
        if (value != null) {
            builder.header(name, value);
        }
        return this;
    }

    public Request withAccept(String acceptType) {
        return withHeader("Accept", acceptType);
    }

    public Request withContentType(String contentType) {
        return withHeader("Content-Type", contentType);
    }

    /**
     * A null provider sends no Authorization header.
     */
    public Request withAuthProvider(AuthProvider authProvider) {
        return authProvider == null ? this : withHeader("Authorization", authProvider.getAuthorizationHeader());
    }

    public Request withHttpMethod(HttpMethod method) {
        this.method = method;
        return this;
    }

    public Request withBody(Object body) {
        this.body = body;
        return this;
    }

    public Request withBodySerializer(Function<Object, byte[]> bodySerializer) {
        this.bodySerializer = bodySerializer;
        return this;
    }

    /**
     * Forwarding the caller's request context is the service mesh's part; there is none here.
     */
    public Request withContextForwardingEnabled(boolean enabled) {
        return this;
    }

    public CompletableFuture<Response> execute() {
        builder.method(method.name(), body == null
                ? HttpRequest.BodyPublishers.noBody()
                : HttpRequest.BodyPublishers.ofByteArray(serialize()));
        return client.http.sendAsync(builder.build(), HttpResponse.BodyHandlers.ofByteArray())
                .thenApply(response -> new Response(response.statusCode(), response.body()));
    }

    private byte[] serialize() {
        if (bodySerializer != null) {
            return bodySerializer.apply(body);
        }
        try {
            return HttpClient.JSON.writeValueAsBytes(body);
        } catch (JsonProcessingException e) {
            throw new UncheckedIOException(e);
        }
    }
}
