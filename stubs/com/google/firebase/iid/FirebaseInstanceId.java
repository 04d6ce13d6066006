package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;

import java.util.UUID;

/**
 * Stand-in for Firebase's instance id (the versions with these classes are not served, and the
 * Firebase server is not rebuilt). The token is an id made once for this install and kept in the
 * app's own preferences file "firebase_iid".
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        SharedPreferences prefs = AntiVirusApplication.app.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
