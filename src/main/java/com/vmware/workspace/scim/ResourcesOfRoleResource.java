/*
 * Paged list of roles for the SDK and Swagger: the parent Resources receives the list, total count
 * and start index, and a public field exposes the same list under the name Resources.
 */
package com.vmware.workspace.scim;

import com.unboundid.scim.sdk.Resources;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.stream.Collectors;

@ApiModel(description = "Holds role resources")
public class ResourcesOfRoleResource extends Resources<RoleResource.SdkRoleResource>{

    @ApiModelProperty("The list of roles.")
    public List<RoleResource.SdkRoleResource> Resources;

    public ResourcesOfRoleResource(List<RoleResource.SdkRoleResource> resourceList, int totalResults, int startIndex) {
        super(resourceList, totalResults, startIndex);
        Resources = resourceList;
    }

    @ApiModelProperty(hidden = true)
    public List<RoleResource> getRoleResources() {
        // Maps each documented entry back to the RoleResource that encloses it, keeping list
        // order.
        return Resources.stream().map(RoleResource.SdkRoleResource::getRoleResource).collect(Collectors.toList());
    }
}
