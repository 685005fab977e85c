/*
 * Stand-in for xUtils 2's HTTP client (not served by any registry): only the members that
 * biz/JokeBiz calls, written for this project.
 */
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Query parameters, appended to the request URL's query.
 */
public class RequestParams {
    private final StringBuilder query = new StringBuilder();

    public void addQueryStringParameter(String name, String value) {
        try {
            query.append('&').append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public String appendTo(String url) {
        if (query.length() == 0) {
            return url;
        }
        return url + (url.contains("?") ? query : "?" + query.substring(1));
    }
}
