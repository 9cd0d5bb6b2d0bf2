/*
 * Paged list of users for the SDK and Swagger: the parent Resources receives the list, total count
 * and start index, and a public field exposes the same list under the name Resources.
 */
package com.vmware.workspace.scim;

import com.unboundid.scim.sdk.Resources;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.stream.Collectors;

@ApiModel(description = "Holds user resources")
public class ResourcesOfUserResource extends Resources<UserResource.SdkUserResource>{

    @ApiModelProperty("The list of users.")
    public List<UserResource.SdkUserResource> Resources;

    public ResourcesOfUserResource(List<UserResource.SdkUserResource> resourceList, int totalResults, int startIndex) {
        super(resourceList, totalResults, startIndex);
        Resources = resourceList;
    }

    @ApiModelProperty(hidden = true)
    public List<UserResource> getUserResources() {
        // Maps each documented entry back to the UserResource that encloses it, keeping list
        // order.
        return Resources.stream().map(UserResource.SdkUserResource::getUserResource).collect(Collectors.toList());
    }
}
