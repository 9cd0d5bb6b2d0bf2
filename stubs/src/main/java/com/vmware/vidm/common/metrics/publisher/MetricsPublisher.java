/*
 * Stand-in for the maker's metrics library, which no registry serves: receives the EE cache hits
 * and misses of the operations classes.
 */
package com.vmware.vidm.common.metrics.publisher;

public interface MetricsPublisher {

    void recordEECacheLookup(String partition, String keySpace, boolean hit);
}
