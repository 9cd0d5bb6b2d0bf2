/*
 * Root resource of the auth broker API, exposing three navigation links under the rels
 * hw-authadapter, hw-sp-metadatas and hw-idp-metadata. Each setter wraps a URI in a Link and adds
 * it under its fixed rel through the inherited addLink, and the matching getter reads it back with
 * getUri. The getters are hidden from Jackson, so the URIs are not emitted as separate properties.
 */
package com.vmware.workspace.identity.restapi;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.horizon.restapi.manager.media.Link;

import java.net.URI;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * AuthBrokerRoot representation for authbroker root resource.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class AuthBrokerRoot extends AbstractIdentityMediaType {

	/**
	 * Unlike the other media types, this constant carries the JSON suffix in its name.
	 */
	public static final String MEDIA_TYPE_NAME_JSON = MEDIA_TYPE_NAME_BASE + "root+json";

	/**
	 * Link relationships used in REST APIs.
	 */
	private static final String REL_AUTH_ADAPTER_ROOT = "hw-authadapter";
	private static final String REL_SP_METADATAS_ROOT = "hw-sp-metadatas";
	private static final String REL_IDP_METADATA_ROOT = "hw-idp-metadata";

	public AuthBrokerRoot() {
	}

	public void setAuthAdapterRootUri(URI uri) {
		addLink(REL_AUTH_ADAPTER_ROOT, new Link(uri));
	}

	@JsonIgnore
	public URI getAuthAdapterRootUri() {
		return getUri(REL_AUTH_ADAPTER_ROOT);
	}

	public void setSpMetadatasRootUri(URI uri) {
		addLink(REL_SP_METADATAS_ROOT, new Link(uri));
	}

	@JsonIgnore
	public URI getSpMetadatasRootUri() {
		return getUri(REL_SP_METADATAS_ROOT);
	}

	public void setIdpMetadataRootUri(URI uri) {
		addLink(REL_IDP_METADATA_ROOT, new Link(uri));
	}

	@JsonIgnore
	public URI getIdpMetadataRootUri() {
		return getUri(REL_IDP_METADATA_ROOT);
	}
}
