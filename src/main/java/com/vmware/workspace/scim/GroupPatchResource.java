/*
 * Group resource whose singular-attribute setter writes the attribute straight to the underlying
 * SCIM object. GroupResource's string setters call setSingularAttributeValue, so every such setter
 * on an instance of this class goes through the override below.
 */
package com.vmware.workspace.scim;

import com.unboundid.scim.data.AttributeValueResolver;
import com.unboundid.scim.schema.AttributeDescriptor;
import com.unboundid.scim.schema.ResourceDescriptor;
import com.unboundid.scim.sdk.InvalidResourceException;
import com.unboundid.scim.sdk.SCIMAttribute;
import com.unboundid.scim.sdk.SCIMAttributeValue;

public class GroupPatchResource extends GroupResource {

   public GroupPatchResource(ResourceDescriptor resourceDescriptor) {
      super(resourceDescriptor);
   }

   @Override
   public <T> void setSingularAttributeValue(String schema, String attributeName,
         AttributeValueResolver<T> resolver, T value) {
      try {
         final AttributeDescriptor attributeDescriptor = getResourceDescriptor().getAttribute(schema, attributeName);
         // A null value skips the resolver, but the attribute is still created, holding a
         // one-element array whose only element is null.
         final SCIMAttributeValue attrValue = (value == null) ? null : resolver.fromInstance(attributeDescriptor, value);
         getScimObject().setAttribute(SCIMAttribute.create(attributeDescriptor, new SCIMAttributeValue[]{attrValue}));
      } catch (InvalidResourceException e) {
         throw new RuntimeException(e);
      }
   }
}
