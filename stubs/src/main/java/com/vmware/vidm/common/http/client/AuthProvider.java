/*
 * Stand-in for the maker's HTTP client library, which no registry serves: gives the value a
 * Request sends in its Authorization header.
 */
package com.vmware.vidm.common.http.client;

@FunctionalInterface
public interface AuthProvider {

    /**
     * The whole Authorization header value, for example "Bearer abc"; null sends no header.
     */
    String getAuthorizationHeader();
}
