/*
 * Holds application settings in two independent forms: public static fields with literal initial
 * values, and a string table that load fills with named entries. Callers read the table through
 * the two get methods, which fall back to a default when load has not run yet or a key is absent.
 * load never assigns the static fields, so a field and the table entry with a related key are
 * separate values; for example, splashTimeout starts at 2000 while the table holds "200" under
 * SPLASH_TIMEOUT. Every table value is a string, so callers must parse numeric entries themselves.
 */
package unnamed;

import java.io.InputStream;
import java.util.Hashtable;

public class AppConfig {
	/**
	 * Stays null until load runs; both get methods test for null, so they can be called before
	 * loading.
	 */
	public static Hashtable settings = null;
	public static int maxSoftpinQuantityGprs = 5;
	public static int minBillNoLength = 6;
	public static int maxPasswordLength = 12;
	public static int maxCardNumberLength = 24;
	public static int maxAmountLength = 10;
	public static int maxPhoneNumberLength = 32;
	public static int maxTransNumberLength = 32;
	public static int maxDateLength = 8;
	public static int minCardNumberLength = 6;
	public static int maxTextLength = 25;
	public static int minSoftpinQuantity = 1;
	public static int minSoftpinQuantityGprs = 1;
	public static int minSoftpinQuantitySms = 1;
	public static int maxSoftpinQuantitySms = 5;
	public static int minPasswordLength = 1;
	public static int maxSoftpinQuantity = 10;
	public static int inboxSize = 10;
	public static int version = 1;
	public static String shortCode = "8179";
	public static String serviceCodeEpurse = "EPU";
	public static String serviceCodeActive = "KH";
	public static String serviceCodeBalance = "SD";
	public static String serviceCodeMiniStatement = "GD";
	public static String serviceCodeChangePassword = "DMK";
	public static String serviceCodeChangeDefaultAccount = "TDTK";
	public static String serviceCodeFundTransfer = "CK";
	public static String serviceCodeTransAccept = "XN";
	public static String serviceCodeTransCancel = "TC";
	public static String serviceCodeTopup = "NAP";
	public static String serviceCodeBillWaitingInvoice = "TVHD";
	public static String serviceCodeBillInvoicePayment = "TTHD";
	public static String serviceCodeBillPaymentHistory = "LSHD";
	public static String serviceCodeDownloadSoftpin = "MT";
	public static String splashImage = "/splash.png";
	public static int splashTimeout = 2000;
	
	public static String commandCodeMega = "EPAY1";
	public static String commandCodeMegaGprs = "EPAY2";

	public static String commandCodeBank = "SGB1";
	public static String commandCodeBankGprs = "SGB2";
	
	public static String gprsIp = "203.0.113.10";
	public static String gprsPort = "8686";
	
	public static void load(InputStream is) {
		// Each call replaces the table with a fresh one, so anything other code put into the
		// previous table is discarded.
		settings = new Hashtable();
		
		// Numeric settings are stored as decimal strings such as "1" and "5", not as Integer
		// objects.
		settings.put("MINIMUM_SOFTPIN_QUANTITY_SMS", "1");
		settings.put("MAXIMUM_SOFTPIN_QUANTITY_SMS", "1");
		settings.put("MINIMUM_SOFTPIN_QUANTITY_GPRS", "1");
		settings.put("MAXIMUM_SOFTPIN_QUANTITY_GPRS", "5");
		settings.put("MINIMUM_SOFTPIN_QUANTITY", "1");
		settings.put("MAXIMUM_SOFTPIN_QUANTITY", "10");
		settings.put("VALID_DATE_LENGTH_MAXIMUM", "8");
		settings.put("VALID_BILL_NO_LENGTH_MINIMUM", "6");
		settings.put("VALID_BILL_NO_LENGTH_MAXIMUM", "20");
		settings.put("VALID_PASSWORD_LENGTH_MINIMUM", "3");
		settings.put("VALID_CARD_NUMBER_LENGTH_MINIMUM", "6");
		settings.put("VALID_PASSWORD_LENGTH_MAXIMUM", "12");
		settings.put("VALID_CARD_NUMBER_LENGTH_MAXIMUM", "24");
		settings.put("VALID_AMOUNT_LENGTH_MAXIMUM", "10");
		settings.put("VALID_PHONE_NUMBER_LENGTH_MAXIMUM", "32");
		settings.put("VALID_TRANS_NUMBER_LENGTH_MAXIMUM", "32");
		settings.put("INBOX_SIZE", "10");
		settings.put("VERSION", "1");
		settings.put("SERVICE_NUMBER", "8076");
		settings.put("COMMAND_CODE_EPURSE", "EPU");
		settings.put("SERVICE_CODE_ACTIVE", "KH");
		settings.put("SERVICE_CODE_BALANCE", "SD");
		settings.put("SERVICE_CODE_MINISTATEMENT", "GD");
		settings.put("SERVICE_CODE_CHANGE_PASSWORD", "DMK");
		settings.put("SERVICE_CODE_CHANGE_DEFAULT_ACCOUNT", "TDTK");
		settings.put("SERVICE_CODE_FUND_TRANSFER", "CK");
		settings.put("SERVICE_CODE_TRANS_ACCEPT", "XN");
		settings.put("SERVICE_CODE_TRANS_CANCEL", "TC");
		settings.put("SERVICE_CODE_TOPUP", "NAP");
		settings.put("SERVICE_CODE_BILL_WAITING_INVOICE", "TVHD");
		settings.put("SERVICE_CODE_BILL_INVOICE_PAYMENT", "TTHD");
		settings.put("SERVICE_CODE_BILL_PAYMENT_HISTORY", "LSHD");
		settings.put("SERVICE_CODE_DOWNLOAD_SOFTPIN", "MT");
		settings.put("SPLASH_IMAGE", "/splash.png");
		settings.put("SPLASH_TIMEOUT", "200");
		
		settings.put("COMMAND_CODE_MEGA", "EPAY1");
		settings.put("COMMAND_CODE_MEGA_GPRS", "EPAY2");
		settings.put("COMMAND_CODE_BANK", "SGB1");
		settings.put("COMMAND_CODE_BANK_GPRS", "SGB2");
		
		settings.put("GPRS_IP", "203.0.113.10");
		settings.put("GPRS_PORT", "8686");
	}
	
	/**
	 * Overwrites the parameter with the stored value when the key is present; otherwise returns
	 * the caller's default, including before load has run. The stored value is cast to String, so
	 * a non-String put into the public table would throw ClassCastException here.
	 */
	public static String get(String key, String defaultValue) {
		if(settings != null && settings.containsKey(key)) {
			defaultValue = (String) settings.get(key);
		}
		return defaultValue;
	}
	
	/**
	 * Does the same lookup as the two-argument form but falls back to an empty string, so a
	 * missing key and an empty stored value look the same to the caller.
	 */
	public static String get(String key) {
		String value = "";
		if(settings != null && settings.containsKey(key)) {
			value = (String) settings.get(key);
		}
		return value;
	}
}
