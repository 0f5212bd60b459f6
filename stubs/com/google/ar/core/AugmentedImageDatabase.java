// Stand-in for ARCore's AugmentedImageDatabase: the named reference images a session looks for.
package com.google.ar.core;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class AugmentedImageDatabase {
    private final Session session;
    private final List<String> names = new ArrayList<>();
    private final List<Bitmap> images = new ArrayList<>();

    public AugmentedImageDatabase(Session session) {
        this.session = session;
    }

    /** Adds an image under a name and returns its index in the database. */
    public int addImage(String name, Bitmap bitmap) {
        names.add(name);
        images.add(bitmap);
        return names.size() - 1;
    }
}
