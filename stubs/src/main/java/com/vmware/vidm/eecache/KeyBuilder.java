/*
 * Stand-in for the maker's EE cache client, which no registry serves: builds a cache key from a
 * template with {x-tenant-id}, the HTTP method and the accept type.
 */
package com.vmware.vidm.eecache;

public class KeyBuilder {

    private final String template;
    private String httpMethod;
    private String acceptType;
    private String tenantId;

    public KeyBuilder(String template) {
        this.template = template;
    }

    public KeyBuilder withHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
        return this;
    }

    public KeyBuilder withAcceptType(String acceptType) {
        this.acceptType = acceptType;
        return this;
    }

    public KeyBuilder withTenantId(String tenantId) {
        this.tenantId = tenantId;
        return this;
    }

    public String build() {
        return template.replace("{x-tenant-id}", String.valueOf(tenantId)) + ":" + httpMethod + ":" + acceptType;
    }
}
