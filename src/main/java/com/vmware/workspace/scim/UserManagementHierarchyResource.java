/*
 * Stores a user's management chain and direct reports as two multi-valued SCIM attributes of
 * complex values, and exposes each as a list of UserSummary objects. The setters pass every
 * summary through toComplexValue, which copies only the fields that are set, and then replace the
 * whole attribute. The getters read the attribute back and rebuild each entry with toUserSummary.
 * Attribute names come from PeopleSearchSchema descriptors, so a list must be read and written
 * under the same descriptor name.
 */
package com.vmware.workspace.scim;

import com.unboundid.scim.data.ResourceFactory;
import com.unboundid.scim.schema.ResourceDescriptor;
import com.unboundid.scim.sdk.ComplexValue;
import com.unboundid.scim.sdk.InvalidResourceException;
import com.unboundid.scim.sdk.SCIMObject;
import com.unboundid.scim.sdk.SimpleValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

@ApiModel(description = "The SCIM resource object that represents a user\'s " +
                        "management hierarchy.")
public class UserManagementHierarchyResource extends UserSummary {


    /**
     * Descriptor-only form; toUserSummary uses it to create each rebuilt list entry and then fills
     * that entry through its setters.
     */
    public UserManagementHierarchyResource(ResourceDescriptor
                                               resourceDescriptor) {

        super(resourceDescriptor);

    }

    /**
     * Wraps an already-parsed SCIM object; the factory below calls this form.
     */
    public UserManagementHierarchyResource(ResourceDescriptor
                                               resourceDescriptor, SCIMObject
                                               scimObject) {

        super(resourceDescriptor, scimObject);

    }

    /**
     * Lets SDK code that is handed this factory turn a descriptor and a parsed SCIMObject into
     * this type, so the hierarchy getters become available on the result.
     */
    public static final ResourceFactory<UserManagementHierarchyResource>
        USER_MANAGEMENT_HIERARCHY_INFO_RESOURCE_FACTORY =
        new ResourceFactory<UserManagementHierarchyResource>() {

        @Override
        public UserManagementHierarchyResource createResource(
            ResourceDescriptor
            resourceDescriptor,
            SCIMObject
            scimObject) {

            return new UserManagementHierarchyResource(resourceDescriptor,
                                                       scimObject);

        }

    };

    @ApiModelProperty(value = "The management chain above this user")
    public Collection<UserSummary> getManagementHierarchy() throws InvalidResourceException {
        // Returns a new list on each call; when the attribute is absent the list is empty, not
        // null.
        return toUserSummaries(PeopleSearchSchema.getUserManagementHierarchyDescriptor().getName());
    }

    public void setManagementHierarchy(Collection<UserSummary> managementHierarchy) throws InvalidResourceException {
        // Replaces the whole chain with the given entries in their iteration order; a null
        // collection fails with a NullPointerException in the helper's loop.
        setMultiValuedAttributeForUserSummaries(PeopleSearchSchema.getUserManagementHierarchyDescriptor().getName(), managementHierarchy);
    }

    @ApiModelProperty(value = "The direct reports of this user")
    public Collection<UserSummary> getDirectReports() throws InvalidResourceException {
        // Same conversion as getManagementHierarchy but under the direct-reports attribute name,
        // so the two lists are stored apart.
        return toUserSummaries(PeopleSearchSchema.getUserDirectReports().getName());
    }

    public void setDirectReports(Collection<UserSummary> directReports) throws InvalidResourceException {
        setMultiValuedAttributeForUserSummaries(PeopleSearchSchema.getUserDirectReports().getName(), directReports);
    }

    /**
     * Every summary is converted before anything is stored, so an InvalidResourceException from
     * toComplexValue leaves the attribute as it was.
     */
    private void setMultiValuedAttributeForUserSummaries(String name, Collection<UserSummary> userSummaries) throws InvalidResourceException{
        List<ComplexValue> userSummaryAttrs = new ArrayList<>();
        for(UserSummary userSummary: userSummaries) {
            userSummaryAttrs.add(toComplexValue(userSummary));
        }
        setMultiValuedAttribute(name, userSummaryAttrs);
    }

    /**
     * Rebuilds one UserSummary per stored complex value; if getMultiValuedAttribute returns null
     * the result is an empty list, and each element is in fact a UserManagementHierarchyResource.
     */
    private List<UserSummary> toUserSummaries(String name) throws InvalidResourceException {
        Collection<ComplexValue> managementHierarchy = getMultiValuedAttribute(name);
        List<UserSummary> users = new ArrayList<>();
        if(!Objects.isNull(managementHierarchy)) {
            for(ComplexValue complexValue : managementHierarchy) {
                users.add(toUserSummary(complexValue));
            }
        }
        return users;
    }

    /**
     * Each sub-attribute is written only when the summary holds a value, so a summary with only an
     * id becomes a complex value holding just that id.
     */
    private ComplexValue toComplexValue(UserSummary userSummary) throws InvalidResourceException {
        ComplexValue complexValue = new ComplexValue();
        if (userSummary.getDisplayName() != null) {
            complexValue.put(PeopleSearchSchema.PS_DISPLAY_NAME_DESCRIPTOR.getName(),
                             new SimpleValue(userSummary.getDisplayName()));
        }
        if (userSummary.getDesignation() != null) {
            complexValue.put(PeopleSearchSchema.TITLE_DESCRIPTOR.getName(),
                             new SimpleValue(userSummary.getDesignation()));
        }
        if (userSummary.getPhoto() != null) {
            complexValue.put(PeopleSearchSchema.PS_PHOTO_DESCRIPTOR.getName(),
                             new SimpleValue(userSummary.getPhoto()));
        }
        if (userSummary.getId() != null) {
            complexValue.put(PeopleSearchSchema.USER_ID_DESCRIPTOR.getName(),
                    new SimpleValue(userSummary.getId()));
        }
        // givenName and familyName use literal keys, and the value object is stored as returned
        // instead of being wrapped in a new SimpleValue.
        if (userSummary.getSimpleAttributeValue("givenName") != null) {
            complexValue.put("givenName",
                    userSummary.getSimpleAttributeValue("givenName"));
        }
        if (userSummary.getSimpleAttributeValue("familyName") != null) {
            complexValue.put("familyName",
                    userSummary.getSimpleAttributeValue("familyName"));
        }
        // Only the "value" of the first stored email is kept, under the hierarchy email name; the
        // cast requires getEmailId to return an ArrayList, and a null or empty email collection
        // skips this step.
        if (userSummary.getEmailId() != null && userSummary.getEmailId().size() != 0) complexValue.put(
                PeopleSearchSchema.PS_USER_HIER_EMAIL_DESCRIPTOR.getName(),
                new SimpleValue((((ArrayList<ComplexValue>)userSummary.
                        getEmailId()).get(0)).
                        getStringValue("value")));

        return complexValue;
    }

    private UserSummary toUserSummary(ComplexValue complexValue) throws InvalidResourceException {
        // Every rebuilt entry is created with the descriptor from
        // getUserSummaryWithManagementHierarchyAndDirectReports, so the setters below resolve
        // attributes against that descriptor and not against this resource's own one.
        UserSummary userSummary = new UserManagementHierarchyResource(PeopleSearchSchema.getUserSummaryWithManagementHierarchyAndDirectReports());
        if(null != complexValue.get(PeopleSearchSchema.PS_DISPLAY_NAME_DESCRIPTOR.getName())) {
            userSummary.setDisplayName(complexValue.get(PeopleSearchSchema.PS_DISPLAY_NAME_DESCRIPTOR.getName()).getStringValue());
        }
        if(null != complexValue.get(PeopleSearchSchema.TITLE_DESCRIPTOR.getName())) {
            userSummary.setDesignation(complexValue.get(PeopleSearchSchema.TITLE_DESCRIPTOR.getName()).getStringValue());
        }
        if(null != complexValue.get(PeopleSearchSchema.PS_PHOTO_DESCRIPTOR.getName())) {
            userSummary.setPhoto(complexValue.get(PeopleSearchSchema.PS_PHOTO_DESCRIPTOR.getName()).getStringValue());
        }
        if(null != complexValue.get(PeopleSearchSchema.USER_ID_DESCRIPTOR.getName())) {
            userSummary.setId(complexValue.get(PeopleSearchSchema.USER_ID_DESCRIPTOR.getName()).getStringValue());
        }
        // The stored values are copied straight into simple attributes, the same form in which
        // toComplexValue wrote them.
        if(null != complexValue.get("givenName")) {
            userSummary.setSimpleAttribute("givenName",
                    complexValue.get("givenName"));
        }
        if(null != complexValue.get("familyName")) {
            userSummary.setSimpleAttribute("familyName",
                    complexValue.get("familyName"));
        }
        // The email is read from the literal key "email" and stored through setEmail in the
        // summary-hierarchy extension, not in the core emails list that getEmailId reads.
        if(null != complexValue.get("email")) {
            userSummary.setEmail(complexValue.get("email").getStringValue());
        }
        return userSummary;
    }

}
