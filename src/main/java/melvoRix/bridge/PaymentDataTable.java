/*
 * Exposes a Google Pay PaymentData to the script engine as a read-only table. getTable maps each
 * string key to one field and builds a fresh nested LuaTable for card and address data on every
 * read. Unknown keys, and keys whose source object is missing, give null. GooglePayManager
 * supplies the names for card network and payment method.
 */
package melvoRix.bridge;

import com.google.android.gms.identity.intents.model.UserAddress;
import com.google.android.gms.wallet.CardInfo;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentMethodToken;
import com.solvavo.js.api.JSTable;
import com.solvavo.vm.LuaTable;

class PaymentDataTable extends JSTable {

    /**
     * Read again on every getTable call; no values are cached.
     */
    private PaymentData paymentData;

    /**
     * Stored at construction, but getTable only uses GooglePayManager's static helpers.
     */
    final GooglePayManager owner;

    PaymentDataTable(GooglePayManager owner, PaymentData paymentData) {
        this.owner = owner;
        this.paymentData = paymentData;
    }

    @Override
    public Object getTable(Object key) {
        Object val = null;
        // The key must be a non-null String: anything else throws ClassCastException and null
        // throws NullPointerException before the switch.
        switch (((String) key).intern()) {
            case "transactionID":
                val = paymentData.getGoogleTransactionId();
                break;
            case "paymentToken":
                // With no token, val stays null for this key.
                PaymentMethodToken token = paymentData.getPaymentMethodToken();
                if (token != null)
                    val = token.getToken();
                break;
            case "selectedCardInfo":
                CardInfo info = paymentData.getCardInfo();
                if (info != null) {
                    LuaTable table = new LuaTable();
                    // A card network missing from the map stores null for cardNetwork.
                    table.setTable("cardNetwork", GooglePayManager.getNetworkNameMap().get(info.getCardNetwork()));
                    table.setTable("cardPaymentMethod", GooglePayManager.getPaymentMethodName(info.getCardClass()));
                    val = table;
                }
                break;
            case "shippingAddressInfo":
                UserAddress sAddress = paymentData.getShippingAddress();
                if (sAddress != null) {
                    LuaTable table = new LuaTable();
                    table.setTable("name", sAddress.getName());
                    table.setTable("phoneNumber", sAddress.getPhoneNumber());
                    table.setTable("email", sAddress.getEmailAddress());
                    table.setTable("postalCode", sAddress.getPostalCode());
                    table.setTable("country", sAddress.getCountryCode());
                    table.setTable("administrativeArea", sAddress.getAdministrativeArea());
                    table.setTable("locality", sAddress.getLocality());
                    // The five address lines are joined with spaces and trimmed; for example "1
                    // Main St" followed by four empty lines gives "1 Main St", while a null line
                    // appears as the text null.
                    table.setTable("area", (sAddress.getAddress1() + " " + sAddress.getAddress2() + " " + sAddress.getAddress3() + " " + sAddress.getAddress4() + " " + sAddress.getAddress5()).trim());
                    table.setTable("sortingCode", sAddress.getSortingCode());
                    table.setTable("companyName", sAddress.getCompanyName());
                    table.setTable("isPostBox", sAddress.isPostBox());
                    val = table;
                }
                break;
            case "billingAddressInfo":
                // The billing address is read from the card info, not from PaymentData directly,
                // and is laid out with the same keys as the shipping address.
                UserAddress bAddress = paymentData.getCardInfo().getBillingAddress();
                if (bAddress != null) {
                    LuaTable table = new LuaTable();
                    table.setTable("name", bAddress.getName());
                    table.setTable("phoneNumber", bAddress.getPhoneNumber());
                    table.setTable("email", bAddress.getEmailAddress());
                    table.setTable("postalCode", bAddress.getPostalCode());
                    table.setTable("country", bAddress.getCountryCode());
                    table.setTable("administrativeArea", bAddress.getAdministrativeArea());
                    table.setTable("locality", bAddress.getLocality());
                    table.setTable("area", (bAddress.getAddress1() + " " + bAddress.getAddress2() + " " + bAddress.getAddress3() + " " + bAddress.getAddress4() + " " + bAddress.getAddress5()).trim());
                    table.setTable("sortingCode", bAddress.getSortingCode());
                    table.setTable("companyName", bAddress.getCompanyName());
                    table.setTable("isPostBox", bAddress.isPostBox());
                    val = table;
                }
                break;
        }
        // Null unless one of the five keys matched and its data was present.
        return val;
    }

}
