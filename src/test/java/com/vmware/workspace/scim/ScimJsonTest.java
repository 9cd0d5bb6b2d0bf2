/*
 * Checks that user, group and role resources turn into JSON bytes and back through
 * ScimResourceSerializer and ScimResourceDeserializer, keeping their extension attributes. Helpers
 * build resources with extension attributes set and wrap byte arrays in streams for the
 * deserializer. Other helpers marshal one resource, or a Resources page, with the SDK's
 * JsonMarshaller. Users and groups are written by the serializer from their inner Sdk views, while
 * roles and all lists are written straight by the marshaller. The last test feeds a cut-off JSON
 * prefix to every deserializer method and expects a CompletionException from each.
 */
package com.vmware.workspace.scim;

import static org.junit.jupiter.api.Assertions.*;

import com.unboundid.scim.data.BaseResource;
import com.unboundid.scim.data.Entry;
import com.unboundid.scim.data.Name;
import com.unboundid.scim.marshal.json.JsonMarshaller;
import com.unboundid.scim.sdk.InvalidResourceException;
import com.unboundid.scim.sdk.Resources;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CompletionException;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Job 20: ScimResourceSerializer and ScimResourceDeserializer for users, groups and roles, one
 * resource and lists.
 */
class ScimJsonTest {

    private static InputStream in(byte[] bytes) {
        return new ByteArrayInputStream(bytes);
    }

    /**
     * Wraps the resources in a page reporting total results 12 and start index 3, fixed values
     * unrelated to the list size, so the list tests can tell the counts were read from the JSON;
     * even the empty list reports 12.
     */
    private static <R extends BaseResource> byte[] list(List<R> resources) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new JsonMarshaller().marshal(new Resources<>(resources, 12, 3), out);
        return out.toByteArray();
    }

    /**
     * Marshals a single resource rather than a page, the shape the single-resource deserializer
     * methods read.
     */
    private static byte[] json(BaseResource resource) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new JsonMarshaller().marshal(resource, out);
        return out.toByteArray();
    }

    /**
     * Uses the extended user descriptor so extension attributes can be set alongside core ones;
     * the principal name and the work email are both the user name plus the same fixed domain, so
     * "bob" yields bob@ that domain, which the list test checks.
     */
    private static UserResource user(String userName) {
        UserResource user = new UserResource(WorkspaceSchema.getExtendedUserDescriptor())
                .setDomain("acme.com").setUserPrincipalName(userName + "@acme.com")
                .setEmployeeNumber("100007").setManager("boss-1", "Boss");
        user.setUserName(userName);
        user.setName(new Name("Jane Doe", "Doe", null, "Jane", null, null));
        user.setEmails(List.of(new Entry<>(userName + "@acme.com", "work", true)));
        return user;
    }

    /**
     * The parent entry carries a null type, so only its value is expected back.
     */
    private static GroupResource group(String name) {
        GroupResource group = new GroupResource(WorkspaceSchema.getExtendedGroupDescriptor())
                .setDomain("acme.com").setParents(List.of(new Entry<>("parent-1", null)));
        group.setDisplayName(name);
        return group;
    }

    /**
     * The description is the name plus " role", so "r1" gives "r1 role", which the list test
     * compares against.
     */
    private static RoleResource role(String name) {
        return new RoleResource(WorkspaceSchema.ROLE_DESCRIPTOR)
                .setDisplayName(name).setDescription(name + " role")
                .setMembers(List.of(new Entry<>("u1", "User")));
    }

    @Test
    void userGoesThroughSerializerAndDeserializerWithItsExtensions() {
        // The serializer takes the SdkUserResource inner-class view of the user, created from the
        // instance with the qualified new, not the UserResource itself.
        byte[] bytes = ScimResourceSerializer.fromUserResource(user("jdoe").new SdkUserResource());

        UserResource read = ScimResourceDeserializer.toUserResource(in(bytes)).getUserResource();
        assertEquals("jdoe", read.getUserName());
        assertEquals("Jane", read.getName().getGivenName());
        assertEquals("jdoe@acme.com", read.getEmails().iterator().next().getValue());
        assertEquals("acme.com", read.getDomain());
        assertEquals("jdoe@acme.com", read.getUserPrincipalName());
        assertEquals("100007", read.getEmployeeNumber());
        // The manager id lives in the enterprise extension's complex manager value, so this checks
        // that a nested extension value survives the round trip.
        assertEquals("boss-1", read.getManager().getManagerId());
    }

    @Test
    void groupGoesThroughSerializerAndDeserializerWithItsExtensions() {
        byte[] bytes = ScimResourceSerializer.fromGroupResource(group("admins").new SdkGroupResource());

        GroupResource read = ScimResourceDeserializer.toGroupResource(in(bytes)).getGroupResource();
        assertEquals("admins", read.getDisplayName());
        assertEquals("acme.com", read.getDomain());
        assertEquals("parent-1", read.getParents().iterator().next().getValue());
    }

    @Test
    void roleIsReadWithItsExtension() throws Exception {
        // No serializer call is made for roles here; the bytes come from the SDK marshaller, so
        // this checks the deserializer against SDK-written role JSON.
        RoleResource read = ScimResourceDeserializer.toRoleResource(in(json(role("Admin")))).getRoleResource();
        assertEquals("Admin", read.getDisplayName());
        assertEquals("Admin role", read.getDescription());
        assertEquals("u1", read.getMembers().iterator().next().getValue());
    }

    @Test
    void deserializerKeepsAttributesOfSchemasOutsideTheDescriptor() {
        // The tenant schema URN is not among the extended user descriptor's schemas, yet the
        // costCode attribute under it must still be on the read object's SCIMObject.
        String tenant = WorkspaceSchema.getWorkspaceTenantSchemaExtensionUrn("acme");
        String json = "{\"schemas\":[\"urn:scim:schemas:core:1.0\",\"" + tenant + "\"],\"userName\":\"jdoe\","
                + "\"" + tenant + "\":{\"costCode\":\"c9\"}}";
        UserResource read = ScimResourceDeserializer
                .toUserResource(in(json.getBytes(StandardCharsets.UTF_8))).getUserResource();
        assertEquals("jdoe", read.getUserName());
        assertTrue(read.getScimObject().hasAttribute(tenant, "costCode"));
    }

    @Test
    void listsOfEachResourceAreReadInOrderWithTheirCounts() throws Exception {
        ResourcesOfUserResource users =
                ScimResourceDeserializer.toUserResources(in(list(List.of(user("ann"), user("bob")))));
        assertEquals(List.of("ann", "bob"),
                users.getUserResources().stream().map(UserResource::getUserName).collect(Collectors.toList()));
        assertEquals("bob@acme.com", users.getUserResources().get(1).getUserPrincipalName());
        // 12 and 3 come from the list helper, not from the two users in the page.
        assertEquals(12, users.getTotalResults());
        assertEquals(3, users.getStartIndex());

        ResourcesOfGroupResource groups =
                ScimResourceDeserializer.toGroupResources(in(list(List.of(group("g1"), group("g2")))));
        assertEquals(List.of("g1", "g2"),
                groups.getGroupResources().stream().map(GroupResource::getDisplayName).collect(Collectors.toList()));
        assertEquals("acme.com", groups.getGroupResources().get(1).getDomain());
        assertEquals(12, groups.getTotalResults());

        ResourcesOfRoleResource roles =
                ScimResourceDeserializer.toRoleResources(in(list(List.of(role("r1"), role("r2")))));
        assertEquals(List.of("r1 role", "r2 role"),
                roles.getRoleResources().stream().map(RoleResource::getDescription).collect(Collectors.toList()));
        assertEquals(3, roles.getStartIndex());

        // An empty page must read as an empty list of users rather than failing.
        assertTrue(ScimResourceDeserializer.toUserResources(in(list(List.<UserResource>of()))).getUserResources().isEmpty());
    }

    @Test
    void badJsonGivesCompletionException() {
        // JSON cut off right after the first key, so parsing cannot finish.
        byte[] bad = "{\"schemas\":".getBytes(StandardCharsets.UTF_8);
        // The unmarshaller's InvalidResourceException comes out as the cause of a
        // CompletionException instead of being thrown directly; the remaining five calls only
        // check the outer exception type.
        CompletionException e = assertThrows(CompletionException.class,
                () -> ScimResourceDeserializer.toUserResource(in(bad)));
        assertInstanceOf(InvalidResourceException.class, e.getCause());
        assertThrows(CompletionException.class, () -> ScimResourceDeserializer.toGroupResource(in(bad)));
        assertThrows(CompletionException.class, () -> ScimResourceDeserializer.toRoleResource(in(bad)));
        assertThrows(CompletionException.class, () -> ScimResourceDeserializer.toUserResources(in(bad)));
        assertThrows(CompletionException.class, () -> ScimResourceDeserializer.toGroupResources(in(bad)));
        assertThrows(CompletionException.class, () -> ScimResourceDeserializer.toRoleResources(in(bad)));
    }
}
