/*
 * Mutable bean that carries three strings, an internal hostname, a certificate and a key, under
 * the media type named below. It is bound as a root element in the hws v2.0 namespace. Each field
 * starts null, and its setter stores the value as given with no checks.
 */
package com.vmware.workspace.identity.restapi.authbroker.saml;

import com.vmware.workspace.identity.restapi.AbstractIdentityMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class IdentityProviderRequestInfo extends AbstractIdentityMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.workspace.identity.idp-info+json";

    private String internalHostname;

    private String cert;

    private String key;

    /**
     * The public no-argument constructor lets reflective binders such as JAXB create the object
     * before filling it through the setters.
     */
    public IdentityProviderRequestInfo() {
        super();
    }

    public String getInternalHostname() {
        return internalHostname;
    }

    public void setInternalHostname(String internalHostname) {
        this.internalHostname = internalHostname;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
