/*
 * Public outcome fields: a success flag plus code, message and data strings.
 */
package com.quadarix.model;

public class StatusInfo {
    public boolean success;
    public String code;
    public String message;
    public String data;
}
