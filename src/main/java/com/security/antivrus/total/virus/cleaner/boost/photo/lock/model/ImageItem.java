package com.security.antivrus.total.virus.cleaner.boost.photo.lock.model;

/**
 * One file of the hidden folder while HiddenPhotoFiles sorts the folder by modification time.
 */
public class ImageItem {
    public String name;
    public String path;
    public long dateModified;
}
