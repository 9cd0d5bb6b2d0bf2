/*
 * Asynchronous client for a directory-management REST API. Each public operation builds one HTTP
 * request against the base URI, runs it through the shared HttpClient and maps the reply into a
 * typed media object inside a CompletableFuture. Every operation pairs a public method with a
 * protected builder. The public method fixes the media types and the result class. The builder
 * sets the path, template id, query parameters, tenant header, auth provider, HTTP method and
 * body. All configuration sits in final fields, and the copy methods return new instances instead
 * of mutating. Only the domain-associations lookup consults the optional cache, and only that path
 * publishes metrics, before it falls back to HTTP.
 */
package com.vmware.workspace.directory;

import com.vmware.horizon.connector.management.rest.media.directoryconfig.Directories;
import com.vmware.horizon.connector.management.rest.media.directoryconfig.DirectoryDomainAssociations;
import com.vmware.horizon.connector.management.rest.media.directoryconfig.DirectoryUserAttributeMappings;
import com.vmware.horizon.connector.management.rest.media.directoryconfig.GroupNameQuery;
import com.vmware.horizon.connector.management.rest.media.directoryconfig.eds.ActiveDirectoryOverLdapMedia;
import com.vmware.horizon.connector.management.rest.media.directoryconfig.eds.OpenLdapDirectoryMedia;
import com.vmware.horizon.connector.management.rest.media.directoryconfig.eds.config.DirectoryEnterpriseServicesMedia;
import com.vmware.horizon.connector.management.rest.media.directoryconfig.eds.config.DirectoryServicesMedia;
import com.vmware.horizon.connector.management.rest.media.directoryconfig.eds.domain.DirectoryDomains;
import com.vmware.horizon.connector.management.rest.media.directoryconfig.eds.sync.EnterpriseDirectorySyncStatus;
import com.vmware.horizon.connector.management.rest.media.directoryconfig.eds.sync.EnterpriseDirectorySyncTriggerConfigMedia;
import com.vmware.horizon.connector.management.rest.media.directoryconfig.eds.sync.EnterpriseGroupDnRequest;
import com.vmware.horizon.connector.management.rest.media.directoryconfig.eds.validate.ValidateDirectoryConnectionRequestMedia;
import com.vmware.horizon.connector.management.rest.media.directoryconfig.eds.validate.ValidateDirectoryConnectionResponseMedia;
import com.vmware.horizon.connector.management.rest.media.syncprofile.ConnectorSyncAlerts;
import com.vmware.horizon.connector.management.rest.media.syncprofile.DirectorySyncProfile;
import com.vmware.horizon.connector.management.rest.media.syncprofile.eds.DirectoryPhotoSyncScheduleConfigMedia;
import com.vmware.horizon.connector.management.rest.media.syncprofile.eds.DirectorySafeguardMedia;
import com.vmware.horizon.connector.management.rest.media.syncprofile.eds.DirectorySyncProfileUserConfigMedia;
import com.vmware.horizon.connector.management.rest.media.syncprofile.eds.DirectorySyncScheduleConfigMedia;
import com.vmware.horizon.connector.management.rest.media.syncprofile.eds.DirectoryUserAttributeMappingsMedia;
import com.vmware.horizon.connector.management.rest.media.syncprofile.eds.groups.DirectoryGroupQueryRequestMedia;
import com.vmware.horizon.connector.management.rest.media.syncprofile.eds.groups.DirectoryGroupQueryResponseMedia;
import com.vmware.horizon.connector.management.rest.media.syncprofile.eds.groups.DirectorySyncProfileGroupsConfigMedia;
import com.vmware.horizon.connector.management.rest.media.syncprofile.eds.uservalidation.DirectoryUserQueryRequestMedia;
import com.vmware.horizon.connector.management.rest.media.syncprofile.eds.uservalidation.DirectoryUserQueryResponseMedia;
import com.vmware.vidm.common.gateway.mesh.Gateway;
import com.vmware.vidm.common.gateway.mesh.Version;
import com.vmware.vidm.common.gateway.mesh.util.CodegenOperationsSupport;
import com.vmware.vidm.common.http.client.AuthProvider;
import com.vmware.vidm.common.http.client.HttpClient;
import com.vmware.vidm.common.http.client.HttpMethod;
import com.vmware.vidm.common.http.client.Request;
import com.vmware.vidm.common.http.client.Response;
import com.vmware.vidm.common.metrics.publisher.MetricsPublisher;
import com.vmware.vidm.eecache.EECacheClient;
import com.vmware.vidm.eecache.KeyBuilder;

import java.net.URI;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Gateway(service = "SAAS", version = Version.V3_0)
public class DirectoryOperations {    
    /**
     * Used only to warn when the cache read fails in getDirectoryDomainAssociations. HTTP or
     * deserialization failures are not logged here; they reach callers through the returned
     * futures.
     */
    private static final Logger log = LoggerFactory.getLogger(DirectoryOperations.class);

    /**
     * Every builder starts from client.target(uri) and adds its own path, so replacing this value
     * through forUri moves all operations at once.
     */
    protected final URI uri;
    /**
     * Sent as the x-tenant-id header on every request and fed into the domain-associations cache
     * key. It stays null unless a tenant-taking constructor or forTenant supplied it.
     */
    protected final String tenantId;
    /**
     * Passed to every request through withAuthProvider. It is null after disableAuth or when a
     * constructor without an AuthProvider parameter was used.
     */
    protected final AuthProvider authProvider;
    /**
     * Builds and executes every request; it is the one transport for the whole instance and can be
     * replaced through using().
     */
    protected final HttpClient client;
    /**
     * Read only by getDirectoryDomainAssociations and its request builder. When it is null, that
     * method skips the cache branch and the request reports x-vidm-eecache-enabled as false.
     */
    protected final EECacheClient cacheClient;
    /**
     * Only read on the cache branch, where it is handed to publishEECacheMetrics together with the
     * cache partition and key space; it may be null.
     */
    protected final MetricsPublisher metricsPublisher;

    /**
     * Every shorter constructor delegates to the six-argument one and fills each value it does not
     * take with null, so this form has no auth, cache, tenant or metrics.
     */
    public DirectoryOperations(@Nonnull URI uri, @Nonnull HttpClient client) {
        this(uri, client, null, null, null, null);
    }

    /**
     * Same as the two-argument form plus an AuthProvider; tenant, cache and metrics stay null.
     */
    public DirectoryOperations(@Nonnull URI uri, @Nonnull HttpClient client, @Nullable AuthProvider authProvider) {
        this(uri, client, authProvider, null, null, null);
    }

    /**
     * Adds a cache client, which turns on the cache branch of getDirectoryDomainAssociations;
     * tenant and metrics stay null.
     */
    public DirectoryOperations(@Nonnull URI uri, @Nonnull HttpClient client, @Nullable AuthProvider authProvider, @Nullable EECacheClient cacheClient) {
        this(uri, client, authProvider, cacheClient, null, null);
    }

    /**
     * This overload and the one taking an AuthProvider differ only in the type of the third
     * parameter. A bare null literal in that position is therefore ambiguous to the Java compiler
     * and needs a cast to pick one.
     */
    public DirectoryOperations(@Nonnull URI uri, @Nonnull HttpClient client, @Nullable String tenantId) {
        this(uri, client, null, null, tenantId, null);
    }

    /**
     * Auth plus tenant, without cache or metrics. The delegation passes tenantId in the fifth slot
     * because the canonical order puts cacheClient before tenantId.
     */
    public DirectoryOperations(@Nonnull URI uri, @Nonnull HttpClient client, @Nullable AuthProvider authProvider, @Nullable String tenantId) {
        this(uri, client, authProvider, null, tenantId, null);
    }

    public DirectoryOperations(@Nonnull URI uri, @Nonnull HttpClient client, @Nullable AuthProvider authProvider, @Nullable EECacheClient cacheClient, @Nullable String tenantId, @Nullable MetricsPublisher metricsPublisher) {
        this.uri = uri;
        this.client = client;
        this.authProvider = authProvider;
        this.cacheClient = cacheClient;
        this.tenantId = tenantId;
        this.metricsPublisher = metricsPublisher;
    }

    /**
     * Copy-on-change: builds a new instance with another base URI and carries every other field
     * over unchanged. The receiver keeps its old URI, so derived instances never affect the one
     * they came from.
     */
    @Nonnull
    public DirectoryOperations forUri(@Nonnull URI uri) {
        return new DirectoryOperations(uri, client, authProvider, cacheClient, tenantId, metricsPublisher);
    }

    /**
     * Same copy pattern with only the transport swapped. Auth, tenant, cache and metrics settings
     * survive the switch.
     */
    @Nonnull
    public DirectoryOperations using(@Nonnull HttpClient client) {
        return new DirectoryOperations(uri, client, authProvider, cacheClient, tenantId, metricsPublisher);
    }

    /**
     * Passes null in the authProvider slot. Later requests then call withAuthProvider(null), and
     * the request library decides what that means. The cache client and tenant are kept.
     */
    @Nonnull
    public DirectoryOperations disableAuth() {
        return new DirectoryOperations(uri, client, null, cacheClient, tenantId, metricsPublisher);
    }

    /**
     * Besides the x-tenant-id header, the tenant also feeds
     * getDirectoryDomainAssociationsCacheKey. A derived instance for another tenant therefore
     * looks up a different cache key.
     */
    @Nonnull
    public DirectoryOperations forTenant(@Nonnull String tenantId) {
        return new DirectoryOperations(uri, client, authProvider, cacheClient, tenantId, metricsPublisher);
    }

    /**
     * Replaces the auth provider on a copy and leaves the receiver's provider in place.
     */
    @Nonnull
    public DirectoryOperations withAuthProvider(@Nonnull AuthProvider authProvider) {
        return new DirectoryOperations(uri, client, authProvider, cacheClient, tenantId, metricsPublisher);
    }

    /**
     * Accepts any value, including null, and stores it as given. It is read only when
     * getDirectoryDomainAssociations runs its cache branch.
     */
    public DirectoryOperations withMetricsPublisher(MetricsPublisher metricsPublisher) {
        return new DirectoryOperations(uri, client, authProvider, cacheClient, tenantId, metricsPublisher);
    }
    
    /**
     * Nulling the cache client makes getDirectoryDomainAssociations take the HTTP-only branch and
     * send x-vidm-eecache-enabled as false. It still sends the computed key header.
     */
    @Nonnull
    public DirectoryOperations disableEECache() {
        return new DirectoryOperations(uri, client, authProvider, null, tenantId, metricsPublisher);
    }

    /**
     * Wraps the nullable field, so an instance built without a tenant yields Optional.empty()
     * rather than null.
     */
    public Optional<String> getTenantId() {
        return Optional.ofNullable(this.tenantId);
    }

    /**
     * POSTs sync alerts for directory id, with no Accept type set, and deserializes the reply as a
     * plain Response. Every public operation follows the same pattern. It wraps request
     * construction, execute() and deserialization in a Supplier, then calls get() at once, so the
     * HTTP call starts inside this method. The Supplier defers work only in
     * getDirectoryDomainAssociations.
     */
    public CompletableFuture<Response> addDirectoryConfigSyncAlerts(@Nonnull UUID id, @Nonnull ConnectorSyncAlerts syncAlerts) {
        Class<Response> responseObjectClass = Response.class;
        Supplier<CompletableFuture<Response>> httpCallSupplier = () -> addDirectoryConfigSyncAlertsHttpRequest(
            this.tenantId,
            "application/vnd.vmware.horizon.manager.connector.directory.sync.alerts+json",
            id,
            syncAlerts
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        // get() runs synchronously, so an exception thrown while the request is being built
        // escapes from this call directly. A failed exchange or a throwing deserialize instead
        // completes the returned future exceptionally, because thenApply is skipped on failure and
        // rethrown exceptions are captured.
        return httpCallSupplier.get();
    }

    /**
     * Tenant and content type arrive as parameters rather than being read from fields, so an
     * override or direct caller can build the request for another tenant or media type without a
     * new instance. The body is typed Object and handed unchanged to withBody.
     */
    protected Request addDirectoryConfigSyncAlertsHttpRequest(String tenantId, String contentType, @Nonnull UUID id, @Nonnull Object syncAlerts) {
        // resolveTemplate replaces {id} with whatever CodegenOperationsSupport.asString returns
        // for the UUID. Path, template and query parameters are set before request(); headers,
        // auth, method and body are set on the Request it returns.
        return client
            .target(uri)
            .path("/connectormanagement/directories/{id}/syncalerts")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withContentType(contentType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.POST)
            .withBody(syncAlerts)
            .withContextForwardingEnabled(true);
    }

    /**
     * PUTs the given media to the convert endpoint of a directory configuration. The same vendor
     * media type serves as both Content-Type and Accept, and the reply is parsed back into
     * ActiveDirectoryOverLdapMedia.
     */
    public CompletableFuture<ActiveDirectoryOverLdapMedia> covertToActiveDirectoryOverLDAP(@Nonnull UUID id, @Nonnull ActiveDirectoryOverLdapMedia activeDirectoryOverLdap) {
        String acceptTypeMedia = "application/vnd.vmware.horizon.manager.connector.management.directory.ad.over.ldap.v2+json";
        Class<ActiveDirectoryOverLdapMedia> responseObjectClass = ActiveDirectoryOverLdapMedia.class;
        Supplier<CompletableFuture<ActiveDirectoryOverLdapMedia>> httpCallSupplier = () -> covertToActiveDirectoryOverLDAPHttpRequest(
            this.tenantId,
            "application/vnd.vmware.horizon.manager.connector.management.directory.ad.over.ldap.v2+json",
            acceptTypeMedia,
            id,
            activeDirectoryOverLdap
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * Unlike the alerts builder, this one also sets Accept, because the caller expects a typed
     * body back rather than a raw Response.
     */
    protected Request covertToActiveDirectoryOverLDAPHttpRequest(String tenantId, String contentType, String acceptType, @Nonnull UUID id, @Nonnull Object activeDirectoryOverLdap) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigurations/{id}/convert")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAccept(acceptType)
            .withContentType(contentType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.PUT)
            .withBody(activeDirectoryOverLdap)
            .withContextForwardingEnabled(true);
    }

    /**
     * POSTs to the collection path with no id in the URL. Request and reply share one media type,
     * and the reply is parsed as OpenLdapDirectoryMedia.
     */
    public CompletableFuture<OpenLdapDirectoryMedia> createOpenLdapDirectory(@Nonnull OpenLdapDirectoryMedia openLdapDirectory) {
        String acceptTypeMedia = "application/vnd.vmware.horizon.manager.connector.management.directory.open.ldap.v2+json";
        Class<OpenLdapDirectoryMedia> responseObjectClass = OpenLdapDirectoryMedia.class;
        Supplier<CompletableFuture<OpenLdapDirectoryMedia>> httpCallSupplier = () -> createOpenLdapDirectoryHttpRequest(
            this.tenantId,
            "application/vnd.vmware.horizon.manager.connector.management.directory.open.ldap.v2+json",
            acceptTypeMedia,
            openLdapDirectory
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * No template or query parameter is involved here, so the request is fully determined by
     * tenant, media types and body.
     */
    protected Request createOpenLdapDirectoryHttpRequest(String tenantId, String contentType, String acceptType, @Nonnull Object openLdapDirectory) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigurations")
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAccept(acceptType)
            .withContentType(contentType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.POST)
            .withBody(openLdapDirectory)
            .withContextForwardingEnabled(true);
    }

    /**
     * asyncDelete is a nullable Boolean that this method passes through without a default. It goes
     * through CodegenOperationsSupport.asStrings with "" as the second argument and becomes the
     * asyncDelete query parameter. The DELETE sets neither Accept nor Content-Type.
     */
    public CompletableFuture<Response> deleteDirectoryConfig(@Nonnull UUID id, Boolean asyncDelete) {
        Class<Response> responseObjectClass = Response.class;
        Supplier<CompletableFuture<Response>> httpCallSupplier = () -> deleteDirectoryConfigHttpRequest(
            this.tenantId,
            id,
            asyncDelete
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * Same path as getOpenLdapDirectoryConfig and updateOpenLDAPDirectory; the HTTP method alone
     * selects delete.
     */
    protected Request deleteDirectoryConfigHttpRequest(String tenantId, @Nonnull UUID id, Boolean asyncDelete) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigurations/{id}")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .queryParam("asyncDelete", CodegenOperationsSupport.asStrings(asyncDelete, ""))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.DELETE)
            .withContextForwardingEnabled(true);
    }

    /**
     * Takes no arguments besides the instance's tenant. It sends a POST with no body, Accept or
     * Content-Type and returns the reply as a raw Response.
     */
    public CompletableFuture<Response> generateEnterpriseInstallerConfiguration() {
        Class<Response> responseObjectClass = Response.class;
        Supplier<CompletableFuture<Response>> httpCallSupplier = () -> generateEnterpriseInstallerConfigurationHttpRequest(
            this.tenantId
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * The only path in this client outside /connectormanagement; forUri still moves it along with
     * the rest, since it shares the base URI.
     */
    protected Request generateEnterpriseInstallerConfigurationHttpRequest(String tenantId) {
        return client
            .target(uri)
            .path("/enterprise/service/configuration/download")
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.POST)
            .withContextForwardingEnabled(true);
    }

    /**
     * Same media type and result class as getSavedDomains. The only difference is the path tail,
     * /all here and /saved there.
     */
    public CompletableFuture<DirectoryDomains> getAllDomains(@Nonnull UUID id) {
        String acceptTypeMedia = "application/vnd.vmware.horizon.manager.connector.management.directory.domain.list.v2+json";
        Class<DirectoryDomains> responseObjectClass = DirectoryDomains.class;
        Supplier<CompletableFuture<DirectoryDomains>> httpCallSupplier = () -> getAllDomainsHttpRequest(
            this.tenantId,
            acceptTypeMedia,
            id
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    protected Request getAllDomainsHttpRequest(String tenantId, String acceptType, @Nonnull UUID id) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigurations/{id}/directorydomains/all")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAccept(acceptType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.GET)
            .withContextForwardingEnabled(true);
    }

    /**
     * The one operation with a cache branch. The key is computed before the Supplier so the cache
     * lookup and the x-vidm-eecache-key request header use the identical string. With a cache
     * client present, the Supplier is invoked only on a miss rather than eagerly.
     */
    public CompletableFuture<DirectoryDomainAssociations> getDirectoryDomainAssociations() {
        String acceptTypeMedia = "application/vnd.vmware.horizon.manager.connector.management.directory.domain.associations+json";
        // Built from the tenant captured now and the fixed accept type. An instance derived with
        // forTenant("t2") therefore passes "t2" instead of "t1" to the key builder.
        String cacheKey = getDirectoryDomainAssociationsCacheKey(this.tenantId, acceptTypeMedia);
        Class<DirectoryDomainAssociations> responseObjectClass = DirectoryDomainAssociations.class;
        Supplier<CompletableFuture<DirectoryDomainAssociations>> httpCallSupplier = () -> getDirectoryDomainAssociationsHttpRequest(
            this.tenantId,
            cacheKey,
            acceptTypeMedia
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        
        // The null check alone chooses between cache-then-HTTP and HTTP-only. Instances from
        // disableEECache, or from constructors without a cache client, always take the else
        // branch.
        if (this.cacheClient != null) {
            // Serve a cached value when available, otherwise fall back to the HTTP call
            String cacheKeySpace = CodegenOperationsSupport.getKeySpace("", "GET-DIRECTORY-DOMAIN-ASSOCIATIONS-{x-tenant-id}");
            // getQuietly yields an Optional, and the map step casts a present value. A value of
            // another type throws ClassCastException inside thenApply. Because exceptionally is
            // chained after that stage, both the cast failure and a failed lookup collapse into an
            // empty Optional. publishEECacheMetrics then returns an Optional: present wraps it in
            // a completed future with no HTTP call, and empty runs httpCallSupplier.
            return this.cacheClient
                .getQuietly(cacheKey)
                .thenApply(optional -> optional.map(DirectoryDomainAssociations.class::cast))
                .exceptionally(e -> {
                    // The warning carries the key and the exception, and the exception is
                    // swallowed, so callers never see cache errors on this path.
                    log.warn("Failed to get from eecache [key{}]", cacheKey, e);
                    // Empty here makes the next stage treat a cache failure exactly like a miss,
                    // so the HTTP request still runs.
                    return Optional.empty();
                })
                .thenCompose(optional ->
                    CodegenOperationsSupport.publishEECacheMetrics(this.metricsPublisher, this.cacheClient.getPartition(), cacheKeySpace, optional)
                        .map(CompletableFuture::completedFuture)
                    .orElseGet(httpCallSupplier));
        }
        else {
            // HTTP-only branch. The request still carries the computed key header, with the
            // enabled header set to false.
            return httpCallSupplier.get();
        }
    }

    /**
     * Public and static, so the same key can be computed without an instance. The inputs are the
     * fixed template, "GET", the accept type and the tenant; a null tenant is passed straight to
     * withTenantId. getDirectoryDomainAssociations calls it with its own accept type, so a caller
     * must pass that same string to reproduce its key.
     */
    public static String getDirectoryDomainAssociationsCacheKey(String tenantId, String acceptType) {
        return new KeyBuilder("GET-DIRECTORY-DOMAIN-ASSOCIATIONS-{x-tenant-id}")
            .withHttpMethod("GET")
            .withAcceptType(acceptType)
            .withTenantId(tenantId)
            .build();
    }

    /**
     * The cacheKey parameter is sent as x-vidm-eecache-key. The enabled flag is derived from this
     * instance's cacheClient rather than from a parameter, so an override that calls this builder
     * still reports the instance's real cache state.
     */
    protected Request getDirectoryDomainAssociationsHttpRequest(String tenantId, String cacheKey, String acceptType) {
        // String.valueOf of the boolean gives "true" or "false". The flag therefore mirrors
        // exactly the branch getDirectoryDomainAssociations takes.
        return client
            .target(uri)
            .path("/connectormanagement/domain-associations")
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAccept(acceptType)
            .withHeader("x-vidm-eecache-key", cacheKey)
            .withHeader("x-vidm-eecache-enabled", String.valueOf(this.cacheClient != null))
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.GET)
            .withContextForwardingEnabled(true);
    }

    /**
     * GET counterpart of updateDirectorySafeguards: same path, same media type, same result class.
     */
    public CompletableFuture<DirectorySafeguardMedia> getDirectorySafeguards(@Nonnull UUID id) {
        String acceptTypeMedia = "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.safeguards.v2+json";
        Class<DirectorySafeguardMedia> responseObjectClass = DirectorySafeguardMedia.class;
        Supplier<CompletableFuture<DirectorySafeguardMedia>> httpCallSupplier = () -> getDirectorySafeguardsHttpRequest(
            this.tenantId,
            acceptTypeMedia,
            id
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * Reads the safeguards sub-resource of the sync profile of directory id; read-only, so no
     * Content-Type or body is set.
     */
    protected Request getDirectorySafeguardsHttpRequest(String tenantId, String acceptType, @Nonnull UUID id) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigurations/{id}/syncprofile/safeguards")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAccept(acceptType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.GET)
            .withContextForwardingEnabled(true);
    }

    /**
     * GET counterpart of updateDirectoryServices on /services. The /services/details variant uses
     * a different media type and result class.
     */
    public CompletableFuture<DirectoryServicesMedia> getDirectoryServices(@Nonnull UUID id) {
        String acceptTypeMedia = "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.eds+json";
        Class<DirectoryServicesMedia> responseObjectClass = DirectoryServicesMedia.class;
        Supplier<CompletableFuture<DirectoryServicesMedia>> httpCallSupplier = () -> getDirectoryServicesHttpRequest(
            this.tenantId,
            acceptTypeMedia,
            id
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * Same path that updateDirectoryServicesHttpRequest PUTs to; the method and the absent body
     * separate the two.
     */
    protected Request getDirectoryServicesHttpRequest(String tenantId, String acceptType, @Nonnull UUID id) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigurations/{id}/syncprofile/services")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAccept(acceptType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.GET)
            .withContextForwardingEnabled(true);
    }

    /**
     * Reads /services/details and parses the reply as DirectoryEnterpriseServicesMedia, a
     * different class from getDirectoryServices.
     */
    public CompletableFuture<DirectoryEnterpriseServicesMedia> getDirectoryServicesForDirectory(@Nonnull UUID id) {
        String acceptTypeMedia = "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.eds.details+json";
        Class<DirectoryEnterpriseServicesMedia> responseObjectClass = DirectoryEnterpriseServicesMedia.class;
        Supplier<CompletableFuture<DirectoryEnterpriseServicesMedia>> httpCallSupplier = () -> getDirectoryServicesForDirectoryHttpRequest(
            this.tenantId,
            acceptTypeMedia,
            id
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * Only the trailing /details and the accept type distinguish this request from
     * getDirectoryServicesHttpRequest.
     */
    protected Request getDirectoryServicesForDirectoryHttpRequest(String tenantId, String acceptType, @Nonnull UUID id) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigurations/{id}/syncprofile/services/details")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAccept(acceptType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.GET)
            .withContextForwardingEnabled(true);
    }

    /**
     * The path uses the directoryconfigs segment and the result is DirectoryUserAttributeMappings.
     * That differs from getUserAttributeMappings, which uses
     * directoryconfigurations/{id}/syncprofile and DirectoryUserAttributeMappingsMedia. The two
     * are separate endpoints, so choose by path and result type.
     */
    public CompletableFuture<DirectoryUserAttributeMappings> getDirectoryUserAttributeMapping(@Nonnull UUID id) {
        String acceptTypeMedia = "application/vnd.vmware.horizon.manager.connector.management.directory.sync.config.userattributemapping.list+json";
        Class<DirectoryUserAttributeMappings> responseObjectClass = DirectoryUserAttributeMappings.class;
        Supplier<CompletableFuture<DirectoryUserAttributeMappings>> httpCallSupplier = () -> getDirectoryUserAttributeMappingHttpRequest(
            this.tenantId,
            acceptTypeMedia,
            id
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * Unlike most single-directory reads, the mapping sits directly under the directory rather
     * than under syncprofile.
     */
    protected Request getDirectoryUserAttributeMappingHttpRequest(String tenantId, String acceptType, @Nonnull UUID id) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigs/{id}/userattributemapping")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAccept(acceptType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.GET)
            .withContextForwardingEnabled(true);
    }

    /**
     * Despite the get prefix this is a POST that carries a GroupNameQuery body, with no directory
     * id in the path. Request body and reply are both typed GroupNameQuery and use one media type.
     */
    public CompletableFuture<GroupNameQuery> getGroupNameOnlyGroupDNs(@Nonnull GroupNameQuery groupNameQuery) {
        String acceptTypeMedia = "application/vnd.vmware.horizon.manager.connector.management.directory.groupnamequery.list+json";
        Class<GroupNameQuery> responseObjectClass = GroupNameQuery.class;
        Supplier<CompletableFuture<GroupNameQuery>> httpCallSupplier = () -> getGroupNameOnlyGroupDNsHttpRequest(
            this.tenantId,
            "application/vnd.vmware.horizon.manager.connector.management.directory.groupnamequery.list+json",
            acceptTypeMedia,
            groupNameQuery
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * Builds a POST to a fixed path with no template or query parameter; the tenant header is the
     * only per-instance routing input.
     */
    protected Request getGroupNameOnlyGroupDNsHttpRequest(String tenantId, String contentType, String acceptType, @Nonnull Object groupNameQuery) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigs/syncprofile/group/groupnames")
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAccept(acceptType)
            .withContentType(contentType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.POST)
            .withBody(groupNameQuery)
            .withContextForwardingEnabled(true);
    }

    /**
     * GET on the groups sub-resource. The same path receives PUT from saveGroups and POST from
     * searchGroups, so the method and media types alone pick the behaviour.
     */
    public CompletableFuture<DirectorySyncProfileGroupsConfigMedia> getGroupsFromDb(@Nonnull UUID id) {
        String acceptTypeMedia = "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.groups.v2+json";
        Class<DirectorySyncProfileGroupsConfigMedia> responseObjectClass = DirectorySyncProfileGroupsConfigMedia.class;
        Supplier<CompletableFuture<DirectorySyncProfileGroupsConfigMedia>> httpCallSupplier = () -> getGroupsFromDbHttpRequest(
            this.tenantId,
            acceptTypeMedia,
            id
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * No query parameter here, whereas the PUT builder for the same path adds
     * forceGroupMembershipComputation.
     */
    protected Request getGroupsFromDbHttpRequest(String tenantId, String acceptType, @Nonnull UUID id) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigurations/{id}/syncprofile/groups")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAccept(acceptType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.GET)
            .withContextForwardingEnabled(true);
    }

    /**
     * GET on the directory configuration itself. It shares its path with the PUT in
     * updateOpenLDAPDirectory and the DELETE in deleteDirectoryConfig.
     */
    public CompletableFuture<OpenLdapDirectoryMedia> getOpenLdapDirectoryConfig(@Nonnull UUID id) {
        String acceptTypeMedia = "application/vnd.vmware.horizon.manager.connector.management.directory.open.ldap.v2+json";
        Class<OpenLdapDirectoryMedia> responseObjectClass = OpenLdapDirectoryMedia.class;
        Supplier<CompletableFuture<OpenLdapDirectoryMedia>> httpCallSupplier = () -> getOpenLdapDirectoryConfigHttpRequest(
            this.tenantId,
            acceptTypeMedia,
            id
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * Read-only request: Accept is set, and no Content-Type or body.
     */
    protected Request getOpenLdapDirectoryConfigHttpRequest(String tenantId, String acceptType, @Nonnull UUID id) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigurations/{id}")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAccept(acceptType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.GET)
            .withContextForwardingEnabled(true);
    }

    /**
     * GET counterpart of updateDirectoryPhotoSyncSchedule: same path, same media type, same result
     * class.
     */
    public CompletableFuture<DirectoryPhotoSyncScheduleConfigMedia> getPhotoSyncProfile(@Nonnull UUID id) {
        String acceptTypeMedia = "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.photosync.schedule.v2+json";
        Class<DirectoryPhotoSyncScheduleConfigMedia> responseObjectClass = DirectoryPhotoSyncScheduleConfigMedia.class;
        Supplier<CompletableFuture<DirectoryPhotoSyncScheduleConfigMedia>> httpCallSupplier = () -> getPhotoSyncProfileHttpRequest(
            this.tenantId,
            acceptTypeMedia,
            id
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * The photosyncschedule sub-resource is separate from syncschedule, which
     * getSyncScheduleHttpRequest reads.
     */
    protected Request getPhotoSyncProfileHttpRequest(String tenantId, String acceptType, @Nonnull UUID id) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigurations/{id}/syncprofile/photosyncschedule")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAccept(acceptType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.GET)
            .withContextForwardingEnabled(true);
    }

    /**
     * Reads /directorydomains/saved. saveDomains PUTs to /directorydomains without the suffix yet
     * uses the same media type and result class.
     */
    public CompletableFuture<DirectoryDomains> getSavedDomains(@Nonnull UUID id) {
        String acceptTypeMedia = "application/vnd.vmware.horizon.manager.connector.management.directory.domain.list.v2+json";
        Class<DirectoryDomains> responseObjectClass = DirectoryDomains.class;
        Supplier<CompletableFuture<DirectoryDomains>> httpCallSupplier = () -> getSavedDomainsHttpRequest(
            this.tenantId,
            acceptTypeMedia,
            id
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * Only the /saved tail separates this from getAllDomainsHttpRequest; the headers are
     * identical.
     */
    protected Request getSavedDomainsHttpRequest(String tenantId, String acceptType, @Nonnull UUID id) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigurations/{id}/directorydomains/saved")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAccept(acceptType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.GET)
            .withContextForwardingEnabled(true);
    }

    /**
     * GET on directoryconfigs/{id}/syncprofile, the path updateDirectorySyncProfile PUTs to. Both
     * return DirectorySyncProfile, but this call asks for the with.groups.from.db media type while
     * the update uses the plain sync.profile one.
     */
    public CompletableFuture<DirectorySyncProfile> getSyncProfileWithGroupsFromDB(@Nonnull UUID id) {
        String acceptTypeMedia = "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.with.groups.from.db+json";
        Class<DirectorySyncProfile> responseObjectClass = DirectorySyncProfile.class;
        Supplier<CompletableFuture<DirectorySyncProfile>> httpCallSupplier = () -> getSyncProfileWithGroupsFromDBHttpRequest(
            this.tenantId,
            acceptTypeMedia,
            id
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * The accept type is the only part of this request that differs from a plain sync-profile read
     * on the same path.
     */
    protected Request getSyncProfileWithGroupsFromDBHttpRequest(String tenantId, String acceptType, @Nonnull UUID id) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigs/{id}/syncprofile")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAccept(acceptType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.GET)
            .withContextForwardingEnabled(true);
    }    

    /**
     * GET counterpart of saveSyncScheduleInDb: same path, same media type, same result class.
     */
    public CompletableFuture<DirectorySyncScheduleConfigMedia> getSyncSchedule(@Nonnull UUID id) {
        String acceptTypeMedia = "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.syncschedule.v2+json";
        Class<DirectorySyncScheduleConfigMedia> responseObjectClass = DirectorySyncScheduleConfigMedia.class;
        Supplier<CompletableFuture<DirectorySyncScheduleConfigMedia>> httpCallSupplier = () -> getSyncScheduleHttpRequest(
            this.tenantId,
            acceptTypeMedia,
            id
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * Shares /syncprofile/syncschedule with the PUT builder; no body is sent.
     */
    protected Request getSyncScheduleHttpRequest(String tenantId, String acceptType, @Nonnull UUID id) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigurations/{id}/syncprofile/syncschedule")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAccept(acceptType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.GET)
            .withContextForwardingEnabled(true);
    }

    /**
     * GET on /sync/v2, the same path startSync POSTs to. The reply is parsed as
     * EnterpriseDirectorySyncStatus.
     */
    public CompletableFuture<EnterpriseDirectorySyncStatus> getSyncStatus(@Nonnull UUID id) {
        String acceptTypeMedia = "application/vnd.vmware.horizon.manager.connector.management.directory.sync.status.v2+json";
        Class<EnterpriseDirectorySyncStatus> responseObjectClass = EnterpriseDirectorySyncStatus.class;
        Supplier<CompletableFuture<EnterpriseDirectorySyncStatus>> httpCallSupplier = () -> getSyncStatusHttpRequest(
            this.tenantId,
            acceptTypeMedia,
            id
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * Sets Accept only; the POST builder for this path sets Content-Type and a body instead.
     */
    protected Request getSyncStatusHttpRequest(String tenantId, String acceptType, @Nonnull UUID id) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigurations/{id}/sync/v2")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAccept(acceptType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.GET)
            .withContextForwardingEnabled(true);
    }

    /**
     * GET counterpart of updateDirectoryUserAttributeMappings: same path, media type and result
     * class. The path differs from getDirectoryUserAttributeMapping.
     */
    public CompletableFuture<DirectoryUserAttributeMappingsMedia> getUserAttributeMappings(@Nonnull UUID id) {
        String acceptTypeMedia = "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.userattributemapping.list.v2+json";
        Class<DirectoryUserAttributeMappingsMedia> responseObjectClass = DirectoryUserAttributeMappingsMedia.class;
        Supplier<CompletableFuture<DirectoryUserAttributeMappingsMedia>> httpCallSupplier = () -> getUserAttributeMappingsHttpRequest(
            this.tenantId,
            acceptTypeMedia,
            id
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * Reads the attribute mapping under syncprofile of directory id.
     */
    protected Request getUserAttributeMappingsHttpRequest(String tenantId, String acceptType, @Nonnull UUID id) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigurations/{id}/syncprofile/userattributemapping")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAccept(acceptType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.GET)
            .withContextForwardingEnabled(true);
    }

    /**
     * GET on /syncprofile/users. That path also takes a PUT from saveUserDnConfiguration and a
     * POST from validateUserDn, each with its own media types.
     */
    public CompletableFuture<DirectorySyncProfileUserConfigMedia> getUserDnConfiguration(@Nonnull UUID id) {
        String acceptTypeMedia = "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.users.v2+json";
        Class<DirectorySyncProfileUserConfigMedia> responseObjectClass = DirectorySyncProfileUserConfigMedia.class;
        Supplier<CompletableFuture<DirectorySyncProfileUserConfigMedia>> httpCallSupplier = () -> getUserDnConfigurationHttpRequest(
            this.tenantId,
            acceptTypeMedia,
            id
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * Read-only request against the users sub-resource; no Content-Type or body.
     */
    protected Request getUserDnConfigurationHttpRequest(String tenantId, String acceptType, @Nonnull UUID id) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigurations/{id}/syncprofile/users")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAccept(acceptType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.GET)
            .withContextForwardingEnabled(true);
    }

    /**
     * All four arguments are nullable wrappers with no defaults applied here. For example,
     * listConfigs(0, 20, true, false) issues a GET to /connectormanagement/directoryconfigs with
     * startIndex, pageSize, includeJitDirectories and includeDomains taken from asStrings of 0,
     * 20, true and false. How a null argument renders is up to asStrings and its "" argument.
     */
    public CompletableFuture<Directories> listConfigs(Integer startIndex, Integer pageSize, Boolean includeJitDirectories, Boolean includeDomains) {
        String acceptTypeMedia = "application/vnd.vmware.horizon.manager.connector.management.directory.list+json";
        Class<Directories> responseObjectClass = Directories.class;
        Supplier<CompletableFuture<Directories>> httpCallSupplier = () -> listConfigsHttpRequest(
            this.tenantId,
            acceptTypeMedia,
            startIndex,
            pageSize,
            includeJitDirectories,
            includeDomains
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * Each query parameter goes through the same asStrings call with "" as the second argument.
     * Adding a parameter means adding it to both this builder and listConfigs.
     */
    protected Request listConfigsHttpRequest(String tenantId, String acceptType, Integer startIndex, Integer pageSize, Boolean includeJitDirectories, Boolean includeDomains) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigs")
            .queryParam("startIndex", CodegenOperationsSupport.asStrings(startIndex, ""))
            .queryParam("pageSize", CodegenOperationsSupport.asStrings(pageSize, ""))
            .queryParam("includeJitDirectories", CodegenOperationsSupport.asStrings(includeJitDirectories, ""))
            .queryParam("includeDomains", CodegenOperationsSupport.asStrings(includeDomains, ""))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAccept(acceptType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.GET)
            .withContextForwardingEnabled(true);
    }

    /**
     * POSTs to /syncresults with only the directory id. No body, Content-Type or Accept is set,
     * and the reply stays a raw Response.
     */
    public CompletableFuture<Response> pushDirectoryConfigPhotoSyncResult(@Nonnull UUID id) {
        Class<Response> responseObjectClass = Response.class;
        Supplier<CompletableFuture<Response>> httpCallSupplier = () -> pushDirectoryConfigPhotoSyncResultHttpRequest(
            this.tenantId,
            id
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * The smallest POST builder in the class: template id, tenant, auth and method only.
     */
    protected Request pushDirectoryConfigPhotoSyncResultHttpRequest(String tenantId, @Nonnull UUID id) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigurations/{id}/syncresults")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.POST)
            .withContextForwardingEnabled(true);
    }

    /**
     * PUTs the domain list to /directorydomains. Content-Type and Accept share the media type used
     * by both domain reads, and the reply is parsed back into DirectoryDomains.
     */
    public CompletableFuture<DirectoryDomains> saveDomains(@Nonnull UUID id, @Nonnull DirectoryDomains domains) {
        String acceptTypeMedia = "application/vnd.vmware.horizon.manager.connector.management.directory.domain.list.v2+json";
        Class<DirectoryDomains> responseObjectClass = DirectoryDomains.class;
        Supplier<CompletableFuture<DirectoryDomains>> httpCallSupplier = () -> saveDomainsHttpRequest(
            this.tenantId,
            "application/vnd.vmware.horizon.manager.connector.management.directory.domain.list.v2+json",
            acceptTypeMedia,
            id,
            domains
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * Writes to /directorydomains, whereas the two reads use /directorydomains/all and
     * /directorydomains/saved.
     */
    protected Request saveDomainsHttpRequest(String tenantId, String contentType, String acceptType, @Nonnull UUID id, @Nonnull Object domains) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigurations/{id}/directorydomains")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAccept(acceptType)
            .withContentType(contentType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.PUT)
            .withBody(domains)
            .withContextForwardingEnabled(true);
    }

    /**
     * PUT on the groups sub-resource. forceGroupMembershipComputation is a nullable Boolean sent
     * as a query parameter through asStrings, next to the groups body; no default is applied here.
     */
    public CompletableFuture<DirectorySyncProfileGroupsConfigMedia> saveGroups(@Nonnull UUID id, @Nonnull DirectorySyncProfileGroupsConfigMedia groups, Boolean forceGroupMembershipComputation) {
        String acceptTypeMedia = "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.groups.v2+json";
        Class<DirectorySyncProfileGroupsConfigMedia> responseObjectClass = DirectorySyncProfileGroupsConfigMedia.class;
        Supplier<CompletableFuture<DirectorySyncProfileGroupsConfigMedia>> httpCallSupplier = () -> saveGroupsHttpRequest(
            this.tenantId,
            "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.groups.v2+json",
            acceptTypeMedia,
            id,
            groups,
            forceGroupMembershipComputation
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * Combines a template id, a query parameter and a body. It is the only PUT builder in the
     * class that adds a query parameter.
     */
    protected Request saveGroupsHttpRequest(String tenantId, String contentType, String acceptType, @Nonnull UUID id, @Nonnull Object groups, Boolean forceGroupMembershipComputation) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigurations/{id}/syncprofile/groups")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .queryParam("forceGroupMembershipComputation", CodegenOperationsSupport.asStrings(forceGroupMembershipComputation, ""))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAccept(acceptType)
            .withContentType(contentType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.PUT)
            .withBody(groups)
            .withContextForwardingEnabled(true);
    }

    /**
     * PUTs the schedule to the same path getSyncSchedule reads. Request, reply and Accept all use
     * the syncschedule.v2 media type.
     */
    public CompletableFuture<DirectorySyncScheduleConfigMedia> saveSyncScheduleInDb(@Nonnull UUID id, @Nonnull DirectorySyncScheduleConfigMedia syncSchedule) {
        String acceptTypeMedia = "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.syncschedule.v2+json";
        Class<DirectorySyncScheduleConfigMedia> responseObjectClass = DirectorySyncScheduleConfigMedia.class;
        Supplier<CompletableFuture<DirectorySyncScheduleConfigMedia>> httpCallSupplier = () -> saveSyncScheduleInDbHttpRequest(
            this.tenantId,
            "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.syncschedule.v2+json",
            acceptTypeMedia,
            id,
            syncSchedule
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * Mirrors getSyncScheduleHttpRequest with Content-Type and body added.
     */
    protected Request saveSyncScheduleInDbHttpRequest(String tenantId, String contentType, String acceptType, @Nonnull UUID id, @Nonnull Object syncSchedule) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigurations/{id}/syncprofile/syncschedule")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAccept(acceptType)
            .withContentType(contentType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.PUT)
            .withBody(syncSchedule)
            .withContextForwardingEnabled(true);
    }

    /**
     * PUT on /syncprofile/users with the users.v2 media type for both body and reply.
     * validateUserDn POSTs to this same path with different media types.
     */
    public CompletableFuture<DirectorySyncProfileUserConfigMedia> saveUserDnConfiguration(@Nonnull UUID id, @Nonnull DirectorySyncProfileUserConfigMedia userConfig) {
        String acceptTypeMedia = "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.users.v2+json";
        Class<DirectorySyncProfileUserConfigMedia> responseObjectClass = DirectorySyncProfileUserConfigMedia.class;
        Supplier<CompletableFuture<DirectorySyncProfileUserConfigMedia>> httpCallSupplier = () -> saveUserDnConfigurationHttpRequest(
            this.tenantId,
            "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.users.v2+json",
            acceptTypeMedia,
            id,
            userConfig
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * Same path as the user-DN read and the validate POST; the PUT method and the users.v2
     * Content-Type select this operation.
     */
    protected Request saveUserDnConfigurationHttpRequest(String tenantId, String contentType, String acceptType, @Nonnull UUID id, @Nonnull Object userConfig) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigurations/{id}/syncprofile/users")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAccept(acceptType)
            .withContentType(contentType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.PUT)
            .withBody(userConfig)
            .withContextForwardingEnabled(true);
    }

    /**
     * POST on the groups sub-resource. The request uses the groupquery.v2 media type and the reply
     * expects groupqueryresult, so request and response are different shapes. The PUT to the same
     * path in saveGroups stores configuration instead.
     */
    public CompletableFuture<DirectoryGroupQueryResponseMedia> searchGroups(@Nonnull UUID id, @Nonnull DirectoryGroupQueryRequestMedia groupQueryRequest) {
        String acceptTypeMedia = "application/vnd.vmware.horizon.manager.connector.management.ops.groupqueryresult+json";
        Class<DirectoryGroupQueryResponseMedia> responseObjectClass = DirectoryGroupQueryResponseMedia.class;
        Supplier<CompletableFuture<DirectoryGroupQueryResponseMedia>> httpCallSupplier = () -> searchGroupsHttpRequest(
            this.tenantId,
            "application/vnd.vmware.horizon.manager.connector.management.ops.groupquery.v2+json",
            acceptTypeMedia,
            id,
            groupQueryRequest
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * The method is POST and the Content-Type differs from saveGroupsHttpRequest; the path and
     * template are the same.
     */
    protected Request searchGroupsHttpRequest(String tenantId, String contentType, String acceptType, @Nonnull UUID id, @Nonnull Object groupQueryRequest) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigurations/{id}/syncprofile/groups")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAccept(acceptType)
            .withContentType(contentType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.POST)
            .withBody(groupQueryRequest)
            .withContextForwardingEnabled(true);
    }

    /**
     * POSTs an EnterpriseGroupDnRequest to /sync/v2/groups. It sets no Accept and returns a raw
     * Response.
     */
    public CompletableFuture<Response> startGroupMemberSync(@Nonnull UUID id, @Nonnull EnterpriseGroupDnRequest groupDnRequest) {
        Class<Response> responseObjectClass = Response.class;
        Supplier<CompletableFuture<Response>> httpCallSupplier = () -> startGroupMemberSyncHttpRequest(
            this.tenantId,
            "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.group.v2+json",
            id,
            groupDnRequest
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * Sets Content-Type but no Accept, in keeping with the raw Response result.
     */
    protected Request startGroupMemberSyncHttpRequest(String tenantId, String contentType, @Nonnull UUID id, @Nonnull Object groupDnRequest) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigurations/{id}/sync/v2/groups")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withContentType(contentType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.POST)
            .withBody(groupDnRequest)
            .withContextForwardingEnabled(true);
    }

    /**
     * Same media type and body class as startSync; only the /photos path tail differs. The reply
     * stays a raw Response.
     */
    public CompletableFuture<Response> startPhotoSync(@Nonnull UUID id, @Nonnull EnterpriseDirectorySyncTriggerConfigMedia syncTriggerConfig) {
        Class<Response> responseObjectClass = Response.class;
        Supplier<CompletableFuture<Response>> httpCallSupplier = () -> startPhotoSyncHttpRequest(
            this.tenantId,
            "application/vnd.vmware.horizon.manager.connector.management.directory.sync.trigger.v2+json",
            id,
            syncTriggerConfig
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * Differs from startSyncHttpRequest only in the path suffix.
     */
    protected Request startPhotoSyncHttpRequest(String tenantId, String contentType, @Nonnull UUID id, @Nonnull Object syncTriggerConfig) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigurations/{id}/sync/v2/photos")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withContentType(contentType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.POST)
            .withBody(syncTriggerConfig)
            .withContextForwardingEnabled(true);
    }

    /**
     * POSTs a sync trigger to /sync/v2 of directory id; getSyncStatus reads the same path with
     * GET.
     */
    public CompletableFuture<Response> startSync(@Nonnull UUID id, @Nonnull EnterpriseDirectorySyncTriggerConfigMedia syncTriggerConfig) {
        Class<Response> responseObjectClass = Response.class;
        Supplier<CompletableFuture<Response>> httpCallSupplier = () -> startSyncHttpRequest(
            this.tenantId,
            "application/vnd.vmware.horizon.manager.connector.management.directory.sync.trigger.v2+json",
            id,
            syncTriggerConfig
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * POST with Content-Type and body but no Accept.
     */
    protected Request startSyncHttpRequest(String tenantId, String contentType, @Nonnull UUID id, @Nonnull Object syncTriggerConfig) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigurations/{id}/sync/v2")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withContentType(contentType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.POST)
            .withBody(syncTriggerConfig)
            .withContextForwardingEnabled(true);
    }

    /**
     * PUT counterpart of getPhotoSyncProfile. One media type is used for body, reply and Accept,
     * and the reply is parsed as DirectoryPhotoSyncScheduleConfigMedia.
     */
    public CompletableFuture<DirectoryPhotoSyncScheduleConfigMedia> updateDirectoryPhotoSyncSchedule(@Nonnull UUID id, @Nonnull DirectoryPhotoSyncScheduleConfigMedia photoSyncSchedule) {
        String acceptTypeMedia = "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.photosync.schedule.v2+json";
        Class<DirectoryPhotoSyncScheduleConfigMedia> responseObjectClass = DirectoryPhotoSyncScheduleConfigMedia.class;
        Supplier<CompletableFuture<DirectoryPhotoSyncScheduleConfigMedia>> httpCallSupplier = () -> updateDirectoryPhotoSyncScheduleHttpRequest(
            this.tenantId,
            "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.photosync.schedule.v2+json",
            acceptTypeMedia,
            id,
            photoSyncSchedule
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * Same path as getPhotoSyncProfileHttpRequest plus Content-Type and body.
     */
    protected Request updateDirectoryPhotoSyncScheduleHttpRequest(String tenantId, String contentType, String acceptType, @Nonnull UUID id, @Nonnull Object photoSyncSchedule) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigurations/{id}/syncprofile/photosyncschedule")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAccept(acceptType)
            .withContentType(contentType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.PUT)
            .withBody(photoSyncSchedule)
            .withContextForwardingEnabled(true);
    }

    /**
     * PUTs safeguards to the path getDirectorySafeguards reads, using the safeguards.v2 media type
     * both ways.
     */
    public CompletableFuture<DirectorySafeguardMedia> updateDirectorySafeguards(@Nonnull UUID id, @Nonnull DirectorySafeguardMedia safeguards) {
        String acceptTypeMedia = "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.safeguards.v2+json";
        Class<DirectorySafeguardMedia> responseObjectClass = DirectorySafeguardMedia.class;
        Supplier<CompletableFuture<DirectorySafeguardMedia>> httpCallSupplier = () -> updateDirectorySafeguardsHttpRequest(
            this.tenantId,
            "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.safeguards.v2+json",
            acceptTypeMedia,
            id,
            safeguards
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * Mirrors the safeguards read with the PUT method, Content-Type and body added.
     */
    protected Request updateDirectorySafeguardsHttpRequest(String tenantId, String contentType, String acceptType, @Nonnull UUID id, @Nonnull Object safeguards) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigurations/{id}/syncprofile/safeguards")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAccept(acceptType)
            .withContentType(contentType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.PUT)
            .withBody(safeguards)
            .withContextForwardingEnabled(true);
    }    

    /**
     * PUTs the services configuration to /syncprofile/services. The media type matches
     * getDirectoryServices, not the /details variant.
     */
    public CompletableFuture<DirectoryServicesMedia> updateDirectoryServices(@Nonnull UUID id, @Nonnull DirectoryServicesMedia servicesConfig) {
        String acceptTypeMedia = "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.eds+json";
        Class<DirectoryServicesMedia> responseObjectClass = DirectoryServicesMedia.class;
        Supplier<CompletableFuture<DirectoryServicesMedia>> httpCallSupplier = () -> updateDirectoryServicesHttpRequest(
            this.tenantId,
            "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.eds+json",
            acceptTypeMedia,
            id,
            servicesConfig
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * Same path as getDirectoryServicesHttpRequest; the method and body separate the write.
     */
    protected Request updateDirectoryServicesHttpRequest(String tenantId, String contentType, String acceptType, @Nonnull UUID id, @Nonnull Object servicesConfig) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigurations/{id}/syncprofile/services")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAccept(acceptType)
            .withContentType(contentType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.PUT)
            .withBody(servicesConfig)
            .withContextForwardingEnabled(true);
    }

    /**
     * PUT on directoryconfigs/{id}/syncprofile with the plain sync.profile media type both ways.
     * getSyncProfileWithGroupsFromDB reads the same path with a different accept type.
     */
    public CompletableFuture<DirectorySyncProfile> updateDirectorySyncProfile(@Nonnull UUID id, @Nonnull DirectorySyncProfile syncProfile) {
        String acceptTypeMedia = "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile+json";
        Class<DirectorySyncProfile> responseObjectClass = DirectorySyncProfile.class;
        Supplier<CompletableFuture<DirectorySyncProfile>> httpCallSupplier = () -> updateDirectorySyncProfileHttpRequest(
            this.tenantId,
            "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile+json",
            acceptTypeMedia,
            id,
            syncProfile
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * Uses the directoryconfigs path segment, not directoryconfigurations, matching the
     * sync-profile read.
     */
    protected Request updateDirectorySyncProfileHttpRequest(String tenantId, String contentType, String acceptType, @Nonnull UUID id, @Nonnull Object syncProfile) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigs/{id}/syncprofile")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAccept(acceptType)
            .withContentType(contentType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.PUT)
            .withBody(syncProfile)
            .withContextForwardingEnabled(true);
    }

    /**
     * PUTs mappings to the path getUserAttributeMappings reads, not to the directoryconfigs path
     * of getDirectoryUserAttributeMapping. The reply is parsed as
     * DirectoryUserAttributeMappingsMedia.
     */
    public CompletableFuture<DirectoryUserAttributeMappingsMedia> updateDirectoryUserAttributeMappings(@Nonnull UUID id, @Nonnull DirectoryUserAttributeMappingsMedia attributeMappings) {
        String acceptTypeMedia = "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.userattributemapping.list.v2+json";
        Class<DirectoryUserAttributeMappingsMedia> responseObjectClass = DirectoryUserAttributeMappingsMedia.class;
        Supplier<CompletableFuture<DirectoryUserAttributeMappingsMedia>> httpCallSupplier = () -> updateDirectoryUserAttributeMappingsHttpRequest(
            this.tenantId,
            "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.userattributemapping.list.v2+json",
            acceptTypeMedia,
            id,
            attributeMappings
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * Shares path and media type with the mapping read under syncprofile.
     */
    protected Request updateDirectoryUserAttributeMappingsHttpRequest(String tenantId, String contentType, String acceptType, @Nonnull UUID id, @Nonnull Object attributeMappings) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigurations/{id}/syncprofile/userattributemapping")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAccept(acceptType)
            .withContentType(contentType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.PUT)
            .withBody(attributeMappings)
            .withContextForwardingEnabled(true);
    }    

    /**
     * PUTs a whole configuration to the directory's own path. createOpenLdapDirectory instead
     * POSTs to the collection path without an id; both use the open.ldap.v2 media type.
     */
    public CompletableFuture<OpenLdapDirectoryMedia> updateOpenLDAPDirectory(@Nonnull UUID id, @Nonnull OpenLdapDirectoryMedia openLdapDirectory) {
        String acceptTypeMedia = "application/vnd.vmware.horizon.manager.connector.management.directory.open.ldap.v2+json";
        Class<OpenLdapDirectoryMedia> responseObjectClass = OpenLdapDirectoryMedia.class;
        Supplier<CompletableFuture<OpenLdapDirectoryMedia>> httpCallSupplier = () -> updateOpenLDAPDirectoryHttpRequest(
            this.tenantId,
            "application/vnd.vmware.horizon.manager.connector.management.directory.open.ldap.v2+json",
            acceptTypeMedia,
            id,
            openLdapDirectory
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * Same path as the GET and DELETE builders for a directory configuration.
     */
    protected Request updateOpenLDAPDirectoryHttpRequest(String tenantId, String contentType, String acceptType, @Nonnull UUID id, @Nonnull Object openLdapDirectory) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigurations/{id}")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAccept(acceptType)
            .withContentType(contentType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.PUT)
            .withBody(openLdapDirectory)
            .withContextForwardingEnabled(true);
    }    

    /**
     * POSTs a connection test with no directory id. The request uses the test.ldap.v2 media type
     * and the reply test.result, parsed as ValidateDirectoryConnectionResponseMedia.
     */
    public CompletableFuture<ValidateDirectoryConnectionResponseMedia> validateDirectoryConnectionInDirectoryService(@Nonnull ValidateDirectoryConnectionRequestMedia validateRequest) {
        String acceptTypeMedia = "application/vnd.vmware.horizon.manager.connector.management.directory.test.result+json";
        Class<ValidateDirectoryConnectionResponseMedia> responseObjectClass = ValidateDirectoryConnectionResponseMedia.class;
        Supplier<CompletableFuture<ValidateDirectoryConnectionResponseMedia>> httpCallSupplier = () -> validateDirectoryConnectionInDirectoryServiceHttpRequest(
            this.tenantId,
            "application/vnd.vmware.horizon.manager.connector.management.directory.test.ldap.v2+json",
            acceptTypeMedia,
            validateRequest
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * Fixed path under directoryconfigs with no template, so only tenant, auth and body vary per
     * call.
     */
    protected Request validateDirectoryConnectionInDirectoryServiceHttpRequest(String tenantId, String contentType, String acceptType, @Nonnull Object validateRequest) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigs/validate")
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAccept(acceptType)
            .withContentType(contentType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.POST)
            .withBody(validateRequest)
            .withContextForwardingEnabled(true);
    }

    /**
     * POSTs a user query to /syncprofile/users of directory id, with userquery.v2 as Content-Type
     * and userqueryresult.v2 as Accept. The PUT in saveUserDnConfiguration and the GET in
     * getUserDnConfiguration share this path.
     */
    public CompletableFuture<DirectoryUserQueryResponseMedia> validateUserDn(@Nonnull UUID id, @Nonnull DirectoryUserQueryRequestMedia userQueryRequest) {
        String acceptTypeMedia = "application/vnd.vmware.horizon.manager.connector.management.ops.userqueryresult.v2+json";
        Class<DirectoryUserQueryResponseMedia> responseObjectClass = DirectoryUserQueryResponseMedia.class;
        Supplier<CompletableFuture<DirectoryUserQueryResponseMedia>> httpCallSupplier = () -> validateUserDnHttpRequest(
            this.tenantId,
            "application/vnd.vmware.horizon.manager.connector.management.ops.userquery.v2+json",
            acceptTypeMedia,
            id,
            userQueryRequest
            )
        .execute()
        .thenApply(response -> response.deserialize(responseObjectClass));
        return httpCallSupplier.get();
    }

    /**
     * Same path as the user-DN read and save; POST and the userquery Content-Type select
     * validation.
     */
    protected Request validateUserDnHttpRequest(String tenantId, String contentType, String acceptType, @Nonnull UUID id, @Nonnull Object userQueryRequest) {
        return client
            .target(uri)
            .path("/connectormanagement/directoryconfigurations/{id}/syncprofile/users")
            .resolveTemplate("id", CodegenOperationsSupport.asString(id))
            .request()
            .withHeader("x-tenant-id", tenantId)
            .withAccept(acceptType)
            .withContentType(contentType)
            .withAuthProvider(authProvider)
            .withHttpMethod(HttpMethod.POST)
            .withBody(userQueryRequest)
            .withContextForwardingEnabled(true);
    }    
}
