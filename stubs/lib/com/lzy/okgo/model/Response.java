// Stand-in for the OkGo library (com.lzy.okgo 3.x): only the members this app calls.
package com.lzy.okgo.model;

/** The result handed to a callback; the body is null for an error. */
public class Response<T> {

    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
