/*
 * Generic listing payload that holds a list of items plus next and previous page links. The links
 * are written and read through the inherited addLink and getUri under the rel names next and prev.
 */
package com.vmware.workspace.identity.restapi;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.horizon.restapi.manager.media.Link;

import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * Abstract Media type for listing.
 *
 * @param <T> Media type item that the listing media type will contain.
 */
public class AbstractIdentityListingMedia<T> extends AbstractIdentityMediaType {

	private List<T> items;

	public static final String REL_NEXT = "next";

	public static final String REL_PREVIOUS = "prev";

	public AbstractIdentityListingMedia() {
	}

	public List<T> getItems() {
		// An unset or null list reads as an immutable empty list, so callers can iterate without a
		// null check but cannot add to the result.
		if (items == null) {
			return Collections.emptyList();
		}
		return items;
	}

	public void setItems(List<T> items) {
		this.items = items;
	}

	@JsonIgnore
	public boolean isEmpty() {
		return ((items == null) || items.isEmpty());
	}

	public int count() {
		if (isEmpty()) {
			return 0;
		}
		return items.size();
	}

	public void setNextURI(URI nextHref) {
		addLink(REL_NEXT, new Link(nextHref));
	}

	public void setPreviousURI(URI prevHref) {
		addLink(REL_PREVIOUS, new Link(prevHref));
	}

	@JsonIgnore
	public URI getNextURI() {
		return getUri(REL_NEXT);
	}

	@JsonIgnore
	public URI getPreviousURI() {
		return getUri(REL_PREVIOUS);
	}
}
