/*
 * Turns SCIM JSON read from an input stream into the package's resource wrappers, using the SDK's
 * JsonUnmarshaller with a resource descriptor and a factory for each kind of resource. The user,
 * group and role descriptors are built once in the static initializer with strict mode off, and
 * every call shares them. The hierarchy, summary and schema readers instead pass descriptors from
 * PeopleSearchSchema or CoreSchema. List readers unmarshal a whole Resources page, map each entry
 * to its Sdk wrapper through scimResourcesToList, and copy the page's total and start index. Each
 * reader rethrows InvalidResourceException as a CompletionException that keeps the original as its
 * cause.
 */
package com.vmware.workspace.scim;

import com.unboundid.scim.data.BaseResource;
import com.unboundid.scim.marshal.json.JsonUnmarshaller;
import com.unboundid.scim.schema.AttributeDescriptor;
import com.unboundid.scim.schema.CoreSchema;
import com.unboundid.scim.schema.ResourceDescriptor;
import com.unboundid.scim.sdk.InvalidResourceException;
import com.unboundid.scim.sdk.Resources;
import com.vmware.workspace.scim.GroupResource.SdkGroupResource;
import com.vmware.workspace.scim.RoleResource.SdkRoleResource;
import com.vmware.workspace.scim.UserResource.SdkUserResource;

import java.io.InputStream;
import java.util.List;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.concurrent.CompletionException;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

/**
 * ScimResourceDeserializer deserializes SCIM JSON input streams into
 * com.vmware.workspace.scim resources.
 */
public class ScimResourceDeserializer {

    /**
     * Makes scimResourcesToList run the mapping lambdas on a parallel stream, so they may run at
     * the same time on common fork-join pool threads; any change to what those lambdas do must
     * tolerate that.
     */
    private static final boolean IS_PARALLEL = true;

    /**
     * Shared by every reader of the matching kind; they are set up once in the static block and
     * not changed afterwards.
     */
    private static final ResourceDescriptor USER_RESOURCE_DESCRIPTOR;
    private static final ResourceDescriptor GROUP_RESOURCE_DESCRIPTOR;
    private static final ResourceDescriptor ROLE_RESOURCE_DESCRIPTOR;

    static {
        // Switch off strict mode in the schema checker so that attributes outside the schema are tolerated.
        USER_RESOURCE_DESCRIPTOR = WorkspaceSchema.getExtendedUserDescriptorWithWorkspaceInternal();
        USER_RESOURCE_DESCRIPTOR.setStrictMode(false);
        GROUP_RESOURCE_DESCRIPTOR = WorkspaceSchema.getExtendedGroupDescriptor();
        GROUP_RESOURCE_DESCRIPTOR.setStrictMode(false);
        // Builds a new descriptor from ROLE_DESCRIPTOR's name, description, schema, endpoint and
        // attributes, so the strict-mode change below applies to this new descriptor and not to
        // WorkspaceSchema.ROLE_DESCRIPTOR itself.
        ROLE_RESOURCE_DESCRIPTOR =
                ResourceDescriptor.create(
                        WorkspaceSchema.ROLE_DESCRIPTOR.getName(),
                        WorkspaceSchema.ROLE_DESCRIPTOR.getDescription(),
                        WorkspaceSchema.ROLE_DESCRIPTOR.getSchema(),
                        WorkspaceSchema.ROLE_DESCRIPTOR.getEndpoint(),
                        WorkspaceSchema.ROLE_DESCRIPTOR
                                .getAttributes()
                                .stream()
                                .toArray(AttributeDescriptor[]::new));
        ROLE_RESOURCE_DESCRIPTOR.setStrictMode(false);
    }

    /**
     * Only static methods are offered, so no instance is ever created.
     */
    private ScimResourceDeserializer() {
    }

    /**
     * deserializes byte stream into a ResourcesOfUserResource
     * @return a ResourcesOfUserResource
     */
    public static ResourcesOfUserResource toUserResources(InputStream inputStream) {
        try {
            // Reads a list response (the entries plus totalResults and startIndex), and the
            // factory builds one resource object for each entry.
            Resources<? extends BaseResource> resources =
                    new JsonUnmarshaller()
                            .unmarshalResources(
                                    inputStream,
                                    ScimResourceDeserializer.USER_RESOURCE_DESCRIPTOR,
                                    UserResource.USER_RESOURCE_FACTORY);
            // Each entry is cast to the SDK's UserResource, wrapped in this package's
            // UserResource, and its inner SdkUserResource is created through a qualified new on
            // that wrapper.
            List<SdkUserResource> users =
                    scimResourcesToList(
                            resources,
                            r -> new UserResource((com.unboundid.scim.data.UserResource) r).new SdkUserResource());
            // The SDK keeps the total and start index as long, and the int casts narrow them; a
            // total above Integer.MAX_VALUE would wrap to a negative number.
            return new ResourcesOfUserResource(
                    users, (int) resources.getTotalResults(), (int) resources.getStartIndex());
        } catch (InvalidResourceException e) {
            // The checked exception becomes unchecked, with the original kept as cause; other
            // runtime exceptions from the unmarshaller are not caught and pass through unchanged.
            throw new CompletionException("Unable to unmarshal SCIM response for user resources", e);
        }
    }

    /**
     * deserializes byte stream into one SdkUserResource
     * @return one SdkUserResource
     */
    public static SdkUserResource toUserResource(InputStream inputStream) {
        try {
            // Reads a single resource document rather than a list response, using the same
            // descriptor and factory as toUserResources.
            com.unboundid.scim.data.UserResource userResource =
                    new JsonUnmarshaller()
                            .unmarshal(
                                    inputStream,
                                    ScimResourceDeserializer.USER_RESOURCE_DESCRIPTOR,
                                    UserResource.USER_RESOURCE_FACTORY);
            return new UserResource(userResource).new SdkUserResource();
        } catch (InvalidResourceException e) {
            throw new CompletionException("Unable to unmarshal SCIM response for user resource", e);
        }
    }

    /**
     * deserializes byte stream into a ResourcesOfGroupResource object.
     * @return ResourcesOfGroupResource object.
     */
    public static ResourcesOfGroupResource toGroupResources(InputStream inputStream) {
        try {
            Resources resources =
                    new JsonUnmarshaller()
                            .unmarshalResources(
                                    inputStream,
                                    ScimResourceDeserializer.GROUP_RESOURCE_DESCRIPTOR,
                                    GroupResource.GROUP_RESOURCE_FACTORY);
            // Works like the user list: each entry is cast to the SDK's GroupResource before it is
            // wrapped.
            List<SdkGroupResource> groups =
                    scimResourcesToList(
                            resources,
                            r -> new GroupResource((com.unboundid.scim.data.GroupResource) r).new SdkGroupResource());
            return new ResourcesOfGroupResource(
                    groups, (int) resources.getTotalResults(), (int) resources.getStartIndex());
        } catch (InvalidResourceException e) {
            throw new CompletionException("Unable to unmarshal SCIM response for group resources", e);
        }
    }

    /**
     * deserializes byte stream into a SdkGroupResource object.
     * @return SdkGroupResource object
     */
    public static SdkGroupResource toGroupResource(InputStream inputStream) {
        try {
            com.unboundid.scim.data.GroupResource groupResource =
                    new JsonUnmarshaller()
                            .unmarshal(
                                    inputStream,
                                    ScimResourceDeserializer.GROUP_RESOURCE_DESCRIPTOR,
                                    GroupResource.GROUP_RESOURCE_FACTORY);
            // Wraps the SDK group and creates the inner SdkGroupResource on that wrapper.
            return new GroupResource(groupResource).new SdkGroupResource();
        } catch (InvalidResourceException e) {
            throw new CompletionException("Unable to unmarshal SCIM response for group resource", e);
        }
    }


    /**
     * deserializes byte stream into a ResourcesOfRoleResource object.
     * @return ResourcesOfRoleResource object.
     */
    public static ResourcesOfRoleResource toRoleResources(InputStream inputStream) {

        try {
            Resources resources =
                    new JsonUnmarshaller()
                            .unmarshalResources(
                                    inputStream,
                                    ScimResourceDeserializer.ROLE_RESOURCE_DESCRIPTOR,
                                    RoleResource.ROLE_RESOURCE_FACTORY);
            // Role entries are not cast. Instead, a RoleResource is rebuilt from each entry's own
            // descriptor and SCIMObject, and that descriptor is also handed to SdkRoleResource.
            List<SdkRoleResource> roles =
                    scimResourcesToList(
                            resources,
                            r ->
                                    new RoleResource(r.getResourceDescriptor(), r.getScimObject())
                                            .new SdkRoleResource(r.getResourceDescriptor()));
            return new ResourcesOfRoleResource(
                    roles, (int) resources.getTotalResults(), (int) resources.getStartIndex());
        } catch (InvalidResourceException e) {
            throw new CompletionException("Unable to unmarshal SCIM response for role resources", e);
        }
    }

    /**
     * deserializes byte stream into a SdkRoleResource object.
     * @return SdkRoleResource object
     */
    public static SdkRoleResource toRoleResource(InputStream inputStream) {
        try {
            BaseResource baseResource =
                    new JsonUnmarshaller()
                            .unmarshal(
                                    inputStream,
                                    ScimResourceDeserializer.ROLE_RESOURCE_DESCRIPTOR,
                                    RoleResource.ROLE_RESOURCE_FACTORY);
            // Unlike the list path, the inner SdkRoleResource here is created without a descriptor
            // argument.
            return new RoleResource(baseResource.getResourceDescriptor(), baseResource.getScimObject())
                    .new SdkRoleResource();
        } catch (InvalidResourceException e) {
            throw new CompletionException("Unable to unmarshal SCIM response for role resource", e);
        }
    }

    /**
     * deserializes byte stream into a UserManagementHierarchyResource object.
     * @return UserManagementHierarchyResource object
     */
    public static UserManagementHierarchyResource toUserManagementHierarchyResource(InputStream inputStream) {
        try {
            // The descriptor comes from PeopleSearchSchema on each call and its strict mode is
            // left as it is. The factory's result is returned without a wrapper.
            return new JsonUnmarshaller()
                    .unmarshal(
                            inputStream,
                            PeopleSearchSchema.getUserSummaryWithManagementHierarchyAndDirectReports(),
                            UserManagementHierarchyResource.USER_MANAGEMENT_HIERARCHY_INFO_RESOURCE_FACTORY);
        } catch (InvalidResourceException e) {
            throw new CompletionException("Unable to unmarshal SCIM response for user hierarchy", e);
        }
    }

    /**
     * deserializes byte stream into the Resources of UserSummary objects.
     * @return Resources of UserSummary objects
     */
    public static Resources<UserSummary> toUserSummaries(InputStream inputStream) {
        try {
            // Returns the SDK's Resources page itself, so its entries are not copied into a list
            // and its total and start index stay long.
            return new JsonUnmarshaller()
                    .unmarshalResources(
                            inputStream,
                            PeopleSearchSchema.getUserSummaryDescriptor(),
                            UserSummary.USER_SUMMARY_RESOURCE_FACTORY);
        } catch (InvalidResourceException e) {
            throw new CompletionException("Unable to unmarshal SCIM response for user summaries", e);
        }
    }

    /**
     * deserializes byte stream into a ResourceDescriptor object.
     * @return ResourceDescriptor object
     */
    public static ResourceDescriptor toResourceDescriptor(InputStream inputStream) {
        try {
            // Reads a schema description (a resource type's name, endpoint and attributes) into a
            // ResourceDescriptor, using the core resource-schema descriptor and the SDK's
            // descriptor factory.
            return new JsonUnmarshaller()
                    .unmarshal(
                            inputStream,
                            CoreSchema.RESOURCE_SCHEMA_DESCRIPTOR,
                            ResourceDescriptor.RESOURCE_DESCRIPTOR_FACTORY);
        } catch (InvalidResourceException e) {
            throw new CompletionException("Unable to unmarshal SCIM response for resource schema", e);
        }
    }

    /**
     * Drains the page's iterator into a new list, applying creator to each entry. For example, a
     * page with three user entries gives a list of three SdkUserResource objects. An empty page
     * gives an empty list.
     */
    private static <U extends BaseResource, T> List<T> scimResourcesToList(
            Resources<U> resources, Function<U, T> creator) {
        // The second argument is a characteristics bit set, not a size: NONNULL declares that the
        // iterator yields no null elements.
        Spliterator<U> spliterator = Spliterators.spliteratorUnknownSize(resources.iterator(), Spliterator.NONNULL);
        // Because the spliterator reports no size, a parallel stream splits work off the iterator
        // in batches. All mapped results are collected before the method returns, so callers get a
        // complete list.
        return StreamSupport.stream(spliterator, IS_PARALLEL).map(creator).collect(Collectors.toList());
    }
}
