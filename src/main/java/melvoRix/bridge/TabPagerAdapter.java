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
		this.title = CarouselContext.getTitle(this.owner);
		this.subtitle = CarouselContext.getSubtitle(this.owner);
	}

	public void onPageSelected(View view, int position, int section, boolean fromUser) {
		Spacing tag = (Spacing)view.getTag();
		if (this.selectable) {
			if (CarouselContext.getSelectedView(this.owner) != null) {
				CarouselContext.getSelectedView(this.owner).setSelected(false);
			}

			view.setSelected(true);
			CarouselContext context = this.owner;
			CarouselContext.setSelectedView(context, view);
		}

		Listener2 listener = CarouselContext.getListener(this.owner);
		if (listener != null) {
			listener = CarouselContext.getListener(this.owner);
			listener.notifySelected(position, section, fromUser);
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
