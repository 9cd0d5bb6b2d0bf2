/*
 * Stand-in for the maker's service-mesh gateway library, which no registry serves: marks an
 * operations class with the service and API version it calls.
 */
package com.vmware.vidm.common.gateway.mesh;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Gateway {

    String service();

    Version version();
}
