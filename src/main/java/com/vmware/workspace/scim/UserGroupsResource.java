/*
 * Typed accessors for four singular string attributes, value, type, display and domain, all read
 * and written under the workspace extension schema rather than the core schema. Unlike the group
 * and role setters, these setters declare InvalidResourceException instead of wrapping it, and
 * each returns this so calls can be chained.
 */
package com.vmware.workspace.scim;

import com.unboundid.scim.data.AttributeValueResolver;
import com.unboundid.scim.data.BaseResource;
import com.unboundid.scim.data.ResourceFactory;
import com.unboundid.scim.schema.ResourceDescriptor;
import com.unboundid.scim.sdk.InvalidResourceException;
import com.unboundid.scim.sdk.SCIMObject;

/**
 * This class represents a group a user has membership in.
 */
public class UserGroupsResource extends BaseResource {

   /**
    * Wraps an existing SCIM object; the factory below creates instances through this constructor.
    */
   public UserGroupsResource(ResourceDescriptor resourceDescriptor, SCIMObject scimObject) {
      super(resourceDescriptor, scimObject);
   }

   /**
    * Starts an empty resource that is then filled in through the setters.
    */
   public UserGroupsResource(ResourceDescriptor resourceDescriptor) {
      super(resourceDescriptor);
   }

   /**
    * Factory handed to SDK calls that need to create this type from a descriptor and SCIM object;
    * each call yields a new instance.
    */
   static final public ResourceFactory<UserGroupsResource> userGroupResourceFactory =
      new ResourceFactory<UserGroupsResource>() {
         @Override
         public UserGroupsResource createResource(ResourceDescriptor resourceDescriptor, SCIMObject scimObject) {
            return new UserGroupsResource(resourceDescriptor, scimObject);
         }
      };


   /**
    * Each getter passes the extension URN, so a value stored under the core schema with the same
    * attribute name is not returned here.
    */
   public String getValue() {
      return getSingularAttributeValue("urn:scim:schemas:extension:workspace:1.0",
            "value",
            AttributeValueResolver.STRING_RESOLVER);
   }

   /**
    * Callers must handle the checked exception the SDK raises when the attribute cannot be set; a
    * chained call such as setValue(v).setType(t) needs only one try block around the whole chain.
    */
   public UserGroupsResource setValue(String value) throws InvalidResourceException {
      setSingularAttributeValue("urn:scim:schemas:extension:workspace:1.0",
            "value",
            AttributeValueResolver.STRING_RESOLVER,
            value);
      return this;
   }

   public String getType() {
      return getSingularAttributeValue("urn:scim:schemas:extension:workspace:1.0",
            "type",
            AttributeValueResolver.STRING_RESOLVER);
   }

   public UserGroupsResource setType(String type) throws InvalidResourceException {
      setSingularAttributeValue("urn:scim:schemas:extension:workspace:1.0",
            "type",
            AttributeValueResolver.STRING_RESOLVER,
            type);
      return this;
   }

   public String getDisplay() {
      return getSingularAttributeValue("urn:scim:schemas:extension:workspace:1.0",
            "display",
            AttributeValueResolver.STRING_RESOLVER);
   }

   public UserGroupsResource setDisplay(String display) throws InvalidResourceException {
      setSingularAttributeValue("urn:scim:schemas:extension:workspace:1.0",
            "display",
            AttributeValueResolver.STRING_RESOLVER,
            display);
      return this;
   }

   /**
    * Reads the group's domain from the extension schema, the same schema the setter below writes
    * to.
    */
   public String getDomain() {
      return getSingularAttributeValue("urn:scim:schemas:extension:workspace:1.0",
            "domain",
            AttributeValueResolver.STRING_RESOLVER);
   }

   public UserGroupsResource setDomain(String domain) throws InvalidResourceException {
      setSingularAttributeValue("urn:scim:schemas:extension:workspace:1.0",
            "domain",
            AttributeValueResolver.STRING_RESOLVER,
            domain);
      return this;
   }
}
