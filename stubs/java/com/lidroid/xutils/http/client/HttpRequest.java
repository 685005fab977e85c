/*
 * Stand-in for xUtils 2's HTTP client (not served by any registry): only the members that
 * biz/JokeBiz calls, written for this project.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        GET
    }
}
