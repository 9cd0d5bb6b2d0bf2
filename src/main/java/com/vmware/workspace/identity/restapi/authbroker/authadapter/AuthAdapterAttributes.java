/*
 * Listing payload for auth adapter attributes, inheriting items, count and paging links from
 * AbstractIdentityListingMedia.
 */
package com.vmware.workspace.identity.restapi.authbroker.authadapter;

import com.vmware.workspace.identity.restapi.AbstractIdentityListingMedia;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * List of AuthAdapterAttribute objects, for JAXB
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class AuthAdapterAttributes extends AbstractIdentityListingMedia<AuthAdapterAttribute> {
	
	public static final String MEDIA_TYPE_NAME = MEDIA_TYPE_NAME_BASE + "authadapterattribute.list+json";
	
	/**
	 * Reflective constructor; items stay null, and getItems reads as empty.
	 */
	@SuppressWarnings("unused")
	private AuthAdapterAttributes() {super();}
	
	/**
	 * Stores the given list directly as items; a null list is allowed and reads as empty.
	 */
	public AuthAdapterAttributes(List<AuthAdapterAttribute> authAdapterAttributeList) {
		super();
		setItems(authAdapterAttributeList);
	}
}
