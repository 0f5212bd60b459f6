// Stand-in for React Native's LifecycleState: the host activity's state as a React instance sees it.
package com.facebook.react.common;

public enum LifecycleState {
    RESUMED
}
