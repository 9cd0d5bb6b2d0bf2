/*
 * Stand-in for the maker's service-mesh gateway library, which no registry serves: the API
 * versions a Gateway names.
 */
package com.vmware.vidm.common.gateway.mesh;

public enum Version {
    V3_0
}
