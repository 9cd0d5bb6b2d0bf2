/*
 * Bean that wraps one identity-provider metadata XML string under the idp-metadata media type,
 * bound in the hws v2.0 namespace. Readers get back whatever string was last set.
 */
package com.vmware.workspace.identity.restapi.authbroker.saml;

import com.vmware.workspace.identity.restapi.AbstractIdentityMediaType;

import javax.annotation.Nonnull;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class IdpMediaType extends AbstractIdentityMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.workspace.identity.idp-metadata+json";

    private String metadataXml;

    public IdpMediaType() {
        super();
    }

    public String getMetadataXml() {
        return metadataXml;
    }

    public void setMetadataXml(@Nonnull String metadataXml) {
        this.metadataXml = metadataXml;
    }
}
