/*
 * Defines the result codes that callbacks receive, each with a display message. from maps a server
 * string back to a code by that message, also accepts "ok" and "error" in any case, and gives
 * UNKNOWN_ERROR for everything else, null included.
 */
package com.zensatia.rcp;

public enum RCPError {
    SUCCESS("Success"),
    UNKNOWN_ERROR("Unknown Failure"),
    CANCELLED("Canceled"),
    INTERNAL_ERROR("Internal Error"),
    NETWORK_NOT_AVAILABLE("Network Not Available"),
    NETWORK_TIMEOUT("Network Timeout");

    private final String message;

    RCPError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return this.message;
    }

    /**
     * The message match is exact and case-sensitive. For example, "Success" matches by message,
     * "OK" reaches SUCCESS through the case-insensitive check, and "success" falls through to
     * UNKNOWN_ERROR.
     */
    public static RCPError from(String str) {
        for (RCPError val : RCPError.values()) {
            if (val.toString().equals(str)) {
                return val;
            }
        }

        if (str == null) {
            return UNKNOWN_ERROR;
        } else if ("ok".equalsIgnoreCase(str)) {
            return SUCCESS;
        } else if ("error".equalsIgnoreCase(str)) {
            return UNKNOWN_ERROR;
        }

        return UNKNOWN_ERROR;
    }
}
