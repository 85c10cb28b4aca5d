/*
 * Builds banking requests as TransactionRequest objects and sends their bodies as text messages on
 * a background thread. Each public method fills a request from newRequest with a bank or mega
 * command-code key, a service-code key and a device id, sets its own fields, builds the body,
 * sometimes logs a readable line, and calls send. send stores the body in the shared response
 * field and starts a thread on this object; run opens the message connection and sends, then
 * closes the sending screen or shows an error alert.
 */
package unnamed;

import emobile.gui.EMobileClient;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * The SMS sender (connection type "1"): the same requests as GprsTransactionSender, sent as a
 * text message to sms://<SERVICE_NUMBER>. The answer comes back as a text message to the
 * MIDlet's own SMS connection (EMobileClient.notifyIncomingMessage).
 */
public class HttpTransaction implements Runnable {

	EMobileClient mobileClient;

	/**
	 * Holds the outgoing message body, not a reply; send writes it and run reads it, since run
	 * takes no arguments.
	 */
	String response = "";

	public HttpTransaction(EMobileClient c) {
		mobileClient = c;
	}

	public void run() {
		MessageConnection connection = null;
		try {
			String address = "sms://" + AppConfig.get("SERVICE_NUMBER");
			connection = (MessageConnection) Connector.open(address);
			TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE, address);
			message.setPayloadText(response);
			System.out.println("Send to " + address + " - Content: " + response);
			connection.send(message);
			// closeSendingSMS is the success counterpart of the getsendingSMS call in send.
			mobileClient.closeSendingSMS();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any failure, from opening through sending, puts back the screen held in
			// __currentDisplay and then shows the error alert; the exception is only printed.
			mobileClient.getDisplay().setCurrent(mobileClient.__currentDisplay);
			mobileClient.getDisplay().setCurrent(mobileClient.getAlertBankError("Khong ket noi duoc voi may chu. Quy khach vui long thu lai sau"));
		} finally {
			try {
				// connection stays null when Connector.open failed, so there is nothing to close;
				// close errors are ignored so they cannot replace the outcome already reported.
				if (connection != null) {
					connection.close();
				}
			} catch (Exception ex) {
			}
		}
	}

	private void send(String smsBody) {
		// The body is stored before the thread starts because run reads it from the field.
		response = smsBody;
		mobileClient.getsendingSMS();
		new Thread(this).start();
	}

	/**
	 * Common header for all requests: the command and service codes are looked up in AppConfig by
	 * the given keys and the version comes from Config.version; callers add the per-service
	 * fields.
	 */
	private TransactionRequest newRequest(String commandCodeKey, String serviceCodeKey, String deviceID) {
		TransactionRequest tranReq1 = new TransactionRequest();
		RequestHeader header = new RequestHeader();
		header.setCommandCode(AppConfig.get(commandCodeKey));
		header.setVersion(Config.version);
		tranReq1.setHeader(header);
		tranReq1.setServiceCode(AppConfig.get(serviceCodeKey));
		tranReq1.setDeviceId(deviceID);
		return tranReq1;
	}

	private void saveLog(TransactionRequest tranReq1, String log) {
		// Prefixes the entry with the header's transaction id and a space; every caller builds the
		// body before logging, so the id is read after buildRequest has run.
		new RecordStoreManager().addLogEntry(tranReq1.getHeader().getTransactionId() + " " + log);
	}

	public void activate(String cardNumber) {
		// activate and activateMega are the only callers here that pass true to the device-id
		// lookup; the card number doubles as the card type and as the buildRequest argument.
		TransactionRequest tranReq1 = newRequest("COMMAND_CODE_BANK", "SERVICE_CODE_ACTIVE", DeviceId.getDeviceId(true));
		tranReq1.setCardType(cardNumber);
		send(tranReq1.buildRequest(cardNumber));
	}

	public void activateMega(String cardNumber) {
		TransactionRequest tranReq1 = newRequest("COMMAND_CODE_MEGA", "SERVICE_CODE_ACTIVE", DeviceId.getDeviceMegaId(true));
		tranReq1.setCardType(cardNumber);
		send(tranReq1.buildRequest(cardNumber));
	}

	public void topUp(String cardNumber, String reference, String rechargeAmount, String rechargeCardType) {
		TransactionRequest tranReq1 = newRequest("COMMAND_CODE_BANK", "SERVICE_CODE_TOPUP", DeviceId.getDeviceId(false));
		tranReq1.setCardType(rechargeCardType);
		tranReq1.setReference(reference);
		tranReq1.setAmount(rechargeAmount);
		tranReq1.setCardNumber(cardNumber);
		String smsBody = tranReq1.buildRequest(rechargeCardType);
		// Log parameters: the amount formatted by the client, and the reference or, when it is
		// blank after trimming, string 113 in lower case.
		String[] params = new String[]{mobileClient.currencyFormat(rechargeAmount), (reference.trim().length()==0)?StringTable.getString(113).toLowerCase():reference};
		saveLog(tranReq1, StringTable.getString(3, params));
		send(smsBody);
	}

	public void downloadSoftpin(String cardNumber, String message, String accountNumber, String amount, String issuedDate, String cardType) {
		TransactionRequest tranReq1 = newRequest("COMMAND_CODE_BANK", "SERVICE_CODE_DOWNLOAD_SOFTPIN", DeviceId.getDeviceId(false));
		tranReq1.setCardType(cardType);
		tranReq1.setSoftpinMessage(message);
		tranReq1.setSoftpinAccount(accountNumber);
		tranReq1.setCardNumber(cardNumber);
		String smsBody = tranReq1.buildRequest(cardType);
		// The log line uses string 12 with account, formatted amount and issue date; amount and
		// issuedDate are used only for this log, not set on the request.
		saveLog(tranReq1, StringTable.getString(12, new String[] {accountNumber, mobileClient.currencyFormat(amount), issuedDate}));
		send(smsBody);
	}

	public void changePassword(String cardNumber, String cardPass) {
		changePassword("COMMAND_CODE_BANK", DeviceId.getDeviceId(false), cardNumber, cardPass);
	}

	public void changeMegaPassword(String cardNumber, String cardPass) {
		changePassword("COMMAND_CODE_MEGA", DeviceId.getDeviceMegaId(false), cardNumber, cardPass);
	}

	/**
	 * Shared by the bank and mega password changes, which differ only in the command-code key and
	 * device id.
	 */
	private void changePassword(String commandCodeKey, String deviceID, String cardNumber, String cardPass) {
		TransactionRequest tranReq1 = newRequest(commandCodeKey, "SERVICE_CODE_CHANGE_PASSWORD", deviceID);
		tranReq1.setCardType(cardNumber);
		tranReq1.setPassword(cardPass);
		send(tranReq1.buildRequest(cardNumber));
	}

	public void checkBalance(String cardType, String cardPass) {
		sendCardRequest("COMMAND_CODE_BANK", "SERVICE_CODE_BALANCE", DeviceId.getDeviceId(false), cardType, cardPass);
	}

	public void checkMegaBalance(String cardType, String cardPass) {
		sendCardRequest("COMMAND_CODE_MEGA", "SERVICE_CODE_BALANCE", DeviceId.getDeviceMegaId(false), cardType, cardPass);
	}

	public void requestMiniStatement(String cardType, String cardPass) {
		sendCardRequest("COMMAND_CODE_BANK", "SERVICE_CODE_MINISTATEMENT", DeviceId.getDeviceId(false), cardType, cardPass);
	}

	public void changeDefaultAccount(String cardNumber, String cardPass) {
		// The password goes into sendCardRequest's cardType slot and the card number into its
		// cardNumber slot, matching the parameter order noted there.
		sendCardRequest("COMMAND_CODE_BANK", "SERVICE_CODE_CHANGE_DEFAULT_ACCOUNT", DeviceId.getDeviceId(false), cardPass, cardNumber);
	}

	public void changeMegaDefaultAccount(String cardNumber, String cardPass) {
		sendCardRequest("COMMAND_CODE_MEGA", "SERVICE_CODE_CHANGE_DEFAULT_ACCOUNT", DeviceId.getDeviceMegaId(false), cardPass, cardNumber);
	}

	// CardType is the secret, CardNumber the account
	private void sendCardRequest(String commandCodeKey, String serviceCodeKey, String deviceID, String cardType, String cardNumber) {
		// Used by balance, mini statement and default-account requests; the card type is both set
		// on the request and passed to buildRequest.
		TransactionRequest tranReq1 = newRequest(commandCodeKey, serviceCodeKey, deviceID);
		tranReq1.setCardType(cardType);
		tranReq1.setCardNumber(cardNumber);
		send(tranReq1.buildRequest(cardType));
	}

	public void requestMegaMiniStatement(String cardType, String cardPass, String startDate, String endDate) {
		TransactionRequest tranReq1 = newRequest("COMMAND_CODE_MEGA", "SERVICE_CODE_MINISTATEMENT", DeviceId.getDeviceMegaId(false));
		tranReq1.setCardType(cardType);
		tranReq1.setCardNumber(cardPass);
		tranReq1.setStartDate(startDate);
		tranReq1.setEndDate(endDate);
		send(tranReq1.buildRequest(cardType));
	}

	public void transferFunds(String cardNumber, String beneficiaryAccount, String amount, String message, String cardType) {
		transferFunds("COMMAND_CODE_BANK", DeviceId.getDeviceId(false), cardNumber, beneficiaryAccount, amount, message, cardType);
	}

	public void transferMegaFunds(String cardNumber, String beneficiaryAccount, String amount, String message, String cardType) {
		transferFunds("COMMAND_CODE_MEGA", DeviceId.getDeviceMegaId(false), cardNumber, beneficiaryAccount, amount, message, cardType);
	}

	private void transferFunds(String commandCodeKey, String deviceID, String cardNumber, String beneficiaryAccount, String amount, String message, String cardType) {
		TransactionRequest tranReq1 = newRequest(commandCodeKey, "SERVICE_CODE_FUND_TRANSFER", deviceID);
		// Thousands and decimal separators are stripped with StringUtil.removeChar before the
		// amount is set, so the request and the log both get the stripped value.
		amount = StringUtil.removeChar(StringUtil.removeChar(amount, ','), '.');
		tranReq1.setCardType(cardType);
		tranReq1.setCardNumber(cardNumber);
		tranReq1.setBeneficiaryAccount(beneficiaryAccount);
		tranReq1.setAmount(amount);
		tranReq1.setMessage(message);
		String smsBody = tranReq1.buildRequest(cardType);
		// A throwaway GprsTransactionSender is created only for its formatAmount; an empty card
		// number is logged as string 109 in lower case.
		String[] params = new String[]{new GprsTransactionSender(mobileClient).formatAmount(amount), (cardNumber.length()==0)?StringTable.getString(109).toLowerCase():cardNumber, beneficiaryAccount};
		saveLog(tranReq1, StringTable.getString(4, params));
		send(smsBody);
	}

	public void acceptTransaction(String sourceAcc, String cardType) {
		acceptTransaction("COMMAND_CODE_BANK", DeviceId.getDeviceId(false), sourceAcc, cardType);
	}

	public void acceptMegaTransaction(String sourceAcc, String cardType) {
		acceptTransaction("COMMAND_CODE_MEGA", DeviceId.getDeviceMegaId(false), sourceAcc, cardType);
	}

	/**
	 * Shared by bank and mega acceptance; only the source account and card type are set.
	 */
	private void acceptTransaction(String commandCodeKey, String deviceID, String sourceAcc, String cardType) {
		TransactionRequest tranReq1 = newRequest(commandCodeKey, "SERVICE_CODE_TRANS_ACCEPT", deviceID);
		tranReq1.setCardType(cardType);
		tranReq1.setSourceAccount(sourceAcc);
		send(tranReq1.buildRequest(cardType));
	}

	public void requestWaitingInvoices(String serviceId) {
		TransactionRequest tranReq1 = newRequest("COMMAND_CODE_BANK", "SERVICE_CODE_BILL_WAITING_INVOICE", DeviceId.getDeviceId(false));
		tranReq1.setBillCode(serviceId);
		// Bill queries send buildPlainRequest with only the bill code set and write no log entry.
		send(tranReq1.buildPlainRequest());
	}

	public void requestPaymentHistory(String serviceId) {
		TransactionRequest tranReq1 = newRequest("COMMAND_CODE_BANK", "SERVICE_CODE_BILL_PAYMENT_HISTORY", DeviceId.getDeviceId(false));
		tranReq1.setBillCode(serviceId);
		send(tranReq1.buildPlainRequest());
	}

	public void payInvoice(String customerCode, String paymentAmount, String invoiceNumber, String serviceName, String cardNumber, String providerCode) {
		TransactionRequest tranReq1 = newRequest("COMMAND_CODE_BANK", "SERVICE_CODE_BILL_INVOICE_PAYMENT", DeviceId.getDeviceId(false));
		// The invoice number goes in the bill code and the provider code serves as the card type
		// and the buildRequest argument; customerCode is used only in the log.
		tranReq1.setBillCode(invoiceNumber);
		tranReq1.setServiceName(serviceName);
		tranReq1.setCardNumber(cardNumber);
		tranReq1.setCardType(providerCode);
		String smsBody = tranReq1.buildRequest(providerCode);
		// An empty paymentAmount picks log string 10, which has no amount; otherwise string 6 with
		// the formatted amount.
		if (paymentAmount.length() > 0) {
			saveLog(tranReq1, StringTable.getString(6, new String[]{serviceName, customerCode, new GprsTransactionSender(mobileClient).formatAmount(paymentAmount)}));
		} else {
			saveLog(tranReq1, StringTable.getString(10, new String[]{serviceName, customerCode}));
		}
		send(smsBody);
	}
}
