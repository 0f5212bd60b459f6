/*
 * Base pager adapter bound to a CarouselContext. At construction it copies the context's label and
 * tag as title and subtitle. onPageSelected moves the selected mark within the context when
 * selection is enabled, and then forwards the position, section and user flag to the context's
 * flag listener when one is set.
 */
package melvoRix.bridge;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

abstract class TabPagerAdapter extends PagerAdapter {
	final CarouselContext owner;
	protected int selectedIndex = -1;
	protected String title;
	protected String subtitle;
	protected boolean selectable;

	public TabPagerAdapter(CarouselContext owner) {
		this.owner = owner;
		this.title = CarouselContext.labelOf(this.owner);
		this.subtitle = CarouselContext.tagOf(this.owner);
	}

	public void onPageSelected(View view, int position, int section, boolean fromUser) {
		Spacing tag = (Spacing)view.getTag();
		// When selectable is false, the view is left unmarked and the context keeps its previous
		// selected view.
		if (this.selectable) {
			if (CarouselContext.selectedViewOf(this.owner) != null) {
				CarouselContext.selectedViewOf(this.owner).setSelected(false);
			}

			view.setSelected(true);
			CarouselContext context = this.owner;
			CarouselContext.setSelectedView(context, view);
		}

		FlagListener listener = CarouselContext.flagListenerOf(this.owner);
		// Without a listener, the selection is never reported.
		if (listener != null) {
			listener = CarouselContext.flagListenerOf(this.owner);
			listener.onFlagChanged(position, section, fromUser);
		}

	}

	protected void selectView(View view) {
		CarouselContext.setSelectedView(this.owner, view);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
}
