package com.security.antivrus.total.virus.cleaner.boost.bean;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Parcelable bean holding one app's permission summary. The icon crosses the parcel as its Bitmap,
 * not as a Drawable.
 */
public class PrivacyEntity implements Parcelable {
    public String appName;
    public String pkgName;
    public Drawable appIcon;
    public int score;
    public List<String> normalPermissions;
    public List<String> dangerPermissions;

    @Override
    public String toString() {
        return "AppPermission{" +
                "appName='" + appName + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", appIcon=" + appIcon +
                ", score=" + score +
                ", appNormalP=" + normalPermissions +
                ", appDangerP=" + dangerPermissions +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor field by field. Changing
        // one side alone misreads every later field.
        dest.writeString(this.appName);
        dest.writeString(this.pkgName);
        // appIcon must be a non-null BitmapDrawable here, or the cast or getBitmap call throws.
        dest.writeParcelable(((BitmapDrawable) this.appIcon).getBitmap(), flags);
        dest.writeInt(this.score);
        dest.writeStringList(this.normalPermissions);
        dest.writeStringList(this.dangerPermissions);
    }

    public PrivacyEntity() {
    }

    protected PrivacyEntity(Parcel in) {
        this.appName = in.readString();
        this.pkgName = in.readString();

        Bitmap srcBitmap = in.readParcelable(this.getClass().getClassLoader());
        // The icon always comes back as a BitmapDrawable, whatever Drawable type was written.
        this.appIcon = new BitmapDrawable(srcBitmap);

        this.score = in.readInt();
        this.normalPermissions = in.createStringArrayList();
        this.dangerPermissions = in.createStringArrayList();
    }

    public static final Parcelable.Creator<PrivacyEntity> CREATOR = new Parcelable.Creator<PrivacyEntity>() {
        @Override
        public PrivacyEntity createFromParcel(Parcel source) {
            return new PrivacyEntity(source);
        }

        @Override
        public PrivacyEntity[] newArray(int size) {
            return new PrivacyEntity[size];
        }
    };
}
