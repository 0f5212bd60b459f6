// Stand-in for ARCore's Config: the settings of a session (here, its augmented image database).
package com.google.ar.core;

public class Config {
    private AugmentedImageDatabase augmentedImageDatabase;

    Config() {
    }

    public Config setAugmentedImageDatabase(AugmentedImageDatabase database) {
        this.augmentedImageDatabase = database;
        return this;
    }

    AugmentedImageDatabase getAugmentedImageDatabase() {
        return augmentedImageDatabase;
    }
}
