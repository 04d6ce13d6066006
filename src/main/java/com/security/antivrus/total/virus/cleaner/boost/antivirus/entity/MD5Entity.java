/*
 * Holds one app's scan record and makes it Parcelable so it can travel in an Intent or Bundle. The
 * record is its ApplicationInfo, MD5 string, APK file path, parsed scan response and scan state.
 * The parcel constructor reads the fields in exactly the order writeToParcel writes them.
 */
package com.security.antivrus.total.virus.cleaner.boost.antivirus.entity;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

public class MD5Entity implements Parcelable {
    /**
     * 应用信息
     */
    private ApplicationInfo mApplicationInfo;

    /**
     * 应用MD5
     */
    private String MD5;

    private String apkFile = "";

    /**
     * 扫描情况
     */
    private VirusResponse mResponse;

    //扫描状态
    private ScanState mScanState = ScanState.SCAN_READY;

    public String getApkFile() {
        return apkFile;
    }

    public void setApkFile(String apkFile) {
        this.apkFile = apkFile;
    }

    public VirusResponse getResponse() {
        return mResponse;
    }

    public void setResponse(VirusResponse response) {
        this.mResponse = response;
    }

    public ScanState getScanState() {
        return mScanState;
    }

    public void setScanState(ScanState scanState) {
        this.mScanState = scanState;
    }

    public ApplicationInfo getApplicationInfo() {
        return mApplicationInfo;
    }

    public void setApplicationInfo(ApplicationInfo applicationInfo) {
        this.mApplicationInfo = applicationInfo;
    }

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }

    public MD5Entity() {
    }

    protected MD5Entity(Parcel in) {
        // Order here must mirror writeToParcel: app info, MD5, APK path, response, state.
        mApplicationInfo = in.readParcelable(ApplicationInfo.class.getClassLoader());
        MD5 = in.readString();
        apkFile = in.readString();
        // Passing VirusResponse's class loader lets the parcel find its CREATOR.
        mResponse = in.readParcelable(VirusResponse.class.getClassLoader());
        int stateOrdinal = in.readInt();
        // Turns the -1 sentinel back into null; any other value indexes values(), e.g. 2 becomes
        // SCAN_FAIL, so reordering the ScanState constants would change what a written ordinal
        // decodes to.
        mScanState = stateOrdinal == -1 ? null : ScanState.values()[stateOrdinal];
    }

    public static final Creator<MD5Entity> CREATOR = new Creator<MD5Entity>() {
        @Override
        public MD5Entity createFromParcel(Parcel in) {
            return new MD5Entity(in);
        }

        @Override
        public MD5Entity[] newArray(int size) {
            return new MD5Entity[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mApplicationInfo, flags);
        dest.writeString(MD5);
        dest.writeString(apkFile);
        dest.writeParcelable(mResponse, flags);
        // A null state is written as -1 because ordinals start at 0.
        dest.writeInt(mScanState == null ? -1 : mScanState.ordinal());
    }
}
