/*
 * Builds user, group, role, user-group, patch and people-search resources, writes them with the
 * SDK's JsonMarshaller and reads them back with its JsonUnmarshaller. Tests check both the raw
 * JSON tree, parsed with Jackson to see which schema each attribute lands under, and the typed
 * getters after reading. The read helper takes a descriptor, which defines the known attributes,
 * and a factory, which decides the class built. Other tests need no JSON: a manager needs an id,
 * patches keep explicit nulls while plain resources drop them, and hierarchy lists read empty when
 * unset.
 */
package com.vmware.workspace.scim;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.unboundid.scim.data.AttributeValueResolver;
import com.unboundid.scim.data.BaseResource;
import com.unboundid.scim.data.Entry;
import com.unboundid.scim.data.ResourceFactory;
import com.unboundid.scim.marshal.json.JsonMarshaller;
import com.unboundid.scim.marshal.json.JsonUnmarshaller;
import com.unboundid.scim.schema.ResourceDescriptor;
import com.unboundid.scim.sdk.ComplexValue;
import com.unboundid.scim.sdk.SCIMObject;
import com.unboundid.scim.sdk.SimpleValue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Jobs 13 to 18: the SCIM resources, patches and people search resources, written and read by the
 * SDK's JSON marshaller and unmarshaller.
 */
class ScimResourcesTest {

   /**
    * Workspace extension URN; its attributes appear in JSON as one nested object keyed by this
    * URN.
    */
   private static final String WS = WorkspaceSchema.SCHEMA_URI_WORKSPACE_EXTENSION;
   /**
    * The schemas array naming core and workspace, the start of the hand-written JSON inputs below.
    */
   private static final String CORE_AND_WS =
         "\"schemas\":[\"urn:scim:schemas:core:1.0\",\"" + WS + "\"]";

   private static String json(BaseResource resource) throws Exception {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      new JsonMarshaller().marshal(resource, out);
      // Decoded as UTF-8, the same charset read encodes with, so a string written here can be read
      // back unchanged.
      return out.toString(StandardCharsets.UTF_8);
   }

   private static <R extends BaseResource> R read(String json, ResourceDescriptor descriptor,
                                                  ResourceFactory<R> factory) throws Exception {
      return new JsonUnmarshaller().unmarshal(
            new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)), descriptor, factory);
   }

   @Test
   void userKeepsWorkspaceAndEnterpriseAttributesThroughSdkJson() throws Exception {
      ResourceDescriptor descriptor = WorkspaceSchema.getExtendedUserDescriptor();
      UserResource user = new UserResource(descriptor)
            .setUserStatus("1").setUserPrincipalName("jdoe@acme.com").setDistinguishedName("CN=jdoe")
            .setDomain("acme.com").setDirectoryUuid("dir-1").setUserStoreUuid("store-1")
            .setInternalUserType("PROVISIONED").setFirstLoginUrl("https://ota").setAdSourceAnchor("anchor")
            .setEmployeeNumber("100007").setManager("boss-1", "Boss");
      user.setUserName("jdoe");
      // isSoftDeleted is set through the generic singular setter with the boolean resolver, and
      // isSoftDeleted() must read it back as true.
      user.setSingularAttributeValue(WS, "isSoftDeleted", AttributeValueResolver.BOOLEAN_RESOLVER, true);

      String json = json(user);
      JsonNode tree = new ObjectMapper().readTree(json);
      // setFirstLoginUrl writes an attribute named otaLink, so the JSON name differs from the
      // setter's.
      assertEquals("https://ota", tree.get(WS).get("otaLink").asText());
      // employeeNumber is written under the enterprise extension, not under the workspace one.
      assertEquals("100007", tree.get("urn:scim:schemas:extension:enterprise:1.0").get("employeeNumber").asText());

      UserResource read = read(json, descriptor, UserResource.USER_RESOURCE_FACTORY);
      assertEquals("jdoe", read.getUserName());
      assertEquals("1", read.getUserStatus());
      assertEquals("jdoe@acme.com", read.getUserPrincipalName());
      assertEquals("CN=jdoe", read.getDistinguishedName());
      assertEquals("acme.com", read.getDomain());
      assertEquals("dir-1", read.getDirectoryUuid());
      assertEquals("store-1", read.getUserStoreUuid());
      assertEquals("PROVISIONED", read.getInternalUserType());
      assertEquals("https://ota", read.getFirstLoginUrl());
      assertEquals("anchor", read.getAdSourceAnchor());
      assertTrue(read.isSoftDeleted());
      assertEquals("100007", read.getEmployeeNumber());
      assertEquals("boss-1", read.getManager().getManagerId());
      assertEquals("Boss", read.getManager().getDisplayName());
   }

   @Test
   void managerIsLeftOutWithoutAnId() {
      UserResource user = new UserResource(WorkspaceSchema.getExtendedUserDescriptor())
            .setManager("boss-1", "Boss").setManager(null, "Boss");
      assertNull(user.getManager());
   }

   @Test
   void resourcesRefuseADescriptorOfTheWorkspaceExtensionSchema() {
      ResourceDescriptor workspace = WorkspaceSchema.ROLE_DESCRIPTOR;
      // Both the constructor that takes a SCIMObject and the one that does not must throw for
      // ROLE_DESCRIPTOR, and the message must name the workspace extension URN.
      assertThrows(RuntimeException.class, () -> new UserResource(workspace, new SCIMObject()));
      assertThrows(RuntimeException.class, () -> new GroupResource(workspace, new SCIMObject()));
      RuntimeException e = assertThrows(RuntimeException.class, () -> new GroupResource(workspace));
      assertTrue(e.getMessage().contains(WS));

      // The factories succeed when given the matching extended descriptors.
      assertNotNull(UserResource.USER_RESOURCE_FACTORY.createResource(
            WorkspaceSchema.getExtendedUserDescriptor(), new SCIMObject()));
      assertNotNull(GroupResource.GROUP_RESOURCE_FACTORY.createResource(
            WorkspaceSchema.getExtendedGroupDescriptor(), new SCIMObject()));
   }

   @Test
   void groupWritesItsAttributesUnderTheWorkspaceExtension() throws Exception {
      GroupResource group = new GroupResource(WorkspaceSchema.getExtendedGroupDescriptor())
            .setDistinguishedName("CN=admins").setDomain("acme.com").setEmail("admins@acme.com")
            .setDescription("Admins").setCompositionRules("{}").setCompositionRulesV2("{v2}")
            .setInternalGroupType("INTERNAL").setUserStoreUuid("store-1")
            .setParents(List.of(new Entry<>("p1", null), new Entry<>("p2", null)));
      group.setDisplayName("admins");

      JsonNode tree = new ObjectMapper().readTree(json(group));
      assertEquals("admins", tree.get("displayName").asText());
      JsonNode ws = tree.get(WS);
      assertEquals("CN=admins", ws.get("distinguishedName").asText());
      assertEquals("acme.com", ws.get("domain").asText());
      assertEquals("admins@acme.com", ws.get("email").asText());
      assertEquals("Admins", ws.get("description").asText());
      assertEquals("{}", ws.get("compositionRules").asText());
      assertEquals("{v2}", ws.get("compositionRulesV2").asText());
      assertEquals("INTERNAL", ws.get("internalGroupType").asText());
      assertEquals("store-1", ws.get("userStoreUuid").asText());
      // Parents are written as an array of complex values keyed "value", so index 1 is the second
      // parent.
      assertEquals("p2", ws.get("parents").get(1).get("value").asText());
   }

   @Test
   void groupReadsParentsRolesAndMemberCount() throws Exception {
      // Hand-written input placing parents, roles and userMemberCount under the workspace
      // extension.
      GroupResource group = read("{" + CORE_AND_WS + ",\"displayName\":\"admins\",\"" + WS + "\":{"
                  + "\"parents\":[{\"value\":\"p1\"},{\"value\":\"p2\"}],\"roles\":[{\"value\":\"r1\"}],"
                  + "\"userMemberCount\":7,\"directoryUuid\":\"dir-1\"}}",
            WorkspaceSchema.getExtendedGroupDescriptor(), GroupResource.GROUP_RESOURCE_FACTORY);

      assertEquals(List.of("p1", "p2"), values(group.getParents()));
      assertEquals(List.of("r1"), values(group.getRoles()));
      // userMemberCount 7 comes back as a long through getMemberCount.
      assertEquals(7L, group.getMemberCount());
      assertEquals("dir-1", group.getDirectoryUuid());
   }

   @Test
   void roleKeepsDisplayNameDescriptionAndMembers() throws Exception {
      RoleResource role = new RoleResource(WorkspaceSchema.ROLE_DESCRIPTOR)
            .setDisplayName("Administrator").setDescription("Full access")
            .setMembers(List.of(new Entry<>("u1", "User"), new Entry<>("g1", "Group")));

      String json = json(role);
      JsonNode tree = new ObjectMapper().readTree(json);
      assertEquals("Administrator", tree.get("displayName").asText());
      // displayName stays at the top level, while description goes under the workspace extension.
      assertEquals("Full access", tree.get(WS).get("description").asText());

      RoleResource read = read(json, WorkspaceSchema.ROLE_DESCRIPTOR, RoleResource.ROLE_RESOURCE_FACTORY);
      assertEquals("Administrator", read.getDisplayName());
      assertEquals("Full access", read.getDescription());
      assertEquals(List.of("u1", "g1"), values(read.getMembers()));
      // Each member keeps its type, so the second entry reads back as "Group".
      assertEquals("Group", new ArrayList<>(read.getMembers()).get(1).getType());
   }

   @Test
   void userGroupsResourceIsMadeByItsFactory() throws Exception {
      // User-group attributes value, type, display and domain sit under the workspace extension,
      // and the factory builds a UserGroupsResource from the user-group descriptor.
      UserGroupsResource group = read("{" + CORE_AND_WS + ",\"displayName\":\"Admins\",\"" + WS + "\":{"
                  + "\"value\":\"g1\",\"type\":\"direct\",\"display\":\"Admins\",\"domain\":\"acme.com\"}}",
            WorkspaceSchema.getExtendedUserGroupDescriptor(), UserGroupsResource.userGroupResourceFactory);

      assertEquals("g1", group.getValue());
      assertEquals("direct", group.getType());
      assertEquals("Admins", group.getDisplay());
      assertEquals("acme.com", group.getDomain());
   }

   @Test
   void userPatchSendsExplicitEmptyValuesForNulls() throws Exception {
      UserPatchResource patch = new UserPatchResource(WorkspaceSchema.getExtendedUserDescriptor());
      patch.setEmails(null);
      patch.setPhoneNumbers(null);
      patch.setName(null);

      JsonNode tree = new ObjectMapper().readTree(json(patch));
      // Null emails and phone numbers are written as one-element arrays whose element has an empty
      // value, and a null name as a node with no members, so all three appear in the JSON rather
      // than being left out.
      assertEquals(1, tree.get("emails").size());
      assertEquals("", tree.get("emails").get(0).path("value").asText());
      assertEquals(1, tree.get("phoneNumbers").size());
      assertEquals("", tree.get("phoneNumbers").get(0).path("value").asText());
      assertEquals(0, tree.get("name").size());
   }

   @Test
   void groupPatchSetsANullValue() {
      GroupPatchResource patch = new GroupPatchResource(WorkspaceSchema.getExtendedGroupDescriptor());
      patch.setDescription(null);
      // The patch keeps description as an attribute holding null, while the plain GroupResource
      // given null stores no attribute at all.
      assertTrue(patch.getScimObject().hasAttribute(WS, "description"));
      assertNull(patch.getDescription());

      GroupResource group = new GroupResource(WorkspaceSchema.getExtendedGroupDescriptor()).setDescription(null);
      assertFalse(group.getScimObject().hasAttribute(WS, "description"));
   }

   @Test
   void hierarchyKeepsManagementChainAndDirectReports() throws Exception {
      UserSummary boss = summary("Boss", "boss-1");
      boss.setDesignation("CEO");
      boss.setPhoto("boss.png");
      // givenName is set as a simple attribute by name, and emails as a two-value multi-valued
      // core attribute.
      boss.setSimpleAttribute("givenName", new SimpleValue("Ada"));
      boss.setMultiValuedAttribute("urn:scim:schemas:core:1.0", "emails", List.of(email("ada@acme.com"), email("ada@home.com")));
      UserSummary lead = summary("Lead", "lead-1");
      lead.setEmailId("lead@acme.com");
      UserSummary report = summary("Report", "rep-1");

      UserManagementHierarchyResource user = new UserManagementHierarchyResource(
            PeopleSearchSchema.getUserSummaryWithManagementHierarchyAndDirectReports());
      // The chain is given as lead then boss, and it must read back in that order.
      user.setManagementHierarchy(List.of(lead, boss));
      user.setDirectReports(List.of(report));

      List<UserSummary> chain = new ArrayList<>(user.getManagementHierarchy());
      assertEquals(List.of("Lead", "Boss"), List.of(chain.get(0).getDisplayName(), chain.get(1).getDisplayName()));
      UserSummary readBoss = chain.get(1);
      assertEquals("boss-1", readBoss.getId());
      assertEquals("CEO", readBoss.getDesignation());
      assertEquals("boss.png", readBoss.getPhoto());
      assertEquals("Ada", readBoss.getSimpleAttributeValue("givenName").getStringValue());
      // boss's hierarchy email is the first of the two addresses set on it, lead's is the one from
      // setEmailId, and report, which set neither, has none.
      assertEquals("ada@acme.com", hierarchyEmail(readBoss));
      assertEquals("lead@acme.com", hierarchyEmail(chain.get(0)));

      List<UserSummary> reports = new ArrayList<>(user.getDirectReports());
      assertEquals(1, reports.size());
      assertEquals("rep-1", reports.get(0).getId());
      assertNull(hierarchyEmail(reports.get(0)));
   }

   @Test
   void hierarchyReadsEmptyWhenUnset() throws Exception {
      UserManagementHierarchyResource user = new UserManagementHierarchyResource(
            PeopleSearchSchema.getUserSummaryWithManagementHierarchyAndDirectReports());
      // Lists never set read as empty, not null.
      assertTrue(user.getManagementHierarchy().isEmpty());
      assertTrue(user.getDirectReports().isEmpty());
   }

   private static UserSummary summary(String displayName, String id) throws Exception {
      UserSummary summary = new UserSummary(PeopleSearchSchema.getUserSummaryDescriptor());
      summary.setDisplayName(displayName);
      summary.setId(id);
      return summary;
   }

   /**
    * A complex email holding only the "value" sub-attribute.
    */
   private static ComplexValue email(String address) {
      ComplexValue email = new ComplexValue();
      email.putStringValue("value", address);
      return email;
   }

   /**
    * Reads the email attribute of the hierarchy extension as a string, or null when the summary
    * lacks it.
    */
   private static String hierarchyEmail(UserSummary summary) {
      return summary.getSingularAttributeValue(PeopleSearchSchema.SCHEMA_URI_USER_SUMMARY_HIERARCHY_EXTENSION,
            PeopleSearchSchema.USER_HIER_EMAIL_ATTR, AttributeValueResolver.STRING_RESOLVER);
   }

   /**
    * Collects entry values in iteration order so they can be compared with a List.
    */
   private static List<String> values(Iterable<Entry<String>> entries) {
      List<String> values = new ArrayList<>();
      entries.forEach(entry -> values.add(entry.getValue()));
      return values;
   }
}
