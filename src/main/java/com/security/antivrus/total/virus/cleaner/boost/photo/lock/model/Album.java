package com.security.antivrus.total.virus.cleaner.boost.photo.lock.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of one folder, newest first; the first one is the album's cover.
 */
public class Album {
    private final String name;
    private final List<String> paths = new ArrayList<>();

    public Album(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return paths.size();
    }

    public String getCoverPath() {
        return paths.get(0);
    }

    public List<String> getPaths() {
        return paths;
    }
}
