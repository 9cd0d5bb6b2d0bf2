/*
 * Common base for the identity media types, fixing their XML namespace and the media type prefix.
 */
package com.vmware.workspace.identity.restapi;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlType;

/**
 * Base class for the workspace identity media types.
 */
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public abstract class AbstractIdentityMediaType extends AbstractMediaType {

	/**
	 * Subclasses append a suffix such as authadapter+json.
	 */
	public static final String MEDIA_TYPE_NAME_BASE = "application/vnd.vmware.workspace.identity.";

}
