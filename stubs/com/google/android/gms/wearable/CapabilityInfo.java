// Stand-in for Google Play services' Wearable CapabilityInfo: the nodes offering a capability.
package com.google.android.gms.wearable;

import java.util.Set;

public interface CapabilityInfo {
    String getName();

    Set<Node> getNodes();
}
