/*
 * Bean for one service provider: its name, its metadata XML and an assertion lifetime. It is bound
 * in the hws v2.0 namespace under the sp-metadata media type, and lists of it are wrapped by
 * SpMediaTypes.
 */
package com.vmware.workspace.identity.restapi.authbroker.saml;

import com.vmware.workspace.identity.restapi.AbstractIdentityMediaType;

import javax.annotation.Nonnull;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class SpMediaType extends AbstractIdentityMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.workspace.identity.sp-metadata+json";

    @Nonnull
    private String spName;

    @Nonnull
    private String metadataXml;

    /**
     * The lifetime starts at 200 when the payload never sets it, and no unit is fixed here. Being
     * a boxed Integer, a null passed to the setter replaces the default and is then returned as
     * is.
     */
    private Integer assertionLifetime = 200;

    public SpMediaType() {
        super();
    }

    @Nonnull
    public String getSpName() {
        return spName;
    }

    public void setSpName(@Nonnull String name) {
        this.spName = name;
    }

    @Nonnull
    public String getMetadataXml() {
        return metadataXml;
    }

    public void setMetadataXml(@Nonnull String metadataXml) {
        this.metadataXml = metadataXml;
    }

    public Integer getAssertionLifetime() {
        return assertionLifetime;
    }

    public void setAssertionLifetime(Integer assertionLifetime) {
        this.assertionLifetime = assertionLifetime;
    }
}
