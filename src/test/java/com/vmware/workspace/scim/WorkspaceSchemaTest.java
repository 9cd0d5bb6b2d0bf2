package com.vmware.workspace.scim;

import static org.junit.jupiter.api.Assertions.*;

import com.unboundid.scim.data.BaseResource;
import com.unboundid.scim.data.Entry;
import com.unboundid.scim.marshal.json.JsonUnmarshaller;
import com.unboundid.scim.schema.AttributeDescriptor;
import com.unboundid.scim.schema.CoreSchema;
import com.unboundid.scim.schema.ResourceDescriptor;
import com.unboundid.scim.sdk.InvalidResourceException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Job 19, with the people search descriptors of job 18: the workspace, MFA, internal and people
 * search schemas.
 */
class WorkspaceSchemaTest {

   private static final String WS = WorkspaceSchema.SCHEMA_URI_WORKSPACE_EXTENSION;

   private static List<AttributeDescriptor> attributes(ResourceDescriptor descriptor) {
      return new ArrayList<>(descriptor.getAttributes());
   }

   /** Asserts that the attributes are the core ones followed by the extension ones, in order. */
   private static void assertCoreThen(Collection<AttributeDescriptor> core,
                                      Collection<AttributeDescriptor> extension,
                                      Collection<AttributeDescriptor> actual) {
      List<AttributeDescriptor> expected = new ArrayList<>(core);
      expected.addAll(extension);
      assertEquals(expected, new ArrayList<>(actual));
   }

   @Test
   void extendedUserAndGroupDescriptorsHoldWorkspaceAttributesAfterCoreOnes() {
      ResourceDescriptor user = WorkspaceSchema.getExtendedUserDescriptor();
      assertCoreThen(CoreSchema.USER_DESCRIPTOR.getAttributes(),
            WorkspaceSchema.WORKSPACE_USER_ATTRIBUTE_DESCRIPTORS, user.getAttributes());
      assertEquals("User", user.getName());
      assertEquals("Users", user.getEndpoint());
      assertNotNull(user.findAttribute(WS, "isSoftDeleted"));
      assertEquals(attributes(user), attributes(WorkspaceSchema.getExtendedUserDescriptor()));

      ResourceDescriptor group = WorkspaceSchema.getExtendedGroupDescriptor();
      assertCoreThen(CoreSchema.GROUP_DESCRIPTOR.getAttributes(),
            WorkspaceSchema.WORKSPACE_GROUP_ATTRIBUTE_DESCRIPTORS, group.getAttributes());
      assertEquals("Group", group.getName());

      ResourceDescriptor userGroups = WorkspaceSchema.getExtendedUserGroupDescriptor();
      assertCoreThen(CoreSchema.GROUP_DESCRIPTOR.getAttributes(),
            WorkspaceSchema.WORKSPACE_USER_GROUPS_ATTRIBUTE_DESCRIPTORS, userGroups.getAttributes());
      assertEquals("UserGroups", userGroups.getName());
      assertEquals("Groups", userGroups.getEndpoint());
   }

   @Test
   void descriptorsAreStrict() throws Exception {
      String json = "{\"schemas\":[\"urn:scim:schemas:core:1.0\"],\"userName\":\"jdoe\",\"unknown\":1}";
      assertThrows(InvalidResourceException.class, () -> new JsonUnmarshaller().unmarshal(
            new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)),
            WorkspaceSchema.getExtendedUserDescriptor(), BaseResource.BASE_RESOURCE_FACTORY));
   }

   @Test
   void tenantExtensionUrnIsLowerCased() {
      assertEquals("urn:scim:schemas:extension:workspace:tenant:acme:1.0",
            WorkspaceSchema.getWorkspaceTenantSchemaExtensionUrn("AcMe"));
   }

   @Test
   void passwordRequestsRequireChallengesOfTheirAllowedTypes() throws Exception {
      assertChallenges(WorkspaceSchema.PASSWORD_CHANGE_REQUEST_RESOURCE_DESCRIPTOR, "CurrentPassword",
            "\"newPassword\":\"n3w\"");
      assertChallenges(WorkspaceSchema.FORGOT_PASSWORD_DESCRIPTOR, "Email", "\"userName\":\"jdoe\"");
      assertTrue(WorkspaceSchema.PASSWORD_CHANGE_REQUEST_RESOURCE_DESCRIPTOR.findAttribute(WS, "newPassword").isRequired());
   }

   private static void assertChallenges(ResourceDescriptor descriptor, String type, String fields) throws Exception {
      AttributeDescriptor challenges = descriptor.findAttribute(WS, "challenges");
      assertTrue(challenges.isRequired());
      assertEquals(List.of(type), canonicalValues(challenges.getSubAttribute("type")));
      assertTrue(challenges.getSubAttribute("response").isRequired());

      String schemas = "\"schemas\":[\"urn:scim:schemas:core:1.0\",\"" + WS + "\"]";
      BaseResource without = unmarshal("{" + schemas + ",\"" + WS + "\":{" + fields + "}}", descriptor);
      InvalidResourceException e = assertThrows(InvalidResourceException.class,
            () -> without.getScimObject().checkSchema(descriptor, true));
      assertTrue(e.getMessage().contains("challenges"));
      BaseResource with = unmarshal("{" + schemas + ",\"" + WS + "\":{" + fields
            + ",\"challenges\":[{\"type\":\"" + type + "\",\"response\":\"r\"}]}}", descriptor);
      with.getScimObject().checkSchema(descriptor, true);
   }

   private static BaseResource unmarshal(String json, ResourceDescriptor descriptor) throws Exception {
      return new JsonUnmarshaller().unmarshal(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)),
            descriptor, BaseResource.BASE_RESOURCE_FACTORY);
   }

   private static List<String> canonicalValues(AttributeDescriptor descriptor) {
      List<String> values = new ArrayList<>();
      for (Entry<String> entry : descriptor.getCanonicalValues()) {
         values.add(entry.getValue());
      }
      return values;
   }

   @Test
   void passwordStateRoleAndUserPasswordDescriptors() {
      ResourceDescriptor state = WorkspaceSchema.PASSWORD_STATE_RESOURCE_DESCRIPTOR;
      assertEquals(WorkspaceSchema.RESOURCE_NAME_PASSWORD_STATE, state.getName());
      assertEquals(WorkspaceSchema.RESOURCE_ENDPOINT_PASSWORD_STATE, state.getEndpoint());
      assertNotNull(state.findAttribute(WS, "locked"));
      assertNotNull(state.findAttribute(WS, "expires"));
      assertNotNull(state.findAttribute(WS, "otaLink"));

      ResourceDescriptor role = WorkspaceSchema.ROLE_DESCRIPTOR;
      assertEquals(WS, role.getSchema());
      assertEquals("Roles", role.getEndpoint());
      assertTrue(role.findAttribute("urn:scim:schemas:core:1.0", "displayName").isRequired());
      assertNotNull(role.findAttribute(WS, "description"));
      assertTrue(role.findAttribute("urn:scim:schemas:core:1.0", "members").isMultiValued());

      ResourceDescriptor password = WorkspaceSchema.getUserPasswordDescriptor();
      assertNotNull(password.findAttribute("urn:scim:schemas:core:1.0", "password"));
      assertNotNull(password.findAttribute(WorkspaceSchema.SCHEMA_URI_PASSWORD_EXTENSION, "currentPassword"));
      assertNull(password.findAttribute("urn:scim:schemas:core:1.0", "userName"));
   }

   @Test
   void mfaAndInternalDescriptors() {
      assertCoreThen(CoreSchema.USER_DESCRIPTOR.getAttributes(),
            MultiFactorAuthenticationSchema.MFA_USER_ATTRIBUTE_DESCRIPTORS,
            MultiFactorAuthenticationSchema.getAttributeDescriptors());
      for (AttributeDescriptor mfa : MultiFactorAuthenticationSchema.MFA_USER_ATTRIBUTE_DESCRIPTORS) {
         assertEquals(MultiFactorAuthenticationSchema.getMfaSchemaExtensionUrn(), mfa.getSchema());
      }

      String internal = WorkspaceInternalSchema.SCHEMA_URI_WORKSPACE_INTERNAL_EXTENSION;
      ResourceDescriptor withInternal = WorkspaceSchema.getExtendedUserDescriptorWithWorkspaceInternal();
      assertEquals(WorkspaceInternalSchema.USER_ROW_ID_DESCRIPTOR,
            attributes(withInternal).get(withInternal.getAttributes().size() - 1));
      assertNotNull(withInternal.findAttribute(internal, "userRowId"));
      assertNotNull(withInternal.findAttribute(WS, "domain"));
      assertNotNull(withInternal.findAttribute(PeopleSearchSchema.SCHEMA_URI_PEOPLE_SEARCH_USER_DETAILS, "mobile"));

      ResourceDescriptor peopleSearch = WorkspaceSchema.getExtendedUserDescriptorWithPeopleSearchUser();
      assertNotNull(peopleSearch.findAttribute(PeopleSearchSchema.SCHEMA_URI_PEOPLE_SEARCH_USER_DETAILS, "mobile"));
      assertNull(peopleSearch.findAttribute(internal, "userRowId"));
   }

   @Test
   void peopleSearchDescriptors() throws Exception {
      String core = "urn:scim:schemas:core:1.0";
      String hier = PeopleSearchSchema.SCHEMA_URI_USER_SUMMARY_HIERARCHY_EXTENSION;
      ResourceDescriptor summary = PeopleSearchSchema.getUserSummaryDescriptor();
      assertEquals(hier, summary.getSchema());
      for (String name : List.of("givenName", "familyName", "displayName", "title", "id", "emails")) {
         assertNotNull(summary.findAttribute(core, name), name);
      }
      assertNotNull(summary.findAttribute(hier, "imageURL"));

      ResourceDescriptor hierarchy = PeopleSearchSchema.getUserSummaryWithManagementHierarchyAndDirectReports();
      AttributeDescriptor chain = hierarchy.findAttribute(hier, "managementHierarchy");
      assertEquals("manager", chain.getMultiValuedChildName());
      assertNotNull(chain.getSubAttribute("email"));
      assertEquals("directReport", hierarchy.findAttribute(hier, "directReports").getMultiValuedChildName());
      assertNotNull(hierarchy.findAttribute(hier, "email"));

      assertFalse(PeopleSearchSchema.PEOPLE_SEARCH_FLAG_ENABLE_DESCRIPTORS.contains(null));
      ResourceDescriptor details = PeopleSearchSchema.getPeopleSearchUserDetailsDescriptor();
      assertNotNull(details.findAttribute(core, "country"));
      assertNotNull(details.findAttribute("urn:scim:schemas:extension:enterprise:1.0", "costCenter"));
      assertNotNull(PeopleSearchSchema.PEOPLE_SEARCH_ENABLE_SCHEMA.findAttribute(hier, "msExchHideFromAddressLists"));

      AttributeDescriptor extra = AttributeDescriptor.createAttribute("badge", AttributeDescriptor.DataType.STRING,
            "Badge", PeopleSearchSchema.SCHEMA_URI_PEOPLE_SEARCH_USER_DETAILS, false, false, false);
      ResourceDescriptor more = PeopleSearchSchema.peopleSearchDescriptorWithAdditionalAttributes(List.of(extra));
      assertEquals(details.getAttributes().size() + 1, more.getAttributes().size());
      assertNotNull(more.findAttribute(PeopleSearchSchema.SCHEMA_URI_PEOPLE_SEARCH_USER_DETAILS, "badge"));
   }
}
