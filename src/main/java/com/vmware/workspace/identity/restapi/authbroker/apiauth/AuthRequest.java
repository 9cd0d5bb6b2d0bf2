package com.vmware.workspace.identity.restapi.authbroker.apiauth;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.vmware.workspace.identity.restapi.AbstractIdentityMediaType;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Authentication request for an auth adapter.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AuthRequest extends AbstractIdentityMediaType {
	
	/**
	 * Resolves to "application/vnd.vmware.workspace.identity.authrequest+json". Unknown JSON
	 * properties are ignored on read and null fields are left out on write, so spName and
	 * assertionOnly may be absent.
	 */
	public static final String MEDIA_TYPE_NAME = MEDIA_TYPE_NAME_BASE + "authrequest+json";
	
	// Input parameters for the authentication, as key/value pairs.
	@Nonnull private Map<String,String> inputParameters;
	// Indicates which auth method should be used for this AuthN.
	@Nonnull private String authMethod;

	// Name of the SP the authentication is requested for.
	@Nullable private String spName;
	
	// Whether only a SAML assertion is requested.
	private Boolean assertionOnly;
	
	/**
	 * Nonnull is only an annotation and nothing here enforces it; the field stays null until the
	 * setter is called.
	 */
	@Nonnull
	public Map<String, String> getInputParameters() {
		return inputParameters;
	}

	public void setInputParameters(@Nonnull Map<String, String> inputParameters) {
		this.inputParameters = inputParameters;
	}

	@Nonnull
	public String getAuthMethod() {
		return authMethod;
	}

	public void setAuthMethod(@Nonnull String authMethod) {
		this.authMethod = authMethod;
	}

	@Nullable
	public String getSpName() {
		return spName;
	}

	public void setSpName(@Nullable String spName) {
		this.spName = spName;
	}

	/**
	 * Returns a boxed Boolean that is null when never set, so unboxing it directly can throw.
	 */
	public Boolean isAssertionOnly() {
		return assertionOnly;
	}

	public void setAssertionOnly(Boolean assertionOnly) {
		this.assertionOnly = assertionOnly;
	}
}
