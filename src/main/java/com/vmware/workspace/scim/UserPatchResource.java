package com.vmware.workspace.scim;

import com.unboundid.scim.data.AttributeValueResolver;
import com.unboundid.scim.data.Entry;
import com.unboundid.scim.data.Name;
import com.unboundid.scim.schema.AttributeDescriptor;
import com.unboundid.scim.schema.ResourceDescriptor;
import com.unboundid.scim.sdk.InvalidResourceException;
import com.unboundid.scim.sdk.SCIMAttribute;
import com.unboundid.scim.sdk.SCIMAttributeValue;

import java.util.Collection;
import java.util.Collections;

/**
 * UserPatchResource object represents patchable attributes in SCIM
 */
public class UserPatchResource extends UserResource {
    /**
     * The overrides below replace null inputs with explicit empty values before calling the base
     * setters.
     */
    public UserPatchResource(ResourceDescriptor resourceDescriptor) {
        super(resourceDescriptor);
    }

    /**
     * Sets the single-valued attribute
     * @param schema    schema for the attribute
     * @param name      name of attribute
     * @param resolver  handles scim attribute value retrieval/setting
     * @param value     value of attribute
     * @param <T>       type of the attribute value
     */
    @Override
    public <T> void setSingularAttributeValue(String schema,
                                              String name,
                                              AttributeValueResolver<T> resolver,
                                              T value) {
        // The overridden signature declares no checked exception, so an InvalidResourceException
        // from the descriptor lookup is rethrown unchecked.
        try {

            // look up the attribute descriptor; a null value is stored as a single null attribute value
            AttributeDescriptor attributeDescriptor = getResourceDescriptor().getAttribute(schema, name);
            // The resolver is called only for a non-null value.
            getScimObject().setAttribute(SCIMAttribute.create(attributeDescriptor, new SCIMAttributeValue[]{value == null ? null : resolver.fromInstance(attributeDescriptor, value)}));
        } catch (InvalidResourceException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public com.unboundid.scim.data.UserResource setEmails(Collection<Entry<String>> value) {
        // a null value is replaced by a single empty entry
        if (value == null) {
            value = Collections.singleton(new Entry<String>(null, ""));
        }

        return super.setEmails(value);
    }

    @Override
    public com.unboundid.scim.data.UserResource setPhoneNumbers(Collection<Entry<String>> value) {
        // a null value is replaced by a single empty entry
        if (value == null) {
            value = Collections.singleton(new Entry<String>(null, ""));
        }

        return super.setPhoneNumbers(value);
    }

    @Override
    public com.unboundid.scim.data.UserResource setName(Name name) {
        // a null name is replaced by an empty name
        if (name == null) {
            // All six name components are null.
            name = new Name(null,null,null,null,null,null);
        }

        return super.setName(name);
    }
}
