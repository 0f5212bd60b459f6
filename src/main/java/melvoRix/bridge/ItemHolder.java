package melvoRix.bridge;

import java.util.Vector;

public class ItemHolder {

    Vector<ValueHolder> items; // the held data items
    ViewState owner; // this data belong to which view state

    ItemHolder(ViewState stack) {
        owner = stack;
    }

    ItemHolder() {
    }
}
