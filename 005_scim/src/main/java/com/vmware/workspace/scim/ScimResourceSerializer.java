package com.vmware.workspace.scim;

import com.unboundid.scim.marshal.json.JsonMarshaller;
import com.unboundid.scim.sdk.SCIMException;
import com.vmware.workspace.scim.GroupResource.SdkGroupResource;
import com.vmware.workspace.scim.RoleResource.SdkRoleResource;
import com.vmware.workspace.scim.UserResource.SdkUserResource;

import java.io.ByteArrayOutputStream;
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

    private ScimResourceSerializer() {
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
            new JsonMarshaller()
                    .marshal(((SdkUserResource) scimResource).getUserResource(), byteArrayOutputStream);
            // The in-memory stream needs no closing; toByteArray returns a copy of everything
            // written so far.
            return byteArrayOutputStream.toByteArray();
        } catch (SCIMException e) {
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
            new JsonMarshaller()
                    .marshal(((SdkGroupResource) scimResource).getGroupResource(), byteArrayOutputStream);
            return byteArrayOutputStream.toByteArray();
        } catch (SCIMException e) {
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
            new JsonMarshaller()
                    .marshal(((SdkRoleResource) scimResource).getRoleResource(), byteArrayOutputStream);
            return byteArrayOutputStream.toByteArray();
        } catch (SCIMException e) {
            log.error("Unexpected error serializing SCIM Role resource", e);
            throw new CompletionException("Unable to marshal role resource to byte stream", e);
        }
    }
}
