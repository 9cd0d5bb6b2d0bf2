/*
 * Checks DirectoryOperations request by request against a ConnectorManagementService that is
 * started fresh on port 0 before each test and stopped after it. The service appends one text line
 * per request to its requests list, giving method, path and query, tenant, Accept, Content-Type,
 * Authorization and two cache headers. sent compares the newest line with the expected one, and
 * associationsLine does the same for the domain-associations call. Bodies are media objects with a
 * single value property; the service echoes what it receives, so a write followed by a read on one
 * path returns the written value, while paths never written read as an empty property map.
 */
package com.vmware.workspace.directory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.vmware.horizon.connector.management.rest.media.ConnectorMedia;
import com.vmware.horizon.connector.management.rest.media.directoryconfig.DirectoryDomainAssociations;
import com.vmware.horizon.connector.management.rest.media.directoryconfig.GroupNameQuery;
import com.vmware.horizon.connector.management.rest.media.directoryconfig.eds.ActiveDirectoryOverLdapMedia;
import com.vmware.horizon.connector.management.rest.media.directoryconfig.eds.OpenLdapDirectoryMedia;
import com.vmware.horizon.connector.management.rest.media.directoryconfig.eds.config.DirectoryServicesMedia;
import com.vmware.horizon.connector.management.rest.media.directoryconfig.eds.domain.DirectoryDomains;
import com.vmware.horizon.connector.management.rest.media.directoryconfig.eds.sync.EnterpriseDirectorySyncTriggerConfigMedia;
import com.vmware.horizon.connector.management.rest.media.directoryconfig.eds.sync.EnterpriseGroupDnRequest;
import com.vmware.horizon.connector.management.rest.media.directoryconfig.eds.validate.ValidateDirectoryConnectionRequestMedia;
import com.vmware.horizon.connector.management.rest.media.syncprofile.ConnectorSyncAlerts;
import com.vmware.horizon.connector.management.rest.media.syncprofile.DirectorySyncProfile;
import com.vmware.horizon.connector.management.rest.media.syncprofile.eds.DirectoryPhotoSyncScheduleConfigMedia;
import com.vmware.horizon.connector.management.rest.media.syncprofile.eds.DirectorySafeguardMedia;
import com.vmware.horizon.connector.management.rest.media.syncprofile.eds.DirectorySyncProfileUserConfigMedia;
import com.vmware.horizon.connector.management.rest.media.syncprofile.eds.DirectorySyncScheduleConfigMedia;
import com.vmware.horizon.connector.management.rest.media.syncprofile.eds.DirectoryUserAttributeMappingsMedia;
import com.vmware.horizon.connector.management.rest.media.syncprofile.eds.groups.DirectoryGroupQueryRequestMedia;
import com.vmware.horizon.connector.management.rest.media.syncprofile.eds.groups.DirectorySyncProfileGroupsConfigMedia;
import com.vmware.horizon.connector.management.rest.media.syncprofile.eds.uservalidation.DirectoryUserQueryRequestMedia;
import com.vmware.vidm.common.http.client.AuthProvider;
import com.vmware.vidm.common.http.client.HttpClient;
import com.vmware.vidm.common.metrics.publisher.MetricsPublisher;
import com.vmware.vidm.eecache.EECacheClient;
import com.vmware.workspace.stubs.ConnectorManagementService;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * DirectoryOperations as a caller builds it, against the connector-management stand-in. Each
 * call is checked on the line the stand-in printed for it and on what it answered.
 */
class DirectoryOperationsTest {

    /**
     * Every expected line carries this exact Authorization value unless a test swaps or disables
     * the provider.
     */
    private static final AuthProvider AUTH = () -> "Bearer abc";
    /**
     * A fixed id keeps every expected path a constant string.
     */
    private static final UUID ID = UUID.fromString("6f1c2a3e-0000-4000-8000-000000000001");
    /**
     * Base path for this one configuration; it uses directoryconfigurations, while the list,
     * sync-profile and validation calls use directoryconfigs.
     */
    private static final String P = "/connectormanagement/directoryconfigurations/" + ID;
    /**
     * Prefix of most media type names; type turns such a name into the full header value.
     */
    private static final String D = "management.directory.";
    private static final String ASSOCIATIONS = "application/vnd.vmware.horizon.manager.connector.management.directory.domain.associations+json";
    /**
     * Argument 1 is the tenant, used twice because it appears both in the tenant header and at the
     * end of the cache key; argument 2 is the Authorization value and argument 3 the cache-enabled
     * flag. For tenant t2 the line reads x-tenant-id=t2 and the key ends with -t2:GET: and the
     * Accept type.
     */
    private static final String ASSOCIATIONS_LINE = "GET /connectormanagement/domain-associations x-tenant-id=%1$s Accept=" + ASSOCIATIONS
        + " Content-Type=null Authorization=%2$s x-vidm-eecache-key=GET-DIRECTORY-DOMAIN-ASSOCIATIONS-%1$s:GET:" + ASSOCIATIONS
        + " x-vidm-eecache-enabled=%3$s";

    /**
     * Made with each test instance and started in start, so one test's requests never show up in
     * another's list.
     */
    private final ConnectorManagementService service = new ConnectorManagementService();
    private DirectoryOperations ops;

    @BeforeEach
    void start() throws Exception {
        service.start(0);
        // The four-argument constructor takes no cache client; its calls send no cache key, except
        // getDirectoryDomainAssociations, which sends its key with the enabled flag false.
        ops = new DirectoryOperations(service.getUri(), new HttpClient(), AUTH, "t1");
    }

    @AfterEach
    void stop() {
        service.stop();
    }

    // Job 1: client settings

    @Test
    void copyMethodsChangeTheirOneSettingAndKeepTheOthers() throws Exception {
        // Collects the hit flag of each lookup the publisher is told about; the cache client
        // starts empty, so each one is expected to be false.
        List<Boolean> lookups = new ArrayList<>();
        DirectoryOperations base = new DirectoryOperations(service.getUri(), new HttpClient(), AUTH, new EECacheClient("p"), "t1",
            (partition, keySpace, hit) -> lookups.add(hit));
        String kept = String.format(ASSOCIATIONS_LINE, "t1", "Bearer abc", true);

        ConnectorManagementService other = new ConnectorManagementService();
        other.start(0);
        try {
            // forUri sends to the other service but keeps tenant, auth and cache, so its line
            // equals kept; the size check shows exactly one request reached it.
            assertEquals(kept, associationsLine(base.forUri(other.getUri()), other));
            assertEquals(1, other.requests.size());
        } finally {
            other.stop();
        }
        DirectoryOperations t2 = base.forTenant("t2");
        assertEquals(Optional.of("t2"), t2.getTenantId());
        // Both the tenant header and the tail of the cache key switch to t2.
        assertEquals(String.format(ASSOCIATIONS_LINE, "t2", "Bearer abc", true), associationsLine(t2, service));
        assertEquals(String.format(ASSOCIATIONS_LINE, "t1", "Bearer xyz", true), associationsLine(base.withAuthProvider(() -> "Bearer xyz"), service));
        // With auth disabled no Authorization value is sent, and it prints as null.
        assertEquals(String.format(ASSOCIATIONS_LINE, "t1", null, true), associationsLine(base.disableAuth(), service));
        // The key is still sent, but the enabled flag reads false and no lookup reaches the
        // publisher.
        assertEquals(String.format(ASSOCIATIONS_LINE, "t1", "Bearer abc", false), associationsLine(base.disableEECache(), service));
        // Counts target calls to show that using routes requests through the client it is given:
        // one request, one target.
        AtomicInteger targets = new AtomicInteger();
        HttpClient counting = new HttpClient() {
            @Override
            public Target target(URI uri) {
                targets.incrementAndGet();
                return super.target(uri);
            }
        };
        assertEquals(kept, associationsLine(base.using(counting), service));
        assertEquals(1, targets.get());
        // A null publisher leaves the line unchanged; its lookup is just not recorded.
        assertEquals(kept, associationsLine(base.withMetricsPublisher(null), service));
        assertEquals(kept, associationsLine(base, service));
        // The copy methods leave base as it was: its tenant and its own line are still the
        // originals.
        assertEquals(Optional.of("t1"), base.getTenantId());
        // forUri, forTenant, withAuthProvider, disableAuth, using and base itself looked up the cache
        assertEquals(Collections.nCopies(6, false), lookups);

        // With startIndex, pageSize and both include flags null no query string is added, and
        // without a cache client no cache headers are sent.
        ops.listConfigs(null, null, null, null).get();
        sent("GET /connectormanagement/directoryconfigs", D + "list", null);
    }

    // Job 2: directory configurations

    @Test
    void directoryConfigurationLifecycle() throws Exception {
        // Open LDAP media use this one type as both Accept and Content-Type.
        String ldap = D + "open.ldap.v2";
        assertEquals("corp", ops.createOpenLdapDirectory(media(new OpenLdapDirectoryMedia(), "corp")).get().get("value"));
        sent("POST /connectormanagement/directoryconfigurations", ldap, ldap);
        assertEquals("corp2", ops.updateOpenLDAPDirectory(ID, media(new OpenLdapDirectoryMedia(), "corp2")).get().get("value"));
        sent("PUT " + P, ldap, ldap);
        // The read finds corp2 because the PUT stored it at P; the create went to the collection
        // path, which is not read here.
        assertEquals("corp2", ops.getOpenLdapDirectoryConfig(ID).get().get("value"));
        sent("GET " + P, ldap, null);

        // The four arguments become startIndex, pageSize, includeJitDirectories and includeDomains
        // in that order; nothing was written at that path, hence the empty map.
        assertEquals(Map.of(), ops.listConfigs(10, 20, true, false).get().getProperties());
        sent("GET /connectormanagement/directoryconfigs?startIndex=10&pageSize=20&includeJitDirectories=true&includeDomains=false", D + "list", null);

        String ad = D + "ad.over.ldap.v2";
        assertEquals("ad", ops.covertToActiveDirectoryOverLDAP(ID, media(new ActiveDirectoryOverLdapMedia(), "ad")).get().get("value"));
        sent("PUT " + P + "/convert", ad, ad);
        assertEquals("ldap://dc", ops.validateDirectoryConnectionInDirectoryService(media(new ValidateDirectoryConnectionRequestMedia(), "ldap://dc")).get().get("value"));
        // Validation sends a test request type and expects a test result type, so Accept and
        // Content-Type differ.
        sent("POST /connectormanagement/directoryconfigs/validate", D + "test.result", D + "test.ldap.v2");

        // The first delete removes what the PUT stored and answers 204; the second finds nothing
        // and answers 404. Both carry asyncDelete in the query and no media types.
        assertEquals(204, ops.deleteDirectoryConfig(ID, true).get().getStatus());
        sent("DELETE " + P + "?asyncDelete=true", null, null);
        assertEquals(404, ops.deleteDirectoryConfig(ID, false).get().getStatus());
        sent("DELETE " + P + "?asyncDelete=false", null, null);
    }

    // Job 3: domains and domain associations

    @Test
    void domainsAreSavedAndRead() throws Exception {
        String list = D + "domain.list.v2";
        assertEquals("corp.example", ops.saveDomains(ID, media(new DirectoryDomains(), "corp.example")).get().get("value"));
        // The save and both reads share the domain list type; the reads send no Content-Type.
        sent("PUT " + P + "/directorydomains", list, list);
        // The stand-in keeps documents by path, and the two lists are read on their own paths.
        assertEquals(Map.of(), ops.getSavedDomains(ID).get().getProperties());
        sent("GET " + P + "/directorydomains/saved", list, null);
        assertEquals(Map.of(), ops.getAllDomains(ID).get().getProperties());
        sent("GET " + P + "/directorydomains/all", list, null);
    }

    @Test
    void domainAssociationsComeFromTheCacheOnAHitAndOverHttpOtherwise() throws Exception {
        assertEquals(Map.of(), ops.getDirectoryDomainAssociations().get().getProperties());
        // Even without a cache client this call sends its key, with enabled false; clearing the
        // list lets the sizes below count from zero.
        assertEquals(List.of(String.format(ASSOCIATIONS_LINE, "t1", "Bearer abc", false)), service.requests);
        service.requests.clear();

        List<Boolean> lookups = new ArrayList<>();
        MetricsPublisher metrics = (partition, keySpace, hit) -> lookups.add(hit);
        EECacheClient cache = new EECacheClient("p");
        DirectoryOperations withCache = new DirectoryOperations(service.getUri(), new HttpClient(), AUTH, cache, "t1", metrics);
        // The empty cache misses, so the call goes over HTTP with enabled true, and lookups gets
        // false.
        assertEquals(Map.of(), withCache.getDirectoryDomainAssociations().get().getProperties());
        assertEquals(List.of(String.format(ASSOCIATIONS_LINE, "t1", "Bearer abc", true)), service.requests);

        DirectoryDomainAssociations associations = media(new DirectoryDomainAssociations(), "cached");
        // Stored under the exact key the header shows, so the next call finds it.
        cache.put("GET-DIRECTORY-DOMAIN-ASSOCIATIONS-t1:GET:" + ASSOCIATIONS, associations);
        // A hit returns the cached object itself and sends no request, as the unchanged size of 1
        // shows; lookups gets true.
        assertSame(associations, withCache.getDirectoryDomainAssociations().get());
        assertEquals(1, service.requests.size());

        EECacheClient failing = new EECacheClient("p") {
            @Override
            public CompletableFuture<Optional<Object>> getQuietly(String key) {
                return CompletableFuture.failedFuture(new IllegalStateException("cache down"));
            }
        };
        DirectoryOperations withFailingCache = new DirectoryOperations(service.getUri(), new HttpClient(), AUTH, failing, "t1", metrics);
        // The failed lookup falls back to HTTP, the second request, and is reported as a miss,
        // giving false, true, false in lookups.
        assertEquals(Map.of(), withFailingCache.getDirectoryDomainAssociations().get().getProperties());
        assertEquals(2, service.requests.size());
        assertEquals(List.of(false, true, false), lookups);
    }

    // Job 4: sync profile settings, each written and read back on its own path

    @Test
    void syncProfileSettingsAreWrittenAndReadBack() throws Exception {
        // The sync profile path uses directoryconfigs, not the directoryconfigurations of P.
        String profile = "/connectormanagement/directoryconfigs/" + ID + "/syncprofile";
        assertEquals("profile", ops.updateDirectorySyncProfile(ID, media(new DirectorySyncProfile(), "profile")).get().get("value"));
        sent("PUT " + profile, D + "sync.profile", D + "sync.profile");
        // Same path as the PUT but a different Accept type, and it still returns the stored value.
        assertEquals("profile", ops.getSyncProfileWithGroupsFromDB(ID).get().get("value"));
        sent("GET " + profile, D + "sync.profile.with.groups.from.db", null);

        String schedule = D + "sync.profile.syncschedule.v2";
        // Each setting below is written with PUT and read with GET on one path, with the same
        // media type both ways, and the read returns the written value.
        assertEquals("weekly", ops.saveSyncScheduleInDb(ID, media(new DirectorySyncScheduleConfigMedia(), "weekly")).get().get("value"));
        sent("PUT " + P + "/syncprofile/syncschedule", schedule, schedule);
        assertEquals("weekly", ops.getSyncSchedule(ID).get().get("value"));
        sent("GET " + P + "/syncprofile/syncschedule", schedule, null);

        String photos = D + "sync.profile.photosync.schedule.v2";
        assertEquals("daily", ops.updateDirectoryPhotoSyncSchedule(ID, media(new DirectoryPhotoSyncScheduleConfigMedia(), "daily")).get().get("value"));
        sent("PUT " + P + "/syncprofile/photosyncschedule", photos, photos);
        assertEquals("daily", ops.getPhotoSyncProfile(ID).get().get("value"));
        sent("GET " + P + "/syncprofile/photosyncschedule", photos, null);

        String safeguards = D + "sync.profile.safeguards.v2";
        assertEquals("10%", ops.updateDirectorySafeguards(ID, media(new DirectorySafeguardMedia(), "10%")).get().get("value"));
        sent("PUT " + P + "/syncprofile/safeguards", safeguards, safeguards);
        assertEquals("10%", ops.getDirectorySafeguards(ID).get().get("value"));
        sent("GET " + P + "/syncprofile/safeguards", safeguards, null);

        String mappings = D + "sync.profile.userattributemapping.list.v2";
        assertEquals("mail", ops.updateDirectoryUserAttributeMappings(ID, media(new DirectoryUserAttributeMappingsMedia(), "mail")).get().get("value"));
        sent("PUT " + P + "/syncprofile/userattributemapping", mappings, mappings);
        assertEquals("mail", ops.getUserAttributeMappings(ID).get().get("value"));
        sent("GET " + P + "/syncprofile/userattributemapping", mappings, null);
        // This mapping read is on a path without syncprofile, where nothing was written, so it
        // comes back empty.
        assertEquals(Map.of(), ops.getDirectoryUserAttributeMapping(ID).get().getProperties());
        sent("GET /connectormanagement/directoryconfigs/" + ID + "/userattributemapping", D + "sync.config.userattributemapping.list", null);

        String users = D + "sync.profile.users.v2";
        assertEquals("ou=people", ops.saveUserDnConfiguration(ID, media(new DirectorySyncProfileUserConfigMedia(), "ou=people")).get().get("value"));
        sent("PUT " + P + "/syncprofile/users", users, users);
        assertEquals("ou=people", ops.getUserDnConfiguration(ID).get().get("value"));
        sent("GET " + P + "/syncprofile/users", users, null);

        String groups = D + "sync.profile.groups.v2";
        // The boolean goes into the forceGroupMembershipComputation query parameter.
        assertEquals("ou=groups", ops.saveGroups(ID, media(new DirectorySyncProfileGroupsConfigMedia(), "ou=groups"), true).get().get("value"));
        sent("PUT " + P + "/syncprofile/groups?forceGroupMembershipComputation=true", groups, groups);
        // The GET has no query yet returns what the PUT stored, so stored documents are matched on
        // the path alone.
        assertEquals("ou=groups", ops.getGroupsFromDb(ID).get().get("value"));
        sent("GET " + P + "/syncprofile/groups", groups, null);

        String services = D + "sync.profile.eds";
        assertEquals("scim", ops.updateDirectoryServices(ID, media(new DirectoryServicesMedia(), "scim")).get().get("value"));
        sent("PUT " + P + "/syncprofile/services", services, services);
        assertEquals("scim", ops.getDirectoryServices(ID).get().get("value"));
        sent("GET " + P + "/syncprofile/services", services, null);
        assertEquals(Map.of(), ops.getDirectoryServicesForDirectory(ID).get().getProperties());
        sent("GET " + P + "/syncprofile/services/details", D + "sync.profile.eds.details", null);
    }

    // Job 5: directory queries

    @Test
    void directoryQueriesPostTheirQuery() throws Exception {
        // Queries are POSTs whose result type differs from the query type, and the value comes
        // back echoed; this one uses the path saveGroups writes with PUT.
        assertEquals("admins", ops.searchGroups(ID, media(new DirectoryGroupQueryRequestMedia(), "admins")).get().get("value"));
        sent("POST " + P + "/syncprofile/groups", "management.ops.groupqueryresult", "management.ops.groupquery.v2");
        assertEquals("uid=ann", ops.validateUserDn(ID, media(new DirectoryUserQueryRequestMedia(), "uid=ann")).get().get("value"));
        sent("POST " + P + "/syncprofile/users", "management.ops.userqueryresult.v2", "management.ops.userquery.v2");
        // The group-name query uses one type both ways and a path without a directory id.
        String names = D + "groupnamequery.list";
        assertEquals("cn=admins", ops.getGroupNameOnlyGroupDNs(media(new GroupNameQuery(), "cn=admins")).get().get("value"));
        sent("POST /connectormanagement/directoryconfigs/syncprofile/group/groupnames", names, names);
    }

    // Job 6: syncs

    @Test
    void syncsAreStartedAndReported() throws Exception {
        assertEquals(Map.of(), ops.getSyncStatus(ID).get().getProperties());
        sent("GET " + P + "/sync/v2", D + "sync.status.v2", null);
        String trigger = D + "sync.trigger.v2";
        // startSync answers a raw response whose body is read as trigger media; it sends no Accept
        // type.
        assertEquals("full", ops.startSync(ID, media(new EnterpriseDirectorySyncTriggerConfigMedia(), "full")).get()
            .deserialize(EnterpriseDirectorySyncTriggerConfigMedia.class).get("value"));
        sent("POST " + P + "/sync/v2", null, trigger);
        // These POSTs carry a body and get 200; the result push and the installer call send none
        // and get 204.
        assertEquals(200, ops.startPhotoSync(ID, media(new EnterpriseDirectorySyncTriggerConfigMedia(), "photos")).get().getStatus());
        sent("POST " + P + "/sync/v2/photos", null, trigger);
        assertEquals(200, ops.startGroupMemberSync(ID, media(new EnterpriseGroupDnRequest(), "cn=admins")).get().getStatus());
        sent("POST " + P + "/sync/v2/groups", null, D + "sync.profile.group.v2");
        assertEquals(200, ops.addDirectoryConfigSyncAlerts(ID, media(new ConnectorSyncAlerts(), "alert")).get().getStatus());
        // Sync alerts go to a directories path and use a type without the management prefix.
        sent("POST /connectormanagement/directories/" + ID + "/syncalerts", null, "directory.sync.alerts");
        assertEquals(204, ops.pushDirectoryConfigPhotoSyncResult(ID).get().getStatus());
        sent("POST " + P + "/syncresults", null, null);
    }

    // Job 7: the enterprise installer configuration

    @Test
    void installerConfigurationIsRequested() throws Exception {
        assertEquals(204, ops.generateEnterpriseInstallerConfiguration().get().getStatus());
        // No directory id and no media types, yet the tenant and Authorization values are still
        // sent.
        sent("POST /enterprise/service/configuration/download", null, null);
    }

    /**
     * Sets one value property and returns the same object, typed as its own class, so each method
     * gets the exact media type it takes.
     */
    private static <M extends ConnectorMedia> M media(M media, String value) {
        media.set("value", value);
        return media;
    }

    /**
     * Asserts the stand-in's last line: the request, its connector media types (null for none),
     * tenant t1 and the auth value, and no cache headers.
     */
    private void sent(String request, String accept, String contentType) {
        // Only the newest line is compared; both cache headers are expected null because none of
        // these calls uses the cache.
        assertEquals(request + " x-tenant-id=t1 Accept=" + type(accept) + " Content-Type=" + type(contentType)
            + " Authorization=Bearer abc x-vidm-eecache-key=null x-vidm-eecache-enabled=null", service.requests.get(service.requests.size() - 1));
    }

    private static String type(String name) {
        // Adds the shared prefix and the +json suffix; a null name gives the text null, which is
        // how an absent header is printed.
        return name == null ? "null" : "application/vnd.vmware.horizon.manager.connector." + name + "+json";
    }

    private static String associationsLine(DirectoryOperations ops, ConnectorManagementService at) throws Exception {
        // The result is ignored and the line the given service recorded is returned, so that
        // service must be the one ops points at.
        ops.getDirectoryDomainAssociations().get();
        return at.requests.get(at.requests.size() - 1);
    }
}
