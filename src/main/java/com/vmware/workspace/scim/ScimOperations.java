/*
 * A client for a SCIM service that builds one HTTP request per operation against a base URI and
 * returns a CompletableFuture. The operations read, search, create, patch and delete users, groups
 * and roles, and also fetch schemas, user summaries, a user hierarchy and the calling user. Every
 * field is final, and each forUri, using, forTenant, with- or disable- method returns a new
 * instance with one setting replaced, so callers chain these first and then call an operation.
 * Each public operation pairs with a protected builder that sets the path, the {id} template, the
 * query parameters, the x-tenant-id header, the auth provider, the HTTP method and context
 * forwarding. The public method executes the request and, for reads, searches and creates, maps
 * the body through a ScimResourceDeserializer function; patches and posts encode their body with
 * ScimResourceSerializer, and deletes and patches resolve with the raw Response.
 */
package com.vmware.workspace.scim;

import com.unboundid.scim.schema.ResourceDescriptor;
import com.unboundid.scim.sdk.Resources;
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

import java.net.URI;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Exposes all operations for the SAAS/scim service to be invoked from a client.
 */
@Gateway(service = "SAAS", version = Version.V3_0)
public class ScimOperations {

    private static final Logger log = LoggerFactory.getLogger(ScimOperations.class);
    /**
     * Base URI of the REST service.
     */
    protected final URI uri;
    /**
     * Tenant associated to the request.
     */
    protected final String tenantId;
    /**
     * AuthProvider used by the client to generate auth data.
     */
    protected final AuthProvider authProvider;
    /**
     * Generic HTTP client.
     */
    protected final HttpClient client;
    /**
     * EE cache client
     */
    protected final EECacheClient cacheClient;

    /**
     * Metrics publisher
     */
    protected final MetricsPublisher metricsPublisher;

    /**
     * @param uri    Base URI of the REST service.
     * @param client The HttpClient that contains any required configuration.
     */
    public ScimOperations(@Nonnull URI uri, @Nonnull HttpClient client) {
        // Leaves the auth provider, cache client, tenant and metrics publisher null, so every
        // request built from this instance passes null to withHeader for the tenant and to
        // withAuthProvider until a with-method supplies a copy that has them.
        this(uri, client, null, null, null, null);
    }

    /**
     * @param uri          Base URI of the REST service.
     * @param client       The HttpClient that contains any required configuration.
     * @param authProvider AuthProvider used to authenticate requests.
     */
    public ScimOperations(@Nonnull URI uri,
                          @Nonnull HttpClient client,
                          @Nullable AuthProvider authProvider) {
        // A bare null third argument matches both this overload and the String tenant overload, so
        // such a call does not compile unless the null is cast to AuthProvider or String.
        this(uri, client, authProvider, null, null, null);
    }

    /**
     * @param uri          Base URI of the REST service.
     * @param client       The HttpClient that contains any required configuration.
     * @param authProvider AuthProvider used to authenticate requests.
     * @param cacheClient  The EECacheClient.
     */

    public ScimOperations(@Nonnull URI uri,
                          @Nonnull HttpClient client,
                          @Nullable AuthProvider authProvider,
                          @Nullable EECacheClient cacheClient) {
        // A null fourth argument is likewise ambiguous with the (AuthProvider, String) overload
        // and needs a cast to pick this one.
        this(uri, client, authProvider, cacheClient, null, null);
    }

    /**
     * @param uri      Base URI of the REST service.
     * @param client   The HttpClient that contains any required configuration.
     * @param tenantId The tenantId to set as header.
     */

    public ScimOperations(@Nonnull URI uri,
                          @Nonnull HttpClient client,
                          @Nullable String tenantId) {
        // The auth provider stays null here, so requests carry none until withAuthProvider returns
        // a copy that has one.
        this(uri, client, null, null, tenantId, null);
    }

    /**
     * @param uri          Base URI of the REST service.
     * @param client       The HttpClient that contains any required configuration.
     * @param authProvider AuthProvider used to authenticate requests.
     * @param tenantId     The tenantId to set as header.
     */

    public ScimOperations(@Nonnull URI uri,
                          @Nonnull HttpClient client,
                          @Nullable AuthProvider authProvider,
                          @Nullable String tenantId) {
        // The full constructor takes the tenant fifth, after the cache client, so this overload
        // passes null for the cache client before the tenant; the six-argument order differs from
        // the shorter forms.
        this(uri, client, authProvider, null, tenantId, null);
    }

    /**
     * @param uri          Base URI of the REST service.
     * @param client       The HttpClient that contains any required configuration.
     * @param authProvider AuthProvider used to authenticate requests.
     * @param cacheClient  The EECacheClient.
     * @param tenantId     The tenantId to set as header.
     */
    public ScimOperations(@Nonnull URI uri,
                          @Nonnull HttpClient client,
                          @Nullable AuthProvider authProvider,
                          @Nullable EECacheClient cacheClient,
                          @Nullable String tenantId,
                          @Nullable MetricsPublisher metricsPublisher) {
        // All fields are set only here: every other constructor and every copy method delegates to
        // this one. A new field must be threaded through each this(...) call and each copy method,
        // or it silently resets to null in the copies.
        this.uri = uri;
        this.client = client;
        this.authProvider = authProvider;
        this.cacheClient = cacheClient;
        this.tenantId = tenantId;
        this.metricsPublisher = metricsPublisher;
    }

    
    /**
     * Only the base URI changes in the copy; tenant, auth provider, client, cache client and
     * metrics publisher carry over, and the receiver keeps its own URI.
     */
    @Nonnull
    public ScimOperations forUri(@Nonnull URI uri) {
        return new ScimOperations(uri, this.client, this.authProvider, this.cacheClient, this.tenantId,
        this.metricsPublisher);
    }

    
    /**
     * Each builder starts from client.target(uri), so the client given here serves every request
     * made through the returned copy.
     */
    @Nonnull
    public ScimOperations using(@Nonnull HttpClient client) {
        return new ScimOperations(this.uri, client, this.authProvider, this.cacheClient, this.tenantId,
        this.metricsPublisher);
    }

    
    /**
     * The copy holds a null auth provider, which every builder then hands to withAuthProvider; the
     * original instance keeps its provider.
     */
    @Nonnull
    public ScimOperations disableAuth() {
        return new ScimOperations(this.uri, this.client, null, this.cacheClient, this.tenantId,
        this.metricsPublisher);
    }

    
    /**
     * Because tenantId is final, a copy is the only way to send a different x-tenant-id value from
     * an existing configuration.
     */
    @Nonnull
    public ScimOperations forTenant(@Nonnull String tenantId) {
        return new ScimOperations(this.uri, this.client, this.authProvider, this.cacheClient,
                tenantId, this.metricsPublisher);
    }

    
    /**
     * Replaces the provider that every builder passes to withAuthProvider; the other five settings
     * are copied unchanged.
     */
    @Nonnull
    public ScimOperations withAuthProvider(@Nonnull AuthProvider authProvider) {
        return new ScimOperations(this.uri, this.client, authProvider, this.cacheClient, this.tenantId,
        this.metricsPublisher);
    }

    public ScimOperations withMetricsPublisher(MetricsPublisher metricsPublisher) {
        return new ScimOperations(this.uri, this.client, this.authProvider, this.cacheClient,
                           this.tenantId, metricsPublisher);
    }                          
    /**
     * Disable direct EE cache read.
     */
    
    @Nonnull
    public ScimOperations disableEECache() {
        // Passes null in the cache-client slot of the full constructor and copies the other five
        // settings.
        return new ScimOperations(this.uri, this.client, this.authProvider, null, this.tenantId,
        this.metricsPublisher);
    }

    /**
     * Returns an empty Optional when the instance was built without a tenant or with a null one; a
     * forTenant copy returns the given value.
     */
    public Optional<String> getTenantId() {
        return Optional.ofNullable(tenantId);
    }

    /**
     * Resolves with the raw Response because no deserializer is attached, so the caller must read
     * the status and body itself.
     */
    public CompletableFuture<Response> deleteGroup(@Nonnull String id) {
        // The lambda reads this instance's tenantId field. The supplier is invoked at once below,
        // so the request is built during this call, and an exception thrown while building
        // propagates from deleteGroup directly rather than failing the returned future.
        Supplier<CompletableFuture<Response>> httpCallSupplier = () -> this
                .deleteGroupHttpRequest(tenantId, id).execute();
        // Evaluated exactly once and immediately, so the Supplier adds no deferral or repetition.
        return httpCallSupplier.get();
    }
    /**
     * Builds the request without executing it; the caller must chain execute(). The tenant comes
     * in as a parameter rather than from the field, so this method can build a request for a
     * tenant other than the instance's.
     */
    protected Request deleteGroupHttpRequest(String tenantId, @Nonnull String id) {
        // The path and its {id} template are set before request(); the header, auth provider,
        // method and context forwarding are then set on the Request that this method returns.
        return client
                .target(uri)
                .path("/scim/Groups/{id}")
                .resolveTemplate("id", CodegenOperationsSupport.asString(id))
                .request()
                .withHeader("x-tenant-id", tenantId)
                .withAuthProvider(authProvider)
                .withHttpMethod(HttpMethod.DELETE)
                .withContextForwardingEnabled(true);
    }
    /**
     * Works like deleteGroup but against /scim/Users/{id}, and also resolves with the raw
     * Response.
     */
    public CompletableFuture<Response> deleteUser(@Nonnull String id) {
        Supplier<CompletableFuture<Response>> httpCallSupplier = () -> this
                .deleteUserHttpRequest(tenantId, id).execute();
        return httpCallSupplier.get();
    }
    /**
     * Differs from deleteGroupHttpRequest only in the path; the same tenant header, auth provider
     * and DELETE method are applied.
     */
    protected Request deleteUserHttpRequest(String tenantId, @Nonnull String id) {
        return client
                .target(uri)
                .path("/scim/Users/{id}")
                .resolveTemplate("id", CodegenOperationsSupport.asString(id))
                .request()
                .withHeader("x-tenant-id", tenantId)
                .withAuthProvider(authProvider)
                .withHttpMethod(HttpMethod.DELETE)
                .withContextForwardingEnabled(true);
    }
    /**
     * The reply goes through toGroupResources, the same decoder getGroups uses, so a POST search
     * and a GET listing resolve to the same result type.
     */
    public CompletableFuture<ResourcesOfGroupResource> findGroups(@Nonnull SearchRequest searchRequest) {
        // The content type describes the SearchRequest body; the accept type on the next line
        // describes the reply that toGroupResources decodes.
        final String contentType = "application/json";
        final String acceptType = "application/json";
        // If the custom deserializer throws, the exception is raised inside thenApply. It then
        // completes the returned future exceptionally rather than reaching the caller. The same
        // holds for every thenApply stage below.
        Supplier<CompletableFuture<ResourcesOfGroupResource>> httpCallSupplier = () -> this
                .findGroupsHttpRequest(tenantId, contentType, acceptType, searchRequest).execute()
                .thenApply(response -> response.deserialize(ScimResourceDeserializer::toGroupResources));
        return httpCallSupplier.get();
    }
    /**
     * The body is typed Object, wider than the public SearchRequest. No body serializer is set, so
     * it is encoded by whatever the Request does by default, not by ScimResourceSerializer.
     */
    protected Request findGroupsHttpRequest(String tenantId,
                                            String contentType,
                                            String acceptType,
                                            @Nonnull Object searchRequest) {
        return client
                .target(uri)
                .path("/scim/Groups/.search")
                .request()
                .withHeader("x-tenant-id", tenantId)
                .withAccept(acceptType)
                .withContentType(contentType)
                .withAuthProvider(authProvider)
                .withHttpMethod(HttpMethod.POST)
                .withBody(searchRequest)
                .withContextForwardingEnabled(true);
    }
    /**
     * Sends a GET to /scim/UsersSummary with the filter and paging values as query parameters. The
     * body is decoded into the SDK's Resources type through
     * ScimResourceDeserializer::toUserSummaries. Note the parameter order: count comes before
     * startIndex.
     */
    public CompletableFuture<Resources> findTopUsers(@Nonnull String filter,
                                                     Integer count,
                                                     Integer startIndex) {
        // Only an accept type is set, because this GET sends no body.
        final String acceptType = "application/json";
        Supplier<CompletableFuture<Resources>> httpCallSupplier = () -> this
                .findTopUsersHttpRequest(tenantId, acceptType, filter, count, startIndex).execute()
                .thenApply(response -> response.deserialize(ScimResourceDeserializer::toUserSummaries));
        return httpCallSupplier.get();
    }
    /**
     * Takes count before startIndex, in the same order as findTopUsers, so arguments pass straight
     * through.
     */
    protected Request findTopUsersHttpRequest(String tenantId,
                                              String acceptType,
                                              @Nonnull String filter,
                                              Integer count,
                                              Integer startIndex) {
        // Every query value, including the boxed count and startIndex that may be null, goes
        // through asStrings with an empty string as its second argument.
        return client
                .target(uri)
                .path("/scim/UsersSummary")
                .queryParam("filter", CodegenOperationsSupport.asStrings(filter, ""))
                .queryParam("count", CodegenOperationsSupport.asStrings(count, ""))
                .queryParam("startIndex", CodegenOperationsSupport.asStrings(startIndex, ""))
                .request()
                .withHeader("x-tenant-id", tenantId)
                .withAccept(acceptType)
                .withAuthProvider(authProvider)
                .withHttpMethod(HttpMethod.GET)
                .withContextForwardingEnabled(true);
    }
    /**
     * The boxed Booleans may be null. They travel on the query string while the SearchRequest
     * travels in the POST body, and the reply is decoded by toUserResources, as getUsers is.
     */
    public CompletableFuture<ResourcesOfUserResource> findUsers(@Nonnull SearchRequest searchRequest,
                                                                Boolean includeTotalResults,
                                                                Boolean countOnly) {
        final String contentType = "application/json";
        final String acceptType = "application/json";
        Supplier<CompletableFuture<ResourcesOfUserResource>> httpCallSupplier = () -> this
                .findUsersHttpRequest(tenantId, contentType, acceptType, searchRequest, includeTotalResults,
                        countOnly).execute()
                .thenApply(response -> response.deserialize(ScimResourceDeserializer::toUserResources));
        return httpCallSupplier.get();
    }
    /**
     * Mirrors findGroupsHttpRequest except for the path and the two added query parameters.
     */
    protected Request findUsersHttpRequest(String tenantId,
                                           String contentType,
                                           String acceptType,
                                           @Nonnull Object searchRequest,
                                           Boolean includeTotalResults,
                                           Boolean countOnly) {
        return client
                .target(uri)
                .path("/scim/Users/.search")
                .queryParam("includeTotalResults", CodegenOperationsSupport.asStrings(includeTotalResults, ""))
                .queryParam("countOnly", CodegenOperationsSupport.asStrings(countOnly, ""))
                .request()
                .withHeader("x-tenant-id", tenantId)
                .withAccept(acceptType)
                .withContentType(contentType)
                .withAuthProvider(authProvider)
                .withHttpMethod(HttpMethod.POST)
                .withBody(searchRequest)
                .withContextForwardingEnabled(true);
    }
    /**
     * attributes is optional and passed as a query parameter, and the single group in the reply is
     * decoded through toGroupResource.
     */
    public CompletableFuture<GroupResource.SdkGroupResource> getGroup(@Nonnull String id,
                                                                      String attributes) {
        final String acceptType = "application/json";
        Supplier<CompletableFuture<GroupResource.SdkGroupResource>> httpCallSupplier = () -> this
                .getGroupHttpRequest(tenantId, acceptType, id, attributes).execute()
                .thenApply(response -> response.deserialize(ScimResourceDeserializer::toGroupResource));
        return httpCallSupplier.get();
    }
    /**
     * The {id} template is resolved before the attributes query parameter is added, and both come
     * before request().
     */
    protected Request getGroupHttpRequest(String tenantId,
                                          String acceptType,
                                          @Nonnull String id,
                                          String attributes) {
        return client
                .target(uri)
                .path("/scim/Groups/{id}")
                .resolveTemplate("id", CodegenOperationsSupport.asString(id))
                .queryParam("attributes", CodegenOperationsSupport.asStrings(attributes, ""))
                .request()
                .withHeader("x-tenant-id", tenantId)
                .withAccept(acceptType)
                .withAuthProvider(authProvider)
                .withHttpMethod(HttpMethod.GET)
                .withContextForwardingEnabled(true);
    }
    /**
     * startIndex comes before count here, the reverse of findTopUsers. For example,
     * getGroups(null, null, 1, 50, null, null) sends startIndex 1 and count 50, while
     * findTopUsers(f, 1, 50) sends count 1 and startIndex 50.
     */
    public CompletableFuture<ResourcesOfGroupResource> getGroups(
            String attributes,
            String filter,
            Integer startIndex,
            Integer count,
            String sortBy,
            String sortOrder) {
        final String acceptType = "application/json";
        Supplier<CompletableFuture<ResourcesOfGroupResource>> httpCallSupplier = () -> this
                .getGroupsHttpRequest(tenantId, acceptType, attributes, filter, startIndex, count, sortBy, sortOrder)
                .execute()
                .thenApply(response -> response.deserialize(ScimResourceDeserializer::toGroupResources));
        return httpCallSupplier.get();
    }
    /**
     * Adds six query parameters in a fixed order: attributes, filter, startIndex, count, sortBy
     * and sortOrder.
     */
    protected Request getGroupsHttpRequest(String tenantId,
                                           String acceptType,
                                           String attributes,
                                           String filter,
                                           Integer startIndex,
                                           Integer count,
                                           String sortBy,
                                           String sortOrder) {
        return client
                .target(uri)
                .path("/scim/Groups")
                .queryParam("attributes", CodegenOperationsSupport.asStrings(attributes, ""))
                .queryParam("filter", CodegenOperationsSupport.asStrings(filter, ""))
                .queryParam("startIndex", CodegenOperationsSupport.asStrings(startIndex, ""))
                .queryParam("count", CodegenOperationsSupport.asStrings(count, ""))
                .queryParam("sortBy", CodegenOperationsSupport.asStrings(sortBy, ""))
                .queryParam("sortOrder", CodegenOperationsSupport.asStrings(sortOrder, ""))
                .request()
                .withHeader("x-tenant-id", tenantId)
                .withAccept(acceptType)
                .withAuthProvider(authProvider)
                .withHttpMethod(HttpMethod.GET)
                .withContextForwardingEnabled(true);
    }
    /**
     * Mirrors getGroup against /scim/Roles/{id}, decoding the reply through toRoleResource into
     * RoleResource.SdkRoleResource.
     */
    public CompletableFuture<RoleResource.SdkRoleResource> getRole(@Nonnull String id, String attributes) {
        final String acceptType = "application/json";
        Supplier<CompletableFuture<RoleResource.SdkRoleResource>> httpCallSupplier = () -> this
                .getRoleHttpRequest(tenantId, acceptType, id, attributes).execute()
                .thenApply(response -> response.deserialize(ScimResourceDeserializer::toRoleResource));
        return httpCallSupplier.get();
    }
    protected Request getRoleHttpRequest(String tenantId,
                                         String acceptType,
                                         @Nonnull String id,
                                         String attributes) {
        return client
                .target(uri)
                .path("/scim/Roles/{id}")
                .resolveTemplate("id", CodegenOperationsSupport.asString(id))
                .queryParam("attributes", CodegenOperationsSupport.asStrings(attributes, ""))
                .request()
                .withHeader("x-tenant-id", tenantId)
                .withAccept(acceptType)
                .withAuthProvider(authProvider)
                .withHttpMethod(HttpMethod.GET)
                .withContextForwardingEnabled(true);
    }
    /**
     * Has no sortBy or sortOrder, unlike getGroups and getUsers; startIndex still comes before
     * count.
     */
    public CompletableFuture<ResourcesOfRoleResource> getRoles(String attributes,
                                                               String filter,
                                                               Integer startIndex,
                                                               Integer count) {
        final String acceptType = "application/json";
        Supplier<CompletableFuture<ResourcesOfRoleResource>> httpCallSupplier = () -> this
                .getRolesHttpRequest(tenantId, acceptType, attributes, filter, startIndex, count).execute()
                .thenApply(response -> response.deserialize(ScimResourceDeserializer::toRoleResources));
        return httpCallSupplier.get();
    }
    /**
     * Adds only four query parameters, so no sorting values reach the request.
     */
    protected Request getRolesHttpRequest(String tenantId,
                                          String acceptType,
                                          String attributes,
                                          String filter,
                                          Integer startIndex,
                                          Integer count) {
        return client
                .target(uri)
                .path("/scim/Roles")
                .queryParam("attributes", CodegenOperationsSupport.asStrings(attributes, ""))
                .queryParam("filter", CodegenOperationsSupport.asStrings(filter, ""))
                .queryParam("startIndex", CodegenOperationsSupport.asStrings(startIndex, ""))
                .queryParam("count", CodegenOperationsSupport.asStrings(count, ""))
                .request()
                .withHeader("x-tenant-id", tenantId)
                .withAccept(acceptType)
                .withAuthProvider(authProvider)
                .withHttpMethod(HttpMethod.GET)
                .withContextForwardingEnabled(true);
    }
    /**
     * Resolves with a single ResourceDescriptor decoded through
     * ScimResourceDeserializer::toResourceDescriptor, even though the path is the plural
     * /scim/Schemas.
     */
    public CompletableFuture<ResourceDescriptor> getSchemas(String filter,
                                                            String directoryUuid,
                                                            String customSchemaExtensionTypes) {
        // The reply is decoded by toResourceDescriptor alone, so whatever the three filters
        // select, the future yields a single ResourceDescriptor.
        final String acceptType = "application/json";
        Supplier<CompletableFuture<ResourceDescriptor>> httpCallSupplier = () -> this
                .getSchemasHttpRequest(tenantId, acceptType, filter, directoryUuid, customSchemaExtensionTypes)
                .execute()
                .thenApply(response -> response.deserialize(ScimResourceDeserializer::toResourceDescriptor));
        return httpCallSupplier.get();
    }
    /**
     * directoryUuid and customSchemaExtensionTypes are also query parameters of getUser, so the
     * same values can be passed to both calls.
     */
    protected Request getSchemasHttpRequest(String tenantId,
                                            String acceptType,
                                            String filter,
                                            String directoryUuid,
                                            String customSchemaExtensionTypes) {
        return client
                .target(uri)
                .path("/scim/Schemas")
                .queryParam("filter", CodegenOperationsSupport.asStrings(filter, ""))
                .queryParam("directoryUuid", CodegenOperationsSupport.asStrings(directoryUuid, ""))
                .queryParam("customSchemaExtensionTypes", CodegenOperationsSupport.asStrings(customSchemaExtensionTypes, ""))
                .request()
                .withHeader("x-tenant-id", tenantId)
                .withAccept(acceptType)
                .withAuthProvider(authProvider)
                .withHttpMethod(HttpMethod.GET)
                .withContextForwardingEnabled(true);
    }
    /**
     * Besides the id, takes three optional query values, each of which may be null. The reply is
     * decoded by toUserResource, the decoder that getUserForAuthenticatedUser and postUser also
     * use.
     */
    public CompletableFuture<UserResource.SdkUserResource> getUser(@Nonnull String id,
                                                                   String attributes,
                                                                   String directoryUuid,
                                                                   String customSchemaExtensionTypes) {
        final String acceptType = "application/json";
        Supplier<CompletableFuture<UserResource.SdkUserResource>> httpCallSupplier = () -> this
                .getUserHttpRequest(tenantId, acceptType, id, attributes, directoryUuid, customSchemaExtensionTypes)
                .execute()
                .thenApply(response -> response.deserialize(ScimResourceDeserializer::toUserResource));
        return httpCallSupplier.get();
    }
    /**
     * Resolves {id} and then adds attributes, directoryUuid and customSchemaExtensionTypes, in
     * that order, as query parameters.
     */
    protected Request getUserHttpRequest(String tenantId,
                                         String acceptType,
                                         @Nonnull String id,
                                         String attributes,
                                         String directoryUuid,
                                         String customSchemaExtensionTypes) {
        return client
                .target(uri)
                .path("/scim/Users/{id}")
                .resolveTemplate("id", CodegenOperationsSupport.asString(id))
                .queryParam("attributes", CodegenOperationsSupport.asStrings(attributes, ""))
                .queryParam("directoryUuid", CodegenOperationsSupport.asStrings(directoryUuid, ""))
                .queryParam("customSchemaExtensionTypes", CodegenOperationsSupport.asStrings(customSchemaExtensionTypes, ""))
                .request()
                .withHeader("x-tenant-id", tenantId)
                .withAccept(acceptType)
                .withAuthProvider(authProvider)
                .withHttpMethod(HttpMethod.GET)
                .withContextForwardingEnabled(true);
    }
    /**
     * No user is named in the path or parameters. The only per-caller inputs are the x-tenant-id
     * header and the auth provider, and a disableAuth copy sends the request with a null provider.
     */
    public CompletableFuture<UserResource.SdkUserResource> getUserForAuthenticatedUser(String attributes,
                                                                                       String customSchemaExtensionTypes) {
        final String acceptType = "application/json";
        Supplier<CompletableFuture<UserResource.SdkUserResource>> httpCallSupplier = () -> this
                .getUserForAuthenticatedUserHttpRequest(tenantId, acceptType, attributes, customSchemaExtensionTypes)
                .execute()
                .thenApply(response -> response.deserialize(ScimResourceDeserializer::toUserResource));
        return httpCallSupplier.get();
    }
    protected Request getUserForAuthenticatedUserHttpRequest(String tenantId,
                                                             String acceptType,
                                                             String attributes,
                                                             String customSchemaExtensionTypes) {
        // Unlike getUserHttpRequest, this has no directoryUuid parameter and no path template.
        return client
                .target(uri)
                .path("/scim/Me")
                .queryParam("attributes", CodegenOperationsSupport.asStrings(attributes, ""))
                .queryParam("customSchemaExtensionTypes", CodegenOperationsSupport.asStrings(customSchemaExtensionTypes, ""))
                .request()
                .withHeader("x-tenant-id", tenantId)
                .withAccept(acceptType)
                .withAuthProvider(authProvider)
                .withHttpMethod(HttpMethod.GET)
                .withContextForwardingEnabled(true);
    }
    /**
     * Fetches the hierarchy view for the user id from /scim/UserHierarchy/{id}. The reply is
     * decoded through ScimResourceDeserializer::toUserManagementHierarchyResource.
     */
    public CompletableFuture<UserManagementHierarchyResource> getUserWithHierarchy(@Nonnull String id) {
        final String acceptType = "application/json";
        Supplier<CompletableFuture<UserManagementHierarchyResource>> httpCallSupplier = () -> this
                .getUserWithHierarchyHttpRequest(tenantId, acceptType, id).execute()
                .thenApply(response -> response.deserialize(ScimResourceDeserializer::toUserManagementHierarchyResource));
        return httpCallSupplier.get();
    }
    /**
     * Takes no query parameters; the id template, the tenant header and the accept type are the
     * only inputs.
     */
    protected Request getUserWithHierarchyHttpRequest(String tenantId,
                                                      String acceptType,
                                                      @Nonnull String id) {
        return client
                .target(uri)
                .path("/scim/UserHierarchy/{id}")
                .resolveTemplate("id", CodegenOperationsSupport.asString(id))
                .request()
                .withHeader("x-tenant-id", tenantId)
                .withAccept(acceptType)
                .withAuthProvider(authProvider)
                .withHttpMethod(HttpMethod.GET)
                .withContextForwardingEnabled(true);
    }
    /**
     * Takes seven optional values with startIndex before count. customSchemaExtensionTypes comes
     * last and is the one parameter that getGroups lacks.
     */
    public CompletableFuture<ResourcesOfUserResource> getUsers(String attributes,
                                                               String filter,
                                                               Integer startIndex,
                                                               Integer count,
                                                               String sortBy,
                                                               String sortOrder,
                                                               String customSchemaExtensionTypes) {
        final String acceptType = "application/json";
        Supplier<CompletableFuture<ResourcesOfUserResource>> httpCallSupplier = () -> this
                .getUsersHttpRequest(tenantId, acceptType, attributes, filter, startIndex, count, sortBy, sortOrder, customSchemaExtensionTypes)
                .execute()
                .thenApply(response -> response.deserialize(ScimResourceDeserializer::toUserResources));
        return httpCallSupplier.get();
    }
    /**
     * The same query order as getGroupsHttpRequest, with customSchemaExtensionTypes appended at
     * the end.
     */
    protected Request getUsersHttpRequest(String tenantId,
                                          String acceptType,
                                          String attributes,
                                          String filter,
                                          Integer startIndex,
                                          Integer count,
                                          String sortBy,
                                          String sortOrder,
                                          String customSchemaExtensionTypes) {
        return client
                .target(uri)
                .path("/scim/Users")
                .queryParam("attributes", CodegenOperationsSupport.asStrings(attributes, ""))
                .queryParam("filter", CodegenOperationsSupport.asStrings(filter, ""))
                .queryParam("startIndex", CodegenOperationsSupport.asStrings(startIndex, ""))
                .queryParam("count", CodegenOperationsSupport.asStrings(count, ""))
                .queryParam("sortBy", CodegenOperationsSupport.asStrings(sortBy, ""))
                .queryParam("sortOrder", CodegenOperationsSupport.asStrings(sortOrder, ""))
                .queryParam("customSchemaExtensionTypes", CodegenOperationsSupport.asStrings(customSchemaExtensionTypes, ""))
                .request()
                .withHeader("x-tenant-id", tenantId)
                .withAccept(acceptType)
                .withAuthProvider(authProvider)
                .withHttpMethod(HttpMethod.GET)
                .withContextForwardingEnabled(true);
    }
    /**
     * Resolves with the raw Response, since no deserializer is attached; the group body is encoded
     * by ScimResourceSerializer::fromGroupResource.
     */
    public CompletableFuture<Response> patchGroup(
            @Nonnull String id,
            @Nonnull GroupResource.SdkGroupResource group) {
        // Only a content type is set, because the reply is not decoded here.
        final String contentType = "application/json";
        Supplier<CompletableFuture<Response>> httpCallSupplier = () -> this
                .patchGroupHttpRequest(tenantId, contentType, id, group).execute();
        return httpCallSupplier.get();
    }
    protected Request patchGroupHttpRequest(String tenantId,
                                            String contentType,
                                            @Nonnull String id,
                                            @Nonnull Object group) {
        // The group is typed Object in this builder, so whatever a caller of this protected method
        // passes reaches fromGroupResource unchanged.
        return client
                .target(uri)
                .path("/scim/Groups/{id}")
                .resolveTemplate("id", CodegenOperationsSupport.asString(id))
                .request()
                .withHeader("x-tenant-id", tenantId)
                .withContentType(contentType)
                .withAuthProvider(authProvider)
                .withHttpMethod(HttpMethod.PATCH)
                .withBody(group)
                .withContextForwardingEnabled(true)
                .withBodySerializer(ScimResourceSerializer::fromGroupResource);
    }
    /**
     * Follows the same pattern as patchGroup against /scim/Roles/{id}, encoding the body through
     * fromRoleResource and resolving with the raw Response.
     */
    public CompletableFuture<Response> patchRole(@Nonnull String id, @Nonnull RoleResource.SdkRoleResource role) {
        final String contentType = "application/json";
        Supplier<CompletableFuture<Response>> httpCallSupplier = () -> this
                .patchRoleHttpRequest(tenantId, contentType, id, role).execute();
        return httpCallSupplier.get();
    }
    protected Request patchRoleHttpRequest(String tenantId,
                                           String contentType,
                                           @Nonnull String id,
                                           @Nonnull Object role) {
        return client
                .target(uri)
                .path("/scim/Roles/{id}")
                .resolveTemplate("id", CodegenOperationsSupport.asString(id))
                .request()
                .withHeader("x-tenant-id", tenantId)
                .withContentType(contentType)
                .withAuthProvider(authProvider)
                .withHttpMethod(HttpMethod.PATCH)
                .withBody(role)
                .withContextForwardingEnabled(true)
                .withBodySerializer(ScimResourceSerializer::fromRoleResource);
    }
    /**
     * Follows the same pattern as patchGroup against /scim/Users/{id}, encoding the body through
     * fromUserResource and resolving with the raw Response.
     */
    public CompletableFuture<Response> patchUser(@Nonnull String id, @Nonnull UserResource.SdkUserResource user) {
        final String contentType = "application/json";
        Supplier<CompletableFuture<Response>> httpCallSupplier = () -> this
                .patchUserHttpRequest(tenantId, contentType, id, user).execute();
        return httpCallSupplier.get();
    }
    /**
     * The body serializer is set last in the chain, after withBody and context forwarding, and
     * must match the user type passed in.
     */
    protected Request patchUserHttpRequest(String tenantId,
                                           String contentType,
                                           @Nonnull String id,
                                           @Nonnull Object user) {
        return client
                .target(uri)
                .path("/scim/Users/{id}")
                .resolveTemplate("id", CodegenOperationsSupport.asString(id))
                .request()
                .withHeader("x-tenant-id", tenantId)
                .withContentType(contentType)
                .withAuthProvider(authProvider)
                .withHttpMethod(HttpMethod.PATCH)
                .withBody(user)
                .withContextForwardingEnabled(true)
                .withBodySerializer(ScimResourceSerializer::fromUserResource);
    }
    /**
     * Encodes the group with fromGroupResource and decodes the reply with toGroupResource, so the
     * future yields the group as parsed from the server's response, not the instance passed in.
     */
    public CompletableFuture<GroupResource.SdkGroupResource> postGroup(
            @Nonnull GroupResource.SdkGroupResource group,
            String attributes) {
        final String contentType = "application/json";
        final String acceptType = "application/json";
        Supplier<CompletableFuture<GroupResource.SdkGroupResource>> httpCallSupplier = () -> this
                .postGroupHttpRequest(tenantId, contentType, acceptType, group, attributes)
                .execute()
                .thenApply(response -> response.deserialize(ScimResourceDeserializer::toGroupResource));
        return httpCallSupplier.get();
    }
    /**
     * This is the only group builder that has both a body serializer and an accept type, because
     * the request is encoded and the reply is decoded.
     */
    protected Request postGroupHttpRequest(String tenantId,
                                           String contentType,
                                           String acceptType,
                                           @Nonnull Object group,
                                           String attributes) {
        return client
                .target(uri)
                .path("/scim/Groups")
                .queryParam("attributes", CodegenOperationsSupport.asStrings(attributes, ""))
                .request()
                .withHeader("x-tenant-id", tenantId)
                .withAccept(acceptType)
                .withContentType(contentType)
                .withAuthProvider(authProvider)
                .withHttpMethod(HttpMethod.POST)
                .withBody(group)
                .withContextForwardingEnabled(true)
                .withBodySerializer(ScimResourceSerializer::fromGroupResource);
    }
    /**
     * sendMail and attributes are optional query values. The user is encoded with fromUserResource
     * and the reply is decoded with toUserResource.
     */
    public CompletableFuture<UserResource.SdkUserResource> postUser(
            @Nonnull UserResource.SdkUserResource user,
            String attributes,
            Boolean sendMail) {
        final String contentType = "application/json";
        final String acceptType = "application/json";
        Supplier<CompletableFuture<UserResource.SdkUserResource>> httpCallSupplier = () -> this
                .postUserHttpRequest(tenantId, contentType, acceptType, user, attributes, sendMail)
                .execute()
                .thenApply(response -> response.deserialize(ScimResourceDeserializer::toUserResource));
        return httpCallSupplier.get();
    }
    protected Request postUserHttpRequest(String tenantId,
                                          String contentType,
                                          String acceptType,
                                          @Nonnull Object user,
                                          String attributes,
                                          Boolean sendMail) {
        // Adds attributes and then sendMail as query parameters before request(); the POST body
        // and its serializer are set afterwards on the Request.
        return client
                .target(uri)
                .path("/scim/Users")
                .queryParam("attributes", CodegenOperationsSupport.asStrings(attributes, ""))
                .queryParam("sendMail", CodegenOperationsSupport.asStrings(sendMail, ""))
                .request()
                .withHeader("x-tenant-id", tenantId)
                .withAccept(acceptType)
                .withContentType(contentType)
                .withAuthProvider(authProvider)
                .withHttpMethod(HttpMethod.POST)
                .withBody(user)
                .withContextForwardingEnabled(true)
                .withBodySerializer(ScimResourceSerializer::fromUserResource);
    }
}
