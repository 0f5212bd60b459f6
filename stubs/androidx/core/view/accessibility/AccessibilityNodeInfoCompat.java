// Stand-in for androidx.core.view.accessibility.AccessibilityNodeInfoCompat: wraps a framework
// AccessibilityNodeInfo and sets its properties.
package androidx.core.view.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

public class AccessibilityNodeInfoCompat {
    private final AccessibilityNodeInfo info;

    private AccessibilityNodeInfoCompat(AccessibilityNodeInfo info) {
        this.info = info;
    }

    public static AccessibilityNodeInfoCompat wrap(AccessibilityNodeInfo info) {
        return new AccessibilityNodeInfoCompat(info);
    }

    public AccessibilityNodeInfo unwrap() {
        return info;
    }

    public void setClassName(CharSequence className) {
        info.setClassName(className);
    }

    public void setCheckable(boolean checkable) {
        info.setCheckable(checkable);
    }

    public void setChecked(boolean checked) {
        info.setChecked(checked);
    }

    public void setSelected(boolean selected) {
        info.setSelected(selected);
    }

    public void setCollectionItemInfo(CollectionItemInfoCompat collectionItemInfo) {
        info.setCollectionItemInfo(collectionItemInfo == null ? null : collectionItemInfo.info);
    }

    public static class CollectionItemInfoCompat {
        final AccessibilityNodeInfo.CollectionItemInfo info;

        private CollectionItemInfoCompat(AccessibilityNodeInfo.CollectionItemInfo info) {
            this.info = info;
        }

        /** As in the library, the fifth argument says whether the item is a heading. */
        public static CollectionItemInfoCompat obtain(int rowIndex, int rowSpan, int columnIndex, int columnSpan, boolean heading) {
            return new CollectionItemInfoCompat(AccessibilityNodeInfo.CollectionItemInfo.obtain(
                    rowIndex, rowSpan, columnIndex, columnSpan, heading));
        }
    }
}
