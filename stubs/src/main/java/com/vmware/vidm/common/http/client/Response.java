/*
 * Stand-in for the maker's HTTP client library, which no registry serves: the status and body of
 * an answer, decoded by class (JSON by Jackson) or by a function of the body stream.
 */
package com.vmware.vidm.common.http.client;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

public class Response {

    private final int status;
    private final byte[] body;

    Response(int status, byte[] body) {
        this.status = status;
        this.body = body;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Response.class gives this response whatever its status; an empty body gives null.
     */
    @SuppressWarnings("unchecked")
    public <T> T deserialize(Class<T> type) {
        if (type == Response.class) {
            return (T) this;
        }
        checkStatus();
        if (body.length == 0) {
            return null;
        }
        try {
            return HttpClient.JSON.readValue(body, type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public <T> T deserialize(Function<InputStream, T> decoder) {
        checkStatus();
        return decoder.apply(new ByteArrayInputStream(body));
    }

    private void checkStatus() {
        if (status >= 400) {
            throw new IllegalStateException("HTTP " + status + ": " + new String(body, StandardCharsets.UTF_8));
        }
    }
}
