/*
 * Turns script-side LuaTable descriptions into Google Play services Wallet requests and reports
 * the results back through Lua Function callbacks. checkReadyToPay builds an IsReadyToPayRequest
 * and registers the manager as the task's completion listener, so the answer arrives in
 * onComplete. requestPaymentData checks its callbacks, then buildPaymentDataRequest runs its apply
 * helpers in a fixed order; they fill five per-instance builders, which are then assembled, and a
 * failed check reports an error code and stops the build. The static PENDING_PAYMENT_TASK and
 * INSTANCE are shared state: getInstance keeps the current manager only while a payment task is
 * stored, and the result, error and reset paths clear both.
 */
package melvoRix.bridge;

import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.CardRequirements;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.ShippingAddressRequirements;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.Wallet;
import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

@SuppressWarnings("unchecked")
public class GooglePayManager implements OnCompleteListener {

	/**
	 * Numeric codes from scripts arrive as Double values and are compared here after intValue();
	 * the switches and comparisons below decide which code matters where.
	 */
	private static final int CODE_0 = 0;
	private static final int CODE_1 = 1;
	private static final int CODE_2 = 2;
	private static final int CODE_5 = 5;
	private static final int PRICE_STATUS_FINAL_CODE = 13;
	private static final int TOKENIZATION_TYPE_CODE = 15;
	private static final int CODE_7 = 7;
	private static final int CODE_6 = 6;
	private static final int CODE_4 = 4;
	private static final int CODE_9 = 9;
	private static final int CODE_8 = 8;
	private static final int CODE_3 = 3;
	private static final int CODE_10 = 10;
	private static final int CODE_11 = 11;
	private static final int CODE_12 = 12;
	private static final int CODE_14 = 14;
	/**
	 * Error codes handed to the error callback by notifyError: 101 and 102 come from the payment
	 * summary check, and 103, 104 and 107 come from the tokenization check.
	 */
	private static final int ERROR_CODE_107 = 107;
	private static final int ERROR_CODE_104 = 104;
	private static final int ERROR_CODE_103 = 103;
	private static final int ERROR_CODE_102 = 102;
	private static final int ERROR_CODE_101 = 101;

	/**
	 * These builders belong to the instance and keep collecting settings. A request made through a
	 * newly created manager starts from empty builders, and getInstance creates one whenever no
	 * payment task is stored.
	 */
	private PaymentDataRequest.Builder paymentDataRequestBuilder;
	private TransactionInfo.Builder transactionInfoBuilder;
	private PaymentMethodTokenizationParameters.Builder tokenizationBuilder;
	private ShippingAddressRequirements.Builder shippingRequirementsBuilder;
	private CardRequirements.Builder cardRequirementsBuilder;
	private static final String CURRENCY_CODE_KEY = "currencyCode";
	private static final String TRANSACTION_ID_KEY = "transactionID";
	private static final String PRICE_STATUS_KEY = "priceStatus";
	private static final String PRICE_KEY = "price";
	private static final String PRICE_DETAILS_KEY = "priceDetails";
	private static final String TOKENIZATION_TYPE_KEY = "tokenizationType";
	private static final String PAYMENT_TOKEN_KEY = "paymentToken";
	private static final String PUBLIC_KEY_KEY = "publicKey";
	private static final String GATEWAY_MERCHANT_ID_KEY = "gatewayMerchantId";
	private static final String GATEWAY_KEY = "gateway";
	private static final String MERCHANT_ID_KEY = "merchantID";
	private static final String MERCHANT_NAME_KEY = "merchantName";
	private static final String MERCHANT_INFO_KEY = "merchantInfo";
	private static final String ADDITIONAL_PARAMETERS_KEY = "additionalParameters";
	private static final String PAYMENT_SUMMARY_KEY = "paymentSummary";
	private static final String PAYMENT_CARDS_INFO_KEY = "paymentCardsInfo";
	private static final String SHIPPING_ADDRESS_INFO_KEY = "shippingAddressInfo";
	private static final String ALLOWED_SHIPPING_COUNTRIES_KEY = "allowedShippingCountryCodes";
	private static final String IS_POST_BOX_KEY = "isPostBox";
	private static final String POSTAL_CODE_KEY = "postalCode";
	private static final String COUNTRY_KEY = "country";
	private static final String LOCALITY_KEY = "locality";
	private static final String ADMINISTRATIVE_AREA_KEY = "administrativeArea";
	private static final String AREA_KEY = "area";
	private static final String SORTING_CODE_KEY = "sortingCode";
	private static final String PHONE_NUMBER_KEY = "phoneNumber";
	private static final String EMAIL_KEY = "email";
	private static final String POSTAL_ADDRESS_KEY = "postalAddress";
	private static final String NAME_KEY = "name";
	private static final String BILLING_ADDRESS_FORMAT_KEY = "billingAddressFormat";
	private static final String BILLING_ADDRESS_INFO_KEY = "billingAddressInfo";
	private static final String PAYMENT_METHOD_TYPE_KEY = "paymentMethodType";
	private static final String PAYMENT_CARD_NETWORKS_KEY = "paymentCardNetworks";
	private static final String CARD_NETWORK_KEY = "cardNetwork";
	private static final String CARD_PAYMENT_METHOD_KEY = "cardPaymentMethod";
	private static final String SELECTED_CARD_INFO_KEY = "selectedCardInfo";
	private static final String COMPANY_NAME_KEY = "companyName";

	private static final String DISCOVER_NETWORK_KEY = "KONY_PAYMENT_NETWORK_DISCOVER";
	private static final String MASTERCARD_NETWORK_KEY = "KONY_PAYMENT_NETWORK_MASTERCARD";
	private static final String VISA_NETWORK_KEY = "KONY_PAYMENT_NETWORK_VISA";
	private static final String AMEX_NETWORK_KEY = "KONY_PAYMENT_NETWORK_AMEX";
	private static final String INTERAC_NETWORK_KEY = "KONY_PAYMENT_NETWORK_INTERAC";
	private static final String JCB_NETWORK_KEY = "KONY_PAYMENT_NETWORK_JCB";
	/**
	 * Names returned by paymentMethodTypeName for codes 1, 2 and 3; code 0 gives the unknown name.
	 */
	private static final String DEBIT_METHOD_NAME = "KONY_METHODTYPE_DEBIT";
	private static final String CREDIT_METHOD_NAME = "KONY_METHODTYPE_CREDIT";
	private static final String PREPAID_METHOD_NAME = "KONY_METHODTYPE_PREPAID";

	private static final String UNKNOWN_METHOD_NAME = "KONY_METHODTYPE_UNKNOWN";

	private static final String DISCOVER_NETWORK_NAME = "DISCOVER";
	private static final String MASTERCARD_NETWORK_NAME = "MASTERCARD";
	private static final String VISA_NETWORK_NAME = "VISA";
	private static final String JCB_NETWORK_NAME = "JCB";
	private static final String AMEX_NETWORK_NAME = "AMEX";
	private static final String INTERAC_NETWORK_NAME = "INTERAC";

	/**
	 * Script callbacks: requestPaymentData sets paymentDataCallback and errorCallback, and
	 * checkReadyToPay sets readyCallback, which onComplete clears.
	 */
	private Function paymentDataCallback;
	private Function errorCallback;
	private Function readyCallback;

	/**
	 * Maps a card network name such as "VISA" to its script-side key string; the static
	 * initializer fills it once and getNetworkNameMap exposes it.
	 */
	private static Hashtable<String, String> NETWORK_NAME_MAP;
	private static GooglePayManager INSTANCE;
	private static final String LOG_TAG = "KonyPaymentsManager";

	/* Wallet environment; the constructor sets it to 1 before creating the client */
	static int ENV = 3;
	PaymentsClient paymentsClient;

	/**
	 * Static, so it outlives the instance. While it holds a task, getInstance returns the existing
	 * INSTANCE and requestPaymentData refuses new work until the task completes.
	 */
	static Task<PaymentData> PENDING_PAYMENT_TASK;
	/**
	 * Request code passed to AutoResolveHelper.resolveTask, which delivers the outcome to the
	 * activity's onActivityResult under this code.
	 */
	public static final int PAYMENT_DATA_REQUEST_CODE = 991;

	/**
	 * Holds the last isReadyToPay task so checkReadyToPay can ignore a new request while one is
	 * outstanding.
	 */
	private Task<Boolean> readyToPayTask = null;

	static {
		NETWORK_NAME_MAP = new Hashtable<String, String>();
		NETWORK_NAME_MAP.put(MASTERCARD_NETWORK_NAME, MASTERCARD_NETWORK_KEY);
		NETWORK_NAME_MAP.put(VISA_NETWORK_NAME, VISA_NETWORK_KEY);
		NETWORK_NAME_MAP.put(DISCOVER_NETWORK_NAME, DISCOVER_NETWORK_KEY);
		NETWORK_NAME_MAP.put(AMEX_NETWORK_NAME, AMEX_NETWORK_KEY);
		NETWORK_NAME_MAP.put(INTERAC_NETWORK_NAME, INTERAC_NETWORK_KEY);
		NETWORK_NAME_MAP.put(JCB_NETWORK_NAME, JCB_NETWORK_KEY);
	}

	/**
	 * Returns the shared table itself, so a caller's changes affect every later lookup.
	 */
	static Hashtable getNetworkNameMap() {
		return NETWORK_NAME_MAP;
	}

	/**
	 * Package-level access to the method-type lookup; a code outside 0 to 3 gives null.
	 */
	static String getPaymentMethodName(int packedVal) {
		return paymentMethodTypeName(packedVal);
	}

	/**
	 * A new manager, with a new PaymentsClient and new builders, is created on every call unless a
	 * payment task is stored. During a payment the same instance is returned, so its callbacks and
	 * builders stay in place.
	 */
	public static GooglePayManager getInstance() {

		if (PENDING_PAYMENT_TASK == null) {
			INSTANCE = new GooglePayManager();
		}

		return INSTANCE;
	}

	/**
	 * Overwrites the static ENV before WalletOptions are built, so every client created here uses
	 * environment 1 whatever the initial value was.
	 */
	GooglePayManager() {
		ENV = 1;
		Wallet.WalletOptions walletOptions = new Wallet.WalletOptions.Builder()
				.setEnvironment(ENV).build();
		paymentsClient = Wallet.getPaymentsClient(KonyMain.getAppContext(),
				walletOptions);
		cardRequirementsBuilder = CardRequirements.newBuilder();
		shippingRequirementsBuilder = ShippingAddressRequirements.newBuilder();
		paymentDataRequestBuilder = PaymentDataRequest.newBuilder();
		tokenizationBuilder = PaymentMethodTokenizationParameters.newBuilder();
		transactionInfoBuilder = TransactionInfo.newBuilder();

	}

	/**
	 * Codes 0 to 3 select a method-type name; any other code falls through the switch, so 5, for
	 * example, returns null.
	 */
	private static String paymentMethodTypeName(int val) {
		String name = null;
		switch (val) {
		case CODE_0:
			name = UNKNOWN_METHOD_NAME;
			break;
		case CODE_1:
			name = CREDIT_METHOD_NAME;
			break;
		case CODE_2:
			name = DEBIT_METHOD_NAME;
			break;
		case CODE_3:
			name = PREPAID_METHOD_NAME;
			break;

		}
		return name;
	}

	/* Maps a Kony card network or payment method code to the Wallet value, -1 if unsupported */
	private static int mapCardNetwork(int val) {
		// Starts at -1 so any code outside 0 to 7 reports unsupported, for example 9. Codes 2, 4
		// and 6 all yield 2, and codes 3 and 7 both yield 1.
		int returnVal = -1;

		switch (val) {
		case CODE_0:
			returnVal = 4;
			break;
		case CODE_1:
			returnVal = 5;
			break;
		case CODE_2:
			returnVal = 2;
			break;
		case CODE_3:
			returnVal = 1;
			break;

		case CODE_4:
			returnVal = 2;
			break;
		case CODE_5:
			returnVal = 6;
			break;
		case CODE_6:
			returnVal = 2;
			break;
		case CODE_7:
			returnVal = 1;
			break;

		}
		return returnVal;
	}

	/**
	 * Reads four Boolean flags and an optional format number from the billing table; name and
	 * address default to true, email and phone to false.
	 */
	private void applyBillingAddressOptions(LuaTable billingInfo) {

		boolean name = true, address = true, email = false, number = false;
		int format = 0;

		if (billingInfo != null) {
			Object nameObj = CommonUtil.uz(billingInfo.getTable(NAME_KEY));
			Object addressObj = CommonUtil.uz(billingInfo.getTable(POSTAL_ADDRESS_KEY));
			Object emailObj = CommonUtil.uz(billingInfo.getTable(EMAIL_KEY));
			Object phoneObj = CommonUtil.uz(billingInfo.getTable(PHONE_NUMBER_KEY));
			Object billingFormatObj = billingInfo
					.getTable(BILLING_ADDRESS_FORMAT_KEY);

			if (nameObj instanceof Boolean) {
				name = (Boolean) nameObj;
			}

			if (addressObj instanceof Boolean) {
				address = (Boolean) addressObj;
			}

			if (emailObj instanceof Boolean) {
				email = (Boolean) emailObj;
			}

			if (phoneObj instanceof Boolean) {
				number = (Boolean) phoneObj;
			}

			// Only a Double format is used; code 10 is rewritten to 1 and any other number passes
			// through unchanged, so 3 stays 3.
			if (billingFormatObj instanceof Double) {
				format = ((Double) billingFormatObj).intValue();
				if (format == CODE_10) {
					format = 1;
				}
			}

			// The format is set only when a billing table was given; a null table leaves the
			// builder's format untouched.
			cardRequirementsBuilder.setBillingAddressFormat(format);

		}

		// A billing address is required unless name and address are both explicitly false, so an
		// absent table still requires one.
		if (name || address) {
			cardRequirementsBuilder.setBillingAddressRequired(true);

		} else {
			cardRequirementsBuilder.setBillingAddressRequired(false);
		}

		// These flags overwrite those set by applyShippingAddress, because buildPaymentDataRequest
		// calls this method after it; with no billing table both become false.
		paymentDataRequestBuilder.setEmailRequired(email);
		paymentDataRequestBuilder.setPhoneNumberRequired(number);

	}

	/**
	 * Returns true only when a price or a status code of 13 is present together with a currency
	 * string; otherwise it reports 101 or 102 through notifyError.
	 */
	private boolean applyPaymentSummary(LuaTable paymentSummary) {

		boolean price = false;
		boolean currencyCode = false;
		int priceStatus;

		// Status defaults to 3; a priceStatus of 13 maps to 1 and 11 maps to 2, and the mapped
		// value is always written to the builder.
		int additionalPriceStatus = 3;
		String totalPriceString;

		// The instanceof test also rejects a null table, which leaves price and currency unset and
		// leads to error 101.
		if (paymentSummary instanceof LuaTable) {
			Object currencyCodeObj = paymentSummary.getTable(CURRENCY_CODE_KEY);

			if (currencyCodeObj instanceof String) {
				transactionInfoBuilder.setCurrencyCode((String) currencyCodeObj);
				currencyCode = true;
			}

			Object priceDetailsObj = paymentSummary
					.getTable(PRICE_DETAILS_KEY);

			if (priceDetailsObj instanceof LuaTable) {
				LuaTable priceDetails = (LuaTable) priceDetailsObj;
				Object totalPriceObj = priceDetails.getTable(PRICE_KEY);

				if (totalPriceObj instanceof Double) {
					// Double.toString formats the amount: 12.5 becomes "12.5" and 10 becomes
					// "10.0".
					totalPriceString = totalPriceObj.toString();
					transactionInfoBuilder.setTotalPrice(totalPriceString);
					price = true;
				}

				Object priceStatusObj = priceDetails
						.getTable(PRICE_STATUS_KEY);

				priceStatus = -1;
				if (priceStatusObj instanceof Double) {
					priceStatus = ((Double) priceStatusObj).intValue();
				}

				if (priceStatus == PRICE_STATUS_FINAL_CODE) {
					additionalPriceStatus = 1;
				} else if (priceStatus == CODE_11) {
					additionalPriceStatus = 2;
				}
			}

		}

		transactionInfoBuilder.setTotalPriceStatus(additionalPriceStatus);

		// Trace: status 13 with no price and currency "EUR" passes; price 9.99 with status 11 and
		// no currency fails with 102; with neither a price nor status 13 the result is 101, even
		// when a currency is present.
		if (additionalPriceStatus == 1 || price) {
			if (currencyCode) {
				return true;
			} else {
				notifyError(ERROR_CODE_102);
				return false;
			}
		} else {
			notifyError(ERROR_CODE_101);
			return false;
		}

	}

	/**
	 * Fills allowed card networks and payment methods from two numeric lists, skipping non-Double
	 * entries and any code that mapCardNetwork rejects.
	 */
	private void applyPaymentCards(LuaTable paymentCardsInfo) {
		boolean hasNetworks = false, hasMethods = false;

		if (paymentCardsInfo != null) {
			Object paymentCardNetworks = paymentCardsInfo
					.getTable(PAYMENT_CARD_NETWORKS_KEY);
			if (paymentCardNetworks instanceof LuaTable) {
				List list = ((LuaTable) paymentCardNetworks).list;
				for (Object obj : list) {
					if (obj instanceof Double) {
						int val = ((Double) obj).intValue();
						val = mapCardNetwork(val);
						if (val != -1) {
							cardRequirementsBuilder.addAllowedCardNetwork(val);
							hasNetworks = true;
						}
					}
				}

			}

			Object paymentMethodTypes = paymentCardsInfo
					.getTable(PAYMENT_METHOD_TYPE_KEY);
			if (paymentMethodTypes instanceof LuaTable) {
				List list = ((LuaTable) paymentMethodTypes).list;
				for (Object obj : list) {
					if (obj instanceof Double) {
						int val = ((Double) obj).intValue();
						// Code 8 only turns on prepaid cards and does not count as an allowed
						// method, so a list holding just 8 still gets the default methods.
						if (val == CODE_8) {
							cardRequirementsBuilder.setAllowPrepaidCards(true);
						} else {
							val = mapCardNetwork(val);
							if (val != -1) {
								paymentDataRequestBuilder
										.addAllowedPaymentMethod(val);
								hasMethods = true;
							}
						}
					}
				}
			}
		}

		// The defaults apply when no network was accepted, which covers a null table and an empty
		// or fully unsupported list.
		if (!hasNetworks) {
			cardRequirementsBuilder
					.addAllowedCardNetwork(4);
			cardRequirementsBuilder
					.addAllowedCardNetwork(5);
			cardRequirementsBuilder
					.addAllowedCardNetwork(1);
			cardRequirementsBuilder
					.addAllowedCardNetwork(2);
		}

		// Same fallback for methods: values 1 and 2 are added when none mapped.
		if (!hasMethods) {
			paymentDataRequestBuilder
					.addAllowedPaymentMethod(1);
			paymentDataRequestBuilder
					.addAllowedPaymentMethod(2);
		}

	}

	/**
	 * Mirrors the billing reader for the shipping table: name and address default to true, email
	 * and phone to false, and only String entries of the country list are added.
	 */
	private void applyShippingAddress(LuaTable shippingInfo) {

		boolean name = true, address = true, email = false, number = false;

		if (shippingInfo != null) {
			Object nameObj = CommonUtil.uz(shippingInfo.getTable(NAME_KEY));
			Object addressObj = CommonUtil.uz(shippingInfo.getTable(POSTAL_ADDRESS_KEY));
			Object emailObj = CommonUtil.uz(shippingInfo.getTable(EMAIL_KEY));
			Object phoneObj = CommonUtil.uz(shippingInfo.getTable(PHONE_NUMBER_KEY));
			Object allowedCountryCodesObj = shippingInfo
					.getTable(ALLOWED_SHIPPING_COUNTRIES_KEY);
			if (nameObj instanceof Boolean) {
				name = (Boolean) nameObj;
			}

			if (addressObj instanceof Boolean) {
				address = (Boolean) addressObj;
			}

			if (emailObj instanceof Boolean) {
				email = (Boolean) emailObj;
			}

			if (phoneObj instanceof Boolean) {
				number = (Boolean) phoneObj;
			}

			if (allowedCountryCodesObj instanceof LuaTable) {
				List list = ((LuaTable) allowedCountryCodesObj).list;
				for (Object obj2 : list) {
					if (obj2 instanceof String) {
						shippingRequirementsBuilder
								.addAllowedCountryCode(((String) obj2));
					}
				}

			}

		}

		// A shipping address is required unless name and address are both explicitly false.
		if (name || address) {
			paymentDataRequestBuilder.setShippingAddressRequired(true);

		} else {
			paymentDataRequestBuilder.setShippingAddressRequired(false);
		}

		// applyBillingAddressOptions runs later and sets these same two flags again.
		paymentDataRequestBuilder.setEmailRequired(email);
		paymentDataRequestBuilder.setPhoneNumberRequired(number);

	}

	/**
	 * Chooses the tokenization type, copies merchant data into the tokenization parameters, then
	 * checks that the fields the chosen type needs are present.
	 */
	private boolean applyTokenizationParams(LuaTable merchantParams) {
		int tokenPackedVal;
		boolean merchantNameAvailable = false, merchantIdAvailable = false, publicKeyAvailable = false;

		if (merchantParams instanceof LuaTable) {
			Object tokenizationType = merchantParams
					.getTable(TOKENIZATION_TYPE_KEY);
			// Only code 15 selects type 3; any other value, or a missing one, selects type 1.
			if (tokenizationType instanceof Double
					&& ((Double) tokenizationType).intValue() == TOKENIZATION_TYPE_CODE) {
				tokenPackedVal = 3;
			} else {
				tokenPackedVal = 1;
			}

			Object publicKey = merchantParams.getTable(PUBLIC_KEY_KEY);
			if (publicKey instanceof String) {
				String publicKeyStr = (String) publicKey;
				tokenizationBuilder.addParameter(
						PUBLIC_KEY_KEY,
						publicKeyStr);
				publicKeyAvailable = true;
			}

			// The merchant name is stored under the "gateway" parameter key, and the merchant ID
			// under "gatewayMerchantId".
			if (merchantParams.getTable(MERCHANT_NAME_KEY) instanceof String) {
				String merchantName = (String) merchantParams
						.getTable(MERCHANT_NAME_KEY);
				tokenizationBuilder.addParameter(
						GATEWAY_KEY, merchantName);
				merchantNameAvailable = true;
			}

			Object merchantId = merchantParams.getTable(MERCHANT_ID_KEY);
			if (merchantId instanceof String) {
				String merchantIdStr = (String) merchantId;
				tokenizationBuilder
						.addParameter(
								GATEWAY_MERCHANT_ID_KEY,
								merchantIdStr);
				merchantIdAvailable = true;
			}

			Object additionalParams = merchantParams
					.getTable(ADDITIONAL_PARAMETERS_KEY);
			// Copies only entries from the table's map part whose key and value are both Strings;
			// numeric or table values are skipped.
			if (additionalParams instanceof LuaTable) {
				Enumeration enkeys = ((LuaTable) additionalParams).map.keys();
				while (enkeys.hasMoreElements()) {
					Object key = enkeys.nextElement();
					if (key instanceof String) {
						Object value = ((LuaTable) additionalParams).map
								.get(key);
						if (value instanceof String) {
							tokenizationBuilder.addParameter((String) key,
									(String) value);
						}
					}
				}
			}

		} else {
			tokenPackedVal = 1;
		}

		tokenizationBuilder.setPaymentMethodTokenizationType(tokenPackedVal);

		// Type 1 checks the merchant ID first and then the name, so a table missing both reports
		// 104. Type 3 needs only the public key and reports 107 without it. A null merchant table
		// falls to type 1 and reports 104.
		if (tokenPackedVal == 1) {
			if (!merchantIdAvailable) {
				notifyError(ERROR_CODE_104);
				return false;
			} else if (!merchantNameAvailable) {
				notifyError(ERROR_CODE_103);
				return false;
			}

		} else if (tokenPackedVal == 3
				&& !publicKeyAvailable) {
			notifyError(ERROR_CODE_107);
			return false;
		}
		return true;
	}

	/**
	 * Runs tokenization, then summary, then cards, shipping and billing. It returns null after the
	 * first failing check, and that check has already called notifyError. Billing must follow
	 * shipping because both write the email and phone flags.
	 */
	private PaymentDataRequest buildPaymentDataRequest(
			LuaTable paymentDataRequest) {
		if (paymentDataRequest != null) {
			LuaTable merchantParams = null;
			Object merchantParamsObj = paymentDataRequest
					.getTable(MERCHANT_INFO_KEY);
			if (merchantParamsObj instanceof LuaTable) {
				merchantParams = (LuaTable) merchantParamsObj;
			}

			if (!applyTokenizationParams(merchantParams)) {
				return null;
			}

			LuaTable paymentSummary = null;
			Object paymentSummaryObj = paymentDataRequest
					.getTable(PAYMENT_SUMMARY_KEY);
			if (paymentSummaryObj instanceof LuaTable) {
				paymentSummary = (LuaTable) paymentSummaryObj;
			}

			if (!applyPaymentSummary(paymentSummary)) {
				return null;
			}

			LuaTable paymentCardsInfo = null;
			Object paymentCardsInfoObj = paymentDataRequest
					.getTable(PAYMENT_CARDS_INFO_KEY);
			if (paymentCardsInfoObj instanceof LuaTable) {
				paymentCardsInfo = (LuaTable) paymentCardsInfoObj;
			}

			applyPaymentCards(paymentCardsInfo);

			LuaTable shippingAddressInfo = null;
			Object shippingAddressInfoObj = paymentDataRequest
					.getTable(SHIPPING_ADDRESS_INFO_KEY);
			if (shippingAddressInfoObj instanceof LuaTable) {
				shippingAddressInfo = (LuaTable) shippingAddressInfoObj;
			}

			applyShippingAddress(shippingAddressInfo);

			LuaTable billingAddressInfo = null;
			Object billingAddressInfoObj = paymentDataRequest
					.getTable(BILLING_ADDRESS_INFO_KEY);
			if (billingAddressInfoObj instanceof LuaTable) {
				billingAddressInfo = (LuaTable) billingAddressInfoObj;
			}

			applyBillingAddressOptions(billingAddressInfo);

			// The sub-builders are built only after every apply step has written to them.
			paymentDataRequestBuilder.setTransactionInfo(transactionInfoBuilder
					.build());

			paymentDataRequestBuilder.setCardRequirements(cardRequirementsBuilder.build());
			paymentDataRequestBuilder
					.setShippingAddressRequirements(shippingRequirementsBuilder
							.build());
			paymentDataRequestBuilder
					.setPaymentMethodTokenizationParameters(tokenizationBuilder
							.build());

		}
		// A null table skips all steps and builds whatever the request builder already holds.
		return paymentDataRequestBuilder.build();

	}

	/**
	 * Wraps the result in a PaymentDataTable bound to this manager and runs the callback
	 * asynchronously, passing any failure as stack trace text to Wcz. The statics are cleared even
	 * when no callback is set, so the next getInstance builds a new manager.
	 */
	public void onPaymentDataResult(PaymentData paymentData) {
		try {
			if (paymentDataCallback instanceof Function) {
				Object[] obj = { new PaymentDataTable(this, paymentData) };
				paymentDataCallback.executeAsync(obj);
			}
		} catch (Exception e) {
			KonyApplication.rz().Wcz(2, LOG_TAG,
					Log.getStackTraceString(e));
		}
		PENDING_PAYMENT_TASK = null;
		INSTANCE = null;
	}

	/**
	 * Sends the code to the error callback when one is set and, as a successful result does,
	 * clears the statics; a failed build in requestPaymentData ends here.
	 */
	public void notifyError(int errorCode) {
		if (errorCallback instanceof Function) {
			try {
				errorCallback.executeAsync(new Object[] { errorCode });
			} catch (Exception e) {
				KonyApplication.rz().Wcz(2, LOG_TAG,
						Log.getStackTraceString(e));
			}
		}

		PENDING_PAYMENT_TASK = null;
		INSTANCE = null;
	}

	/**
	 * A second call made while the previous readiness task is still running returns without
	 * storing its callback, so that caller never gets an answer.
	 */
	public void checkReadyToPay(Function resultCallback,
			LuaTable readyToPayRequest) {

		if (readyToPayTask != null && !readyToPayTask.isComplete()) {
			return;
		}

		readyCallback = resultCallback;
		IsReadyToPayRequest.Builder readyToPayBuilder = IsReadyToPayRequest
				.newBuilder();

		// With a request table, an existing payment method is required and the method and network
		// lists fall back to defaults when absent; with no table, only methods 2 and 1 are
		// allowed.
		if (readyToPayRequest != null) {
			readyToPayBuilder.setExistingPaymentMethodRequired(true);
			Object allowedPaymentTypeObj = readyToPayRequest
					.getTable(PAYMENT_METHOD_TYPE_KEY);
			if (allowedPaymentTypeObj instanceof LuaTable) {
				List list = ((LuaTable) allowedPaymentTypeObj).list;
				for (Object obj : list) {
					if (obj instanceof Double) {
						// As in applyPaymentCards, codes that map to -1 are dropped.
						int val = mapCardNetwork(((Double) obj).intValue());
						if (val != -1) {
							readyToPayBuilder.addAllowedPaymentMethod(val);
						}
					}
				}
			} else {
				readyToPayBuilder
						.addAllowedPaymentMethod(2);
				readyToPayBuilder
						.addAllowedPaymentMethod(1);
			}

			Object allowedNetworkTypesObj = readyToPayRequest
					.getTable(PAYMENT_CARD_NETWORKS_KEY);
			if (allowedNetworkTypesObj instanceof LuaTable) {
				List list = ((LuaTable) allowedNetworkTypesObj).list;
				for (Object obj : list) {
					if (obj instanceof Double) {
						readyToPayBuilder.addAllowedCardNetwork(
								mapCardNetwork(((Double) obj).intValue()));
					}
				}
			} else {
				readyToPayBuilder
						.addAllowedCardNetwork(4);
				readyToPayBuilder
						.addAllowedCardNetwork(5);
				readyToPayBuilder
						.addAllowedCardNetwork(2);
				readyToPayBuilder
						.addAllowedCardNetwork(1);
			}

		} else {
			readyToPayBuilder
					.addAllowedPaymentMethod(2);
			readyToPayBuilder
					.addAllowedPaymentMethod(1);
		}

		IsReadyToPayRequest request = readyToPayBuilder.build();
		// The manager itself is the completion listener, so the answer arrives in onComplete.
		readyToPayTask = paymentsClient.isReadyToPay(request);
		readyToPayTask.addOnCompleteListener(this);
	}

	/**
	 * Checks run in order: refuse while a payment task is running, require a Function event
	 * callback, then silently ignore a non-table request.
	 */
	public void requestPaymentData(Object paymentDataReq,
			Object eventCallback, Object errCallback) {

		if (PENDING_PAYMENT_TASK != null
				&& !PENDING_PAYMENT_TASK.isComplete()) {
			KonyApplication.rz().Wcz(
					0,
					LOG_TAG,
					"New getPaymentData() cannot be processed, previous getPaymentData() task is not yet completed ");
			return;
		}

		if (eventCallback instanceof Function) {
			paymentDataCallback = (Function) eventCallback;
			// An error callback that is not a Function leaves the previous errorCallback value in
			// place.
			if (errCallback instanceof Function) {
				errorCallback = (Function) errCallback;
			}
		} else {
			throw new LuaError(101, "Error",
					"Invalid type of arguments to getPaymentData()");
		}

		if (!(paymentDataReq instanceof LuaTable)) {
			return;
		}

		// A null result means a check failed and notifyError has already run, so no task is
		// stored.
		PaymentDataRequest finalPaymentDataReq = buildPaymentDataRequest(
				(LuaTable) paymentDataReq);

		if (finalPaymentDataReq instanceof PaymentDataRequest) {
			// resolveTask resolves the task against the current activity and returns its outcome
			// under PAYMENT_DATA_REQUEST_CODE.
			PENDING_PAYMENT_TASK = paymentsClient
					.loadPaymentData((PaymentDataRequest) finalPaymentDataReq);
			AutoResolveHelper.resolveTask(PENDING_PAYMENT_TASK,
					KonyMain.getActContext(), PAYMENT_DATA_REQUEST_CODE);
		}

	}

	/**
	 * Drops the stored task and instance so the next getInstance creates a fresh manager; a task
	 * that is still running is no longer tracked here.
	 */
	public void reset() {
		PENDING_PAYMENT_TASK = null;
		INSTANCE = null;
	}

	@Override
	public void onComplete(Task task) {
		// Passes the Boolean result to readyCallback. A failure other than ApiException is only
		// passed to Wcz, and the callback is not called.
		Boolean isReadyToPay = false;
		try {
			isReadyToPay = (Boolean) task.getResult(ApiException.class);

			if (readyCallback instanceof Function) {
				readyCallback.executeAsync(new Object[] { isReadyToPay });
			}

		} catch (ApiException exception) {
			// A wallet API failure prints the stack trace and reports false to the ready callback.
			exception.printStackTrace();
			if (readyCallback instanceof Function) {
				try {
					readyCallback.executeAsync(new Object[] { Boolean.FALSE });
				} catch (Exception e) {
					KonyApplication.rz().Wcz(2, LOG_TAG,
							Log.getStackTraceString(e));
				}
			}
		} catch (Throwable e) {
			KonyApplication.rz().Wcz(2, LOG_TAG,
					Log.getStackTraceString(e));
		}
		// Cleared after every completion, so each readiness answer reaches one callback only.
		readyCallback = null;
	}
}
