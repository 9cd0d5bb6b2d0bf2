/*
 * Stand-in for the maker's EE cache client, which no registry serves: an in-memory cache of one
 * partition. In real life the service side fills it; here put does.
 */
package com.vmware.vidm.eecache;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

public class EECacheClient {

    private final String partition;
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public EECacheClient(String partition) {
        this.partition = partition;
    }

    public String getPartition() {
        return partition;
    }

    public CompletableFuture<Optional<Object>> getQuietly(String key) {
        return CompletableFuture.completedFuture(Optional.ofNullable(values.get(key)));
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }
}
