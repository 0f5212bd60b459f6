// Stand-in for ARCore's Session: holds the configuration and makes anchors. It has no camera and no
// ARCore service behind it, so cloud anchors are only local anchors here.
package com.google.ar.core;

public class Session {
    private Config config = new Config();

    public Config getConfig() {
        return new Config().setAugmentedImageDatabase(config.getAugmentedImageDatabase());
    }

    public void configure(Config config) {
        this.config = new Config().setAugmentedImageDatabase(config.getAugmentedImageDatabase());
    }

    public Anchor createAnchor(Pose pose) {
        return new Anchor(pose);
    }

    public Anchor hostCloudAnchor(Anchor anchor) {
        return new Anchor(anchor.getPose());
    }

    /** An anchor not yet located: resolving it would need the cloud anchor service. */
    public Anchor resolveCloudAnchor(String cloudAnchorId) {
        return new Anchor(null);
    }
}
