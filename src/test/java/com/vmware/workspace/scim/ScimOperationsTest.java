/*
 * Drives ScimOperations end to end over HTTP against a local ScimService that is started once
 * before all tests and stopped after them. Each test builds its own ScimOperations with a random
 * tenant id, so resources one test creates never show up in another test's totals. A typical test
 * creates resources, keeps the id the service assigns, then reads, lists with filters, searches,
 * patches and deletes, checking status codes and stored values. Failed calls surface from get() as
 * an ExecutionException whose cause message carries the HTTP status. The auth provider always
 * hands out the same bearer token, and the service uses it to pick the signed-in user.
 */
package com.vmware.workspace.scim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.unboundid.scim.data.Entry;
import com.unboundid.scim.data.Name;
import com.unboundid.scim.schema.ResourceDescriptor;
import com.unboundid.scim.sdk.Resources;
import com.vmware.vidm.common.http.client.AuthProvider;
import com.vmware.vidm.common.http.client.HttpClient;
import com.vmware.workspace.stubs.ScimService;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * ScimOperations end to end against the SCIM service stand-in; each test works in a tenant of its
 * own.
 */
class ScimOperationsTest {

    /**
     * Enterprise extension URN, used as a prefix on attribute paths in filters such as
     * manager.managerId.
     */
    private static final String ENTERPRISE = "urn:scim:schemas:extension:enterprise:1.0";
    /**
     * One service is shared by all tests; separation between tests comes only from the tenant id
     * each ScimOperations carries.
     */
    private static ScimService service;

    @BeforeAll
    static void start() throws Exception {
        service = new ScimService();
        // Port 0 lets the service bind any free port; getUri then yields the address it actually
        // took.
        service.start(0);
    }

    @AfterAll
    static void stop() {
        service.stop();
    }

    private static ScimOperations operations() {
        // Every call makes a new random tenant, and the fixed token naming alice is what the
        // signed-in user test depends on.
        return new ScimOperations(service.getUri(), new HttpClient(), (AuthProvider) () -> "Bearer alice",
                UUID.randomUUID().toString());
    }

    /**
     * A null managerId marks the top of a chain, and the manager's display name is always left
     * null. The SdkUserResource view is returned because that is the type postUser takes.
     */
    private static UserResource.SdkUserResource user(String userName, String givenName, String title, String managerId) {
        UserResource user = new UserResource(WorkspaceSchema.getExtendedUserDescriptor());
        user.setUserName(userName);
        user.setName(new Name(null, "Smith", null, givenName, null, null));
        user.setDisplayName(givenName + " Smith");
        user.setTitle(title);
        user.setEmails(List.of(new Entry<>(userName + "@acme.com", "work", true)));
        user.setDomain("acme.com").setManager(managerId, null);
        return user.new SdkUserResource();
    }

    /**
     * Posts the user and returns the id the service assigned, which later calls use as the path
     * key and as other users' manager id.
     */
    private static String create(ScimOperations operations, UserResource.SdkUserResource user) throws Exception {
        return operations.postUser(user, null, false).get().getUserResource().getId();
    }

    @Test
    void usersAreCreatedReadListedSearchedPatchedAndDeleted() throws Exception {
        ScimOperations operations = operations();
        // The whole returned resource is kept because it is later edited and sent back as a patch.
        UserResource.SdkUserResource alice = operations.postUser(user("alice", "Alice", "CEO", null), null, false).get();
        String id = alice.getUserResource().getId();
        assertNotNull(alice.getUserResource().getMeta().getCreated());
        create(operations, user("bob", "Bob", "Engineer", id));
        create(operations, user("carol", "Carol", null, id));

        assertEquals("acme.com", operations.getUser(id, null, null, null).get().getUserResource().getDomain());
        // Each of the three or-ed clauses matches one user: alice by name, bob because "Bob"
        // starts with "b" ignoring case, and carol by email. The "title pr" clause then drops
        // carol, whose title was never set, so two users match.
        ResourcesOfUserResource listed = operations.getUsers(null,
                "(userName eq \"alice\" or name.givenName sw \"b\" or emails co \"carol@\") and title pr",
                2, 1, null, null, null).get();
        assertEquals(2, listed.getTotalResults());
        assertEquals("bob", listed.getUserResources().get(0).getUserName());
        // Both bob and carol name alice as manager; the names are sorted before comparing, so the
        // order the service returns them in does not matter.
        ResourcesOfUserResource found = operations.findUsers(
                new SearchRequest(ENTERPRISE + ":manager.managerId eq \"" + id + "\"", 1, 10), null, null).get();
        assertEquals(List.of("bob", "carol"),
                found.getUserResources().stream().map(UserResource::getUserName).sorted().toList());

        // The edited full resource is sent as a patch, and the next read checks that the title
        // change was stored.
        alice.getUserResource().setTitle("Chair");
        assertEquals(200, operations.patchUser(id, alice).get().getStatus());
        assertEquals("Chair", operations.getUser(id, null, null, null).get().getUserResource().getTitle());
        // A patch resource keeps title and domain as explicit nulls, which the service applies as
        // removals. displayName changes in the same request, while userName, absent from the
        // patch, stays as it was.
        UserPatchResource clear = new UserPatchResource(WorkspaceSchema.getExtendedUserDescriptor());
        clear.setTitle(null);
        clear.setDomain(null).setDisplayName("Alice Lee");
        assertEquals(200, operations.patchUser(id, clear.new SdkUserResource()).get().getStatus());
        UserResource cleared = operations.getUser(id, null, null, null).get().getUserResource();
        assertEquals(List.of("Alice Lee", "alice"), List.of(cleared.getDisplayName(), cleared.getUserName()));
        assertNull(cleared.getTitle());
        assertNull(cleared.getDomain());
        // Three users were created; after alice's delete the unfiltered total drops to 2.
        assertEquals(204, operations.deleteUser(id).get().getStatus());
        assertEquals(2, operations.getUsers(null, null, null, null, null, null, null).get().getTotalResults());
    }

    @Test
    void readingADeletedUserCompletesExceptionallyWith404() throws Exception {
        ScimOperations operations = operations();
        String id = create(operations, user("dave", "Dave", null, null));
        operations.deleteUser(id).get();
        // Reading the deleted user makes the future complete exceptionally, so get() throws, and
        // the cause's message must contain 404.
        ExecutionException failure = assertThrows(ExecutionException.class,
                () -> operations.getUser(id, null, null, null).get());
        assertTrue(failure.getCause().getMessage().contains("404"), failure.getCause().getMessage());
    }

    @Test
    void theSignedInUserIsTheOneNamedByTheBearerToken() throws Exception {
        ScimOperations operations = operations();
        // bob is created first so that a match on alice shows the token picks the user by name,
        // not simply the first or only user.
        create(operations, user("bob", "Bob", null, null));
        String id = create(operations, user("alice", "Alice", null, null));
        assertEquals(id, operations.getUserForAuthenticatedUser(null, null).get().getUserResource().getId());
    }

    @Test
    void groupsAreCreatedReadListedSearchedPatchedAndDeleted() throws Exception {
        ScimOperations operations = operations();
        GroupResource engineering = new GroupResource(WorkspaceSchema.getExtendedGroupDescriptor());
        engineering.setDisplayName("Engineering");
        GroupResource sales = new GroupResource(WorkspaceSchema.getExtendedGroupDescriptor());
        sales.setDisplayName("Sales");
        GroupResource.SdkGroupResource created = operations.postGroup(engineering.new SdkGroupResource(), null).get();
        String id = created.getGroupResource().getId();
        operations.postGroup(sales.new SdkGroupResource(), null).get();

        assertEquals("Engineering", operations.getGroup(id, null).get().getGroupResource().getDisplayName());
        ResourcesOfGroupResource listed =
                operations.getGroups(null, "displayName eq \"sales\"", null, null, null, null).get();
        assertEquals("Sales", listed.getGroupResources().get(0).getDisplayName());
        // Only "Engineering" contains "neer", so exactly one id comes back.
        ResourcesOfGroupResource found = operations.findGroups(new SearchRequest("displayName co \"neer\"", 1, 10)).get();
        assertEquals(List.of(id), found.getGroupResources().stream().map(GroupResource::getId).toList());

        created.getGroupResource().setDescription("Builders");
        assertEquals(200, operations.patchGroup(id, created).get().getStatus());
        assertEquals("Builders", operations.getGroup(id, null).get().getGroupResource().getDescription());
        // As with users, the patch keeps description as an explicit null, so the service removes
        // it while renaming the group in the same request.
        GroupPatchResource clear = new GroupPatchResource(WorkspaceSchema.getExtendedGroupDescriptor());
        clear.setDescription(null).setDisplayName("Builders");
        assertEquals(200, operations.patchGroup(id, clear.new SdkGroupResource()).get().getStatus());
        GroupResource cleared = operations.getGroup(id, null).get().getGroupResource();
        assertEquals("Builders", cleared.getDisplayName());
        assertNull(cleared.getDescription());
        assertEquals(204, operations.deleteGroup(id).get().getStatus());
        // Sales is the only group left after Engineering is deleted.
        assertEquals(1, operations.getGroups(null, null, null, null, null, null).get().getTotalResults());
    }

    @Test
    void rolesAreListedReadAndPatched() throws Exception {
        ScimOperations operations = operations();
        // The test creates no roles; a fresh tenant already serves two, one of them named
        // Administrator.
        assertEquals(2, operations.getRoles(null, null, null, null).get().getTotalResults());
        RoleResource administrator = operations.getRoles(null, "displayName eq \"Administrator\"", 1, 10).get()
                .getRoleResources().get(0);
        // getRole returns the SdkRoleResource view, which patchRole takes back after its
        // description is edited.
        RoleResource.SdkRoleResource role = operations.getRole(administrator.getId(), null).get();
        assertEquals("Administrator", role.getRoleResource().getDisplayName());

        role.getRoleResource().setDescription("Runs the tenant");
        assertEquals(200, operations.patchRole(administrator.getId(), role).get().getStatus());
        assertEquals("Runs the tenant",
                operations.getRole(administrator.getId(), null).get().getRoleResource().getDescription());
    }

    @Test
    void topUsersAndAThreeLevelHierarchy() throws Exception {
        ScimOperations operations = operations();
        // Builds a three-level chain in which ann manages ben and ben manages cid.
        String ceo = create(operations, user("ann", "Ann", "CEO", null));
        String vp = create(operations, user("ben", "Ben", "VP", ceo));
        String dev = create(operations, user("cid", "Cid", "Developer", vp));

        // Only ben names ann as his manager, so exactly one top user matches. The page comes back
        // as Resources<?>, so its items are cast to UserSummary.
        Resources<?> top = operations.findTopUsers(ENTERPRISE + ":manager.managerId eq \"" + ceo + "\"", 10, 1).get();
        UserSummary summary = (UserSummary) StreamSupport.stream(top.spliterator(), false).findFirst().orElseThrow();
        assertEquals(1, top.getTotalResults());
        assertEquals("Ben Smith", summary.getDisplayName());
        // Email ids come back as complex values whose address sits under the "value"
        // sub-attribute.
        assertEquals("ben@acme.com", summary.getEmailId().iterator().next().getStringValue("value"));

        UserManagementHierarchyResource hierarchy = operations.getUserWithHierarchy(dev).get();
        // The management hierarchy lists managers from the nearest upward, so cid's chain is ben,
        // then ann.
        assertEquals(List.of(vp, ceo), hierarchy.getManagementHierarchy().stream().map(UserSummary::getId).toList());
        UserSummary manager = hierarchy.getManagementHierarchy().iterator().next();
        assertEquals("VP", manager.getDesignation());
        assertEquals("Ben", manager.getSimpleAttributeValue("givenName").getStringValue());
        assertTrue(hierarchy.getDirectReports().isEmpty());
        // ann's direct reports hold only ben, not cid, who reports to her only through ben.
        assertEquals(List.of(vp), operations.getUserWithHierarchy(ceo).get().getDirectReports().stream()
                .map(UserSummary::getId).toList());
    }

    @Test
    void theUserSchemaIsServed() throws Exception {
        // With all arguments null, the served schema is the User descriptor, and it includes the
        // workspace extension's domain attribute.
        ResourceDescriptor schema = operations().getSchemas(null, null, null).get();
        assertEquals("User", schema.getName());
        assertNotNull(schema.getAttribute("urn:scim:schemas:extension:workspace:1.0", "domain"));
    }

    @Test
    void forTenantKeepsTenantsApartAndDisableAuthSendsNoAuthorization() throws Exception {
        ScimOperations first = operations();
        // forTenant yields operations for another tenant on the same service, so alice, created
        // through the first, must not be counted by the second.
        ScimOperations second = first.forTenant(UUID.randomUUID().toString());
        create(first, user("alice", "Alice", null, null));
        assertEquals(1, first.getUsers(null, null, null, null, null, null, null).get().getTotalResults());
        assertEquals(0, second.getUsers(null, null, null, null, null, null, null).get().getTotalResults());

        ExecutionException failure = assertThrows(ExecutionException.class,
                () -> first.disableAuth().getUserForAuthenticatedUser(null, null).get());
        assertTrue(failure.getCause().getMessage().contains("401"), failure.getCause().getMessage());
    }
}
