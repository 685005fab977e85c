/*
 * Stand-in for xUtils 2's HTTP client (not served by any registry): only the members that
 * biz/JokeBiz calls, written for this project.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
