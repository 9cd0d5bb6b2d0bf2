/*
 * Describes one installed auth adapter: its class name, display name, jar file, auth method,
 * version, whether a domain is required, and its configuration attributes. Three links are stored
 * through the inherited addLink under fixed rel names and read back with getUri: one for uploading
 * the jar, one for the reset page and one for the adapter image. Their getters are hidden from
 * Jackson. The public constructor sets every field except domainRequired, which stays false until
 * setDomainRequired is called.
 */
package com.vmware.workspace.identity.restapi.authbroker.authadapter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.vmware.horizon.restapi.manager.media.Link;
import com.vmware.workspace.identity.restapi.AbstractIdentityMediaType;

import java.net.URI;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class AuthAdapter extends AbstractIdentityMediaType {

	public static final String MEDIA_TYPE_NAME = MEDIA_TYPE_NAME_BASE + "authadapter+json";

	@Nonnull private String className;
	@Nonnull private String displayName;
	@Nonnull private String jarFile;
	@Nonnull private String authMethod;
	@Nonnull private String versionNum;
	private boolean domainRequired;

	// The relationship of REL_FILE is for uploading a new JarFile when creating a new authadapter
	private static final String REL_FILE = "hw-authadapter-file";

	// The relationship of REL_RESET is for navigating to the reset page of an authadapter
	private static final String REL_RESET = "hw-authadapter-reset";

	// The relationship of REL_IMAGE is for getting the image of an authadapter.
	private static final String REL_IMAGE = "hw-authadapter-image";
	
	/**
	 * Tells Jackson to read config as a List whose elements are built as AuthAdapterAttribute
	 * objects.
	 */
	@JsonDeserialize(as=List.class, contentAs=AuthAdapterAttribute.class)
	@Nullable private List<AuthAdapterAttribute> config;
	
	/**
	 * Reflective no-argument constructor for unmarshalling; every field starts null or false.
	 */
	@SuppressWarnings("unused")
	private AuthAdapter() {}

	/**
	 * The config list is stored as passed, not copied, and may be null when the adapter has no
	 * attributes.
	 */
	public AuthAdapter(@Nonnull String className,
						@Nonnull String displayName,
						@Nonnull String jarFile,
						@Nonnull String authMethod,
						@Nonnull String versionNum,
						@Nullable List<AuthAdapterAttribute> config) {
		
		this.className = className;
		this.displayName = displayName;
		this.jarFile = jarFile;
		this.authMethod = authMethod;
		this.versionNum = versionNum;
		this.config = config;
	}

	@Nonnull
	public String getClassName() {
		return className;
	}
	public void setClassName(@Nonnull String className) {
		this.className = className;
	}

	@Nonnull
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(@Nonnull String displayName) {
		this.displayName = displayName;
	}

	@Nonnull
	public String getJarFile() {
		return jarFile;
	}
	public void setJarFile(@Nonnull String jarFile) {
		this.jarFile = jarFile;
	}

	@Nonnull
	public String getAuthMethod() {
		return authMethod;
	}
	public void setAuthMethod(@Nonnull String authMethod) {
		this.authMethod = authMethod;
	}

	@Nonnull
	public String getVersionNum() {
		return versionNum;
	}
	public void setVersionNum(@Nonnull String versionNum) {
		this.versionNum = versionNum;
	}

	@Nullable
	public List<AuthAdapterAttribute> getConfig() {
		return config;
	}
	public void setConfig(@Nullable List<AuthAdapterAttribute> config) {
		this.config = config;
	}

	// This is for rel=FILE
	@JsonIgnore
	public URI getAuthAdaptorFileUploadURI() {
		// Reads back the upload link that setAuthAdaptorFileUploadURI stored under
		// hw-authadapter-file.
		return getUri(REL_FILE);
	}
	public void setAuthAdaptorFileUploadURI(URI uri) {
		addLink(REL_FILE, new Link(uri));
	}

	// Navigate to reset page of this authadapter
	@JsonIgnore
	public URI getAuthAdapterResetURI() {
		return getUri(REL_RESET);
	}
	public void setAuthAdapterResetURI(URI uri) {
		addLink(REL_RESET, new Link(uri));
	}

	/**
	 * Unlike the link getters this one is not ignored, so Jackson serializes it as the
	 * domainRequired property.
	 */
	public boolean isDomainRequired() {
		return domainRequired;
	}
	public void setDomainRequired(boolean domainRequired) {
		this.domainRequired = domainRequired;
	}

	// Ask server for the image of this authadapter
	@JsonIgnore
	public URI getAuthAdapterImageURI() {
		return getUri(REL_IMAGE);
	}
	public void setAuthAdapterImageURI(URI uri) {
		addLink(REL_IMAGE, new Link(uri));
	}

}
