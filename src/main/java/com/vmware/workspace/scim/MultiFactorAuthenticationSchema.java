/*
 * Declares a SCIM schema extension for multi-factor authentication data on users: three string
 * attribute descriptors, for the MFA phone number, the MFA id and the preferred device UDID, all
 * registered under one extension URN. The descriptors are gathered into an immutable list.
 * getAttributeDescriptors appends that list to the core user descriptor's attributes, so callers
 * get one combined collection.
 */
package com.vmware.workspace.scim;

import com.google.common.collect.ImmutableList;
import com.unboundid.scim.schema.AttributeDescriptor;
import com.unboundid.scim.schema.CoreSchema;

import java.util.Collection;

/**
 * Class which represents the schemas for Multi Factor Authentication
 */
public class MultiFactorAuthenticationSchema extends CoreSchema {
    /**
     * Schema URI for the mfa attributes to be extended.
     */
    public static final String SCHEMA_URI_MFA_EXTENSION =
            "urn:scim:schemas:extension:workspace:mfa:1.0";
    /**
     * Schema attribute for the phone number.
     */
    public static final String MFA_PHONE_NUMBER = "mfaPhoneNumber";
    public static final String MFA_ID = "mfaId";
    public static final String HUB_MFA_PREFERRED_DEVICE_UDID = "hubMfaPreferredUDID";

    /**
     * The three booleans passed to createAttribute are, in the UnboundID SDK's order, read-only,
     * required and case-exact; each of the three MFA attributes sets every flag false.
     */
    public static final AttributeDescriptor MFA_PHONE_NUMBER_DESCRIPTOR =
                AttributeDescriptor.createAttribute(
                        MFA_PHONE_NUMBER,
                        AttributeDescriptor.DataType.STRING,
                        "Identifies the MFA phone number of the resource " +
                                "if available",
                        SCHEMA_URI_MFA_EXTENSION,
                        false,
                        false,
                        false);

    public static final AttributeDescriptor MFA_ID_DESCRIPTOR =
                AttributeDescriptor.createAttribute(
                        MFA_ID,
                        AttributeDescriptor.DataType.STRING,
                        "Identifies the MFA ID of the resource " +
                                "if available",
                        SCHEMA_URI_MFA_EXTENSION,
                        false,
                        false,
                        false);

    /**
     * Attribute for the hub mfa preferred device udid
     */
    public static final AttributeDescriptor HUB_MFA_PREFERRED_DEVICE_UDID_DESCRIPTOR =
            AttributeDescriptor.createAttribute(
                    HUB_MFA_PREFERRED_DEVICE_UDID,
                    AttributeDescriptor.DataType.STRING,
                    "Identifies the Preferred Device ID for receiving Notification on UEM Enrolled device",
                    SCHEMA_URI_MFA_EXTENSION,
                    false,
                    false,
                    false);

    /**
     * Gives the extension URN under which all three descriptors above are registered.
     */
    public static String getMfaSchemaExtensionUrn() {
        return SCHEMA_URI_MFA_EXTENSION;
    }

    /**
     * Immutable collection of descriptors for
     * the attributes of the mfa user schema extension.
     */
    public static final Collection<AttributeDescriptor> MFA_USER_ATTRIBUTE_DESCRIPTORS =
            ImmutableList.of(
                    MFA_PHONE_NUMBER_DESCRIPTOR,
                    MFA_ID_DESCRIPTOR,
                    HUB_MFA_PREFERRED_DEVICE_UDID_DESCRIPTOR
            );

    public static Collection<AttributeDescriptor> getAttributeDescriptors() {
        Collection<AttributeDescriptor> attrDescriptors = CoreSchema.USER_DESCRIPTOR.getAttributes();
        // The returned collection holds the user descriptor's attributes followed by the MFA
        // descriptors in list order: phone number, id, then preferred device UDID. Nothing here
        // removes a name that both sides might share.
        attrDescriptors.addAll(MFA_USER_ATTRIBUTE_DESCRIPTORS);
        return attrDescriptors;
    }
}
