/*
 * Callback base for hash report requests that parses the body into a VirusResponse. When parsing
 * succeeds, it saves the trimmed body in the local store, keyed by the hash passed to the
 * constructor. That saved record is what the findByMd5 lookups in AntiVirusManager later find.
 */
package com.security.antivrus.total.virus.cleaner.boost.antivirus;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.okhttp.Response;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.database.DatabaseManager;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.parser.ResponseParser;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.entity.VirusResponse;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

public abstract class VirusResponseCallback extends Callback {

    /**
     * Used only to reach the DatabaseManager instance when caching.
     */
    private Context context;
    /**
     * The hash sent as the request's resource parameter, and also the store key.
     */
    private String resource;

    @Override
    public Object parseNetworkResponse(Response response) throws IOException {
        return parseVirusResponse(response);
    }

    public VirusResponseCallback(Context context,String resource) {
        this.context = context;
        this.resource = resource;
    }

    public VirusResponse parseVirusResponse(Response response) throws IOException {
        String string = response.body().string();
        System.out.println("解析------->"+string);
        // Drops the first and last character, e.g. "[abc]" becomes "abc". An empty remainder, or
        // a body shorter than two characters, yields null, and nothing is cached.
        String substring = string.length() < 2 ? "" : string.substring(1, string.length() - 1);
        VirusResponse virusResponse;
        if (TextUtils.isEmpty(substring)) {
            virusResponse = null;
        } else {
            // A null parse result is returned as it is and not saved, so the next lookup of that
            // hash goes online again.
            virusResponse = ResponseParser.parseVirusResponse(substring);
            if (virusResponse != null) {
                DatabaseManager.getInstance(context).getStore().saveResponse(resource, substring);
            }
        }
        return virusResponse;
    }
}
