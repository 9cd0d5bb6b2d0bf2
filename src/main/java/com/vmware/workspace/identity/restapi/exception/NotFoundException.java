package com.vmware.workspace.identity.restapi.exception;

import com.vmware.horizon.common.api.exception.ServiceException;

@SuppressWarnings("serial")
/**
 * Exceptions that are thrown when an HTTP request operation performed by a client
 * refers to a resource that is not found
 */
public class NotFoundException extends ServiceException {
    /**
     * Public, unlike the bad-request key, so callers can reuse or match the default key.
     */
    public final static String KEY = "notfound";
    /**
     * Fixed so serialized instances stay compatible; change it only with an incompatible
     * serialized form.
     */
    private static final long serialVersionUID = 6512783136098503301L;

    /**
     * The Constructor.
     * Creates an exception with the default message and key
     */
    public NotFoundException() {
        // Every constructor of this class reports HTTP 404; only key, arguments and cause vary.
        super(HttpStatus.NOT_FOUND, KEY);
    }

    /**
     * The Constructor.
     *
     * @param messageKey the message key to map into an externalized string
     * @param nlsArgs    the substitution variables for the message string
     */
    public NotFoundException(String messageKey, Object... nlsArgs) {
        super(HttpStatus.NOT_FOUND, messageKey, nlsArgs);
    }

    /**
     * The Constructor.
     *
     * @param messageKey the message key to map into an externalized string
     * @param nlsArgs    the substitution variables for the message string
     */
    public NotFoundException(String messageKey, Throwable cause, Object... nlsArgs) {
        super(HttpStatus.NOT_FOUND, messageKey, cause, nlsArgs);
    }
}
