/*
 * Callback base for file uploads that reads the whole response body as a string and turns it into
 * a PostFileResponse through ResponseParser. The object returned by parseNetworkResponse is what
 * subclasses receive in onResponse.
 */
package com.security.antivrus.total.virus.cleaner.boost.antivirus;

import com.squareup.okhttp.Response;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.parser.ResponseParser;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.entity.PostFileResponse;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

public abstract class PostFileResponseCallback extends Callback {
    @Override
    public Object parseNetworkResponse(Response response) throws IOException {
        return parsePostFileResponse(response);
    }

    public PostFileResponse parsePostFileResponse(Response response) throws IOException {
        // string() consumes the body, so it can be read only once per response.
        String string = response.body().string();
        return ResponseParser.parsePostFileResponse(string);
    }

}
