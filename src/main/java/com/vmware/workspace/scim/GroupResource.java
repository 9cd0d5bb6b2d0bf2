/*
 * Extends the SDK's group resource with typed accessors for attributes held under the workspace
 * extension schema URN. Singular string attributes all go through getSingleStringValue and
 * setSingleStringValue, which use the string resolver and rethrow InvalidResourceException
 * unchecked; multi-valued ones use Entry.STRINGS_RESOLVER. Setters return this so calls can be
 * chained. The descriptor-taking constructors refuse a descriptor whose own schema is the
 * extension URN. The inner SdkGroupResource is a Swagger and Jackson model of the JSON shape that
 * keeps a link back to its enclosing group.
 */
package com.vmware.workspace.scim;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.unboundid.scim.data.AttributeValueResolver;
import com.unboundid.scim.data.Entry;
import com.unboundid.scim.data.ResourceFactory;
import com.unboundid.scim.schema.ResourceDescriptor;
import com.unboundid.scim.sdk.InvalidResourceException;
import com.unboundid.scim.sdk.SCIMObject;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Collection;
import java.util.Set;

public class GroupResource extends com.unboundid.scim.data.GroupResource {

   /**
    * Builds an empty group through the parent, then rejects a descriptor whose schema is the
    * extension URN with a RuntimeException that names the schema.
    */
   public GroupResource(ResourceDescriptor resourceDescriptor) {
      super(resourceDescriptor);
      assertWorkspaceSchema(resourceDescriptor);
   }

   /**
    * Wraps an existing SCIM object under the same schema rule as the one-argument constructor, but
    * here the RuntimeException carries no message.
    */
   public GroupResource(ResourceDescriptor resourceDescriptor, SCIMObject scimObject) {
      super(resourceDescriptor, scimObject);
      if(resourceDescriptor.getSchema().equals("urn:scim:schemas:extension:workspace:1.0")) {
         throw new RuntimeException();
      }
   }

   /**
    * Reuses the descriptor and SCIM object of an SDK group resource; unlike the other constructors
    * it makes no schema check, so it accepts whatever descriptor the given resource holds.
    */
   public GroupResource(com.unboundid.scim.data.GroupResource groupResource) {
      super(groupResource.getResourceDescriptor(), groupResource.getScimObject());
   }

   /**
    * Factory handed to SDK calls that build resources from a descriptor and SCIM object; each
    * instance goes through the two-argument constructor and its schema check.
    */
   public final static ResourceFactory<GroupResource> GROUP_RESOURCE_FACTORY =
         new ResourceFactory<GroupResource>() {
            @Override
            public GroupResource createResource(ResourceDescriptor resourceDescriptor,
                                                SCIMObject scimObject) {
               return new GroupResource(resourceDescriptor, scimObject);
            }
         };

   /**
    * Each string accessor below reads or writes a singular extension-schema attribute through the
    * shared helpers, passing the attribute name unchanged.
    */
   public String getDistinguishedName() {
      return getSingleStringValue("distinguishedName");
   }

   public GroupResource setDistinguishedName(String distinguishedName) {
      setSingleStringValue("distinguishedName", distinguishedName);
      return this;
   }

   public String getDomain() {
      return getSingleStringValue("domain");
   }

   public GroupResource setDomain(String domain) {
      setSingleStringValue("domain", domain);
      return this;
   }

   public String getDirectoryUuid() {
      return getSingleStringValue("directoryUuid");
   }

   public GroupResource setDirectoryUuid(String directoryUuid) {
      setSingleStringValue("directoryUuid", directoryUuid);
      return this;
   }

   public String getUserStoreUuid() {
      return getSingleStringValue("userStoreUuid");
   }

   public GroupResource setUserStoreUuid(String userStoreUuid) {
      setSingleStringValue("userStoreUuid", userStoreUuid);
      return this;
   }

   public String getEmail() {
      return getSingleStringValue("email");
   }

   public GroupResource setEmail(String email) {
      setSingleStringValue("email", email);
      return this;
   }

   public String getDescription() {
      return getSingleStringValue("description");
   }

   public GroupResource setDescription(String description) {
      setSingleStringValue("description", description);
      return this;
   }

   public String getCompositionRules() {
      return getSingleStringValue("compositionRules");
   }

   public GroupResource setCompositionRules(String compositionRules) {
      setSingleStringValue("compositionRules", compositionRules);
      return this;
   }

   public String getCompositionRulesV2() {
      return getSingleStringValue("compositionRulesV2");
   }

   public GroupResource setCompositionRulesV2(String compositionRulesV2) {
      setSingleStringValue("compositionRulesV2", compositionRulesV2);
      return this;
   }

   public String getInternalGroupType() {
      return getSingleStringValue("internalGroupType");

   }

   public GroupResource setInternalGroupType(String internalGroupType) {
      setSingleStringValue("internalGroupType", internalGroupType);
      return this;
   }

   /**
    * Multi-valued read: Entry.STRINGS_RESOLVER turns each value of the extension attribute parents
    * into an Entry of String.
    */
   public Collection<Entry<String>> getParents() {
      return getAttributeValues("urn:scim:schemas:extension:workspace:1.0",
            "parents",
            Entry.STRINGS_RESOLVER);
   }

   /**
    * Replaces the parents values and returns this; the SDK's checked InvalidResourceException is
    * rethrown unchecked, so callers need no throws clause.
    */
   public GroupResource setParents(Collection<Entry<String>> parents) {
      try {
         setAttributeValues("urn:scim:schemas:extension:workspace:1.0",
               "parents",
               Entry.STRINGS_RESOLVER,
               parents);
         return this;
      }
      catch(InvalidResourceException e) {
         throw new RuntimeException(e);
      }
   }

   public Collection<Entry<String>> getRoles() {
      return getAttributeValues("urn:scim:schemas:extension:workspace:1.0",
            "roles",
            Entry.STRINGS_RESOLVER);
   }

   // no setter

   public Long getMemberCount() {
      // Reads the extension attribute userMemberCount, not memberCount; the resolver yields a
      // Long, which is returned as is.
      return getSingularAttributeValue("urn:scim:schemas:extension:workspace:1.0",
            "userMemberCount", AttributeValueResolver.INTEGER_RESOLVER);
   }

   /**
    * Compares the descriptor's schema with the extension URN by exact string equality; any other
    * schema, including the core one, passes.
    */
   private void assertWorkspaceSchema(ResourceDescriptor resourceDescriptor) {
      if (resourceDescriptor.getSchema().equals("urn:scim:schemas:extension:workspace:1.0")) {
         throw new RuntimeException(
               "Object cannot be instantiated for schema " + resourceDescriptor.getSchema());
      }
   }

   private String getSingleStringValue(String attribute) {
      // Shared read path for the string getters; each of them targets the extension schema with
      // the string resolver.
      return getSingularAttributeValue("urn:scim:schemas:extension:workspace:1.0",
            attribute, AttributeValueResolver.STRING_RESOLVER);
   }

   private void setSingleStringValue(String attribute, String value) {
      try {
         // Because this call is dynamically dispatched, a subclass override such as the patch
         // variant changes how every string setter stores its value.
         setSingularAttributeValue("urn:scim:schemas:extension:workspace:1.0",
               attribute, AttributeValueResolver.STRING_RESOLVER, value);
      } catch (InvalidResourceException e) {
         throw new RuntimeException(e);
      }
   }

   /**
    * Swagger documentation model of a group's JSON form; as a non-static inner class each instance
    * is bound to an enclosing GroupResource, which the no-argument constructor and
    * getGroupResource rely on.
    */
   @ApiModel(description="The SCIM group resource object. It extends the standard SCIM group resource, see https://tools.ietf.org/html/rfc7643")
   public class SdkGroupResource extends com.unboundid.scim.data.GroupResource {

      /**
       * Jackson writes this field under the extension URN key, so the extension attributes appear
       * nested in one object.
       */
      @ApiModelProperty("The group's attributes specific to the 'urn:scim:schemas:extension:workspace:1.0' schema.")
      @JsonProperty("urn:scim:schemas:extension:workspace:1.0")
      private WorkspaceSchemaGroupAttributes groupWorkspaceSchemaAttributes;

      @ApiModelProperty("The set of schemas that are currently contributing attributes to this group")
      public Set<String> schemas;

      public SdkGroupResource(ResourceDescriptor resourceDescriptor) {
         super(resourceDescriptor);
      }

      /**
       * Takes the descriptor of the enclosing GroupResource, so it can only be created from an
       * existing group instance.
       */
      public SdkGroupResource() {
         this(GroupResource.this.getResourceDescriptor());
      }

      @ApiModelProperty(hidden = true)
      public GroupResource getGroupResource() {
         // Returns the enclosing group itself; the group listing class maps its entries through
         // this to get GroupResource objects.
         return GroupResource.this;
      }

      /**
       * Field set documented for the extension object; its names match the attribute names the
       * outer accessors use, though it declares no directoryUuid, roles or member count.
       */
      private class WorkspaceSchemaGroupAttributes {

         @ApiModelProperty(value = "The group distinguished name if available", example = "CN=all-admin-users,CN=Users,DC=acme,DC=com")
         public String distinguishedName;

         @ApiModelProperty(value = "The group domain: can be the domain coming from an external source as AD or a local domain like 'System Domain'", example = "acme.com")
         public String domain;

         /**
          * The example is JSON text, but the field is a plain String, matching
          * getCompositionRules, which returns the rules as an unparsed string.
          */
         @ApiModelProperty(value = "The group composition rules version 1. Those rules are populated with relevant information when a dynamic group is created.", example = "{\n" +
               "  \"addedUserIds\" : [ ],\n" +
               "  \"excludedUserIds\" : [ ],\n" +
               "  \"rule\" : {\n" +
               "    \"type\" : \"internalGroup\",\n" +
               "    \"groupId\" : \"53cc45f9-2e21-4fa4-ae81-32e6fb15bd91\"\n" +
               "  }\n" +
               "}")
         public String compositionRules;

         @ApiModelProperty(value = "The internal group type. Available values are: 'EXTERNAL' (when the group comes from an external source), DYNAMIC (local group with custom rules), INTERNAL (local group with static rules), ALL_USERS (the default group containing all users)", example = "EXTERNAL")
         public String internalGroupType;

         @ApiModelProperty(value = "The group user store identifier (userStoreUuid) if available. This is deprecated and will be replaced soon by the directory identifier", example = "acme.com")
         public String userStoreUuid;

         @ApiModelProperty(value = "The group composition rules version 2. Those rules are populated with relevant information when a dynamic group is created." +
               "It adds support for user uuid and group uuid", example = "{\n" +
               "  \"addedUserUuids\" : [ ],\n" +
               "  \"excludedUserUuids\" : [ ],\n" +
               "  \"rule\" : {\n" +
               "    \"type\" : \"internalGroup\",\n" +
               "    \"groupId\" : \"53cc45f9-2e21-4fa4-ae81-32e6fb15bd91\"\n" +
               "  }\n" +
               "}")
         public String compositionRulesV2;

         /**
          * Holds Entry values of String, the same element type that getParents and setParents use.
          */
         @ApiModelProperty("The list of group parents if available. The groups can be nested and VMware Identity Manager will return the full hierarchy")
         public Collection<Entry<String>> parents;

         @ApiModelProperty(value = "The group description if available", example = "The group for all admin users")
         public String description;

         @ApiModelProperty(value = "The group email if available", example = "all-admin-users@acme.com")
         public String email;

      }
   }

}
