package melvoRix.bridge;

/** The dialog that owns TemplateEntry objects; an entry only keeps it. */
class VoucherDialog {
}
