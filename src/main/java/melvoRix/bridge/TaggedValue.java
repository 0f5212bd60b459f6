package melvoRix.bridge;

public class TaggedValue {
    public String key;
    final MenuItemData owner;
    public Object value;

    public TaggedValue(MenuItemData mID) {
        this.owner = mID;
    }

    public TaggedValue(MenuItemData mID, String k, Object d) {
        this.owner = mID;
        this.key = k;
        this.value = d;
    }
}
