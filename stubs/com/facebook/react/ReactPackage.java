// Stand-in for React Native's ReactPackage: a set of native modules and views added to a React
// instance. The stand-in instance loads none, so it declares no members.
package com.facebook.react;

public interface ReactPackage {
}
