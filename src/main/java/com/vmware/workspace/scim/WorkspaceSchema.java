/*
 * Defines the Workspace SCIM schema on top of the UnboundID CoreSchema: extension URNs,
 * attribute-name strings, attribute descriptors, and the resource descriptors built from them.
 * Those resources cover users, groups, user groups, roles, password state, password change
 * requests and forgot-password requests. Static fields initialise in textual order, so any
 * descriptor read by another must be declared above it; descriptors inherited from CoreSchema are
 * ready before this class initialises. The user and group getters start from the core descriptor's
 * attribute collection, append a workspace list defined here and pass the result to one shared
 * factory. That factory, getResourceDescriptor, switches strict mode on for every resource
 * descriptor built in this class.
 */
package com.vmware.workspace.scim;

import com.google.common.collect.ImmutableList;
import com.unboundid.scim.schema.AttributeDescriptor;
import com.unboundid.scim.schema.CoreSchema;
import com.unboundid.scim.schema.ResourceDescriptor;

import java.util.ArrayList;
import java.util.Collection;

import javax.annotation.Nonnull;

/**
 * Extending CoreSchema lets the code use inherited descriptors such as ID_DESCRIPTOR,
 * META_DESCRIPTOR, EXTERNAL_ID_DESCRIPTOR, USER_DESCRIPTOR and GROUP_DESCRIPTOR, and the
 * multi-valued helper factories, without qualification.
 */
public class WorkspaceSchema extends CoreSchema{

    /**
     * Main extension URN, under which most workspace attributes below are registered;
     * EMAIL_DESCRIPTOR repeats this same string as a literal instead of referencing the constant.
     */
    public static final String SCHEMA_URI_WORKSPACE_EXTENSION =
            "urn:scim:schemas:extension:workspace:1.0";

    public static final String SCHEMA_URI_WORKSPACE_GLOBAL_EXTENSION =  // global schema attrs
            "urn:scim:schemas:extension:workspace:global:1.0";

    public static final String SCHEMA_URI_PASSWORD_EXTENSION =    // Schema for password management
            "urn:scim:schemas:extension:workspace:password:1.0";

    public static final String SCHEMA_URI_USER_GROUPS_EXTENSION = // Schema for user groups
            "urn:scim:schemas:extension:workspace:usergroups:1.0";

    /**
     * Unlike the other URNs, this one appends an attribute name after the version segment.
     */
    public static final String SCHEMA_URI_MEMBER_COUNT_EXTENSION = // Schema for member count in group
            "urn:scim:schemas:extension:workspace:1.0:userMemberCount";

    // This function returns the schema for any tenant based on the passed value.
    public static String getWorkspaceTenantSchemaExtensionUrn(@Nonnull String tenantId) {
        // Lower-cases the tenant id and places it between the tenant prefix and the version; for
        // example "TenantA" gives "urn:scim:schemas:extension:workspace:tenant:tenanta:1.0". Ids
        // that differ only in case therefore map to the same URN, and a null id throws
        // NullPointerException from toLowerCase.
        return "urn:scim:schemas:extension:workspace:tenant:" + tenantId.toLowerCase() + ":1.0";
    }

    /**
     * Attribute-name strings; each is passed as the name of a descriptor below, so changing a
     * value renames that attribute in every resource that uses the descriptor.
     */
    public static final String USER_STORE_UUID = "userStoreUuid";
    public static final String DOMAIN = "domain";
    public static final String USER_STATUS = "userStatus";
    public static final String EXTERNAL_USER_DISABLED = "externalUserDisabled";
    public static final String INTERNAL_USER_TYPE = "internalUserType";
    public static final String DISTINGUISHED_NAME = "distinguishedName";
    public static final String USER_GROUPS = "userGroups";
    /**
     * Child element name for each entry of the multi-valued userGroups attribute.
     */
    public static final String GROUP = "group";

//  Group attributes
    public static final String DISPLAY_NAME = "displayName";
    public static final String USER_PRINCIPAL_NAME = "userPrincipalName";
    public static final String EMAIL = "email";
    public static final String ROLES = "roles";
    public static final String ROLE = "role";
    public static final String COMPOSITION_RULES = "compositionRules";
    public static final String COMPOSITION_RULES_V2 = "compositionRulesV2";
    public static final String INTERNAL_GROUP_TYPE = "internalGroupType";
    /**
     * Values for internalGroupType; INTERNAL_GROUP_TYPE_DESCRIPTOR declares no canonical values,
     * so the schema itself does not list or restrict these strings.
     */
    public static final String INTERNAL_GROUP_TYPE_EXTERNAL = "EXTERNAL";
    public static final String INTERNAL_GROUP_TYPE_DYNAMIC = "DYNAMIC";
    public static final String INTERNAL_GROUP_TYPE_ALL_USERS = "ALL_USERS";
    public static final String INTERNAL_GROUP_TYPE_INTERNAL = "INTERNAL";
    public static final String INTERNAL_GROUP_TYPE_JIT = "JIT";
    public static final String DESCRIPTION = "description";
    public static final String PARENTS = "parents";
    public static final String PARENT = "parent";
    public static final String LOCKED = "locked";
    public static final String EXPIRES = "expires";
    public static final String LOCK_TIME = "lockTime";
    /**
     * Generic sub-attribute names shared by the password-state user reference and the user-group
     * descriptors.
     */
    public static final String VALUE = "value";
    public static final String DISPLAY = "display";
    public static final String USER = "user";
    public static final String CURRENT_PASSWORD = "currentPassword";
    public static final String OTA_LINK = "otaLink";
    public static final String NEW_PASSWORD = "newPassword";
    public static final String USER_ID = "userId";
    /**
     * Names for the challenges attribute, the child element of each entry, and the type, question
     * and response sub-attributes of a challenge.
     */
    public static final String CHALLENGE = "challenge";
    public static final String CHALLENGES = "challenges";
    public static final String TYPE = "type";
    public static final String QUESTION = "question";
    public static final String RESPONSE = "response";
    public static final String USER_NAME = "userName";
    public static final String USER_MEMBER_COUNT = "userMemberCount";

    // Directory specific attributes
    public static final String DIRECTORY_UUID = "directoryUuid";
    public static final String DIRECTORY_NAME = "directoryName";
    public static final String DIRECTORY_TYPE = "directoryType";
    /**
     * Boolean directory flags, exposed through PASSWORD_CHANGE_ENABLED_DESCRIPTOR and
     * USER_IN_PRE_HIRE_GROUP_DESCRIPTOR.
     */
    public static final String DIRECTORY_PASSWORD_CHANGE_FEATURE_ENABLED = "isPasswordChangeFeatureEnabled";
    public static final String DIRECTORY_USER_IN_PRE_HIRE_GROUP = "isUserInPreHireGroup";
    public static final String IS_SOFT_DELETED = "isSoftDeleted";

    public static final String ID = "id";

    /**
     * The constant name and the wire name differ: the attribute is exposed as adSourceAnchor.
     */
    public static final String SOURCE_ANCHOR = "adSourceAnchor";

    // User Attributes
    public static final AttributeDescriptor USER_STORE_UUID_DESCRIPTOR =
            AttributeDescriptor.createAttribute(USER_STORE_UUID,
                    AttributeDescriptor.DataType.STRING,
                    "Identifies the userStoreUuid of the resource",
                    SCHEMA_URI_WORKSPACE_EXTENSION,
                    false,
                    false,
                    false);

    /**
     * Writable and optional. The same instance is also reused as a sub-attribute of userGroups
     * entries, in the user-group list and in the forgot-password request, so any change here
     * affects all of them.
     */
    public static final AttributeDescriptor DOMAIN_DESCRIPTOR =
            AttributeDescriptor.createAttribute(DOMAIN,
                    AttributeDescriptor.DataType.STRING,
                    "Identifies the domain of the resource," +
                            "when specified the resource is created " +
                            "under the directory which matches with the supplied domain. " +
                            "NOTE: System defaults domain to \"System Domain\".",
                    SCHEMA_URI_WORKSPACE_EXTENSION,
                    false,
                    false,
                    false);

    /**
     * In the UnboundID createAttribute signature, the three booleans after the schema URN are
     * readOnly, required and caseExact. Directory uuid, name and type are therefore read-only,
     * while userStoreUuid and domain above stay writable.
     */
    public static final AttributeDescriptor DIRECTORY_UUID_DESCRIPTOR =
            AttributeDescriptor.createAttribute(DIRECTORY_UUID,
                    AttributeDescriptor.DataType.STRING,
                    "Identifies the directory uuid of the resource",
                    SCHEMA_URI_WORKSPACE_EXTENSION,
                    true,
                    false,
                    false);

    public static final AttributeDescriptor DIRECTORY_NAME_DESCRIPTOR =
            AttributeDescriptor.createAttribute(DIRECTORY_NAME,
                    AttributeDescriptor.DataType.STRING,
                    "Identifies the directory name of the resource",
                    SCHEMA_URI_WORKSPACE_EXTENSION,
                    true,
                    false,
                    false);

    public static final AttributeDescriptor DIRECTORY_TYPE_DESCRIPTOR =
            AttributeDescriptor.createAttribute(DIRECTORY_TYPE,
                    AttributeDescriptor.DataType.STRING,
                    "Identifies the directory type of the resource",
                    SCHEMA_URI_WORKSPACE_EXTENSION, true,
                    false,
                    false);

    public static final AttributeDescriptor USER_STATUS_DESCRIPTOR =
            AttributeDescriptor.createAttribute(
                    USER_STATUS,
                    AttributeDescriptor.DataType.STRING,
                    "Identifies the user status of the resource",
                    SCHEMA_URI_WORKSPACE_EXTENSION,
                    true,
                    false,
                    false
            );

    /**
     * The LOCAL/PROVISIONED rule lives only in the description text; the descriptor declares no
     * canonical values for it.
     */
    public static final AttributeDescriptor INTERNAL_USER_TYPE_DESCRIPTOR =
            AttributeDescriptor.createAttribute(
                    INTERNAL_USER_TYPE,
                    AttributeDescriptor.DataType.STRING,
                    "Identifies the internal user type of the resource, " +
                            "Valid values are \"LOCAL\" and \"PROVISIONED\"." +
                            " The default, if not provided, is \"LOCAL\"." +
                            " NOTE: When creating users and internalUserType is set to \"PROVISIONED\"," +
                            " must also supply the \"domain\" and \"externalId\"," +
                            " otherwise will result in a bad request (401) error response.",
                    SCHEMA_URI_WORKSPACE_EXTENSION,
                    true,
                    false,
                    false
            );

    /**
     * This is the writable variant of distinguishedName, and it is the one listed for both users
     * and groups.
     */
    public static final AttributeDescriptor DISTINGUISHED_NAME_DESCRIPTOR =
            AttributeDescriptor.createAttribute(DISTINGUISHED_NAME,
                    AttributeDescriptor.DataType.STRING,
                    "Identifies the directory distinguished name of the resource if available",
                    SCHEMA_URI_WORKSPACE_EXTENSION,
                    false, false, false);

    /**
     * Same attribute name and URN as DISTINGUISHED_NAME_DESCRIPTOR, but read-only. It must stay
     * above USER_GROUPS_DESCRIPTOR, because a static field read before its initialiser has run is
     * still null.
     */
    public static final AttributeDescriptor GROUP_DISTINGUISHED_NAME_DESCRIPTOR =
            AttributeDescriptor.createAttribute(DISTINGUISHED_NAME,
                    AttributeDescriptor.DataType.STRING,
                    "Identifies the directory distinguished name of group if available",
                    SCHEMA_URI_WORKSPACE_EXTENSION,
                    true, false, false);

    /**
     * Read-only, multi-valued attribute with child name group. Each entry carries a core display
     * sub-attribute, the inherited id and externalId descriptors, and this class's group
     * distinguishedName and domain descriptors.
     */
    public static final AttributeDescriptor USER_GROUPS_DESCRIPTOR =
            AttributeDescriptor.createMultiValuedAttribute(USER_GROUPS, GROUP,
                    "A list of groups that the user belongs to along with group distinguishedName" +
                            ". The userGroups are populated only when its requested i.e. attributes=\"userGroups\"",
                    SCHEMA_URI_WORKSPACE_EXTENSION, true, false, false,
                    CoreSchema.createMultiValuedDisplayDescriptor("urn:scim:schemas:core:1.0"),
                    ID_DESCRIPTOR,
                    GROUP_DISTINGUISHED_NAME_DESCRIPTOR,
                    DOMAIN_DESCRIPTOR,
                    EXTERNAL_ID_DESCRIPTOR);

    public static final AttributeDescriptor USER_PRINCIPAL_NAME_DESCRIPTOR =
            AttributeDescriptor.createAttribute(USER_PRINCIPAL_NAME,
                    AttributeDescriptor.DataType.STRING,
                    "Identifies the user principal name of the resource if available",
                    SCHEMA_URI_WORKSPACE_EXTENSION,
                    false, false, false);

    public static final AttributeDescriptor EXTERNAL_USER_DISABLED_DESCRIPTOR =
            AttributeDescriptor.createAttribute(EXTERNAL_USER_DISABLED,
                    AttributeDescriptor.DataType.BOOLEAN,
                    "Identifies whether the user is marked as disabled in the external user source",
                    SCHEMA_URI_WORKSPACE_EXTENSION,
                    false, false, false);

    /**
     * Declared read-only (first flag true), matching the readOnly mutability its description
     * states.
     */
    public static final AttributeDescriptor IS_SOFT_DELETED_DESCRIPTOR =
            AttributeDescriptor.createAttribute(IS_SOFT_DELETED,
                    AttributeDescriptor.DataType.BOOLEAN,
                    "A Boolean attribute set to \"true\" for any resource that is soft deleted.  " +
                            "This attribute is not populated unless requested. No value or \"false\" means the " +
                            "resource is not soft deleted.  This attribute has mutability of \"readOnly\"",
                    SCHEMA_URI_WORKSPACE_EXTENSION,
                    true, false, false);

    /**
     * The same read-only instance appears both in the user list and in
     * PASSWORD_STATE_RESOURCE_DESCRIPTOR, so its flags hold in both resources.
     */
    public static final AttributeDescriptor OTA_LINK_DESCRIPTOR =
            AttributeDescriptor.createAttribute(OTA_LINK,
                    AttributeDescriptor.DataType.STRING,
                    "One time authorization (OTA) link to access the user account and change password. " +
                            "The system automatically generates the OTA link for local users " +
                            "(internalUserType is \"LOCAL\") when a password is not provided or a password change is requested. " +
                            "NOTE: This attribute is only populated in the response if email notification fails or is not configured.",
                    SCHEMA_URI_WORKSPACE_EXTENSION,
                    true,
                    false,
                    false);


    /**
     * Registered under the password extension URN rather than the main one. Within this class it
     * is used only by getUserPasswordDescriptor, where it joins the core id and password
     * attributes.
     */
    public static final AttributeDescriptor USER_CURRENT_PASSWORD_DESCRIPTOR =
            AttributeDescriptor.createAttribute(
                    CURRENT_PASSWORD,
                    AttributeDescriptor.DataType.STRING,
                    "Current password for the user provided to authorized setting a new password. Write only.",
                    SCHEMA_URI_PASSWORD_EXTENSION,
                    false,
                    false,
                    false
            );
    
    // Group Attributes
    public static final AttributeDescriptor EMAIL_DESCRIPTOR =
            AttributeDescriptor.createAttribute(EMAIL,
                    AttributeDescriptor.DataType.STRING,
                    "Identifies the singular email address of a group resource if available",
                    "urn:scim:schemas:extension:workspace:1.0",
                    false, false, false);

    /**
     * Read-only, multi-valued attribute; each role entry has a single string value sub-attribute
     * in the core URN.
     */
    public static final AttributeDescriptor GROUP_ROLES_DESCRIPTOR =
            AttributeDescriptor.createMultiValuedAttribute(ROLES, ROLE,
                    "A list of roles for the Group",
                    SCHEMA_URI_WORKSPACE_EXTENSION,
                    true, false, false,
                    createMultiValuedValueDescriptor("urn:scim:schemas:core:1.0",AttributeDescriptor.DataType.STRING));


    /**
     * This descriptor and COMPOSITION_RULES_V2_DESCRIPTOR are writable strings with identical
     * descriptions, and both appear in the group attribute list.
     */
    public static final AttributeDescriptor COMPOSITION_RULES_DESCRIPTOR =
            AttributeDescriptor.createAttribute(COMPOSITION_RULES,
                    AttributeDescriptor.DataType.STRING,
                    "Identifies a composition rules for a group resource if applicable",
                    SCHEMA_URI_WORKSPACE_EXTENSION,
                    false, false, false);

    public static final AttributeDescriptor COMPOSITION_RULES_V2_DESCRIPTOR =
            AttributeDescriptor.createAttribute(COMPOSITION_RULES_V2,
                    AttributeDescriptor.DataType.STRING,
                    "Identifies a composition rules for a group resource if applicable",
                    SCHEMA_URI_WORKSPACE_EXTENSION,
                    false, false, false);

    public static final AttributeDescriptor INTERNAL_GROUP_TYPE_DESCRIPTOR =
            AttributeDescriptor.createAttribute(INTERNAL_GROUP_TYPE,
                    AttributeDescriptor.DataType.STRING,
                    "Identifies the type of group: static, dynamic, or all users",
                    SCHEMA_URI_WORKSPACE_EXTENSION,
                    false, false, false);

    public static final AttributeDescriptor GROUP_DESCRIPTION_DESCRIPTOR =
            AttributeDescriptor.createAttribute(DESCRIPTION,
                    AttributeDescriptor.DataType.STRING,
                    "Identifies a string describing a group resource if available",
                    SCHEMA_URI_WORKSPACE_EXTENSION,
                    false, false, false);
    /**
     * Writable, multi-valued list of parent groups; each entry has a string value sub-attribute
     * and a display sub-attribute, both in the core URN.
     */
    public static final AttributeDescriptor PARENTS_DESCRIPTOR =
             AttributeDescriptor.createMultiValuedAttribute(PARENTS, PARENT, "A collection of parents of the Group",
            SCHEMA_URI_WORKSPACE_EXTENSION, false, false, false,
    createMultiValuedValueDescriptor("urn:scim:schemas:core:1.0", AttributeDescriptor.DataType.STRING),
            createMultiValuedDisplayDescriptor("urn:scim:schemas:core:1.0"));

    /**
     * Marked required (second flag true), unlike the role description and members. It sits in the
     * core URN, while the role description uses the workspace URN.
     */
    public static final AttributeDescriptor ROLE_DISPLAY_NAME_DESCRIPTOR =
            AttributeDescriptor.createAttribute(DISPLAY_NAME, AttributeDescriptor.DataType.STRING,
                    "A human readable name for the Role", "urn:scim:schemas:core:1.0", false, true,
                    false);

    public static final AttributeDescriptor ROLE_DESCRIPTION_DESCRIPTOR =
            AttributeDescriptor.createAttribute(DESCRIPTION, AttributeDescriptor.DataType.STRING,
                    "A human readable description of the Role", SCHEMA_URI_WORKSPACE_EXTENSION, false,
                    false, false);

    /**
     * Writable members list whose type sub-attribute lists User and Group as canonical values, so
     * one Role can reference both users and groups.
     */
    public static final AttributeDescriptor ROLE_MEMBERS_DESCRIPTOR =
            AttributeDescriptor.createMultiValuedAttribute("members",
                    "member",
                    "An attribute for adding or removing users or groups as members of the Role. The value is not returned.",
                    "urn:scim:schemas:core:1.0",
                    false, false, false,
                    createMultiValuedTypeDescriptor("urn:scim:schemas:core:1.0", "User", "Group"),
                    CoreSchema.createMultiValuedValueDescriptor("urn:scim:schemas:core:1.0", AttributeDescriptor.DataType.STRING),
                    CoreSchema.createMultiValuedDisplayDescriptor("urn:scim:schemas:core:1.0"));

    public static final AttributeDescriptor PASSWORD_LOCKED_DESCRIPTOR =
            AttributeDescriptor.createAttribute(LOCKED, AttributeDescriptor.DataType.BOOLEAN,
                    "A boolean indicating whether the password is locked preventing login.",
                    SCHEMA_URI_WORKSPACE_EXTENSION, false, false, false);

    /**
     * DataType.INTEGER holds the epoch-millisecond expiry. It is read-only, whereas the lock flag
     * and lock time are writable.
     */
    public static final AttributeDescriptor PASSWORD_EXPIRES_DESCRIPTOR =
            AttributeDescriptor.createAttribute(EXPIRES, AttributeDescriptor.DataType.INTEGER,
                    "A long value indicating the password expiry time in milliseconds since epoch.",
                    SCHEMA_URI_WORKSPACE_EXTENSION, true, false, false);

    public static final AttributeDescriptor PASSWORD_LOCK_TIME_DESCRIPTOR =
            AttributeDescriptor.createAttribute(LOCK_TIME, AttributeDescriptor.DataType.DATETIME,
                    "A DateTime the password was locked.", SCHEMA_URI_WORKSPACE_EXTENSION, false, false,
                    false);

    /**
     * Complex, read-only reference to a user. Its value sub-attribute holds the user id and its
     * display sub-attribute the display text; both are read-only and in the core URN.
     */
    public static final AttributeDescriptor PASSWORD_USER_DESCRIPTOR =
            AttributeDescriptor.createAttribute(USER,
                    AttributeDescriptor.DataType.COMPLEX,
                    "A reference to the user the password is associated with.",
                    SCHEMA_URI_WORKSPACE_EXTENSION, true, false,
                    false,
                    AttributeDescriptor.createSubAttribute(
                            VALUE,
                            AttributeDescriptor.DataType.STRING,
                            "The ID of the user the password is associated with.",
                            "urn:scim:schemas:core:1.0",
                            true,
                            false,
                            false),
                    AttributeDescriptor.createSubAttribute(
                            DISPLAY,
                            AttributeDescriptor.DataType.STRING,
                            "The display value of the user the password is associated with.",
                            "urn:scim:schemas:core:1.0",
                            true,
                            false,
                            false));

    /**
     * Writable, required and case-exact (flags false, true, true), so a request without
     * newPassword is incomplete and its value is not case-folded.
     */
    public static final AttributeDescriptor NEW_PASSWORD_DESCRIPTOR =
            AttributeDescriptor.createAttribute(NEW_PASSWORD, AttributeDescriptor.DataType.STRING,
                    "A human readable description of new password",
                    SCHEMA_URI_WORKSPACE_EXTENSION,  false,  true, true);

    /**
     * Read-only integer registered under the main extension URN, not under
     * SCHEMA_URI_MEMBER_COUNT_EXTENSION.
     */
    public static final AttributeDescriptor USER_MEMBER_COUNT_DESCRIPTOR =
          AttributeDescriptor.createAttribute(
                  USER_MEMBER_COUNT, AttributeDescriptor.DataType.INTEGER,
                  "Count of the number of users in a group",
                  SCHEMA_URI_WORKSPACE_EXTENSION,
                  true, false, false);

    /**
     * This descriptor and the value and type descriptors that follow are read-only. Together with
     * DOMAIN_DESCRIPTOR they form WORKSPACE_USER_GROUPS_ATTRIBUTE_DESCRIPTORS.
     */
    public static final AttributeDescriptor USER_GROUP_DISPLAY_NAME =
            AttributeDescriptor.createAttribute(DISPLAY,
                    AttributeDescriptor.DataType.STRING,
                    "Display name for a user group",
                    SCHEMA_URI_WORKSPACE_EXTENSION,
                    true, false, false);

    public static final AttributeDescriptor USER_GROUP_VALUE =
            AttributeDescriptor.createAttribute(VALUE,
                    AttributeDescriptor.DataType.STRING,
                    "Value for a user group",
                    SCHEMA_URI_WORKSPACE_EXTENSION,
                    true, false, false);

    /**
     * Uses the generic name type and holds the directness of the membership.
     */
    public static final AttributeDescriptor USER_GROUP_DIRECTNESS_TYPE =
            AttributeDescriptor.createAttribute(TYPE,
                    AttributeDescriptor.DataType.STRING,
                    "Directness type for a user group",
                    SCHEMA_URI_WORKSPACE_EXTENSION,
                    true, false, false);

    public static final AttributeDescriptor PASSWORD_CHANGE_ENABLED_DESCRIPTOR =
            AttributeDescriptor.createAttribute(DIRECTORY_PASSWORD_CHANGE_FEATURE_ENABLED,
                    AttributeDescriptor.DataType.BOOLEAN,
                    "Specifies whether password change feature is enabled for Active Directories",
                    SCHEMA_URI_WORKSPACE_EXTENSION,
                    true, false, false);

    public static final AttributeDescriptor USER_IN_PRE_HIRE_GROUP_DESCRIPTOR =
            AttributeDescriptor.createAttribute(DIRECTORY_USER_IN_PRE_HIRE_GROUP,
                    AttributeDescriptor.DataType.BOOLEAN,
                    "Specifies whether the user belongs to the pre-hire group",
                    SCHEMA_URI_WORKSPACE_EXTENSION,
                    true, false, false);

    public static final AttributeDescriptor SOURCE_ANCHOR_DESCRIPTOR =
            AttributeDescriptor.createAttribute(SOURCE_ANCHOR,
                    AttributeDescriptor.DataType.STRING,
                    "Source Anchor attribute applicable for Azure AD, " +
                            "Active Directory. Attribute is used for " +
                            "identifying user in WS-Fed flows.",
                    SCHEMA_URI_WORKSPACE_EXTENSION,
                    false, false, false);

    /**
     * An ImmutableList, so calling add on this collection itself throws
     * UnsupportedOperationException. The getters below append it to the collection taken from the
     * core descriptor instead.
     */
    public static final Collection<AttributeDescriptor> WORKSPACE_USER_ATTRIBUTE_DESCRIPTORS =
            ImmutableList.of(
                    USER_STORE_UUID_DESCRIPTOR,
                    DOMAIN_DESCRIPTOR,
                    USER_STATUS_DESCRIPTOR,
                    INTERNAL_USER_TYPE_DESCRIPTOR,
                    DISTINGUISHED_NAME_DESCRIPTOR,
                    USER_PRINCIPAL_NAME_DESCRIPTOR,
                    EXTERNAL_USER_DISABLED_DESCRIPTOR,
                    OTA_LINK_DESCRIPTOR,
                    DIRECTORY_UUID_DESCRIPTOR,
                    DIRECTORY_NAME_DESCRIPTOR,
                    DIRECTORY_TYPE_DESCRIPTOR,
                    PASSWORD_CHANGE_ENABLED_DESCRIPTOR,
                    IS_SOFT_DELETED_DESCRIPTOR,
                    USER_GROUPS_DESCRIPTOR,
                    USER_IN_PRE_HIRE_GROUP_DESCRIPTOR,
                    SOURCE_ANCHOR_DESCRIPTOR
    );

    /**
     * Extra attributes for groups. The list reuses the writable user distinguishedName descriptor
     * and includes directory uuid and name, but not directory type.
     */
    public static final Collection<AttributeDescriptor> WORKSPACE_GROUP_ATTRIBUTE_DESCRIPTORS =
            ImmutableList.of(
                    USER_STORE_UUID_DESCRIPTOR,
                    DOMAIN_DESCRIPTOR,
                    DISTINGUISHED_NAME_DESCRIPTOR,
                    EMAIL_DESCRIPTOR,
                    GROUP_DESCRIPTION_DESCRIPTOR,
                    PARENTS_DESCRIPTOR,
                    GROUP_ROLES_DESCRIPTOR,
                    COMPOSITION_RULES_DESCRIPTOR,
                    COMPOSITION_RULES_V2_DESCRIPTOR,
                    INTERNAL_GROUP_TYPE_DESCRIPTOR,
                    USER_MEMBER_COUNT_DESCRIPTOR,
                    DIRECTORY_UUID_DESCRIPTOR,
                    DIRECTORY_NAME_DESCRIPTOR
    );

    /**
     * Appended to the core group attributes only by getExtendedUserGroupDescriptor.
     */
    public static final Collection<AttributeDescriptor> WORKSPACE_USER_GROUPS_ATTRIBUTE_DESCRIPTORS =
            ImmutableList.of(
                    USER_GROUP_DISPLAY_NAME,
                    USER_GROUP_VALUE,
                    USER_GROUP_DIRECTNESS_TYPE,
                    DOMAIN_DESCRIPTOR
    );

    /**
     * Must stay above PASSWORD_CHANGE_CHALLENGES_DESCRIPTOR and
     * FORGOT_PASSWORD_CHALLENGES_DESCRIPTOR. createChallengesDescriptor reads this field, and the
     * response descriptor below, while those fields initialise; a later declaration would still be
     * null at that point.
     */
    public static final AttributeDescriptor CHALLENGE_QUESTION_DESCRIPTOR =
            AttributeDescriptor.createSubAttribute(QUESTION,
                    AttributeDescriptor.DataType.STRING,
                    "The question asked as part of the challenge.",
                    SCHEMA_URI_WORKSPACE_EXTENSION, true, false, false);

    /**
     * Unlike the read-only question, the response is writable, required and case-exact.
     */
    public static final AttributeDescriptor CHALLENGE_RESPONSE_DESCRIPTOR =
            AttributeDescriptor.createSubAttribute(RESPONSE, AttributeDescriptor.DataType.STRING,
                    "The response to the challenge.",
                    SCHEMA_URI_WORKSPACE_EXTENSION, false, true, true);

    /* Current Password Challenge Descriptor */

    public static final String CURRENT_PASSWORD_CHALLENGE_ATTR_TYPE = "CurrentPassword";

    /**
     * One-element list whose entries become the canonical values of the challenge type
     * sub-attribute for password change requests.
     */
    public static final Collection<String> PASSWORD_CHANGE_CHALLENGE_TYPE_ATTRIBUTES =
            ImmutableList.of(CURRENT_PASSWORD_CHALLENGE_ATTR_TYPE);

    /**
     * Converts the list into a String array of matching size (here one element, CurrentPassword)
     * to fill the varargs of createChallengesDescriptor.
     */
    public static final AttributeDescriptor PASSWORD_CHANGE_CHALLENGES_DESCRIPTOR =
            createChallengesDescriptor(
                    PASSWORD_CHANGE_CHALLENGE_TYPE_ATTRIBUTES.toArray(
                            new String[PASSWORD_CHANGE_CHALLENGE_TYPE_ATTRIBUTES.size()]
                    )
            );

    /**
     * The endpoint is the plural path; RESOURCE_NAME_PASSWORD_CHANGE_REQUEST below holds the
     * singular resource name.
     */
    public static final String RESOURCE_ENDPOINT_PASSWORD_CHANGE_REQUEST = "PasswordChangeRequests";

    public static final String RESOURCE_NAME_PASSWORD_CHANGE_REQUEST = "PasswordChangeRequest";

    /**
     * Contains the inherited id and meta, the required newPassword, and a challenges list whose
     * type is limited to CurrentPassword.
     */
    public static final ResourceDescriptor PASSWORD_CHANGE_REQUEST_RESOURCE_DESCRIPTOR =
            getResourceDescriptor(RESOURCE_NAME_PASSWORD_CHANGE_REQUEST,
                    "SCIM extension resource for representing password change request information.",
                    WorkspaceSchema.SCHEMA_URI_WORKSPACE_EXTENSION,
                    RESOURCE_ENDPOINT_PASSWORD_CHANGE_REQUEST,
                    ID_DESCRIPTOR,
                    META_DESCRIPTOR,
                    NEW_PASSWORD_DESCRIPTOR,
                    PASSWORD_CHANGE_CHALLENGES_DESCRIPTOR
            );

 /* Forgot Password Request */
    public static final AttributeDescriptor FORGOT_PASSWORD_USER_NAME_DESCRIPTOR =
            AttributeDescriptor.createAttribute(USER_NAME, AttributeDescriptor.DataType.STRING,
                    "Unique identifier for the user",
                    WorkspaceSchema.SCHEMA_URI_WORKSPACE_EXTENSION, false,
                    false, false);

    /**
     * The only challenge type allowed in forgot-password requests.
     */
    public static final String EMAIL_CHALLENGE_ATTR_TYPE = "Email";

    public static final Collection<String> FORGOT_PASSWORD_CHALLENGE_TYPE_ATTRIBUTES =
            ImmutableList.of(EMAIL_CHALLENGE_ATTR_TYPE);

    /**
     * Built the same way as the password change challenges, but with the canonical type list
     * [Email]. It shares the fixed description text supplied by createChallengesDescriptor.
     */
    public static final AttributeDescriptor FORGOT_PASSWORD_CHALLENGES_DESCRIPTOR =
            createChallengesDescriptor(
                    FORGOT_PASSWORD_CHALLENGE_TYPE_ATTRIBUTES.toArray(
                            new String[FORGOT_PASSWORD_CHALLENGE_TYPE_ATTRIBUTES.size()]
                    )
            );

    public static final String RESOURCE_ENDPOINT_FORGOT_PASSWORD_REQUEST = "ForgotPasswordRequests";

    public static final String RESOURCE_NAME_FORGOT_PASSWORD_REQUEST = "ForgotPasswordRequest";

    /**
     * Unlike the other request resources, it has no id or meta: only userName, domain and the
     * challenges.
     */
    public static final ResourceDescriptor FORGOT_PASSWORD_DESCRIPTOR =
            getResourceDescriptor(RESOURCE_NAME_FORGOT_PASSWORD_REQUEST,
                    "SCIM extended resource for a user to recover his or her own password.",
                    WorkspaceSchema.SCHEMA_URI_WORKSPACE_EXTENSION,
                    RESOURCE_ENDPOINT_FORGOT_PASSWORD_REQUEST,
                    FORGOT_PASSWORD_USER_NAME_DESCRIPTOR,
                    DOMAIN_DESCRIPTOR,
                    FORGOT_PASSWORD_CHALLENGES_DESCRIPTOR
            );


    /* Roles endpoint */
    public static final String RESOURCE_ENDPOINT_ROLES = "Roles";
    public static final String RESOURCE_NAME_ROLE = "Role";

    /**
     * Takes the collection returned by USER_DESCRIPTOR.getAttributes() and appends every workspace
     * user descriptor. The variant getters below append further descriptors to this same returned
     * collection before building a resource.
     */
    public static Collection<AttributeDescriptor> getRequiredAttributeDescriptors() {
        Collection<AttributeDescriptor> attributes = USER_DESCRIPTOR.getAttributes();
        attributes.addAll(WORKSPACE_USER_ATTRIBUTE_DESCRIPTORS);
        return attributes;
    }

    /**
     * Produces the User resource at the Users endpoint, holding the core user attributes plus the
     * workspace user list.
     */
    public static ResourceDescriptor getExtendedUserDescriptor() {
        return userDescriptorWithAttributes(getRequiredAttributeDescriptors());
    }

    /**
     * Extends the required set with the people-search flag descriptors and then the
     * WorkspaceInternalSchema descriptors, in that order, before building the User resource.
     */
    public static ResourceDescriptor getExtendedUserDescriptorWithWorkspaceInternal(){
        Collection<AttributeDescriptor> descriptors = getRequiredAttributeDescriptors();
        descriptors.addAll(PeopleSearchSchema.PEOPLE_SEARCH_FLAG_ENABLE_DESCRIPTORS);
        descriptors.addAll(WorkspaceInternalSchema.getWorkspaceInternalDescriptors());
        return userDescriptorWithAttributes(descriptors);
    }

    /**
     * Same as the internal variant, minus the WorkspaceInternalSchema descriptors.
     */
    public static ResourceDescriptor getExtendedUserDescriptorWithPeopleSearchUser(){
        Collection<AttributeDescriptor> descriptors = getRequiredAttributeDescriptors();
        descriptors.addAll(PeopleSearchSchema.PEOPLE_SEARCH_FLAG_ENABLE_DESCRIPTORS);
        return userDescriptorWithAttributes(descriptors);
    }

    /**
     * Wraps any attribute collection as the User resource under the core URN and Users endpoint.
     * The collection is passed as a varargs array sized to it, in the collection's iteration
     * order.
     */
    public static ResourceDescriptor userDescriptorWithAttributes(
            Collection<AttributeDescriptor> attributeDescriptors
    ) {
        return getResourceDescriptor(
                "User",
                "SCIM extended resource for representing users",
                "urn:scim:schemas:core:1.0",
                "Users",
                attributeDescriptors.toArray(
                        new AttributeDescriptor[attributeDescriptors.size()]
                )
        );
    }

    /**
     * Builds a narrowed User resource for password self-service: it keeps only core descriptors
     * named id or password, in core order, then appends currentPassword. For example, if the core
     * list holds id, userName and password, the result is id, password, currentPassword.
     */
    public static ResourceDescriptor getUserPasswordDescriptor() {
        Collection<AttributeDescriptor> attributes = new ArrayList<AttributeDescriptor>();
        Collection<AttributeDescriptor> coreAttributes = USER_DESCRIPTOR.getAttributes();

        for( AttributeDescriptor attributeDescriptor : coreAttributes ) {
            // A String switch: both matching names fall through to the same add, and every other
            // name reaches default and is dropped.
            switch( attributeDescriptor.getName() ) {
            case "id":
            case "password":
                attributes.add( attributeDescriptor );
                break;
            default:
                break;
            }
        }
        attributes.add(USER_CURRENT_PASSWORD_DESCRIPTOR);
        return getResourceDescriptor(
                "User",
                "SCIM extended resource for a user modifiying his or her own password.",
                "urn:scim:schemas:core:1.0",
                "Users",
                attributes.toArray(
                        new AttributeDescriptor[attributes.size()]
                )
        );

    }

    /**
     * Produces the Group resource: the core group attributes followed by the workspace group list.
     */
    public static ResourceDescriptor getExtendedGroupDescriptor() {
        Collection<AttributeDescriptor> attributes = GROUP_DESCRIPTOR.getAttributes();
        attributes.addAll(WORKSPACE_GROUP_ATTRIBUTE_DESCRIPTORS);
        return groupDescriptorWithAttributes(attributes);
    }

    /**
     * Starts from the same core group attributes but appends the user-group list and builds the
     * UserGroups resource. Both this resource and Group point at the Groups endpoint.
     */
    public static ResourceDescriptor getExtendedUserGroupDescriptor() {
        Collection<AttributeDescriptor> attributes = GROUP_DESCRIPTOR.getAttributes();
        attributes.addAll(WORKSPACE_USER_GROUPS_ATTRIBUTE_DESCRIPTORS);
        return userGroupDescriptorWithAttributes(attributes);
    }

    /**
     * Counterpart of groupDescriptorWithAttributes that names the resource UserGroups instead of
     * Group and uses its own description.
     */
    private static ResourceDescriptor userGroupDescriptorWithAttributes(
            Collection<AttributeDescriptor> attributes
    ) {
        return getResourceDescriptor(
                "UserGroups",
                "SCIM Resource for representing user groups",
                "urn:scim:schemas:core:1.0",
                "Groups",
                attributes.toArray(
                        new AttributeDescriptor[attributes.size()]
                )
        );
    }


    public static ResourceDescriptor groupDescriptorWithAttributes(
            Collection<AttributeDescriptor> attributeDescriptors
    ) {
        return getResourceDescriptor(
                "Group",
                "SCIM extended resource for representing groups",
                "urn:scim:schemas:core:1.0",
                "Groups",
                attributeDescriptors.toArray(
                        new AttributeDescriptor[attributeDescriptors.size()]
                )
        );
    }

    /**
     * Role resource at the Roles endpoint under the workspace URN, with the inherited id and meta
     * plus display name, description and members.
     */
    public static ResourceDescriptor ROLE_DESCRIPTOR = getResourceDescriptor(RESOURCE_NAME_ROLE,
            "SCIM extension resource for representing roles",
            SCHEMA_URI_WORKSPACE_EXTENSION,
            RESOURCE_ENDPOINT_ROLES,
            ID_DESCRIPTOR,
            META_DESCRIPTOR,
            ROLE_DISPLAY_NAME_DESCRIPTOR,
            ROLE_DESCRIPTION_DESCRIPTOR,
            ROLE_MEMBERS_DESCRIPTOR
    );

    public static final String RESOURCE_ENDPOINT_PASSWORD_STATE = "PasswordStates";
    public static final String RESOURCE_NAME_PASSWORD_STATE = "PasswordState";

    /**
     * The literal name and endpoint equal RESOURCE_NAME_PASSWORD_STATE and
     * RESOURCE_ENDPOINT_PASSWORD_STATE. The user reference, expiry and OTA link in this resource
     * are read-only; lock flag and lock time are writable.
     */
    public static ResourceDescriptor PASSWORD_STATE_RESOURCE_DESCRIPTOR =
            getResourceDescriptor("PasswordState",
                    "SCIM extension resource for representing password state information.",
                    WorkspaceSchema.SCHEMA_URI_WORKSPACE_EXTENSION,
                    "PasswordStates",
                    CoreSchema.ID_DESCRIPTOR,
                    CoreSchema.META_DESCRIPTOR,
                    WorkspaceSchema.PASSWORD_LOCKED_DESCRIPTOR,
                    WorkspaceSchema.PASSWORD_LOCK_TIME_DESCRIPTOR,
                    WorkspaceSchema.PASSWORD_USER_DESCRIPTOR,
                    WorkspaceSchema.PASSWORD_EXPIRES_DESCRIPTOR,
                    WorkspaceSchema.OTA_LINK_DESCRIPTOR
            );


    /**
     * Builds a writable, required, multi-valued challenges attribute. Each entry has a type
     * restricted to the given values, plus the shared question and response sub-attributes.
     * Because it runs during static initialisation, the two sub-attribute descriptors it reads
     * must already be set.
     */
    private static AttributeDescriptor createChallengesDescriptor(String... challengeTypes) {
        return AttributeDescriptor.createMultiValuedAttribute(CHALLENGES, CHALLENGE,
                "A list of challenges for password change request", SCHEMA_URI_WORKSPACE_EXTENSION,
                false, true, false, challengeTypeDescriptor(challengeTypes),
                CHALLENGE_QUESTION_DESCRIPTOR, CHALLENGE_RESPONSE_DESCRIPTOR);
    }

    /**
     * In the UnboundID createSubAttribute signature, the trailing varargs become the canonical
     * values of the type sub-attribute. The sub-attribute is read-only, required and not
     * case-exact.
     */
    private static AttributeDescriptor challengeTypeDescriptor(String... challengeTypes) {
        return AttributeDescriptor.createSubAttribute(TYPE, AttributeDescriptor.DataType.STRING,
                "The challenge type.", SCHEMA_URI_WORKSPACE_EXTENSION, true, true, false, challengeTypes);
    }

    /**
     * Single factory for every resource descriptor in this class. It creates the descriptor from
     * name, description, schema URN, endpoint and attributes, then enables strict mode before
     * returning, so none leaves this class with strict mode off.
     */
    private static ResourceDescriptor getResourceDescriptor(String name,
            String description,
                                                            String schema,
                                                            String endpoint,
                                                            AttributeDescriptor... attributes){
        ResourceDescriptor resourceDescriptor  = ResourceDescriptor.create(name, description,schema,endpoint,attributes);
        resourceDescriptor.setStrictMode(true);
        return resourceDescriptor;
    }

}
