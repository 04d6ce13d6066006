package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Stand-in for zhy okhttputils' Callback. parseNetworkResponse runs on OkHttp's thread; the
 * others run on the main thread.
 */
public abstract class Callback {

    public abstract Object parseNetworkResponse(Response response) throws IOException;

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(Object response);

    /** Share of the request body sent so far, from 0 to 1. */
    public void inProgress(float progress) {
    }
}
