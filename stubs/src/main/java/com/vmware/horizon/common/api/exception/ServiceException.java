/*
 * Stand-in for the maker's service exception, which no registry serves: an unchecked exception
 * with the HTTP status it reports, a message key and the key's arguments.
 */
package com.vmware.horizon.common.api.exception;

@SuppressWarnings("serial")
public class ServiceException extends RuntimeException {

    public enum HttpStatus {
        BAD_REQUEST(400), NOT_FOUND(404);

        private final int code;

        HttpStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private final HttpStatus status;
    private final String messageKey;
    private final Object[] args;

    public ServiceException(HttpStatus status, String messageKey, Object... args) {
        this(status, messageKey, null, args);
    }

    public ServiceException(HttpStatus status, String messageKey, Throwable cause, Object... args) {
        super(messageKey, cause);
        this.status = status;
        this.messageKey = messageKey;
        this.args = args;
    }

    public HttpStatus getStatus() {
        return status;
    }

    public String getMessageKey() {
        return messageKey;
    }

    public Object[] getArgs() {
        return args;
    }
}
