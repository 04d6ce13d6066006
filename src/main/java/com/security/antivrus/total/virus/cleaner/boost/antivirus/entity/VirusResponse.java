/*
 * Holds one file report and carries it between components as a Parcel. writeToParcel writes the
 * code, the positive count, then an entry count, then each engine's name, detected flag (1 or 0)
 * and result. The Parcel constructor reads these back in the same order, so the two methods must
 * change together.
 */
package com.security.antivrus.total.virus.cleaner.boost.antivirus.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * One file report of the lookup service, read by Gson: the verdict of each engine under its name,
 * how many engines found a threat, and the report's code (-1 error, 0 no result, 1 finished).
 */
public class VirusResponse implements Parcelable {
    private int response_code;
    private int positives;
    private HashMap<String, Scans> scans;

    public int getResponse_code() {
        return response_code;
    }

    public int getPositives() {
        return positives;
    }

    public HashMap<String, Scans> getScans() {
        return scans;
    }

    public VirusResponse() {
    }

    protected VirusResponse(Parcel in) {
        response_code = in.readInt();
        positives = in.readInt();
        int count = in.readInt();
        // The -1 that writeToParcel writes for null scans restores null here. A count of 0 gives
        // an empty map, so "no scans" and "zero scans" stay distinct.
        if (count >= 0) {
            scans = new HashMap<>();
            for (int i = 0; i < count; i++) {
                // Java evaluates arguments left to right, so the name, flag and result are read in
                // the order they were written.
                scans.put(in.readString(), new Scans(in.readInt() == 1, in.readString()));
            }
        }
    }

    /**
     * Parcelable requires this CREATOR field to rebuild the object from a Parcel.
     */
    public static final Creator<VirusResponse> CREATOR = new Creator<VirusResponse>() {
        @Override
        public VirusResponse createFromParcel(Parcel in) {
            return new VirusResponse(in);
        }

        @Override
        public VirusResponse[] newArray(int size) {
            return new VirusResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(response_code);
        dest.writeInt(positives);
        // -1 stands for no scans at all.
        dest.writeInt(scans == null ? -1 : scans.size());
        if (scans != null) {
            for (Map.Entry<String, Scans> scan : scans.entrySet()) {
                dest.writeString(scan.getKey());
                dest.writeInt(scan.getValue().isDetected() ? 1 : 0);
                dest.writeString(scan.getValue().getResult());
            }
        }
    }
}
