/*
 * Keeps at most one BlurView overlay, either placed inside a FlexLayout or inserted directly after
 * a source view in that view's parent. Each attach first removes any earlier overlay, and every
 * add or remove on a FlexLayout clears its childOrderIndex. Only the FlexLayout path changes
 * WidgetController.overlayCount.
 */
package melvoRix.bridge;

import android.view.View;
import android.view.ViewGroup;

import com.solvavo.android.KonyMain;

public class RippleEffect {

	private BlurView contentView = null;

	private View sourceView = null;

	private ViewGroup parentGroup = null;

	/**
	 * The short cast keeps the low 16 bits, so the default Integer.MAX_VALUE becomes order -1.
	 */
	private int ord = Integer.MAX_VALUE;

	public RippleEffect() {

	}

	public BlurView getContentView() {
		return contentView;
	}

	void layoutContent(
			final int left,
			final int top,
			final int right,
			final int bottom) {
		// Requires an attached overlay; with contentView null this throws NullPointerException.
		contentView.layout(left, top, right, bottom);

	}

	public void removeContent(final FlexLayout flexWidget) {
		if (null != contentView) {
			flexWidget.removeView(contentView);
			contentView = null;
			flexWidget.childOrderIndex.clear();
			WidgetController.overlayCount--;
		}
	}

	public void attachContent(
			final FlexLayout flexWidget,
			final float radius) {
		if (contentView != null) {
			flexWidget.removeView(contentView);
			WidgetController.overlayCount--;
		}
		contentView = new BlurView(this, KonyMain.getActContext());
		// The blur uses a quarter of the requested radius; for example, 20 becomes 5.
		contentView.setBlurRadius(radius / 4);
		contentView.setSource(flexWidget);
		final FlexLayoutParams fp = new FlexLayoutParams(0, 0);
		fp.order = (short) ord;
		contentView.setLayoutParams(fp);
		flexWidget.addView(contentView);
		flexWidget.childOrderIndex.clear();
		WidgetController.overlayCount++;
	}

	void detachContent() {
		if (null != contentView) {
			// Relies on parentGroup having been set by attachAfter.
			parentGroup.removeView(contentView);
			contentView = null;
			if (parentGroup instanceof FlexLayout) {
				((FlexLayout) parentGroup).childOrderIndex.clear();
			}
		}
	}

	void attachAfter(
			final View source,
			final float radius,
			final int order) {
		this.ord = order;
		final ViewGroup parent = (ViewGroup) source.getParent();
		if (null != contentView) {
			parent.removeView(contentView);
		}
		contentView = new BlurView(this, KonyMain.getActContext());
		sourceView = source;
		parentGroup = parent;
		contentView.setBlurRadius(radius / 4);
		contentView.setSource(sourceView);
		final FlexLayoutParams fp = new FlexLayoutParams(0, 0);
		fp.order = (short) this.ord;
		contentView.setLayoutParams(fp);
		// Inserting at the source's index plus one places the overlay directly after the source
		// among the parent's children.
		parentGroup.addView(contentView, parent.indexOfChild(source) + 1);
		if (parentGroup instanceof FlexLayout) {
			((FlexLayout) parentGroup).childOrderIndex.clear();
		}
		sourceView.forceLayout();
	}

	void markLaidOut() {
		// Requires an attached overlay; it resets the view's drawn flag.
		contentView.drawn = false;
	}// end method markLaidOut

}
