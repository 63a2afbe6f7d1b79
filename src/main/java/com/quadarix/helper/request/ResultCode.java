/*
 * Request outcomes. UNDEFINE is the HttpCallback value before any known transport code arrives.
 */
package com.quadarix.helper.request;

public enum ResultCode {
    UNDEFINE,
    HTTP_HOST_UNKNOWN,
    HTTP_FAILED,
    PARSE_FAILED,
    SUCCESS
}
