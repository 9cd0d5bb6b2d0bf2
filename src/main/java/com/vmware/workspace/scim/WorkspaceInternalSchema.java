package com.vmware.workspace.scim;

import com.unboundid.scim.schema.AttributeDescriptor;
import com.unboundid.scim.schema.CoreSchema;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Class which represents the schema for the Workspace Internal attributes
 */
public class WorkspaceInternalSchema extends CoreSchema {

    /**
     * Schema URI for the Workspace Internal attributes.
     */
    public static final String SCHEMA_URI_WORKSPACE_INTERNAL_EXTENSION =
            "urn:scim:schemas:extension:workspace:internal:1.0";

    /**
     * Schema attribute for the user row id
     */
    public static final String USER_ROW_ID = "userRowId";

    /**
     * User row Id Attribute Descriptor
     */
    public static final AttributeDescriptor USER_ROW_ID_DESCRIPTOR =
            AttributeDescriptor.createAttribute(
                    USER_ROW_ID,
                    AttributeDescriptor.DataType.STRING,
                    "Unique internal identifier for the SCIM User Resource " +
                            "as defined by the workspace",
                    SCHEMA_URI_WORKSPACE_INTERNAL_EXTENSION,
                    true,
                    false,
                    false);

    /**
     * Return a collection of descriptors for
     * the attributes of the Workspace Internal schema extension.
     */
    public static Collection<AttributeDescriptor> getWorkspaceInternalDescriptors() {
        // A new list per call holding only the user row id, so callers may add to it without
        // affecting later calls.
        final Collection<AttributeDescriptor> workspaceInternalDescriptors =
                new ArrayList<AttributeDescriptor>();
        workspaceInternalDescriptors.add(USER_ROW_ID_DESCRIPTOR);
        return workspaceInternalDescriptors;
    }
}
