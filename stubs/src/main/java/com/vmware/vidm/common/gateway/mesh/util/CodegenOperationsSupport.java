/*
 * Stand-in for the maker's service-mesh gateway library, which no registry serves: the helpers
 * the operations classes call to turn parameters into strings and to count EE cache hits.
 */
package com.vmware.vidm.common.gateway.mesh.util;

import com.vmware.vidm.common.metrics.publisher.MetricsPublisher;

import java.util.Optional;

public final class CodegenOperationsSupport {

    private CodegenOperationsSupport() {
    }

    public static String asString(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    /**
     * The query values of a parameter: none for null, so the parameter is left out. Every caller
     * passes a single value with no collection format.
     */
    public static String[] asStrings(Object value, String collectionFormat) {
        return value == null ? new String[0] : new String[] {String.valueOf(value)};
    }

    public static String getKeySpace(String prefix, String template) {
        return prefix + template;
    }

    /**
     * Records a hit (a value is present) or a miss on the publisher, when there is one, and gives
     * the value back unchanged.
     */
    public static <T> Optional<T> publishEECacheMetrics(MetricsPublisher publisher, String partition, String keySpace, Optional<T> value) {
        if (publisher != null) {
            publisher.recordEECacheLookup(partition, keySpace, value.isPresent());
        }
        return value;
    }
}
