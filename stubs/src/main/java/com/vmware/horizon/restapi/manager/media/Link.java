/*
 * Stand-in for the maker's REST media base, which no registry serves: a link's target.
 */
package com.vmware.horizon.restapi.manager.media;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.net.URI;

public class Link {

    private final URI href;

    @JsonCreator
    public Link(@JsonProperty("href") URI href) {
        this.href = href;
    }

    public URI getHref() {
        return href;
    }
}
