/*
 * Holds one app's name, package, icon, score and two lists of permission names, and moves them
 * between components through a Parcel. writeToParcel and the Parcel constructor must handle the
 * same six values in the same order: name, package, icon bitmap, score, normal list, danger list.
 * The icon crosses as a Bitmap, so whatever Drawable type was set comes back as a BitmapDrawable.
 * Android uses CREATOR to rebuild instances from the Parcel.
 */
package com.security.antivrus.total.virus.cleaner.boost.bean;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PrivacyEntity implements Parcelable {
    public String appName;
    public String pkgName;
    public Drawable appIcon;
    public int score;
    public List<String> normalPermissions;
    public List<String> dangerPermissions;

    /**
     * The text is labelled AppPermission, and the two lists appear as appNormalP and appDangerP
     * rather than under their field names.
     */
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
        dest.writeString(this.appName);
        dest.writeString(this.pkgName);
        // A BitmapDrawable gives its Bitmap; any other icon is drawn into one of its own size (at
        // least 1 x 1), and a null icon is written as null.
        Bitmap icon = null;
        if (this.appIcon instanceof BitmapDrawable) {
            icon = ((BitmapDrawable) this.appIcon).getBitmap();
        } else if (this.appIcon != null) {
            icon = Bitmap.createBitmap(Math.max(1, appIcon.getIntrinsicWidth()),
                    Math.max(1, appIcon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(icon);
            appIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            appIcon.draw(canvas);
        }
        dest.writeParcelable(icon, flags);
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
        // A BitmapDrawable is built even when a null bitmap was written, so appIcon is never null
        // after unparceling.
        this.appIcon = new BitmapDrawable(srcBitmap);

        this.score = in.readInt();
        // createStringArrayList returns null for a list that was written as null, so either list
        // may be null after reading.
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
