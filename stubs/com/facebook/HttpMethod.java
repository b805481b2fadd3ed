// Stand-in for the Facebook SDK's HttpMethod: the HTTP verbs a graph request can use.
package com.facebook;

public enum HttpMethod {
    GET,
    POST,
    DELETE
}
