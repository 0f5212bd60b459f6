/*
 * LinearLayout for a SelectableView that, after its normal measure pass, sizes the detail view's
 * FlexLayout content to the height left over beside the container. It then measures that content
 * with the same specs.
 */
package melvoRix.bridge;

import android.content.Context;
import android.widget.LinearLayout;

import com.solvavo.android.KonyMain;

class SelectableLayout extends LinearLayout {
    final SelectableView selectable;

    SelectableLayout(SelectableView selectableView, Context context) {
        super(context);
        this.selectable = selectableView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first branch uses the host's own parent and height, while the second uses the host's
        // item view and also sets nested scrolling from the host's checked state. Either applies
        // only when that parent and the detail content are FlexLayouts; for example, a height of
        // 800 and a container of 200 give a fixed size of 600.
        if (KonyMain.xT < 8400 && !this.selectable.host.forceScroll) {
            if ((this.selectable.host.getParent() instanceof FlexLayout) && SelectableView.peekDetailView(this.selectable) != null && (SelectableView.peekDetailView(this.selectable).getContentView() instanceof FlexLayout)) {
                ((FlexLayout) SelectableView.peekDetailView(this.selectable).getContentView()).setFixedSize(this.selectable.host.getMeasuredHeight() - SelectableView.getContainer(this.selectable).getMeasuredHeight());
            }
        } else if ((ItemHost.getItemView(this.selectable.host).getParent() instanceof FlexLayout) && SelectableView.peekDetailView(this.selectable) != null && (SelectableView.peekDetailView(this.selectable).getContentView() instanceof FlexLayout)) {
            ((FlexLayout) SelectableView.peekDetailView(this.selectable).getContentView()).setFixedSize(ItemHost.getItemView(this.selectable.host).getMeasuredHeight() - SelectableView.getContainer(this.selectable).getMeasuredHeight());
            ((FlexLayout) SelectableView.peekDetailView(this.selectable).getContentView()).setNestedScroll(ItemHost.isChecked(this.selectable.host));
        }
        // The detail content is measured with this layout's specs whenever a detail view exists,
        // whether or not a fixed size was set.
        if (SelectableView.peekDetailView(this.selectable) != null) {
            SelectableView.peekDetailView(this.selectable).getContentView().measure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
