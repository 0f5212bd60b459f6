/*
 * Builds and owns the header strip of a DataGridLayout. The strip is a vertical layout holding a
 * top view from the grid, a BoxLayout row of one LabelWidget per column, and a bottom view.
 * Columns are registered with addColumn before buildView, which creates the views once and caches
 * them. setSkin and setEnabled act on those views once they exist, and clear releases them and
 * nulls the lists.
 */
package melvoRix.bridge;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import java.util.ArrayList;

public class HeaderView {

    private SkinStyle skin;
    protected ArrayList<ColumnInfo> columns;
    private ArrayList<LabelWidget> cells;
    private LinearLayout bottomLayout;
    private View topView, bottomView;
    private ViewTagClickListener clickListener;
    private BoxLayout flowLayout;
    private boolean enabled;
    final DataGridLayout grid;

    public HeaderView(DataGridLayout gridLayout) {
        this.grid = gridLayout;
        enabled = true;
        skin = null;
        columns = new ArrayList<>();
        cells = new ArrayList<>();
        clickListener = null;
    }

    /**
     * Gives other classes in the package the cells list itself rather than a copy.
     */
    static ArrayList cellsOf(HeaderView header) {
        return header.cells;
    }

    /**
     * Does nothing until buildView has created flowLayout; with no skin, the row background is set
     * to null and every cell gets the default style.
     */
    private void applyCellStyles(){
        if(flowLayout == null){
            return;
        }
        Drawable backgroundDrawable = null;
        if(skin != null){
            backgroundDrawable = skin.getCombinedDrawable();
        }
        flowLayout.setBackgroundDrawable(backgroundDrawable);
        for(LabelWidget cell : cells){
            if(skin != null){
                skin.applyTextAppearance(cell);
            }else{
                SkinStyle.applyDefaultStyle(cell);
            }
        }
    }

    /**
     * Case-insensitive linear search by title that returns the first match's position; for
     * example, titles [Name, Age] with "age" give 1, and no match gives -1.
     */
    protected int indexOfColumn(String title) {
      int index = 0;
      for (ColumnInfo column : columns) {
        if (ColumnInfo.titleOf(column).equalsIgnoreCase(title)) {
          return index;
        }
        index++;
      }
      return -1;
    }

    public boolean isEnabled() { return enabled; }

    /**
     * The flag is always stored, but views change only after buildView, which applies a false flag
     * itself; bottomView stays visible either way.
     */
    public void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
        if (bottomLayout != null) {
            topView.setVisibility(enabled? View.VISIBLE : View.GONE);
            flowLayout.setVisibility(enabled? View.VISIBLE : View.GONE);
        }
    }

    public SkinStyle getSkin() { return skin; }

    /**
     * The skin is compared by reference, so passing the same object again triggers no restyle.
     */
    public void setSkin(SkinStyle inSkin) {
        if (skin != inSkin) {
            skin = inSkin;
            applyCellStyles();
          }
    }

    public ArrayList<ColumnInfo> getColumns() {
        return columns;
    }

    /**
     * Views are built only on the first call; later calls return the cached layout, so columns
     * added afterwards do not appear in it.
     */
    protected View buildView() {
        if (bottomLayout != null) {
            return bottomLayout;	
        }
        bottomLayout = new LinearLayout(grid.context);
        bottomLayout.setOrientation(LinearLayout.VERTICAL);

        topView = DataGridLayout.getHeaderView(grid);
        bottomLayout.addView(topView);

        flowLayout = new BoxLayout(grid.context);
        TableLayout.LayoutParams flowLayoutParams = new TableLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        flowLayoutParams.weight = 1;
        flowLayout.setLayoutParams(flowLayoutParams);
       
        // One view from createCellView comes before the first cell and another follows each cell,
        // so n columns give 2n+1 children in the row.
        View top = DataGridLayout.createCellView(grid, 3);
        flowLayout.addChildView(top);
        for (int i = 0; i < columns.size(); i++) {
            ColumnInfo column = columns.get(i);
            LabelWidget cell = new LabelWidget(grid.context);
            cell.setWeight(column.getIndex());
            cell.setLabelText(ColumnInfo.aliasOf(column));
            cell.setContainerGravity(column.getLength());
            cell.setTextGravity(column.getLength());
            // Each cell gets its own new four-element array filled from the grid's padding.
            cell.setPaddingValues(new int[]{DataGridLayout.getPadding(grid)[0],DataGridLayout.getPadding(grid)[1],DataGridLayout.getPadding(grid)[2],DataGridLayout.getPadding(grid)[3]});
            cell.attachContainer();
            cells.add(cell);
            View cellView = cell.getContainer();
            // Only columns with a non-null table become clickable; all such cells share one
            // listener, created on first need, and each carries its ColumnInfo as the view tag.
            if (column.table != null) {
                if (clickListener == null) {
                    clickListener = new ViewTagClickListener(this);
                  }
                  cellView.setOnClickListener(clickListener);
                  cellView.setTag(column);
            }
            flowLayout.addChildView(cellView);
            View bottom = DataGridLayout.createCellView(grid, 17);
            flowLayout.addChildView(bottom);
        }
        // Styling is applied only now, because applyCellStyles returns early until flowLayout
        // exists.
        flowLayout.applyLayoutOnce();
        applyCellStyles();
        bottomLayout.addView(flowLayout,flowLayoutParams);

        bottomView = DataGridLayout.getHeaderView(grid);
        bottomLayout.addView(bottomView);
        // Applies a setEnabled(false) made before the views were built.
        if (enabled == false) {
            topView.setVisibility(View.GONE);
            flowLayout.setVisibility(View.GONE);
        }
        return bottomLayout;
    }

    /**
     * Empties both lists before dropping them; afterwards columns and cells are null, as are all
     * views.
     */
    public void clear() {
        if (cells != null) {
            cells.clear();
            cells = null;
        }
        if (flowLayout != null) {
            flowLayout.releaseResources();
            flowLayout = null;
        }
        if (bottomLayout != null) {
            bottomLayout.removeAllViews();
            bottomLayout = null;
        }
        if (columns != null) {
            columns.clear();
            columns = null;
        }
        topView = null;
        bottomView = null;
    }

    /**
     * Duplicates are found through ColumnInfo equality via contains; a duplicate throws a
     * RuntimeException naming its title and leaves the list unchanged.
     */
    public void addColumn(ColumnInfo colObj) {
        if (columns.contains(colObj)) {
            throw new RuntimeException("Column already exists : " + ColumnInfo.titleOf(colObj));  
        }
        columns.add(colObj);
    }

}
