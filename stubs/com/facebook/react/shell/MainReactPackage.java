// Stand-in for React Native's MainReactPackage: the package of React Native's own core modules.
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

public class MainReactPackage implements ReactPackage {
    public MainReactPackage() {
    }
}
