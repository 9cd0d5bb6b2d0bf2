/*
 * Stand-in for the maker's HTTP client library, which no registry serves: the methods the
 * operations classes send.
 */
package com.vmware.vidm.common.http.client;

public enum HttpMethod {
    GET, POST, PUT, PATCH, DELETE
}
