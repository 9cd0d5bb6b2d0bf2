package com.vmware.workspace.scim;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.unboundid.scim.data.BaseResource;
import com.unboundid.scim.marshal.json.JsonMarshaller;
import com.unboundid.scim.sdk.SCIMAttribute;
import com.unboundid.scim.sdk.SCIMException;
import com.unboundid.scim.sdk.SCIMObject;
import com.vmware.workspace.scim.GroupResource.SdkGroupResource;
import com.vmware.workspace.scim.RoleResource.SdkRoleResource;
import com.vmware.workspace.scim.UserResource.SdkUserResource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serialize supported resources in workspace package into JSON byte arrays.
 */
public class ScimResourceSerializer {

    /**
     * Failures are logged here and then rethrown, so callers get both the log entry and the
     * CompletionException.
     */
    private static final Logger log = LoggerFactory.getLogger(ScimResourceSerializer.class);

    private static final ObjectMapper JSON = new ObjectMapper();

    private ScimResourceSerializer() {
    }

    /**
     * Writes the resource with the SDK's JsonMarshaller, which cannot write a null value: a single
     * attribute whose value is null is left out of the copy that it writes, then added as a JSON null
     * under its schema, at the top level for the core schema and inside the schema's object for an
     * extension one. The resource itself is left as it was.
     */
    private static void marshal(BaseResource resource, OutputStream outputStream)
            throws SCIMException, IOException {
        SCIMObject written = new SCIMObject();
        List<SCIMAttribute> nulls = new ArrayList<>();
        for (String schema : resource.getScimObject().getSchemas()) {
            for (SCIMAttribute attribute : resource.getScimObject().getAttributes(schema)) {
                if (!attribute.getAttributeDescriptor().isMultiValued() && attribute.getValue() == null) {
                    nulls.add(attribute);
                } else {
                    written.setAttribute(attribute);
                }
            }
        }
        if (nulls.isEmpty()) {
            new JsonMarshaller().marshal(resource, outputStream);
            return;
        }
        ByteArrayOutputStream sdkJson = new ByteArrayOutputStream();
        new JsonMarshaller().marshal(new BaseResource(resource.getResourceDescriptor(), written), sdkJson);
        ObjectNode json = (ObjectNode) JSON.readTree(sdkJson.toByteArray());
        for (SCIMAttribute attribute : nulls) {
            (attribute.getSchema().equals(resource.getResourceDescriptor().getSchema())
                    ? json : json.withObjectProperty(attribute.getSchema())).putNull(attribute.getName());
        }
        JSON.writeValue(outputStream, json);
    }

    /**
     * serializes SdkUserResource object into a byte stream.
     * @param scimResource SdkUserResource object
     * @return byte stream
     */
    public static byte[] fromUserResource(Object scimResource) {
        // The argument is typed Object, so anything other than an SdkUserResource fails with a
        // ClassCastException, which this catch does not handle.
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            marshal(((SdkUserResource) scimResource).getUserResource(), byteArrayOutputStream);
            // The in-memory stream needs no closing; toByteArray returns a copy of everything
            // written so far.
            return byteArrayOutputStream.toByteArray();
        } catch (SCIMException | IOException e) {
            log.error("Unexpected error serializing SCIM User resource", e);
            throw new CompletionException("Unable to marshal user resource to byte stream", e);
        }
    }

    /**
     * serializes SdkGroupResource object into a byte stream.
     * @param scimResource a SdkGroupResource object.
     * @return byte stream.
     */
    public static byte[] fromGroupResource(Object scimResource) {
        // Follows the same contract as fromUserResource, but requires an SdkGroupResource.
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            marshal(((SdkGroupResource) scimResource).getGroupResource(), byteArrayOutputStream);
            return byteArrayOutputStream.toByteArray();
        } catch (SCIMException | IOException e) {
            log.error("Unexpected error serializing SCIM Group resource", e);
            throw new CompletionException("Unable to marshal group resource to byte stream", e);
        }
    }

    /**
     * serializes SdkRoleResource object into a byte stream.
     * @param scimResource a SdkRoleResource object.
     * @return byte stream.
     */
    public static byte[] fromRoleResource(Object scimResource) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            marshal(((SdkRoleResource) scimResource).getRoleResource(), byteArrayOutputStream);
            return byteArrayOutputStream.toByteArray();
        } catch (SCIMException | IOException e) {
            log.error("Unexpected error serializing SCIM Role resource", e);
            throw new CompletionException("Unable to marshal role resource to byte stream", e);
        }
    }
}
