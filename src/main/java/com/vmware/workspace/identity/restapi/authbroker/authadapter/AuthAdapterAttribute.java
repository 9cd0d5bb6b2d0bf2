/*
 * Describes one configurable attribute of an auth adapter as a UI form field. It holds internal
 * and display names, a single default value or a list of defaults, required and sensitive flags,
 * the UI control to render, an optional image and hint, selectable options, and a read-only flag.
 * The full constructor sets every field. The two-argument constructor sets only name and
 * defaultValue. Instances travel inside AuthAdapter.config, AuthResponse.userInputParameters and
 * the AuthAdapterAttributes listing.
 */
package com.vmware.workspace.identity.restapi.authbroker.authadapter;

import com.vmware.workspace.identity.restapi.AbstractIdentityMediaType;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents an attribute of an auth adapter instance.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class AuthAdapterAttribute extends AbstractIdentityMediaType {
	public static final String MEDIA_TYPE_NAME = MEDIA_TYPE_NAME_BASE + "authadapterattribute+json";

	// Internal attribute name
	@Nonnull private String name;
	// Attribute display name, e.g. username
	@Nonnull private String displayName;
	// Attribute value, e.g. admin
	@Nullable private String defaultValue;
	/**
	 * List form of the default for controls that hold several values; it is kept apart from
	 * defaultValue and set independently.
	 */
	@Nullable private List<String> defaultValueArray;
	private boolean required;
	/**
	 * Flag only; nothing in this class masks or hides the value when it is true.
	 */
	private boolean sensitive;

	// Decides what UI control to display for the adapter attribute.
	@Nonnull private AttributeUIType attributeUIType;
	
	@Nullable private String imageFileName;

	// hintKey and hintDisplay are provided to display the hint button. 
	@Nullable private String hintKey;
	@Nullable private String hintDisplay;

	// the following 'options' are provided as a pair list to be consumed by the UI like drop-down list, check-box, etc.
	@Nonnull private List<Pair<String, String>> options;
	// readOnly
	private boolean isReadOnly;

	/**
	 * Reflective no-argument constructor for unmarshalling; every field starts null or false.
	 */
	@SuppressWarnings("unused")
	private AuthAdapterAttribute() {}

	/**
	 * Parameter order differs from field order: hintKey and hintDisplay come before imageFileName,
	 * and all three are Strings, so swapped arguments still compile. The options list is stored as
	 * given, not copied.
	 */
	public AuthAdapterAttribute(@Nonnull String name,
								@Nonnull String displayName,
								@Nullable String defaultValue,
								@Nullable List<String> defaultValueArray,
								boolean required,
								boolean sensitive,
								@Nonnull AttributeUIType attributeUIType,
								@Nullable String hintKey,
								@Nullable String hintDisplay,
								@Nullable String imageFileName,
								@Nonnull List<Pair<String,String>> options,
								boolean isReadOnly){

		this.name = name;
		this.displayName = displayName;
		this.defaultValue = defaultValue;
		this.defaultValueArray = defaultValueArray;
		this.required = required;
		this.sensitive = sensitive;
		this.attributeUIType = attributeUIType;
		this.hintKey = hintKey;
		this.hintDisplay = hintDisplay;
		this.imageFileName = imageFileName;
		this.options = options;
		this.isReadOnly = isReadOnly;
	}

	/**
	 * Name and value only, e.g. new AuthAdapterAttribute("username", "admin"). Here displayName,
	 * attributeUIType, options and the other nullable fields stay null and the three flags stay
	 * false, so code reading them must cope with that.
	 */
	public AuthAdapterAttribute(@Nonnull String name,
								@Nonnull String defaultValue) {
		this.name = name;
		this.defaultValue = defaultValue;
	}

	@Nonnull
	public String getName() {
		return name;
	}
	public void setName(@Nonnull String name) {
		this.name = name;
	}

	@Nonnull
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(@Nonnull String displayName) {
		this.displayName = displayName;
	}

	@Nullable
	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(@Nullable String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public boolean isRequired() {
		return required;
	}
	public void setRequired(boolean required) {
		this.required = required;
	}

	public boolean isSensitive() {
		return sensitive;
	}
	public void setSensitive(boolean sensitive) {
		this.sensitive = sensitive;
	}

	@Nonnull
	public AttributeUIType getAttributeUIType() {
		return attributeUIType;
	}
	public void setAttributeUIType(@Nonnull AttributeUIType attributeUIType) {
		this.attributeUIType = attributeUIType;
	}

	@Nullable
	public String getImageFileName() {
		return imageFileName;
	}
	public void setImageFileName(@Nullable String imageFileName) {
		this.imageFileName = imageFileName;
	}

	@Nullable
	public String getHintKey() {
		return hintKey;
	}
     public void setHintKey(@Nullable String hintKey) {
		this.hintKey = hintKey;
	}

	@Nullable
	public String getHintDisplay() {
		return hintDisplay;
	}
     public void setHintDisplay(@Nullable String hintDisplay) {
		this.hintDisplay = hintDisplay;
	}

	@Nonnull
	public List<Pair<String, String>> getOptions() {
		return options;
	}

	public void setOptions(@Nonnull List<Pair<String, String>> options) {
		this.options = options;
	}

	@Nullable
	public List<String> getDefaultValueArray() {
		return defaultValueArray;
	}

	public void setDefaultValueArray(@Nullable List<String> defaultValueArray) {
		this.defaultValueArray = defaultValueArray;
	}

	/**
	 * Named getIsReadOnly rather than isReadOnly, so bean-based serializers see a property called
	 * isReadOnly, matching setIsReadOnly.
	 */
	public boolean getIsReadOnly(){
		return isReadOnly;
	}

	public void setIsReadOnly(boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
	}
}
