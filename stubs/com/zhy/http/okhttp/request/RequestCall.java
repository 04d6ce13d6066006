package com.zhy.http.okhttp.request;

import android.os.Handler;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Stand-in for zhy okhttputils' RequestCall: one form POST (multipart when files are added) run
 * by the shared OkHttp 2 client. An HTTP error status, a failed call (a cancel included) or a
 * parse exception reaches onError; anything parsed, null too, reaches onResponse.
 */
public class RequestCall {
    private final PostFormBuilder builder;
    private Call call;

    public RequestCall(PostFormBuilder builder) {
        this.builder = builder;
    }

    /**
     * Unlike okhttputils, whose execute calls the callback's onBefore before sending and onAfter
     * after each result or error, this stub calls neither, because its Callback has no such
     * methods; only parseNetworkResponse, onResponse, onError and inProgress are run here.
     */
    public void execute(final Callback callback) {
        final Handler delivery = OkHttpUtils.getInstance().getDelivery();
        final Request request = new Request.Builder().url(builder.url).tag(builder.tag)
                .post(progressBody(body(), callback, delivery)).build();
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                fail(failed, e);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final Object result = callback.parseNetworkResponse(response);
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (Exception e) {
                    fail(request, e);
                }
            }

            private void fail(final Request failed, final Exception e) {
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(failed, e);
                    }
                });
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    private RequestBody body() {
        if (builder.files.isEmpty()) {
            FormEncodingBuilder form = new FormEncodingBuilder();
            for (Map.Entry<String, String> param : builder.params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            return form.build();
        }
        MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (Map.Entry<String, String> param : builder.params.entrySet()) {
            multipart.addFormDataPart(param.getKey(), param.getValue());
        }
        for (Object[] part : builder.files) {
            multipart.addFormDataPart((String) part[0], (String) part[1],
                    RequestBody.create(MediaType.parse("application/octet-stream"), (File) part[2]));
        }
        return multipart.build();
    }

    /** Reports the share of the body written to callback.inProgress on the main thread. */
    private static RequestBody progressBody(final RequestBody body, final Callback callback,
                                            final Handler delivery) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    private long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        final float progress = total > 0 ? written / (float) total : 1f;
                        delivery.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.inProgress(progress);
                            }
                        });
                    }
                });
                body.writeTo(counting);
                counting.flush();
            }
        };
    }
}
