/*
 * Maps flat adapter-style positions onto a vector of sections. Each section (Registry) holds an
 * items vector, an optional header view (defaultListener) and an optional footer view (listener).
 * The flat order is header items, then the section rows, then trailing items. When hasSections is
 * true, each section takes items plus header plus footer slots. When it is false, getItemCount and
 * the item lookups skip section headers and footers. getItemAt, getItemType and indexOfItemAll
 * work on flat positions, while getSectionAndRow, flatIndexOfRow and moveItem work on (section,
 * row) pairs where row -1 stands for a section header.
 */
package melvoRix.bridge;

import com.solvavo.vm.LuaTable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

public class SectionModel {
    public int sectionBase;
    public boolean enabledFlag;
    public boolean hasSections;
    public LuaTable luaHeaderTable;
    public ViewState2 selectedItem;
    public SkinStyle selectedTemplate;
    public boolean autoRefresh;
    public SkinStyle highlightTemplate;
    public int selectedRow;
    public SkinStyle headerTemplate;
    private Vector<ViewState2> headerItems;
    public int orientation;
    public int rowBase;
    public LuaTable luaFooterTable;
    public static final int KIND_NONE;
    public static final int KIND_ITEM;
    public static final int KIND_SECTION;
    public static final Boolean BOOL_TRUE;
    public static final Boolean BOOL_FALSE;
    public int rowSpan;
    public LinkedHashMap<Integer, Object> itemsByKey;

    /**
     * Returns null if there are no sections, if the index falls inside the header items, or if it
     * runs past the last section. Without hasSections, only section 0 is checked. With
     * hasSections, the method walks the sections, and a section header takes row -1, which moves
     * data rows down by one. Example: with 2 header items and section 0 holding a header, 3 items
     * and a footer, index 4 becomes 2, which is under 5 slots, so the result is {0, 1}.
     */
    public int[] getSectionAndRow(int index) {
        if(this.sections == null || this.sections.isEmpty()) {
            return null;
        } else {
            int headerCount = this.headerItems == null ? 0 : this.headerItems.size();
            index -= headerCount;
            if(index < 0) {
                return null;
            } else if(!this.hasSections) {
                Registry sectionHeader = this.sections.get(0);
                return index < sectionHeader.items.size() ? new int[]{0, index} : null;
            } else {
                Iterator<Registry> sectionIterator = this.sections.iterator();
                for(int sectionIndex = 0; sectionIterator.hasNext(); ++sectionIndex) {
                    Registry section = sectionIterator.next();
                    int rowCount = section.items.size() + (section.defaultListener == null ? 0 : 1) + (section.listener != null ? 1 : 0);
                    if(index < rowCount) {
                        return section.defaultListener == null?new int[]{sectionIndex, index}:new int[]{sectionIndex, index != 0?index - 1:-1};
                    }

                    index -= rowCount;
                }

                return null;
            }
        }
    }

    /**
     * Negative indices, including the header row -1, give null. A rowIndex at or beyond the items
     * size makes Vector.get throw.
     */
    private ConfigHolder2 getItemAtIndex(int secIndex, int rowIndex) {
        if(secIndex < 0 || rowIndex < 0) {
            return null;
        }

        Registry section = this.sections.get(secIndex);
        if (section.items != null && section.items.size() > 0)
            return section.items.get(rowIndex);
        return null;
    }

    /**
     * Out-of-range indices are ignored, so the vector stays as it was.
     */
    private void removeAt(Vector<ConfigHolder2> section, int index) {
        if(index >= 0 && index <= section.size() - 1) {
            section.remove(index);
        }
    }

    /**
     * Counts data rows only, without header or footer slots. The section index advances only when
     * hasSections is true. An exact end position in the last section, or running out of sections,
     * returns null. Example with row counts [2, 3] and hasSections true: position 2 gives {1, 0},
     * position 3 gives {1, 1}, and position 5 gives null.
     */
    public int[] getSectionRowOf(int position) {
        if(position < 0) {
            return null;
        }
        int lastSection = this.sections.size() - 1;
        boolean found = true;
        Iterator<Registry> iterator = this.sections.iterator();
        int sectionIndex = 0;
        while(true) {
            if(iterator.hasNext()) {
                int rowCount = iterator.next().items.size();
                if(position < rowCount) {
                    break;
                }
                position -= rowCount;
                if(position != 0 || sectionIndex != lastSection) {
                    if(this.hasSections) {
                        sectionIndex++;
                    }
                    continue;
                }
            }
            found = false;
            break;
        }
        return found ? new int[]{sectionIndex, position} : null;
    }

    /**
     * Searches only section 0, so it needs at least one section whenever sections is non-null.
     */
    private int indexOfFirstSection(ViewState2 targetView) {
        return this.sections == null?-1:this.indexOfInList(this.sections.get(0).items, targetView);
    }

    /**
     * Replace mode overwrites the slot at index by removing and then inserting. Otherwise position
     * 0 appends, position 1 prepends, and any other value does nothing. index is used only in
     * replace mode.
     */
    private void insertOrReplace(Vector<ConfigHolder2> section, int index, ConfigHolder2 holder, boolean isReplace, int position) {
        if(isReplace) {
            removeAt(section, index);
            insertItem(section, index, holder);
        } else if(position == 0) {
            section.add(section.size(), holder);
        } else if(position == 1) {
            section.add(0, holder);
        }

    }

    /**
     * Both items are read before anything changes. When both rows are in the same section and both
     * are 0 or more, the two items swap places. If one is a header row in the same section, the
     * source moves to the end of the previous section, and nothing happens in section 0. Across
     * sections, the source is removed and put at the front of the target section. Example: moving
     * section 3 row 2 onto section 3 row -1 appends the item to section 2.
     */
    public void moveItem(int[] sectionRow, int[] targetSectionRow) {
        ConfigHolder2 source = this.getItemAtIndex(sectionRow[0], sectionRow[1]);
        ConfigHolder2 target = this.getItemAtIndex(targetSectionRow[0], targetSectionRow[1]);
        int sourceSection = sectionRow[0];
        int targetSection = targetSectionRow[0];
        boolean isReplace;
        Vector<ConfigHolder2> section;
        int index;
        int position;
        if(sourceSection == targetSection && sectionRow[1] > -1 && targetSectionRow[1] > -1) {
            isReplace = true;
            position = -1;
            insertOrReplace(this.sections.get(sourceSection).items, sectionRow[1], target, true, -1);
            section = this.sections.get(targetSectionRow[0]).items;
            index = targetSectionRow[1];
        } else {
            if(sourceSection == targetSection) {
                if(targetSection == 0) {
                    return;
                }
                targetSectionRow[0] = targetSection - 1;
                position = 0;
            } else {
                position = 1;
            }
            removeAt(this.sections.get(sectionRow[0]).items, sectionRow[1]);
            section = this.sections.get(targetSectionRow[0]).items;
            index = targetSectionRow[1];
            isReplace = false;
        }

        this.insertOrReplace(section, index, source, isReplace, position);
    }

    private int indexOfItem(ViewState2 targetView) {
        return this.hasSections?this.indexOfInSections(targetView):this.indexOfFirstSection(targetView);
    }

    /**
     * Header items are checked first, then the sections, then the trailing items. The index
     * returned is relative to the list where the view was found, and no header-count offset is
     * added.
     */
    public int indexOfItemAll(ViewState2 targetView) {
        if(targetView == null) {
            return -1;
        } else {
            int itemType;
            if(this.headerItems != null && this.headerItems.size() > 0) {
                itemType = this.headerItems.indexOf(targetView);
                if(itemType != -1) {
                    return itemType;
                }
            }

            itemType = this.indexOfItem(targetView);
            if(itemType != -1) {
                return itemType;
            } else {
                return this.trailingItems != null && this.trailingItems.size() > 0?this.trailingItems.indexOf(targetView):itemType;
            }
        }
    }

    /**
     * Adds header items, all section rows and trailing items, plus header and footer slots only
     * when hasSections is true. The result is cached in totalCount.
     */
    public int recount() {
        int totalSize = this.headerItems != null?this.headerItems.size():0;

        for(int sectionCount = this.sections.size(), i = 0; i < sectionCount; ++i) {
            totalSize += this.sections.get(i).items.size();
        }

        if(this.trailingItems != null) {
            totalSize += this.trailingItems.size();
        }

        if(this.hasSections) {
            totalSize += this.countHeaders() + this.countFooters();
        }

        this.totalCount = totalSize;
        return totalSize;
    }

    /**
     * Header items come first, then section positions, then trailing items. Example: with 2 header
     * items, 5 section positions and 1 trailing item, index 7 returns trailing item 0. An index
     * past the end returns null.
     */
    public ViewState2 getItemAt(int index) {
        if(index < 0) {
            return null;
        }

        int headerCount = this.headerItems != null?this.headerItems.size():0;
        int totalCount = this.getItemCount();
        if(index < headerCount) {
            return this.headerItems.get(index);
        }

        if(index < headerCount + totalCount) {
            return this.itemAtPosition(index - headerCount);
        }

        if(this.trailingItems != null && this.trailingItems.size() > 0 && index >= headerCount + totalCount) {
            return this.trailingItems.get(index - headerCount - totalCount);
        }

        return null;
    }

    /**
     * Counts section rows, plus header and footer slots when hasSections is true. It leaves out
     * headerItems and trailingItems.
     */
    public int getItemCount() {
        int size = 0;
        int sectionCount = this.sections.size();

        for(int i = 0; i < sectionCount; ++i) {
            size += this.sections.get(i).items.size();
        }

        if(this.hasSections) {
            size += this.countHeaders() + this.countFooters();
        }

        return size;
    }

    /**
     * Returns the view's index field. A missing view or an out-of-range position gives 0.
     */
    public int getItemType(int index) {
        int headerCount = this.headerItems != null?this.headerItems.size():0;
        int dataCount = this.getItemCount();
        if(index < headerCount) {
            return this.headerItems.get(index).index;
        } else if(index < headerCount + dataCount) {
            ViewState2 item = this.itemAtPosition(index - headerCount);
            return item != null ? item.index : 0;
        } else {
            return this.trailingItems != null && this.trailingItems.size() > 0 && index >= headerCount + dataCount? this.trailingItems.get(index - headerCount - dataCount).index : 0;
        }
    }

    /**
     * Returns null when the key is absent. A stored value that is not a ViewState2 makes the cast
     * throw.
     */
    public ViewState2 getItemById(int index) {
        return (ViewState2) this.itemsByKey.get(Integer.valueOf(index));
    }

    /**
     * Always counts the header and footer slots of earlier sections, whatever hasSections is. Row
     * -1 gives the section's header slot, or -1 if the section has no header. Any other row
     * outside 0..size-1 gives the section's start position. Example: section 0 with a header, 2
     * items and a footer (4 slots), then section 1 with a header; section 1 row 2 gives 4 + 2 + 1
     * = 7.
     */
    private int positionOf(int sectionIndex, int rowIndex) {
        int size = this.sections.size();
        if(size > 0 && sectionIndex >= 0 && sectionIndex < this.sections.size()) {
            int counter = 0;
            int position = 0;

            Registry section;
            int rowCount;

            for(section = null; counter < size; ++counter) {
                section = this.sections.get(counter);
                rowCount = section.items.size();
                if(counter != sectionIndex) {
                    position += rowCount + (section.defaultListener != null ?1:0) + (section.listener != null?1:0);
                } else {
                    if(rowIndex != -1 && rowIndex < rowCount) {
                        position += rowIndex + (section.defaultListener != null ?1:0);
                    } else if(rowIndex == -1) {
                        if(section.defaultListener != null) {
                            return position;
                        }

                        return -1;
                    }
                    break;
                }
            }

            return position < 0? -1:position;
        } else {
            return -1;
        }
    }

    /**
     * Adds the header-item count to positionOf. Continuing the example with 2 header items, the
     * result is 9. -1 is passed through unchanged.
     */
    public int flatIndexOfRow(int sectionIndex, int rowIndex) {
        int position = this.positionOf(sectionIndex, rowIndex);
        return position == -1?position:position + (this.headerItems != null?this.headerItems.size():0);
    }

    /**
     * Returns the slot offset where the section containing rowIndex starts, counting header and
     * footer slots. Example: with slot counts [4, 4], rowIndex 5 gives 4. A rowIndex past the end
     * gives the total slot count, and no sections gives -1.
     */
    public int sectionStartFor(int rowIndex) {
        int sectionIndex = 0;
        int sectionStart = 0;
        int sectionCount = this.sections.size();
        if(sectionCount <= 0) {
            return -1;
        } else {
            while(sectionIndex < sectionCount) {
                Registry section = this.sections.get(sectionIndex);
                int rowCount = section.items.size() + (section.defaultListener != null ?1:0) + (section.listener != null ?1:0);
                if(sectionStart + rowCount > rowIndex)
                    return sectionStart;

                sectionStart += rowCount;
                sectionIndex += 1;
            }
            return sectionStart;
        }
    }

    /**
     * A matching section header returns that section's starting offset, and section 0 always
     * starts at 0. A matching item returns the offset plus the item index, plus 1 when the section
     * has a header. Footers are never matched. When nothing matches, recount runs and -1 is
     * returned.
     */
    private int indexOfInSections(ViewState2 targetView) {
        if(this.sections == null) {
            return -1;
        } else {
            int sectionIndex = 0;

            for(int offset = 0; sectionIndex < this.sections.size(); ++sectionIndex) {
                Registry section = sections.get(sectionIndex);

                if(section.defaultListener == targetView) {
                    if (sectionIndex != 0)
                        return offset;
                    else
                        return 0;
                }

                int itemIndex = this.indexOfInList(section.items, targetView);
                if(itemIndex != -1) {
                    return offset + (itemIndex + (section.defaultListener != null ?1:0));
                }

                offset += section.items.size() + (section.defaultListener == null ? 0 : 1) + (section.listener == null ? 0 : 1);
            }

            this.recount();
        }
        return -1;
    }

    /**
     * An out-of-range index appends instead of throwing.
     */
    private void insertItem(Vector<ConfigHolder2> section, int index, ConfigHolder2 holder) {
        if(index >= 0 && index <= section.size()) {
            section.add(index, holder);
        } else {
            section.add(holder);
        }

    }

    /**
     * Orientation 1 sets width to "100%" and orientation 2 sets height. Any other orientation
     * leaves the widget as it is.
     */
    public void applyFullSize(GestureWidget widget) {
        String dimension;
        switch(this.orientation) {
            case 1:
                dimension = "width";
                break;
            case 2:
                dimension = "height";
                break;
            default:
                return;
        }

        widget.setTable(dimension, "100%");
    }

    private ViewState2 itemAtPosition(int index) {
        return this.hasSections?itemAtSectionIndex(index):itemAtRowIndex(index);
    }

    /**
     * In each section the header takes the first slot and the footer the last. Item slots are
     * shifted back by one when there is a header; x stays 0. Example: for a section with a header,
     * 3 items and a footer, index 2 returns items.get(1).
     */
    private ViewState2 itemAtSectionIndex(int index) {
        int sectionCount = this.sections.size();
        int x = 0;

        for(int sectionIndex = 0; sectionIndex < sectionCount; ++sectionIndex) {
            Registry section = this.sections.get(sectionIndex);
            Vector<ConfigHolder2> items = section.items;
            int adjustedSize = items.size() + (section.defaultListener == null?0:1) + (section.listener == null?0:1);
            if(index < adjustedSize) {
                if(index == 0 && section.defaultListener != null) {
                    return section.defaultListener;
                } else if(index == adjustedSize - 1 && section.listener != null) {
                    return section.listener;
                } else {
                    index -= section.defaultListener == null ? x : 1;
                    return items.get(index).config;
                }
            }

            index -= adjustedSize;
        }

        return null;
    }

    /**
     * Ignores section headers and footers and walks the rows of every section in order.
     */
    private ViewState2 itemAtRowIndex(int index) {
        int index1 = index;
        int sectionCount = this.sections.size();

        int sectionIndex = 0;

        while(sectionIndex < sectionCount) {
            Vector<ConfigHolder2> items = (this.sections.get(sectionIndex)).items;
            if(index1 < items.size()) {
                return items.get(index1).config;
            }
            index1 -= items.size();
            ++sectionIndex;
        }
        return null;
    }

    /**
     * Matches by reference (==), not by equals. A null target gives -1.
     */
    public int indexOfInList(Vector<ConfigHolder2> list, ViewState2 targetView) {
        if(targetView == null) {
            return -1;
        } else {
            int index = -1;
            int size = list.size();

            for(int i = 0; i < size; ++i) {
                if(list.get(i).config == targetView) {
                    index = i;
                    break;
                }
            }

            return index;
        }
    }

    private int countHeaders() {
        int count = 0;
        int sectionCount = this.sections.size();

        for(int sectionIndex = 0; sectionIndex < sectionCount; ++sectionIndex) {
            if((this.sections.get(sectionIndex)).defaultListener != null) {
                ++count;
            }
        }

        return count;
    }

    private int countFooters() {
        int count = 0;
        int sectionCount = this.sections.size();

        for(int i = 0; i < sectionCount; ++i) {
            if((this.sections.get(i)).listener != null) {
                ++count;
            }
        }

        return count;
    }

    public void setHeaderItems(Vector<ViewState2> items) {
        this.headerItems = items;
    }

    public void setTrailingItems(Vector<ViewState2> items) {
        this.trailingItems = items;
    }

    static {
        // KIND_NONE is 0, KIND_ITEM is 1 and KIND_SECTION is 2.
        KIND_NONE = 0;
        KIND_ITEM = KIND_NONE + 1;
        KIND_SECTION = KIND_ITEM + 1;
        BOOL_TRUE = true;
        BOOL_FALSE = false;
    }

    private Vector<Registry> sections;
    public SkinStyle rowTemplate;
    public SkinStyle footerTemplate;
    public SkinStyle emptyTemplate;
    int totalCount;
    public int selectedSection;
    public static final int KIND_FIRST;
    public static final int KIND_FIRST_ALT;
    public static final int KIND_SECOND;
    public static final int KIND_SECOND_ALT;
    public static final int KIND_THIRD;
    public static final int KIND_THIRD_ALT;
    private final int defaultStart;
    private final int defaultStep;

    /**
     * The sections vector is kept by reference, and most methods call sections.size() without a
     * null check. selectedSection and selectedRow start at -1, and orientation starts at 1
     * (width).
     */
    public SectionModel(Vector<Registry> sections) {
        this.defaultStart = 0;
        this.defaultStep = 1;
        this.totalCount = 0;
        this.hasSections = false;
        this.autoRefresh = false;
        this.enabledFlag = false;
        this.selectedSection = -1;
        this.selectedRow = -1;
        this.selectedItem = null;
        this.luaHeaderTable = null;
        this.luaFooterTable = null;
        this.sectionBase = 0;
        this.rowBase = 0;
        this.orientation = 1;
        this.rowSpan = 1;
        this.sections = sections;
        this.itemsByKey = new LinkedHashMap<>();
    }
    private Vector<ViewState2> trailingItems;

    static {
        // KIND_FIRST is 1, KIND_SECOND is 2 and KIND_THIRD is 3. Each _ALT holds the same value as
        // the constant it follows.
        KIND_FIRST = KIND_NONE + 1;
        KIND_FIRST_ALT = KIND_FIRST;
        KIND_SECOND = KIND_FIRST + 1;
        KIND_SECOND_ALT = KIND_SECOND;
        KIND_THIRD = KIND_SECOND + 1;
        KIND_THIRD_ALT = KIND_THIRD;
    }
}
