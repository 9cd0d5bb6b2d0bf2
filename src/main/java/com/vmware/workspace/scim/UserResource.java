/*
 * Extends the SDK's SCIM user with typed accessors for attributes kept in two extension schemas, a
 * workspace one and an enterprise one. Workspace string attributes go through a private getter and
 * setter pair fixed to the workspace schema URN, while enterprise attributes call the SDK's
 * singular-attribute methods with their URN inline. The setters return this for chaining and turn
 * the SDK's checked InvalidResourceException into an unchecked RuntimeException, so callers need
 * no throws clause. The factory lets the SDK create this type while parsing, and the inner
 * SdkUserResource lays out the JSON shape for API documentation.
 */
package com.vmware.workspace.scim;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.unboundid.scim.data.AttributeValueResolver;
import com.unboundid.scim.data.Manager;
import com.unboundid.scim.data.ResourceFactory;
import com.unboundid.scim.schema.ResourceDescriptor;
import com.unboundid.scim.sdk.InvalidResourceException;
import com.unboundid.scim.sdk.SCIMObject;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Collection;

public class UserResource extends com.unboundid.scim.data.UserResource {

    /**
     * Descriptor-only form; unlike the two-argument constructor it does no schema check.
     */
    public UserResource(ResourceDescriptor resourceDescriptor) {
        super(resourceDescriptor);
    }

    public UserResource(ResourceDescriptor resourceDescriptor, SCIMObject scimObject) {
        super(resourceDescriptor, scimObject);

        // A descriptor whose schema is the workspace extension URN is rejected with a
        // RuntimeException that carries no message, so this constructor and the factory only
        // accept descriptors for some other schema.
        if (resourceDescriptor.getSchema().equals("urn:scim:schemas:extension:workspace:1.0")) {
            throw new RuntimeException();
        }

    }

    /**
     * Takes the descriptor and SCIM object of an existing SDK user; calling the SDK constructor
     * directly skips the workspace-schema check of the constructor above.
     */
    public UserResource(com.unboundid.scim.data.UserResource resource) {
        super(resource.getResourceDescriptor(), resource.getScimObject());
    }

    /**
     * Goes through the checking constructor, so asking this factory to build a resource with a
     * workspace-schema descriptor throws.
     */
    public static final ResourceFactory<UserResource> USER_RESOURCE_FACTORY = new ResourceFactory<UserResource>() {

        @Override
        public UserResource createResource(ResourceDescriptor resourceDescriptor,
                                           SCIMObject scimObject) {
            return new UserResource(resourceDescriptor, scimObject);
        }
    };

    public String getUserStatus() { return getSingleWorkspaceStringValue("userStatus"); }

    /**
     * Like every workspace setter here, an SDK failure surfaces as a RuntimeException wrapping the
     * InvalidResourceException.
     */
    public UserResource setUserStatus(String status) {
        setSingleWorkspaceStringValue("userStatus", status);
        return this;
    }

    public String getUserPrincipalName() { return getSingleWorkspaceStringValue("userPrincipalName"); }

    public UserResource setUserPrincipalName(String upn) {
        setSingleWorkspaceStringValue("userPrincipalName", upn);
        return this;
    }

    public String getDistinguishedName() { return getSingleWorkspaceStringValue("distinguishedName"); }

    /**
     * Read-only in this class, since no setter writes isSoftDeleted; it uses the Boolean resolver
     * instead of the string helper, so it returns a Boolean object.
     */
    public Boolean isSoftDeleted() {
        return getSingularAttributeValue("urn:scim:schemas:extension:workspace:1.0", "isSoftDeleted", AttributeValueResolver.BOOLEAN_RESOLVER);
    }

    public UserResource setDistinguishedName(String distinguishedName) {
        setSingleWorkspaceStringValue("distinguishedName", distinguishedName);
        return this;
    }

    /**
     * Enterprise-schema attributes bypass the workspace helpers and name their schema URN inline.
     */
    public String getEmployeeNumber() {
        return getSingularAttributeValue("urn:scim:schemas:extension:enterprise:1.0", "employeeNumber", AttributeValueResolver.STRING_RESOLVER);
    }

    public UserResource setEmployeeNumber(String employeeNumber) {
        try {
            setSingularAttributeValue("urn:scim:schemas:extension:enterprise:1.0", "employeeNumber", AttributeValueResolver.STRING_RESOLVER, employeeNumber);
            return this;
        } catch (InvalidResourceException e) {
            throw new RuntimeException(e);
        }
    }

    public Manager getManager() {
        return getSingularAttributeValue("urn:scim:schemas:extension:enterprise:1.0", "manager", Manager.MANAGER_RESOLVER);
    }

    /**
     * A manager is built only when an id is given; with a null managerId the SDK receives null and
     * the display name is dropped, so setManager(null, "Lead") stores no name.
     */
    public UserResource setManager(String managerId, String managerDisplayName) {
        Manager manager = null;
        if (managerId != null) {
            manager = new Manager(managerId, managerDisplayName);
        }
        try {
            setSingularAttributeValue("urn:scim:schemas:extension:enterprise:1.0", "manager", Manager.MANAGER_RESOLVER, manager);
            return this;
        } catch (InvalidResourceException e) {
            throw new RuntimeException(e);
        }
    }

    public String getDomain() { return getSingleWorkspaceStringValue("domain"); }

    public UserResource setDomain(String domain) {
        setSingleWorkspaceStringValue("domain", domain);
        return this;
    }

    public String getUserStoreUuid() { return getSingleWorkspaceStringValue("userStoreUuid"); }

    public UserResource setUserStoreUuid(String uuid) {
        setSingleWorkspaceStringValue("userStoreUuid", uuid);
        return this;
    }

    public String getDirectoryUuid() { return getSingleWorkspaceStringValue("directoryUuid"); }

    public UserResource setDirectoryUuid(String uuid) {
        setSingleWorkspaceStringValue("directoryUuid", uuid);
        return this;
    }

    public String getInternalUserType() { return getSingleWorkspaceStringValue("internalUserType"); }

    public UserResource setInternalUserType(String internalUserType) {
        setSingleWorkspaceStringValue("internalUserType", internalUserType);
        return this;
    }

    /**
     * The public name firstLoginUrl maps to the stored workspace attribute "otaLink", and
     * setFirstLoginUrl writes the same key.
     */
    public String getFirstLoginUrl() { return getSingleWorkspaceStringValue("otaLink"); }

    public UserResource setFirstLoginUrl(String otaLink) {
        setSingleWorkspaceStringValue("otaLink", otaLink);
        return this;
    }

    /**
     * Calls setSingularAttributeValue with the workspace URN inline, which has the same effect as
     * going through setSingleWorkspaceStringValue.
     */
    public UserResource setAdSourceAnchor(String adSourceAnchor) {
        try {
            setSingularAttributeValue(
                    "urn:scim:schemas:extension:workspace:1.0",
                    "adSourceAnchor",
                    AttributeValueResolver.STRING_RESOLVER,
                    adSourceAnchor);
            return this;
        } catch (InvalidResourceException e) {
            throw new RuntimeException(e);
        }
    }

    public String getAdSourceAnchor() {
        return getSingleWorkspaceStringValue("adSourceAnchor");
    }

    // Single-valued attribute as string
    private String getSingleWorkspaceStringValue(String attributeName) {
        // All the workspace string getters come through here, so the workspace schema URN for
        // reads is written in one place.
        return getSingularAttributeValue("urn:scim:schemas:extension:workspace:1.0", attributeName, AttributeValueResolver.STRING_RESOLVER);
    }

    /**
     * Shared by the workspace setters; it wraps the checked exception so the fluent setters can
     * return this without declaring it.
     */
    private void setSingleWorkspaceStringValue(String attributeName, String attributeValue) {
        try {
            setSingularAttributeValue("urn:scim:schemas:extension:workspace:1.0", attributeName, AttributeValueResolver.STRING_RESOLVER, attributeValue);
        } catch (InvalidResourceException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Non-static inner class, so each instance is bound to an enclosing UserResource, which
     * getUserResource returns. Its private fields are keyed by schema URN through JsonProperty and
     * describe the two extension blocks for JSON and Swagger.
     */
    @ApiModel(description = "The SCIM user resource object. It extends the standard SCIM user resource, see https://tools.ietf.org/html/rfc7643")
    public class SdkUserResource extends com.unboundid.scim.data.UserResource {

        @ApiModelProperty("The user's attributes specific to the 'urn:scim:schemas:extension:workspace:1.0' schema.")
        @JsonProperty("urn:scim:schemas:extension:workspace:1.0")
        private WorkspaceSchemaUserAttributes userWorkspaceSchemaAttributes;
        @ApiModelProperty("The user's attributes specific to the 'urn:scim:schemas:extension:enterprise:1.0' schema.")
        @JsonProperty("urn:scim:schemas:extension:enterprise:1.0")
        private EnterpriseSchemaUserAttributes userEnterpriseSchemaAttributes;

        public SdkUserResource(ResourceDescriptor resourceDescriptor) {
            super(resourceDescriptor);
        }

        /**
         * The no-arg form borrows the enclosing resource's descriptor, so it can only be invoked
         * through an existing outer instance.
         */
        public SdkUserResource() {
            this(UserResource.this.getResourceDescriptor());
        }

        /**
         * Hidden from Swagger so the back-reference to the outer resource does not appear in the
         * generated model.
         */
        @ApiModelProperty(hidden = true)
        public UserResource getUserResource() {
            return UserResource.this;
        }

        /**
         * Mirrors the outer workspace accessors for documentation; firstLoginUrl and softDeleted
         * correspond to the stored names otaLink and isSoftDeleted, and the outer class has no
         * accessor for userGroups.
         */
        private class WorkspaceSchemaUserAttributes
        {
            @ApiModelProperty(
                    value = "The user status, available values are: 1 for enabled, 2 for disabled and 3 for deleted user", example = "1")
            public String userStatus;

            @ApiModelProperty(
                    value = "The user domain: can be the domain coming from an external source as AD or a local domain like 'System Domain'", example = "acme.com")
            public String domain;

            @ApiModelProperty("The URL to setup the user's password after the initial creation. Only available after creating the user and if the password was not set")
            public String firstLoginUrl;

            @ApiModelProperty(
                    value = "The user internal type. Possible values are: PROVISIONED, LOCAL, OPERATOR, SERVICE and JIT ", example = "PROVISIONED")
            public String internalUserType;

            @ApiModelProperty(
                    value = "The user store identifier", example = "19175b6d-a656-451a-9d25-b62e12d90a24")
            public String userStoreUuid;

            @ApiModelProperty(
                    value = "The user distinguished name if available", example = "CN=user1,CN=Users,DC=acme,DC=com")
            public String distinguishedName;

            @ApiModelProperty("Is set to true if user is soft deleted. False or empty if user is not soft deleted")
            public Boolean softDeleted;

            @ApiModelProperty(
                    value = "The user principal name if available", example = "user1@acme.com")
            public String userPrincipalName;

            @ApiModelProperty("The list of groups, with a distinguished name, that the user belongs to")
            public Collection<UserGroups> userGroups;
        }

        /**
         * Documents the enterprise block that getEmployeeNumber and getManager read.
         */
        private class EnterpriseSchemaUserAttributes
        {
            @ApiModelProperty(
                    value =
                            "The user employee number if available: a string identifier, typically numeric or alphanumeric, assigned\n" +
                            "      to a person, typically based on order of hire or association with\n" +
                            "      an organization.", example = "100007")
            public String employeeNumber;

            @ApiModelProperty(
                    value =
                            "The user's manager if available. A complex type that optionally allows service\n" +
                            "      providers to represent organizational hierarchy by referencing the\n" +
                            "      \"id\" attribute of another User")
            public Manager manager;
        }

        /**
         * Element type of userGroups, describing one group the user belongs to.
         */
        private class UserGroups
        {
            @ApiModelProperty(value = "The group identifier", example = "19175bdd-a656-451a-9d25-b62e12d90a24")
            public String id;
            @ApiModelProperty(value = "The group distinguished name, if any", example = "CN=group1,CN=Users,DC=acme,DC=com")
            public String distinguishedName;
            @ApiModelProperty(value = "The group name", example = "group1")
            public String display;
            @ApiModelProperty(value = "The group domain name", example = "acme.com")
            public String domain;
            @ApiModelProperty(value = "The group external identifier", example = "4b4bba1c-6245-4ae0-bee5-67b590d65572")
            public String externalId;
        }
    }
}
