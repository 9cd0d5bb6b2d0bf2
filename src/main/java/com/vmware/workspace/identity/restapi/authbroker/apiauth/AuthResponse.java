/*
 * Result an auth adapter returns for an authentication attempt: a response type, the name ID,
 * format and optional attributes for the SAML assertion to generate, the assertion itself, an
 * error message, and any attributes the user must still supply. The public constructor fills the
 * identity fields. samlAssertion and errorMessage are set afterwards, and setErrorMessage returns
 * the instance so it can be chained onto construction.
 */
package com.vmware.workspace.identity.restapi.authbroker.apiauth;

import com.vmware.workspace.identity.restapi.AbstractIdentityMediaType;
import com.vmware.workspace.identity.restapi.authbroker.authadapter.AuthAdapterAttribute;

import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents result of an AuthAdapter response.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class AuthResponse extends AbstractIdentityMediaType {

	public static final String MEDIA_TYPE_NAME = MEDIA_TYPE_NAME_BASE + "authresponse+json";

	/**
	 * Jackson writes these constant names by default for responseType, so renaming one changes
	 * what clients receive.
	 */
	public enum AuthResponseType {
		SUCCESS,
		FAILURE,
		IN_PROGRESS
	}

	// Indicates what type of response (success, in_progress, failure) it is
	@Nonnull private AuthResponseType responseType;
	// Represent the nameId inside generated saml assertion.
	@Nullable private String nameId;
	// Represent the name format of nameId inside generated saml assertion
	@Nullable private String nameIdFormat;
	// Represent optional attributes inside generated saml assertion
	@Nullable private Map<String, String> optionalOutputParameters;
	/**
	 * Neither this nor errorMessage is set by the public constructor, so both stay null until
	 * their setters are called.
	 */
	@Nullable private String samlAssertion;
	@Nullable private String errorMessage;
	@Nullable private List<AuthAdapterAttribute> userInputParameters;

	/**
	 * No-argument constructor for frameworks that build the object reflectively before filling
	 * fields; no code here calls it, hence the suppressed warning.
	 */
	@SuppressWarnings("unused")
	private AuthResponse() {}
	
	/**
	 * Stores the map and list as given, not copied, so later changes by the caller show through
	 * this object.
	 */
	public AuthResponse(@Nonnull AuthResponseType responseType,
			@Nullable String nameId,
			@Nullable String nameIdFormat,
			@Nullable Map<String, String> optionalOutputParameters,
			@Nullable List<AuthAdapterAttribute> userInputParameters){
		this.responseType = responseType;
		this.nameId = nameId;
		this.nameIdFormat = nameIdFormat;
		this.optionalOutputParameters = optionalOutputParameters;
		this.userInputParameters = userInputParameters;
	}

	@Nonnull
	public AuthResponseType getResponseType() {
		return responseType;
	}
	public void setResponseType(@Nonnull AuthResponseType responseType) {
		this.responseType = responseType;
	}

	@Nullable
	public String getNameId() {
		return nameId;
	}
	public void setNameId(@Nullable String nameId) {
		this.nameId = nameId;
	}

	@Nullable
	public String getNameIdFormat() {
		return nameIdFormat;
	}
	public void setNameIdFormat(@Nullable String nameIdFormat) {
		this.nameIdFormat = nameIdFormat;
	}

	@Nullable
	public Map<String, String> getOptionalOutputParameters() {
		return optionalOutputParameters;
	}
	public void setOptionalOutputParameters(@Nullable Map<String, String> optionalOutputParameters) {
		this.optionalOutputParameters = optionalOutputParameters;
	}

	@Nullable
	public List<AuthAdapterAttribute> getUserInputParameters() {
		return userInputParameters;
	}
	public void setUserInputParameters(@Nullable List<AuthAdapterAttribute> userInputParameters) {
		this.userInputParameters = userInputParameters;
	}

	@Nullable
	public String getSamlAssertion() {
		return samlAssertion;
	}
	public void setSamlAssertion(@Nullable String samlAssertion) {
		this.samlAssertion = samlAssertion;
	}

	@Nullable
	public String getErrorMessage() {
		return errorMessage;
	}
	/**
	 * Returns this, so a failure can be built in one expression, e.g. new AuthResponse(FAILURE,
	 * null, null, null, null).setErrorMessage(msg).
	 */
	public AuthResponse setErrorMessage(@Nullable String errorMessage) {
		this.errorMessage = errorMessage;
		return this;
	}

}
