package com.security.antivrus.total.virus.cleaner.boost.antivirus.entity;

/**
 * One engine's verdict in a file report, read by Gson: whether it found a threat, and its name.
 */
public class Scans {
    private boolean detected;
    private String result;

    public Scans(boolean detected, String result) {
        this.detected = detected;
        this.result = result;
    }

    public boolean isDetected() {
        return detected;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "Scans{detected=" + detected + ", result=" + result + "}";
    }
}
