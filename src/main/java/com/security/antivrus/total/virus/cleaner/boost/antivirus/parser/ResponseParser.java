/*
 * Turns JSON text into VirusResponse or PostFileResponse objects with Gson, returning null instead
 * of throwing when the text cannot be parsed.
 */
package com.security.antivrus.total.virus.cleaner.boost.antivirus.parser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.entity.PostFileResponse;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.entity.Scans;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.entity.VirusResponse;

import java.util.HashMap;

public class ResponseParser {

    /**
     * 解析virus扫描结果
     */
    public static VirusResponse parseVirusResponse(String json) {
        VirusResponse response;
        Gson gson = new Gson();
        try {
            // Only JsonSyntaxException is caught here, so other Gson failures propagate to the
            // caller.
            response = gson.fromJson(json, VirusResponse.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
        // Gson yields null for empty input
        if (response == null) {
            return null;
        }

        // Prints each scans key and its entry to standard output; the parsed response is returned
        // unchanged.
        HashMap<String, Scans> scans = response.getScans();
        for (String key : scans.keySet()) {
            System.out.println("key:" + key);
            System.out.println(scans.get(key).toString());
        }
        return response;
    }


    public static PostFileResponse parsePostFileResponse(String json) {
        PostFileResponse response;
        Gson gson = new Gson();
        try {
            response = gson.fromJson(json, PostFileResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return response;
    }

}
