/*
 * Stand-in for the maker's connector-management media, which no registry serves: the base of
 * every media class DirectoryOperations sends and receives. It keeps whatever JSON properties it
 * is given.
 */
package com.vmware.horizon.connector.management.rest.media;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ConnectorMedia {

    private final Map<String, Object> properties = new LinkedHashMap<>();

    @JsonAnyGetter
    public Map<String, Object> getProperties() {
        return properties;
    }

    @JsonAnySetter
    public void set(String name, Object value) {
        properties.put(name, value);
    }

    public Object get(String name) {
        return properties.get(name);
    }
}
