// Stand-in for ARCore's Trackable: something ARCore tracks in the world (a plane, a point, an image).
package com.google.ar.core;

public interface Trackable {
}
