package com.solvavo.api.util;

/**
 * Told by KonyMediaController after the platform controller has shown or hidden itself.
 */
public interface MediaControllerCallbacks {
    void show();

    void hide();
}
