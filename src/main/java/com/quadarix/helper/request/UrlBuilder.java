/*
 * Accumulates query parameters in order and joins them into an http URL with a domain looked up in
 * AppPrefs and a path string resource. The first parameter is prefixed with ? and later ones with
 * &. A null string value is written as empty.
 */
package com.quadarix.helper.request;

import com.quadarix.app.PageNavigator;
import com.quadarix.helper.AppPrefs;

public class UrlBuilder {
    private StringBuilder params;
    private boolean hasParams;

    public UrlBuilder() {
        this.params = new StringBuilder();
        this.hasParams = false;
    }

    public static String buildUrl(String domainKey, int pathRes, UrlBuilder params) {
        return params != null ? String.format("http://%s%s%s", new Object[]{AppPrefs.getInstance().getDomainValue(domainKey), PageNavigator.getStringRes(pathRes), params.toString()}) : String.format("http://%s%s", new Object[]{AppPrefs.getInstance().getDomainValue(domainKey), PageNavigator.getStringRes(pathRes)});
    }

    public UrlBuilder appendParam(String name, int value) {
        if (this.hasParams) {
            this.params.append("&").append(name).append("=").append(value);
        } else {
            this.hasParams = true;
            this.params.append("?").append(name).append("=").append(value);
        }
        return this;
    }

    public UrlBuilder appendParam(String name, String value) {
        if (this.hasParams) {
            this.params.append("&").append(name).append("=").append(value == null ? "" : value);
        } else {
            this.hasParams = true;
            this.params.append("?").append(name).append("=").append(value == null ? "" : value);
        }
        return this;
    }

    @Override
    public String toString() {
        return this.hasParams ? this.params.toString() : "";
    }
}
