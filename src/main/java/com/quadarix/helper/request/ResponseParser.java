/*
 * Parsers turn response text into a ResultCode and write the parsed data into the caller's
 * userObj.
 */
package com.quadarix.helper.request;

public abstract interface ResponseParser {
    public abstract ResultCode parse(String jsonTxt, Object userObj);
}
