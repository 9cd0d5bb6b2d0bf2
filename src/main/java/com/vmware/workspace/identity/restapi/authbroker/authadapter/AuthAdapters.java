/*
 * Listing payload for auth adapters, built on AbstractIdentityListingMedia.
 */
package com.vmware.workspace.identity.restapi.authbroker.authadapter;

import com.vmware.workspace.identity.restapi.AbstractIdentityListingMedia;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * List of AuthAdapter objects, for JAXB
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class AuthAdapters extends AbstractIdentityListingMedia<AuthAdapter> {

	public static final String MEDIA_TYPE_NAME = MEDIA_TYPE_NAME_BASE + "authadapter.list+json";

	@SuppressWarnings("unused")
	private AuthAdapters() {}

	/**
	 * Chains to the private constructor, then stores the list as items; passing null yields an
	 * empty listing with count 0.
	 */
	public AuthAdapters(List<AuthAdapter> authAdapterList) {
		this();
		setItems(authAdapterList);
	}
}
