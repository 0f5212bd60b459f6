/*
 * Holds a name, a changeable label and an optional ViewHolderCallback for a VoucherDialog entry.
 * The static nameOf, labelOf and setLabel methods let other classes in the package reach the
 * private fields through an entry reference.
 */
package melvoRix.bridge;

class TemplateEntry {
  ViewHolderCallback handler;
  final VoucherDialog host;
  private String name;
  private String label;

  public TemplateEntry(final VoucherDialog owner, final String key, final String label, final Object key3, final int key2) {
    super();
    this.host = owner;
    this.name = key;
    this.label = label;
  }

  static void setLabel(final TemplateEntry entry, final String label) {
    entry.label = label;
  }

  static String nameOf(final TemplateEntry entry) {
    return entry.name;
  }

  static String labelOf(final TemplateEntry entry) {
    return entry.label;
  }

  public String getName() {
    return this.name;
  }

  public void setHandler(final ViewHolderCallback cb) {
    this.handler = cb;
  }
}
