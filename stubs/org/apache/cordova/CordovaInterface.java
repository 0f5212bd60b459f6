// Stand-in for Cordova's CordovaInterface: what plugins reach of their host activity. No caller
// uses its members, so it declares none.
package org.apache.cordova;

public interface CordovaInterface {
}
