package com.vmware.workspace.identity.restapi.exception;

import com.vmware.horizon.common.api.exception.ServiceException;

@SuppressWarnings("serial")
/**
 * Exceptions that are thrown when an HTTP request operation performed by a client
 * is not understood or is otherwise invalid
 */
public class BadRequestException extends ServiceException {
    /**
     * Message key used only by the no-arg constructor.
     */
    private final static String key = "badrequest";
    /**
     * Fixed so serialized instances stay compatible across builds; change it only when the
     * serialized form changes incompatibly.
     */
    private static final long serialVersionUID = 4335474200634822924L;

    /**
     * The Constructor.
     * Creates an exception with the default message and key
     */
    public BadRequestException() {
        // Every constructor of this class reports HTTP 400; only the message key, arguments and
        // cause differ.
        super(HttpStatus.BAD_REQUEST, key);
    }

    /**
     * The Constructor.
     *
     * @param messageKey the message key to map into an externalized string
     * @param nlsArgs    the substitution variables for the message string
     */
    public BadRequestException(String messageKey, Object... nlsArgs) {
        super(HttpStatus.BAD_REQUEST, messageKey, nlsArgs);
    }

    /**
     * The Constructor.
     *
     * @param messageKey the message key to map into an externalized string
     * @param nlsArgs    the substitution variables for the message string
     */
    public BadRequestException(String messageKey, Throwable cause, Object... nlsArgs) {
        super(HttpStatus.BAD_REQUEST, messageKey, cause, nlsArgs);
    }
}
