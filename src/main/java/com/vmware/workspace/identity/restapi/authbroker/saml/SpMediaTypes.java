/*
 * Listing wrapper that carries a list of SpMediaType items under its own list media type. It
 * relies on the inherited setItems to hold the list.
 */
package com.vmware.workspace.identity.restapi.authbroker.saml;

import com.vmware.workspace.identity.restapi.AbstractIdentityListingMedia;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class SpMediaTypes extends AbstractIdentityListingMedia<SpMediaType> {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.workspace.identity.sp-metadata.list+json";

    /**
     * Runs the private constructor first, then hands the given list to setItems.
     */
    public SpMediaTypes(final List<SpMediaType> spMediaTypeList) {
        this();
        setItems(spMediaTypeList);
    }

    /**
     * The private constructor forces callers through the list constructor.
     */
    private SpMediaTypes() {
        super();
    }

}
