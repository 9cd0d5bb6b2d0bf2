/*
 * Stand-in for the SCIM service that ScimOperations calls (see README), which cannot be had here: a
 * small working SCIM 1.1 service on loopback. It keeps users, groups and roles in memory as JSON,
 * one store per x-tenant-id value; each tenant's store starts with the roles Administrator and
 * User. Lists (GET and POST .search, and GET /scim/UsersSummary) honour filter (eq, co, sw, pr,
 * and, or), startIndex and count; gt, ge, lt and le are answered 400. The other query parameters
 * (attributes, sortBy, sortOrder, sendMail, directoryUuid, customSchemaExtensionTypes,
 * includeTotalResults, countOnly) are ignored, and so is meta.attributes in a PATCH, whose sent
 * attributes replace the stored ones and whose JSON nulls remove them. GET /scim/Me answers the
 * user whose userName is the bearer token of the Authorization header.
 */
package com.vmware.workspace.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.unboundid.scim.marshal.json.JsonMarshaller;
import com.unboundid.scim.schema.AttributeDescriptor;
import com.unboundid.scim.schema.ResourceDescriptor;
import com.unboundid.scim.sdk.AttributePath;
import com.unboundid.scim.sdk.SCIMException;
import com.unboundid.scim.sdk.SCIMFilter;
import com.vmware.workspace.scim.PeopleSearchSchema;
import com.vmware.workspace.scim.WorkspaceSchema;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

public class ScimService extends StandInServer<Map<String, Map<String, ObjectNode>>> {

    private static final String CORE = "urn:scim:schemas:core:1.0";
    private static final String ENTERPRISE = "urn:scim:schemas:extension:enterprise:1.0";
    private static final String SUMMARY = PeopleSearchSchema.SCHEMA_URI_USER_SUMMARY_HIERARCHY_EXTENSION;

    public ScimService() {
        super(tenant -> new HashMap<>());
    }

    public static void main(String[] args) throws IOException {
        System.out.println("SCIM service stand-in at " + new ScimService().start(Integer.parseInt(args[0])).getUri());
    }

    @Override
    protected void handle(HttpExchange exchange, Map<String, Map<String, ObjectNode>> store) throws IOException {
        // A tenant's store is filled at its first request, once the server's URI for the roles'
        // meta.location is known.
        if (store.isEmpty()) {
            List.of("Users", "Groups", "Roles").forEach(type -> store.put(type, new LinkedHashMap<>()));
            for (String role : List.of("Administrator", "User")) {
                add(store.get("Roles"), "Roles", JSON.createObjectNode().put("displayName", role));
            }
        }
        String[] path = exchange.getRequestURI().getPath().split("/");
        String method = exchange.getRequestMethod();
        Map<String, ObjectNode> users = store.get("Users");
        Map<String, ObjectNode> resources = path.length > 2 && path[1].equals("scim") ? store.get(path[2]) : null;
        ObjectNode found = resources != null && path.length == 4 ? resources.get(path[3]) : null;
        try {
            if (path.length == 3 && path[2].equals("Me")) {
                String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
                String token = auth.startsWith("Bearer ") ? auth.substring(7) : null;
                ObjectNode me = users.values().stream()
                        .filter(user -> user.path("userName").asText().equals(token)).findFirst().orElse(null);
                if (token == null) {
                    error(exchange, 401, "Sign in with a bearer token");
                } else if (me == null) {
                    error(exchange, 404, "No user named " + token);
                } else {
                    send(exchange, 200, me.toString());
                }
            } else if (path.length == 3 && path[2].equals("Schemas")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                new JsonMarshaller().marshal(WorkspaceSchema.getExtendedUserDescriptor(), out);
                send(exchange, 200, out.toString(StandardCharsets.UTF_8));
            } else if (path.length == 3 && path[2].equals("UsersSummary")) {
                ResourceDescriptor summary = PeopleSearchSchema.getUserSummaryDescriptor();
                list(exchange, users.values(), query(exchange), user -> pick(user, summary.getAttributes(), false));
            } else if (path.length == 4 && path[2].equals("UserHierarchy") && users.containsKey(path[3])) {
                send(exchange, 200, hierarchy(users, users.get(path[3])).toString());
            } else if (resources == null) {
                error(exchange, 404, "No resource at " + exchange.getRequestURI().getPath());
            } else if (path.length == 3 && method.equals("GET")) {
                list(exchange, resources.values(), query(exchange), resource -> resource);
            } else if (path.length == 3 && method.equals("POST")) {
                ObjectNode resource = add(resources, path[2], (ObjectNode) JSON.readTree(readBody(exchange)));
                send(exchange, 201, resource.toString());
            } else if (path.length == 4 && path[3].equals(".search") && method.equals("POST")) {
                JsonNode criteria = JSON.readTree(readBody(exchange));
                list(exchange, resources.values(),
                        name -> criteria.hasNonNull(name) ? criteria.get(name).asText() : null, resource -> resource);
            } else if (found == null) {
                error(exchange, 404, "Resource " + path[path.length - 1] + " not found");
            } else if (method.equals("GET")) {
                send(exchange, 200, found.toString());
            } else if (method.equals("PATCH")) {
                JSON.readTree(readBody(exchange)).fields().forEachRemaining(field -> {
                    if (field.getKey().startsWith("urn:")) {
                        ObjectNode extension = found.withObjectProperty(field.getKey());
                        field.getValue().fields().forEachRemaining(value -> replace(extension, value));
                    } else if (!List.of("id", "meta", "schemas").contains(field.getKey())) {
                        replace(found, field);
                    }
                });
                found.withObjectProperty("meta").put("lastModified", now());
                send(exchange, 200, withSchemas(found).toString());
            } else if (method.equals("DELETE")) {
                resources.remove(path[3]);
                send(exchange, 204, null);
            } else {
                error(exchange, 405, method + " is not supported here");
            }
        } catch (SCIMException | IllegalArgumentException e) {
            error(exchange, 400, e.getMessage());
        }
    }

    /**
     * Sets a patched attribute, or removes it where the patch holds a JSON null.
     */
    private static void replace(ObjectNode resource, Map.Entry<String, JsonNode> field) {
        if (field.getValue().isNull()) {
            resource.remove(field.getKey());
        } else {
            resource.set(field.getKey(), field.getValue());
        }
    }

    /**
     * Stores the resource under a new id with its meta, and gives it back.
     */
    private ObjectNode add(Map<String, ObjectNode> resources, String type, ObjectNode resource) {
        String id = UUID.randomUUID().toString();
        String now = now();
        resource.put("id", id);
        resource.putObject("meta").put("created", now).put("lastModified", now)
                .put("location", getUri() + "/scim/" + type + "/" + id);
        resources.put(id, withSchemas(resource));
        return resource;
    }

    /**
     * Answers a SCIM list response of the resources matching the filter, one page of them in the
     * given view; parameter reads filter, startIndex and count.
     */
    private static void list(HttpExchange exchange, Collection<ObjectNode> resources, Function<String, String> parameter,
                             Function<ObjectNode, ObjectNode> view) throws IOException, SCIMException {
        String filterText = parameter.apply("filter");
        SCIMFilter filter = filterText == null || filterText.isBlank() ? null : SCIMFilter.parse(filterText);
        List<ObjectNode> matching = resources.stream().filter(r -> filter == null || matches(filter, r)).toList();
        String start = parameter.apply("startIndex");
        int startIndex = start == null ? 1 : Math.max(1, Integer.parseInt(start));
        String size = parameter.apply("count");
        int count = size == null ? matching.size() : Integer.parseInt(size);
        List<ObjectNode> page = matching.stream().skip(startIndex - 1).limit(Math.max(0, count)).map(view).toList();
        ObjectNode body = JSON.createObjectNode()
                .put("totalResults", matching.size()).put("itemsPerPage", page.size()).put("startIndex", startIndex);
        body.putArray("schemas").add(CORE);
        body.putArray("Resources").addAll(page);
        send(exchange, 200, body.toString());
    }

    /**
     * Evaluates the filter against the resource's JSON: an attribute path without an extension URN
     * reads the top level; a multi-valued attribute matches when any of its values does.
     */
    private static boolean matches(SCIMFilter filter, JsonNode resource) {
        switch (filter.getFilterType()) {
            case AND:
                return filter.getFilterComponents().stream().allMatch(f -> matches(f, resource));
            case OR:
                return filter.getFilterComponents().stream().anyMatch(f -> matches(f, resource));
            default:
                AttributePath path = filter.getFilterAttribute();
                JsonNode attribute = (path.getAttributeSchema().equals(CORE) ? resource : resource.path(path.getAttributeSchema()))
                        .path(path.getAttributeName());
                String sub = path.getSubAttributeName() == null && attribute.isArray() ? "value" : path.getSubAttributeName();
                String wanted = String.valueOf(filter.getFilterValue()).toLowerCase();
                for (JsonNode value : attribute.isArray() ? attribute : List.of(attribute)) {
                    String text = (sub == null ? value : value.path(sub)).asText(null);
                    if (text != null && switch (filter.getFilterType()) {
                        case EQUALITY -> text.equalsIgnoreCase(wanted);
                        case CONTAINS -> text.toLowerCase().contains(wanted);
                        case STARTS_WITH -> text.toLowerCase().startsWith(wanted);
                        case PRESENCE -> true;
                        default -> throw new IllegalArgumentException("Unsupported filter: " + filter);
                    }) {
                        return true;
                    }
                }
                return false;
        }
    }

    /**
     * The user's summary with its managementHierarchy (managers through the enterprise
     * manager.managerId, nearest first) and directReports.
     */
    private static ObjectNode hierarchy(Map<String, ObjectNode> users, ObjectNode user) throws SCIMException {
        Collection<AttributeDescriptor> entry = PeopleSearchSchema.getUserManagementHierarchyDescriptor().getSubAttributes();
        ObjectNode hierarchy = pick(user,
                PeopleSearchSchema.getUserSummaryWithManagementHierarchyAndDirectReports().getAttributes(), false);
        ArrayNode managers = hierarchy.withObjectProperty(SUMMARY).putArray(PeopleSearchSchema.MANAGEMENT_HIERARCHY);
        for (ObjectNode manager = users.get(managerId(user)); manager != null && managers.size() < users.size();
             manager = users.get(managerId(manager))) {
            managers.add(pick(manager, entry, true));
        }
        ArrayNode reports = hierarchy.withObjectProperty(SUMMARY).putArray(PeopleSearchSchema.DIRECT_REPORTS);
        users.values().stream().filter(report -> user.path("id").asText().equals(managerId(report)))
                .forEach(report -> reports.add(pick(report, entry, true)));
        return withSchemas(hierarchy);
    }

    private static String managerId(JsonNode user) {
        return user.path(ENTERPRISE).path("manager").path("managerId").asText(null);
    }

    /**
     * Copies the user's values of the given attributes: top-level ones, name parts, and email from
     * the first emails entry. Flat (for hierarchy entries) puts them all at the top; otherwise
     * extension attributes go under their URN.
     */
    private static ObjectNode pick(ObjectNode user, Collection<AttributeDescriptor> attributes, boolean flat) {
        ObjectNode picked = JSON.createObjectNode();
        for (AttributeDescriptor attribute : attributes) {
            String name = attribute.getName();
            JsonNode value = name.equals(PeopleSearchSchema.USER_HIER_EMAIL_ATTR)
                    ? user.path("emails").path(0).get("value")
                    : user.has(name) ? user.get(name) : user.path("name").get(name);
            if (value != null) {
                boolean top = flat || attribute.getSchema().equals(CORE);
                (top ? picked : picked.withObjectProperty(attribute.getSchema())).set(name, value);
            }
        }
        return flat ? picked : withSchemas(picked);
    }

    /**
     * Lists the core schema and every extension URN the resource holds in "schemas".
     */
    private static ObjectNode withSchemas(ObjectNode resource) {
        ArrayNode schemas = JSON.createArrayNode().add(CORE);
        resource.fieldNames().forEachRemaining(name -> {
            if (name.startsWith("urn:")) {
                schemas.add(name);
            }
        });
        resource.set("schemas", schemas);
        return resource;
    }

    private static Function<String, String> query(HttpExchange exchange) {
        Map<String, String> parameters = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            parameters.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return parameters::get;
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.MILLIS).toString();
    }

    private static void error(HttpExchange exchange, int status, String description) throws IOException {
        ObjectNode body = JSON.createObjectNode();
        body.putArray("Errors").addObject().put("code", String.valueOf(status)).put("description", description);
        send(exchange, status, body.toString());
    }
}
