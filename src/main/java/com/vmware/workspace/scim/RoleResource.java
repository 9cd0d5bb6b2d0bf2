package com.vmware.workspace.scim;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.unboundid.scim.data.AttributeValueResolver;
import com.unboundid.scim.data.BaseResource;
import com.unboundid.scim.data.Entry;
import com.unboundid.scim.data.ResourceFactory;
import com.unboundid.scim.schema.ResourceDescriptor;
import com.unboundid.scim.sdk.InvalidResourceException;
import com.unboundid.scim.sdk.SCIMObject;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Collection;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Role resource whose displayName and members live in the core schema, while description lives in
 * the workspace extension schema.
 */
public class RoleResource extends BaseResource {
   
   /**
    * Builds roles through the two-argument constructor; unlike GroupResource, no schema check is
    * made.
    */
   public static final ResourceFactory<RoleResource> ROLE_RESOURCE_FACTORY = new ResourceFactory<RoleResource>() {
      
      @Override
      public RoleResource createResource(@Nonnull ResourceDescriptor resourceDescriptor, @Nullable SCIMObject scimObject) {
         return new RoleResource(resourceDescriptor, scimObject);
      }
   };
   
   public RoleResource(ResourceDescriptor resourceDescriptor, SCIMObject scimObject) {
      super(resourceDescriptor, scimObject);
   }
   
   public RoleResource(ResourceDescriptor resourceDescriptor) {
      super(resourceDescriptor);
   }
   
   /**
    * Returns the value of the "displayName" attribute of this role.
    *
    * @return  The value of the "displayName" attribute.
    */
   public String getDisplayName() {
      // Core schema, not the workspace extension schema used by getDescription.
      return getSingularAttributeValue("urn:scim:schemas:core:1.0",
                                       "displayName",
                                       AttributeValueResolver.STRING_RESOLVER);
   }
   
   /**
    * Sets the value of the "displayName" attribute of this role.
    *
    * @param displayName  The value to use for the "displayName" attribute.
    */
   public RoleResource setDisplayName(String displayName) {
      
      try {
         setSingularAttributeValue("urn:scim:schemas:core:1.0",
                                   "displayName",
                                   AttributeValueResolver.STRING_RESOLVER,
                                   displayName);
         return this;
      } catch (InvalidResourceException e) {
         // Rethrown unchecked, so callers of the setters never handle InvalidResourceException.
         throw new RuntimeException(e);
      }
   }
   
   /**
    * Returns the value of the "description" attribute of this role.
    *
    * @return  The value of the "description" attribute.
    */
   public String getDescription() {
      // Workspace extension schema, so this attribute is separate from displayName in the core
      // schema.
      return getSingularAttributeValue("urn:scim:schemas:extension:workspace:1.0",
                                       "description",
                                       AttributeValueResolver.STRING_RESOLVER);
   }
   
   /**
    * Sets the value of the "description" attribute of this role.
    *
    * @param description  The value to use for the "description" attribute.
    */
   public RoleResource setDescription(String description) {
      
      try {
         setSingularAttributeValue("urn:scim:schemas:extension:workspace:1.0",
                                   "description",
                                   AttributeValueResolver.STRING_RESOLVER,
                                   description);
         return this;
      } catch (InvalidResourceException e) {
         throw new RuntimeException(e);
      }
   }
   
   /**
    * Returns the "members" attribute values of this role resource.
    *
    * @return The "members" attribute values of the role, or {@code null} if no "members" attribute was included.
    */
   @Nullable
   public Collection<Entry<String>> getMembers() {
      return getAttributeValues("urn:scim:schemas:core:1.0", "members", Entry.STRINGS_RESOLVER);
   }
   
   /**
    * Sets the values of the "members" attribute of this role resource.
    *
    * @param members   The values to use for the "members" attribute of this role.
    * @return          This role instance with the updated "members" attribute value.
    */
   @Nonnull
   public RoleResource setMembers(@Nullable final Collection<Entry<String>> members) {
      
      try {
         setAttributeValues("urn:scim:schemas:core:1.0", "members", Entry.STRINGS_RESOLVER, members);
         return this;
      } catch (InvalidResourceException e) {
         throw new RuntimeException(e);
      }
   }
   
   /**
    * Model for the API description. As an inner class it needs an enclosing RoleResource, whose
    * descriptor the no-argument constructor reuses.
    */
   @ApiModel(description="The SCIM Role resource object. Role resource is an extension to the \"roles\" attribute which is loosely defined in the SCIM Core Schema; see https://tools.ietf.org/html/rfc7643")
   public class SdkRoleResource extends BaseResource {
      
      @ApiModelProperty(value = "The display name for this role", example = "Administrator")
      public String displayName;
      
      @ApiModelProperty(value = "The set of users or groups that have been assigned to this role or null if none",
                        example = "[{\"value\": \"user1\",\"type\": \"User\"},{\"value\": \"user2\",\"type\": \"User\"}]")
      public Collection<Entry<String>> members;
      
      /**
       * The workspace extension URN is the JSON key, so description nests under it while
       * displayName and members stay at the top level.
       */
      @ApiModelProperty("The role's attributes specific to the 'urn:scim:schemas:extension:workspace:1.0' schema.")
      @JsonProperty("urn:scim:schemas:extension:workspace:1.0")
      public WorkspaceSchemaRoleAttributes roleWorkspaceSchemaAttributes;
      
      @ApiModelProperty("The set of schemas currently contributing attributes to this role")
      public Set<String> schemas;
      
      public SdkRoleResource(ResourceDescriptor resourceDescriptor) {
         super(resourceDescriptor);
      }
      
      public SdkRoleResource() {
         // Uses the enclosing role's descriptor, so this object can only be built from an existing
         // RoleResource.
         this(RoleResource.this.getResourceDescriptor());
      }
      
      @ApiModelProperty(hidden = true)
      public RoleResource getRoleResource() {
         // Lets ResourcesOfRoleResource map each entry back to its enclosing role.
         return RoleResource.this;
      }
      
      // Attributes for the urn:scim:schemas:extension:workspace:1.0 schema
      private class WorkspaceSchemaRoleAttributes {
         
         /**
          * The only attribute of the nested object, matching getDescription's schema.
          */
         @ApiModelProperty(value = "The description for this role", example = "read-only admin with limited access to file system")
         public String description;
      }
   }
}
