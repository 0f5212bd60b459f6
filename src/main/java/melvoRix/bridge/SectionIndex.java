/*
 * Looks up flat-list positions from section coordinates and back. items holds one LoadState per
 * flat position, whose offset, length and index fields drive the lookups; sections holds records
 * cast to SectionData, where headerState.index is the header's flat position and the listeners
 * count is the row count. With one section the section lookups skip these tables, adding one only
 * when flatIndexing is set.
 */
package melvoRix.bridge;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Maps between section/row positions and flat item positions.
 */
public class SectionIndex {
    private ContextHost host;
    public Vector<LoadState> items;
    public Vector<ListenerRegistry> sections;
    public boolean hasHeaders = false;
    public boolean sorted = false;

    public SectionIndex(Vector<LoadState> vector, Vector<ListenerRegistry> vec, ContextHost contextHost) {
        this.items = vector;
        this.sections = vec;
        this.host = contextHost;
    }

    /**
     * Finds the flat position following the item at the given position.
     * @param currentIndex flat position to start from
     * @return the following position, or -1 if there is none
     */
    public int getNextSelectable(int currentIndex) {
        int listSize = this.items.size();
        if (this.sections.isEmpty() || currentIndex >= listSize) {
            return -1;
        }
        int sectionCount = this.sections.size();
        if (sectionCount == 1) {
            if (this.host.flatIndexing) {
                return currentIndex + 1;
            } else {
                return currentIndex;
            }
        }
        LoadState currentItem = this.items.get(currentIndex);
        // Jumps past the current item by its offset plus one; index 2 with offset 0 lands on 3.
        currentIndex += currentItem.offset + 1;
        if (currentIndex >= listSize) {
            return -1;
        }
        LoadState nextItem = this.items.get(currentIndex);
        // When the two offsets differ the gap is added: offsets 0 then 2 move two more places
        // before the scan below.
        if (nextItem.offset != currentItem.offset) {
            currentIndex += Math.abs(nextItem.offset - currentItem.offset);
            if (currentIndex >= listSize) {
                return -1;
            }
        } else {
            // An item whose length is -1 is skipped; any other length is returned at once.
            if (nextItem.length != -1) {
                return currentIndex;
            }
            currentIndex++;
            if (currentIndex >= listSize) {
                return -1;
            }
        }
        // Skip forward to the first item that has a length
        do {
            if (this.items.get(currentIndex).length != -1) {
                return currentIndex;
            }
            currentIndex++;
        } while (currentIndex < listSize);
        return -1;
    }

    public int getFlatIndex(int sectionIndex, int indexWithinSection) {
        if (this.sections.isEmpty()) {
            return -1;
        }
        int sectionCount = this.sections.size();
        if (sectionCount == 1) {
            if (this.host.flatIndexing) {
                return indexWithinSection + 1;
            }
            return indexWithinSection;
        } else if (sectionIndex < 0 || sectionIndex >= sectionCount || indexWithinSection < 0) {
            return -1;
        } else {
            SectionData sectionData = (SectionData) this.sections.get(sectionIndex);
            // Rows at or past the section's listener count are out of range.
            if (indexWithinSection >= sectionData.listeners.size()) {
                return -1;
            }
            // Rows follow their header, so a header at flat 4 and row 2 give 4 + 1 + 2 = 7.
            return sectionData.headerState.index + 1 + indexWithinSection;
        }
    }

    /**
     * Reports the item that getNextSelectable finds, writing its offset field to slot 0 and its
     * length field to slot 1; outPositions is reused when given and must have room for two.
     */
    public int[] getSectionAndOffset(int currentIndex, int[] outPositions) {
        int next = getNextSelectable(currentIndex);
        if (next == -1) {
            return null;
        }
        if (outPositions == null) {
            outPositions = new int[2];
        }
        LoadState item = this.items.get(next);
        outPositions[0] = item.offset;
        outPositions[1] = item.length;
        return outPositions;
    }

    public int getItemOffset(int i) {
        if (this.items == null) {
            return -1;
        }
        int itemsCount = this.items.size();
        // Negative i is not range-checked, so Vector.get throws ArrayIndexOutOfBoundsException.
        if (itemsCount <= 0 || i >= itemsCount) {
            return -1;
        }
        return this.items.get(i).offset;
    }

    public int getItemIndex(int i) {
        if (this.items == null) {
            return -1;
        }
        int itemsCount = this.items.size();
        if (itemsCount <= 0 || i >= itemsCount) {
            return -1;
        }
        return this.items.get(i).index;
    }

    /**
     * Counts rows only: with several sections it subtracts the section number, so section 2 with
     * its header at 9 and row 1 gives 9 + 1 - 2 = 8; a single section returns index as is.
     */
    public int getRelativeIndex(int section, int index) {
        if (this.sections.isEmpty()) {
            return -1;
        }
        int count = this.sections.size();
        if (count == 1) {
            return index;
        }
        if (section < 0 || section >= count || index < 0) {
            return -1;
        }
        SectionData data = (SectionData) this.sections.get(section);
        if (index >= data.listeners.size()) {
            return -1;
        }
        return (data.headerState.index + index) - section;
    }

    public int[] getPositions(int section, ArrayList<Integer> selectedIndices) {
        if (this.sections.isEmpty() || selectedIndices.isEmpty() || section >= this.sections.size() || section < 0) {
            return null;
        }

        int size = selectedIndices.size();
        int[] result = new int[size];
        // Every selected index is shifted by the first row's relative position; if the section has
        // no rows that position is -1, so each result is shifted down by one.
        int relativeId = getRelativeIndex(section, 0);
        for (int i = 0; i < size; i++) {
            result[i] = selectedIndices.get(i) + relativeId;
        }
        return result;
    }
}
