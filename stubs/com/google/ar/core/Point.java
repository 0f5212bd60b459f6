// Stand-in for ARCore's Point: a tracked feature point.
package com.google.ar.core;

public class Point implements Trackable {
    Point() {
    }
}
