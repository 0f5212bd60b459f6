/*
 * Pairs a mutable name and value, tied to the DragHandler it was created for.
 */
package melvoRix.bridge;

class NameValuePair2 {
    final DragHandler owner;

    private String name;

    private String value;

    public NameValuePair2(DragHandler owner, String aParamName, String aParamValue) {
        this.owner = owner;
        name = aParamName;
        value = aParamValue;
    }

    /**
     * Reads the private name directly, so it matches getName; a null pair throws
     * NullPointerException.
     */
    static String nameOf(NameValuePair2 pair) {
        return pair.name;
    }

    public void setValue(String aParamValue) {
        value = aParamValue;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String aParmName) {
        name = aParmName;
    }
}
