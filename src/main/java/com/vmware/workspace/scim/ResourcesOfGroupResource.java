/*
 * Paged list of groups for the SDK and Swagger: the parent Resources receives the list, total
 * count and start index, and a public field exposes the same list under the name Resources.
 */
package com.vmware.workspace.scim;

import com.unboundid.scim.sdk.Resources;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.stream.Collectors;

@ApiModel(description = "Holds group resources")
public class ResourcesOfGroupResource extends Resources<GroupResource.SdkGroupResource>{

    @ApiModelProperty("The list of groups.")
    public List<GroupResource.SdkGroupResource> Resources;

    public ResourcesOfGroupResource(List<GroupResource.SdkGroupResource> resourceList, int totalResults, int startIndex) {
        super(resourceList, totalResults, startIndex);
        Resources = resourceList;
    }

    @ApiModelProperty(hidden = true)
    public List<GroupResource> getGroupResources() {
        // Maps each documented entry back to the GroupResource that encloses it, keeping list
        // order.
        return Resources.stream().map(GroupResource.SdkGroupResource::getGroupResource).collect(Collectors.toList());
    }
}
