/*
 * The two request methods the SDK distinguishes: GET and POST.
 */
package com.chuanglan.alivedetected;

public enum HttpMethod {
    GET, POST
}
