/*
 * Stand-in for the maker's REST media base, which no registry serves: keeps a media type's links
 * by relation, written to JSON under "_links" and read back.
 */
package com.vmware.horizon.restapi.manager.media;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbstractMediaType {

    @JsonProperty("_links")
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private Map<String, Link> links = new LinkedHashMap<>();

    public void addLink(String rel, Link link) {
        links.put(rel, link);
    }

    /**
     * The href of the link under rel, or null when there is none.
     */
    public URI getUri(String rel) {
        Link link = links.get(rel);
        return link == null ? null : link.getHref();
    }
}
