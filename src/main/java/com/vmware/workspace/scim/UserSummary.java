/*
 * Gives a compact SCIM view of a user through typed accessors, each tied to one schema. Display
 * name, title, name and the emails list live in the core schema, while photo and a single email
 * string live in the workspace summary-hierarchy extension. The extension setters share a private
 * helper that rethrows the SDK's InvalidResourceException unchecked, whereas the core setters
 * declare the checked exception. UserManagementHierarchyResource builds on these accessors to
 * convert summaries to and from complex values.
 */
package com.vmware.workspace.scim;

import com.unboundid.scim.data.AttributeValueResolver;
import com.unboundid.scim.data.BaseResource;
import com.unboundid.scim.data.Name;
import com.unboundid.scim.data.ResourceFactory;
import com.unboundid.scim.schema.ResourceDescriptor;
import com.unboundid.scim.sdk.ComplexValue;
import com.unboundid.scim.sdk.InvalidResourceException;
import com.unboundid.scim.sdk.SCIMObject;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Arrays;
import java.util.Collection;

@ApiModel(description = "The SCIM resource object that represents a summary " +
                        "description of a user instead of the full SCIM " +
                        "UserResource")
public class UserSummary extends BaseResource {

    public UserSummary(ResourceDescriptor resourceDescriptor) {

        super(resourceDescriptor);
    }

    public UserSummary(ResourceDescriptor resourceDescriptor, SCIMObject scimObject) {
        super(resourceDescriptor, scimObject);

    }

    /**
     * Builds a plain UserSummary from a parsed SCIMObject, so resources made by this factory lack
     * the hierarchy getters of the subclass.
     */
    public static final ResourceFactory<UserSummary> USER_SUMMARY_RESOURCE_FACTORY =
        new ResourceFactory<UserSummary>() {

        @Override
        public UserSummary createResource(ResourceDescriptor resourceDescriptor,
                                          SCIMObject scimObject) {

            return new UserSummary(resourceDescriptor, scimObject);
        }

    };

    public void setDisplayName(String displayName) throws InvalidResourceException {

        // The display name is stored in the core schema under the name of PeopleSearchSchema's
        // display-name descriptor, and getDisplayName reads the same pair.
        setSingularAttributeValue("urn:scim:schemas:core:1.0",
                PeopleSearchSchema.PS_DISPLAY_NAME_DESCRIPTOR.getName(),
                AttributeValueResolver.STRING_RESOLVER,
                displayName);
    }

    @ApiModelProperty(value = "The display name of the user")
    public String getDisplayName() {

        return getSingularAttributeValue("urn:scim:schemas:core:1.0",
                PeopleSearchSchema.PS_DISPLAY_NAME_DESCRIPTOR.getName(),
                AttributeValueResolver.STRING_RESOLVER);
    }

    public void setEmailId(String value) throws InvalidResourceException {
        // Replaces the core emails list with exactly one complex value whose "value" sub-attribute
        // is the given string, so the list always has size one after this call.
        ComplexValue complexEmail = new ComplexValue();
        complexEmail.putStringValue("value", value);
        setMultiValuedAttribute("urn:scim:schemas:core:1.0",
                                "emails",
                                Arrays.asList(complexEmail));
    }

    public Collection<ComplexValue> getEmailId() {
        try {
            // Reads the emails list by name alone and rethrows failures unchecked;
            // UserManagementHierarchyResource casts this result to ArrayList and takes its first
            // entry.
            return getMultiValuedAttribute("emails");
        } catch (InvalidResourceException e) {
            throw new RuntimeException(e);
        }
    }

    public void setEmail(String emailId) {
        // Writes to the summary-hierarchy extension, not the core emails list, so getEmailId does
        // not see this value, and no getter in this class reads it back.
        setSingleWorkspaceStringValue(PeopleSearchSchema.
                                      PS_USER_HIER_EMAIL_DESCRIPTOR.getName(),
                                        emailId);
    }

    public void setPhoto(String photo) {
        setSingleWorkspaceStringValue(PeopleSearchSchema.
                                        PS_PHOTO_DESCRIPTOR.getName(),
                                            photo);
    }

    @ApiModelProperty(value = "URL pointing to the image of the user")
    public String getPhoto() {

        // Reads the same extension schema that setPhoto writes through the helper.
        return getSingularAttributeValue("urn:scim:schemas:extension:workspace:usersummaryhierarchy:1.0",
                PeopleSearchSchema.PS_PHOTO_DESCRIPTOR.getName(),
                AttributeValueResolver.STRING_RESOLVER);
    }

    public void setDesignation(String designation) throws InvalidResourceException {

        // The job title is kept under the core schema's title descriptor name and is exposed here
        // as designation.
        setSingularAttributeValue("urn:scim:schemas:core:1.0",
                PeopleSearchSchema.TITLE_DESCRIPTOR.getName(),
                AttributeValueResolver.STRING_RESOLVER,
                designation);
    }

    @ApiModelProperty(value = "The user's designation/job title.")
    public String getDesignation() {

        return getSingularAttributeValue("urn:scim:schemas:core:1.0",
                PeopleSearchSchema.TITLE_DESCRIPTOR.getName(),
                AttributeValueResolver.STRING_RESOLVER);
    }

    @ApiModelProperty(value = "The user's name.")
    public Name getName() {
        return getSingularAttributeValue("urn:scim:schemas:core:1.0",
            "name",
            Name.NAME_RESOLVER);
    }

    public void setName(Name name) throws InvalidResourceException {
        // Name.NAME_RESOLVER turns the structured name into the attribute value, and getName reads
        // it back with the same resolver.
        setSingularAttributeValue("urn:scim:schemas:core:1.0",
            "name",
            Name.NAME_RESOLVER,
            name);
    }

    // Single-valued attribute as string
    private void setSingleWorkspaceStringValue(String attributeName, String attributeValue) {
        // Fixes the summary-hierarchy extension URN for setPhoto and setEmail and rethrows
        // failures unchecked, so those two setters need no throws clause.
        try {
            setSingularAttributeValue(
                    "urn:scim:schemas:extension:workspace:usersummaryhierarchy:1.0",
                    attributeName,
                    AttributeValueResolver.STRING_RESOLVER,
                    attributeValue);
        } catch (InvalidResourceException e) {
            throw new RuntimeException(e);
        }
    }
}
