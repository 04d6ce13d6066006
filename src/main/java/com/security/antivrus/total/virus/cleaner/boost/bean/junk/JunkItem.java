/*
 * Plain holder for one junk entry's name, path, icon and size, all set once by the constructor and
 * left public.
 */
package com.security.antivrus.total.virus.cleaner.boost.bean.junk;

import android.graphics.drawable.Drawable;

public class JunkItem {
    public JunkItem(String name, String path, Drawable icon, long size) {
        this.size = size;
        this.name = name;
        this.path = path;
        this.icon = icon;
    }

    public Drawable icon;
    public long size;
    public String name;
    public String path;
}
