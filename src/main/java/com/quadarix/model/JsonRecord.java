/*
 * Pairs label, key and value strings with a JSONObject field; all start null.
 */
package com.quadarix.model;

import org.json.JSONObject;

public class JsonRecord {
    public String label;
    public String key;
    public String value;
    public JSONObject json;
}
