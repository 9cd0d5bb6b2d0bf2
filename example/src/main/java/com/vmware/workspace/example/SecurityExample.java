/*
 * Runs one pass over the client library against two in-process HTTP services, each started on port
 * 0, so each client takes its address from getUri after start. The SCIM calls create a user and a
 * group, read the user back by the id the service assigned, and count users by a domain filter.
 * The directory calls save a sync schedule and read it back from the same path, and last an auth
 * adapter is written as JSON. Both operation objects share one HttpClient and one AuthProvider,
 * and each remote call is joined at once, so the steps run strictly in order.
 */
package com.vmware.workspace.example;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.unboundid.scim.data.Name;
import com.vmware.horizon.connector.management.rest.media.syncprofile.eds.DirectorySyncScheduleConfigMedia;
import com.vmware.vidm.common.http.client.AuthProvider;
import com.vmware.vidm.common.http.client.HttpClient;
import com.vmware.workspace.directory.DirectoryOperations;
import com.vmware.workspace.identity.restapi.authbroker.authadapter.AttributeUIType;
import com.vmware.workspace.identity.restapi.authbroker.authadapter.AuthAdapter;
import com.vmware.workspace.identity.restapi.authbroker.authadapter.AuthAdapterAttribute;
import com.vmware.workspace.identity.restapi.authbroker.authadapter.Pair;
import com.vmware.workspace.scim.GroupResource;
import com.vmware.workspace.scim.ResourcesOfUserResource;
import com.vmware.workspace.scim.ScimOperations;
import com.vmware.workspace.scim.UserResource;
import com.vmware.workspace.scim.WorkspaceSchema;
import com.vmware.workspace.stubs.ConnectorManagementService;
import com.vmware.workspace.stubs.ScimService;

import java.util.List;
import java.util.UUID;

/**
 * The library at work: starts the SCIM and connector-management stand-ins on free loopback ports,
 * then creates and reads SCIM users and groups, saves and reads a directory's sync schedule, and
 * prints an auth adapter as JSON.
 */
public class SecurityExample {

    public static void main(String[] args) throws Exception {
        ScimService scimService = new ScimService();
        ConnectorManagementService connectorService = new ConnectorManagementService();
        scimService.start(0);
        connectorService.start(0);
        // The finally block stops both services whether the calls succeed or join throws.
        try {
            HttpClient client = new HttpClient();
            // Gives the Authorization header value for each request, as the directory test's
            // recorded lines show.
            AuthProvider auth = () -> "Bearer jdoe";

            ScimOperations scim = new ScimOperations(scimService.getUri(), client, auth, "acme");
            // The extended descriptor is needed because the domain, principal name and employee
            // number set below are extension attributes; the search further down filters on domain
            // under the extension URN.
            UserResource user = new UserResource(WorkspaceSchema.getExtendedUserDescriptor());
            user.setUserName("jdoe");
            // UnboundID's Name takes formatted, family, middle, given, prefix and suffix in that
            // order, so only the family and given names are set.
            user.setName(new Name(null, "Doe", null, "Jane", null, null));
            // setDomain returns the resource, which lets the next two setters chain on it.
            user.setDomain("acme.com").setUserPrincipalName("jdoe@acme.com").setEmployeeNumber("1007");
            // The inner SdkUserResource wraps this user for sending; join waits for the answer,
            // whose resource carries the id the service assigned.
            UserResource created = scim.postUser(user.new SdkUserResource(), null, false).join().getUserResource();
            System.out.println("Created user " + created.getUserName() + " with id " + created.getId());

            GroupResource group = new GroupResource(WorkspaceSchema.getExtendedGroupDescriptor());
            group.setDisplayName("Engineering");
            group.setDomain("acme.com");
            GroupResource createdGroup = scim.postGroup(group.new SdkGroupResource(), null).join().getGroupResource();
            System.out.println("Created group " + createdGroup.getDisplayName() + " with id " + createdGroup.getId());

            // Reads the user back by that assigned id, so the printout shows what the service kept
            // for the extension attributes.
            UserResource read = scim.getUser(created.getId(), null, null, null).join().getUserResource();
            System.out.println("Read user " + read.getUserName() + ": domain " + read.getDomain()
                    + ", UPN " + read.getUserPrincipalName() + ", employee number " + read.getEmployeeNumber());

            // A SCIM filter of attribute path, eq operator and quoted value, with the quotes
            // escaped in Java.
            ResourcesOfUserResource found = scim.getUsers(null, "urn:scim:schemas:extension:workspace:1.0:domain eq \"acme.com\"", null, null, null, null, null).join();
            System.out.println("Users in acme.com: " + found.getTotalResults());

            DirectoryOperations directories = new DirectoryOperations(connectorService.getUri(), client, auth, "acme");
            // Any fresh id will do: the save and the read address the same path built from it, and
            // the read returns what the save stored.
            UUID directoryId = UUID.randomUUID();
            DirectorySyncScheduleConfigMedia schedule = new DirectorySyncScheduleConfigMedia();
            schedule.set("frequency", "daily");
            schedule.set("hour", 2);
            // Joining here makes the save finish before the read is sent.
            directories.saveSyncScheduleInDb(directoryId, schedule).join();
            DirectorySyncScheduleConfigMedia saved = directories.getSyncSchedule(directoryId).join();
            System.out.println("Sync schedule of directory " + directoryId + ": " + saved.getProperties());

            AuthAdapterAttribute mode = new AuthAdapterAttribute("mode", "Mode", "push", null, true, false,
                    AttributeUIType.DROP_DOWN, null, null, null,
                    List.of(new Pair<>("push", "Push notification"), new Pair<>("otp", "One-time code")), false);
            AuthAdapter adapter = new AuthAdapter("com.acme.TotpAdapter", "TOTP", "totp.jar", "totp", "1.0", List.of(mode));
            // A plain ObjectMapper writes the adapter; its attribute list appears under config.
            System.out.println("Auth adapter: " + new ObjectMapper().writeValueAsString(adapter));
        } finally {
            scimService.stop();
            connectorService.stop();
        }
    }
}
