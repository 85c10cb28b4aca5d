/*
 * Builds banking transaction requests and hands them to a background sender, and can also check
 * that the server answers before any of that. Each public request method fills a
 * TransactionRequest and its RequestHeader, turns it into a body string with buildRequest or
 * buildPlainRequest, and for money-moving or billing actions writes a log entry. It then stores
 * the body in the shared response field and calls run() directly. run() reads the server address
 * from AppConfig and starts an SmsSender thread with this instance. pingServer is separate: it
 * does a synchronous length-prefixed ECHO exchange over a raw socket.
 */
package unnamed;

import emobile.gui.EMobileClient;

import java.io.DataInputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

/**
 * Implements Runnable, but the request methods call run() on the caller's own thread, so only the
 * SmsSender thread it starts does work in the background.
 */
public class GprsTransactionSender implements Runnable {

	/**
	 * Client the sender needs for its display, alerts, the sending-state call and currency
	 * formatting for log text.
	 */
	EMobileClient mobileClient;

	/**
	 * Holds the body of the most recent request; every request method writes it just before
	 * calling run(). pingServer also overwrites it with its ECHO payload, so a ping between
	 * setting and sending would replace a pending body.
	 */
	String response = "";

	public GprsTransactionSender(EMobileClient c) {
		mobileClient = c;
	}

	/**
	 * Starts one send of whatever body response holds at this moment. It does not wait for the
	 * SmsSender thread, so a request method returns right after the thread starts.
	 */
	public void run() {
		try {
			System.out.println(AppConfig.get("GPRS_IP") + ":" + AppConfig.get("GPRS_PORT"));
			String siteUrl = AppConfig.get("GPRS_IP") + ":" + AppConfig.get("GPRS_PORT");

			System.out.println(response);
			// Called before the thread starts, so the client changes its state before any network
			// work begins.
			mobileClient.getsendingSMS();
			// Passes this instance, not the body, to the new thread; response must already hold
			// the request by this point.
			new Thread(new SmsSender(this, siteUrl)).start();

		} catch (Exception ex) {
			// Any exception raised while the thread is being set up ends here. The client's stored
			// current display is put back first, then the connection-error alert is set as current
			// on top of it.
			mobileClient.getDisplay().setCurrent(mobileClient.__currentDisplay); 
			mobileClient.getDisplay().setCurrent(mobileClient.getAlertBankError("Khong ket noi duoc voi may chu. Quy khach vui long thu lai sau"));

		}
	}

	/**
	 * Runs on the calling thread and blocks until the exchange ends. It returns true only when the
	 * reply body is OK in any letter case. A failed connect, a short or cut-off read, a
	 * non-numeric length or any other reply all lead to the error alert and false.
	 */
	public boolean pingServer() {

		System.out.println(AppConfig.get("GPRS_IP") + ":" + AppConfig.get("GPRS_PORT"));
		String siteUrl = AppConfig.get("GPRS_IP") + ":" + AppConfig.get("GPRS_PORT");
		// Saved before the wait screen replaces it, so both the success and the failure paths can
		// restore the screen the user came from.
		Screen originScreen = mobileClient.getDisplay().getCurrent();
		SocketConnection sock = null;
		DataInputStream inputStream = null;

		try {

			// The wait screen stays up for the whole blocking exchange.
			mobileClient.getDisplay().setCurrent(new WaitScreen(StringTable.getString(153)));
			
			sock = (SocketConnection) Connector.open("socket://" + siteUrl);
			// send request data
			OutputStream outputStream = sock.openOutputStream();
			// Assigned to the shared response field rather than a local, so any body a request
			// method left there is lost.
			response = "ECHO";
			byte[] b = response.getBytes();
			int length = b.length;
			// length header, zero-padded to four digits
			String headerByteLength = length + "";
			// Lengths of 1000 or more are sent without padding. For the four-byte ECHO, length 4
			// takes the last branch and the header is "0004"; a length of 150 would give "0150".
			if (length < 1000) {
				if (length > 99) {
					headerByteLength = "0" + length;
				} else if (length > 9) {
					headerByteLength = "00" + length;
				} else {
					headerByteLength = "000" + length;
				}
			}
			// The server sees the four-digit header, then the raw body bytes, in one flushed write
			// sequence.
			outputStream.write(headerByteLength.getBytes());
			outputStream.write(b);
			outputStream.flush();
			// read response
			inputStream = sock.openDataInputStream();
			byte[] lengthInByte = new byte[4];
			// readFully blocks until all four header bytes arrive, or throws if the stream ends
			// first. The later catch turns that into a failed ping.
			inputStream.readFully(lengthInByte, 0, 4);
			System.out.println(new String(lengthInByte));
			// The reply header uses the same four-digit ASCII form. "0002" parses to 2, so exactly
			// two body bytes are then read, which is enough for an OK reply.
			int digit = Integer.parseInt(new String(lengthInByte));
			byte[] responseData = new byte[digit];
			inputStream.readFully(responseData, 0, digit);
			String returnData = new String(responseData);
			inputStream.close();
			sock.close();
			// The streams are already closed here, so throwing only routes a wrong reply into the
			// same alert-and-false path as a network error.
			if (!"OK".equals(returnData.toUpperCase())) {
				throw new Exception("Khong tra ve");
			}
			mobileClient.getDisplay().setCurrent(originScreen);
			return true;
		} catch (Exception e) {
			// Cleanup only, for the case where the failure came before the explicit closes. Errors
			// while closing are swallowed so the alert is still shown.
			try {
				if (inputStream != null) inputStream.close();
				if (sock != null) sock.close();
			} catch (Exception e2) {
			}
			// The origin screen is restored first, then the alert from string table entry 152 is
			// shown over it.
			mobileClient.getDisplay().setCurrent(originScreen);
			mobileClient.getDisplay().setCurrent(mobileClient.getAlertBankError(StringTable.getString(152)));
		}
		return false;
	}

	/**
	 * Sends the activation request. The card number fills the card-type slot and keys
	 * buildRequest, and the PIN travels as the reference.
	 */
	public void activate(String cardNumber, String cardPin) {
		// The only place in this class that calls DeviceId.getDeviceId with true; every other
		// request passes false.
		String deviceID = DeviceId.getDeviceId(true);

		TransactionRequest tranReq1 = new TransactionRequest();
		RequestHeader header = new RequestHeader();
		header.setCommandCode(AppConfig.get("COMMAND_CODE_BANK_GPRS"));
		header.setVersion(Config.version);
		tranReq1.setHeader(header);

		tranReq1.setServiceCode(AppConfig.get("SERVICE_CODE_ACTIVE"));
		tranReq1.setCardType(cardNumber);
		tranReq1.setReference(cardPin);
		tranReq1.setDeviceId(deviceID);
		// buildRequest takes the same value that was put in the card-type slot; every request
		// method except the two bill queries follows this pattern.
		String smsBody = tranReq1.buildRequest(cardNumber);

		// Must come before run(), because run() starts the send of whatever response holds.
		response = smsBody;
		run();
	}

	/**
	 * Sends a top-up and logs it before sending, so the log entry exists even if the send later
	 * fails.
	 */
	public void topUp(String cardNumber, String reference, String rechargeAmount, String rechargeCardType) {
		String deviceID = DeviceId.getDeviceId(false);

		String smsServiceCode = AppConfig.get("SERVICE_CODE_TOPUP");

		TransactionRequest tranReq1 = new TransactionRequest();
		RequestHeader header = new RequestHeader();
		header.setCommandCode(AppConfig.get("COMMAND_CODE_BANK_GPRS"));
		header.setVersion(Config.version);
		tranReq1.setHeader(header);


		tranReq1.setServiceCode(smsServiceCode);
		tranReq1.setCardType(rechargeCardType);
		tranReq1.setReference(reference);
		tranReq1.setAmount(rechargeAmount);
		tranReq1.setCardNumber(cardNumber);
		tranReq1.setDeviceId(deviceID);

		String smsBody = tranReq1.buildRequest(rechargeCardType);
		// The first log argument is the amount formatted by the client. A blank or whitespace-only
		// reference is replaced by the lower-cased string table entry 113.
		String[] params = new String[]{mobileClient.currencyFormat(rechargeAmount), (reference.trim().length()==0)?StringTable.getString(113).toLowerCase():reference};
		String log = StringTable.getString(3, params);
		RecordStoreManager recordManager = new RecordStoreManager();

		// The log line starts with the header's transaction id, linking the entry to the request
		// just built.
		recordManager.addLogEntry(tranReq1.getHeader().getTransactionId() + " " + log);

		response = smsBody;
		run();
	}

	/**
	 * Sends a softpin download. The amount and issue date are used only in the log text, not in
	 * the request itself.
	 */
	public void downloadSoftpin(String cardNumber, String message, String accountNumber, String amount, String issuedDate, String cardType) {
		String deviceID = DeviceId.getDeviceId(false);

		TransactionRequest tranReq1 = new TransactionRequest();
		RequestHeader header = new RequestHeader();
		header.setCommandCode(AppConfig.get("COMMAND_CODE_BANK_GPRS"));
		header.setVersion(Config.version);
		tranReq1.setHeader(header);


		tranReq1.setServiceCode(AppConfig.get("SERVICE_CODE_DOWNLOAD_SOFTPIN"));

		tranReq1.setCardType(cardType);
		tranReq1.setSoftpinMessage(message);
		tranReq1.setSoftpinAccount(accountNumber);
		tranReq1.setCardNumber(cardNumber);
		tranReq1.setDeviceId(deviceID);

		String smsBody = tranReq1.buildRequest(cardType);
		String log = StringTable.getString(12, new String[] {accountNumber, mobileClient.currencyFormat(amount), issuedDate});
		System.out.println("LOG_DOWNLOAD_SOFTPIN: " + log);
		RecordStoreManager recordManager = new RecordStoreManager();

		recordManager.addLogEntry(tranReq1.getHeader().getTransactionId() + " " + log);

		response = smsBody;
		run();
	}

	/**
	 * Sends a password change on the bank command code. The card number fills the card-type slot
	 * and the new password goes in setPassword.
	 */
	public void changePassword(String cardNumber, String cardPass) {
		String deviceID = DeviceId.getDeviceId(false);

		TransactionRequest tranReq1 = new TransactionRequest();
		RequestHeader header = new RequestHeader();
		header.setCommandCode(AppConfig.get("COMMAND_CODE_BANK_GPRS"));
		header.setVersion(Config.version);
		tranReq1.setHeader(header);


		tranReq1.setServiceCode(AppConfig.get("SERVICE_CODE_CHANGE_PASSWORD"));
		tranReq1.setCardType(cardNumber);
		tranReq1.setPassword(cardPass);
		tranReq1.setDeviceId(deviceID);
		String smsBody = tranReq1.buildRequest(cardNumber);

		response = smsBody;
		run();
	}

	/**
	 * Same as changePassword, but with the Mega device id and the Mega command code.
	 */
	public void changeMegaPassword(String cardNumber, String cardPass) {
		String deviceID = DeviceId.getDeviceMegaId(false);

		TransactionRequest tranReq1 = new TransactionRequest();
		RequestHeader header = new RequestHeader();
		header.setCommandCode(AppConfig.get("COMMAND_CODE_MEGA_GPRS"));
		header.setVersion(Config.version);
		tranReq1.setHeader(header);


		tranReq1.setServiceCode(AppConfig.get("SERVICE_CODE_CHANGE_PASSWORD"));
		tranReq1.setCardType(cardNumber);
		tranReq1.setPassword(cardPass);
		tranReq1.setDeviceId(deviceID);
		String smsBody = tranReq1.buildRequest(cardNumber);

		response = smsBody;
		run();
	}

	/**
	 * Sends a balance enquiry. The second argument, despite its name, is placed in the card-number
	 * slot.
	 */
	public void checkBalance(String cardType, String cardPass) {
		String deviceID = DeviceId.getDeviceId(false);

		TransactionRequest tranReq1 = new TransactionRequest();
		RequestHeader header = new RequestHeader();
		header.setCommandCode(AppConfig.get("COMMAND_CODE_BANK_GPRS"));
		header.setVersion(Config.version);
		tranReq1.setHeader(header);


		tranReq1.setServiceCode(AppConfig.get("SERVICE_CODE_BALANCE"));

		tranReq1.setCardType(cardType);
		tranReq1.setCardNumber(cardPass);
		tranReq1.setDeviceId(deviceID);
		String smsBody = tranReq1.buildRequest(cardType);

		response = smsBody;
		run();
	}

	/**
	 * Mega counterpart of checkBalance: the Mega device id and command code, and the same service
	 * code and field layout.
	 */
	public void checkMegaBalance(String cardType, String cardPass) {
		String deviceID = DeviceId.getDeviceMegaId(false);

		TransactionRequest tranReq1 = new TransactionRequest();
		RequestHeader header = new RequestHeader();
		header.setCommandCode(AppConfig.get("COMMAND_CODE_MEGA_GPRS"));
		header.setVersion(Config.version);
		tranReq1.setHeader(header);

		tranReq1.setServiceCode(AppConfig.get("SERVICE_CODE_BALANCE"));

		tranReq1.setCardType(cardType);
		tranReq1.setCardNumber(cardPass);
		tranReq1.setDeviceId(deviceID);
		String smsBody = tranReq1.buildRequest(cardType);

		response = smsBody;
		run();
	}

	/**
	 * Sends a mini-statement request with the same field layout as checkBalance, under the
	 * mini-statement service code.
	 */
	public void requestMiniStatement(String cardType, String cardPass) {
		String deviceID = DeviceId.getDeviceId(false);

		TransactionRequest tranReq1 = new TransactionRequest();
		RequestHeader header = new RequestHeader();
		header.setCommandCode(AppConfig.get("COMMAND_CODE_BANK_GPRS"));
		header.setVersion(Config.version);
		tranReq1.setHeader(header);


		tranReq1.setServiceCode(AppConfig.get("SERVICE_CODE_MINISTATEMENT"));

		tranReq1.setCardType(cardType);
		tranReq1.setCardNumber(cardPass);
		tranReq1.setDeviceId(deviceID);
		String smsBody = tranReq1.buildRequest(cardType);

		response = smsBody;
		run();
	}

	public void requestMegaMiniStatement(String cardType, String cardPass, String startDate, String endDate) {
		String deviceID = DeviceId.getDeviceMegaId(false);

		TransactionRequest tranReq1 = new TransactionRequest();
		RequestHeader header = new RequestHeader();
		header.setCommandCode(AppConfig.get("COMMAND_CODE_MEGA_GPRS"));
		header.setVersion(Config.version);
		tranReq1.setHeader(header);


		tranReq1.setServiceCode(AppConfig.get("SERVICE_CODE_MINISTATEMENT"));

		tranReq1.setCardType(cardType);
		tranReq1.setCardNumber(cardPass);
		// Only the Mega statement request carries a date range; the bank version sends none.
		tranReq1.setStartDate(startDate);
		tranReq1.setEndDate(endDate);
		tranReq1.setDeviceId(deviceID);
		String smsBody = tranReq1.buildRequest(cardType);

		response = smsBody;
		run();
	}

	/**
	 * The second argument fills the card-type slot and keys buildRequest, while the first goes in
	 * the card-number slot.
	 */
	public void changeDefaultAccount(String cardNumber, String cardPass) {
		String deviceID = DeviceId.getDeviceId(false);

		TransactionRequest tranReq1 = new TransactionRequest();
		RequestHeader header = new RequestHeader();
		header.setCommandCode(AppConfig.get("COMMAND_CODE_BANK_GPRS"));
		header.setVersion(Config.version);
		tranReq1.setHeader(header);


		tranReq1.setServiceCode(AppConfig.get("SERVICE_CODE_CHANGE_DEFAULT_ACCOUNT"));

		tranReq1.setCardType(cardPass);
		tranReq1.setCardNumber(cardNumber);
		tranReq1.setDeviceId(deviceID);
		String smsBody = tranReq1.buildRequest(cardPass);

		response = smsBody;
		run();
	}

	/**
	 * Mega counterpart of changeDefaultAccount, with the same argument placement.
	 */
	public void changeMegaDefaultAccount(String cardNumber, String cardPass) {
		String deviceID = DeviceId.getDeviceMegaId(false);

		TransactionRequest tranReq1 = new TransactionRequest();
		RequestHeader header = new RequestHeader();
		header.setCommandCode(AppConfig.get("COMMAND_CODE_MEGA_GPRS"));
		header.setVersion(Config.version);
		tranReq1.setHeader(header);


		tranReq1.setServiceCode(AppConfig.get("SERVICE_CODE_CHANGE_DEFAULT_ACCOUNT"));

		tranReq1.setCardType(cardPass);
		tranReq1.setCardNumber(cardNumber);
		tranReq1.setDeviceId(deviceID);
		String smsBody = tranReq1.buildRequest(cardPass);

		response = smsBody;
		run();
	}

	/**
	 * Sends a fund transfer and logs it before sending, with the amount both normalised and
	 * regrouped.
	 */
	public void transferFunds(String cardNumber, String beneficiaryAccount, String amount, String message, String cardType) {
		String deviceID = DeviceId.getDeviceId(false);

		TransactionRequest tranReq1 = new TransactionRequest();
		RequestHeader header = new RequestHeader();
		header.setCommandCode(AppConfig.get("COMMAND_CODE_BANK_GPRS"));
		header.setVersion(Config.version);
		tranReq1.setHeader(header);


		tranReq1.setServiceCode(AppConfig.get("SERVICE_CODE_FUND_TRANSFER"));




		// Commas and then dots are removed with StringUtil.removeChar, so a grouped amount such as
		// 1,000,000 reaches the request as 1000000.
		amount = StringUtil.removeChar(StringUtil.removeChar(amount, ','), '.');

		tranReq1.setCardType(cardType);
		tranReq1.setCardNumber(cardNumber);
		tranReq1.setBeneficiaryAccount(beneficiaryAccount);
		tranReq1.setAmount(amount);
		tranReq1.setMessage(message);
		tranReq1.setDeviceId(deviceID);
		String smsBody = tranReq1.buildRequest(cardType);

		// formatAmount regroups the stripped digits for the log. An empty card number is shown as
		// the lower-cased string table entry 109.
		String[] params = new String[]{formatAmount(amount), (cardNumber.length()==0)?StringTable.getString(109).toLowerCase():cardNumber, beneficiaryAccount};
		String log = StringTable.getString(4, params);
		RecordStoreManager recordManager = new RecordStoreManager();
		recordManager.addLogEntry(tranReq1.getHeader().getTransactionId() + " " + log);

		System.out.println(tranReq1.getHeader().getTransactionId() + " " + log);

		response = smsBody;
		run();
	}
	
	/**
	 * Mega counterpart of transferFunds: the same amount stripping and the same log template, with
	 * the Mega device id and command code.
	 */
	public void transferMegaFunds(String cardNumber, String beneficiaryAccount, String amount, String message, String cardType) {
		String deviceID = DeviceId.getDeviceMegaId(false);

		TransactionRequest tranReq1 = new TransactionRequest();
		RequestHeader header = new RequestHeader();
		header.setCommandCode(AppConfig.get("COMMAND_CODE_MEGA_GPRS"));
		header.setVersion(Config.version);
		tranReq1.setHeader(header);


		tranReq1.setServiceCode(AppConfig.get("SERVICE_CODE_FUND_TRANSFER"));




		amount = StringUtil.removeChar(StringUtil.removeChar(amount, ','), '.');

		tranReq1.setCardType(cardType);
		tranReq1.setCardNumber(cardNumber);
		tranReq1.setBeneficiaryAccount(beneficiaryAccount);
		tranReq1.setAmount(amount);
		tranReq1.setMessage(message);
		tranReq1.setDeviceId(deviceID);
		String smsBody = tranReq1.buildRequest(cardType);

		String[] params = new String[]{formatAmount(amount), (cardNumber.length()==0)?StringTable.getString(109).toLowerCase():cardNumber, beneficiaryAccount};
		String log = StringTable.getString(4, params);
		RecordStoreManager recordManager = new RecordStoreManager();
		recordManager.addLogEntry(tranReq1.getHeader().getTransactionId() + " " + log);

		System.out.println(tranReq1.getHeader().getTransactionId() + " " + log);

		response = smsBody;
		run();
	}

	/**
	 * Sends the accept step for a pending transaction, keyed by the card type and carrying the
	 * source account.
	 */
	public void acceptTransaction(String sourceAcc, String cardType) {
		String deviceID = DeviceId.getDeviceId(false);

		TransactionRequest tranReq1 = new TransactionRequest();
		RequestHeader header = new RequestHeader();
		header.setCommandCode(AppConfig.get("COMMAND_CODE_BANK_GPRS"));
		header.setVersion(Config.version);
		tranReq1.setHeader(header);


		tranReq1.setServiceCode(AppConfig.get("SERVICE_CODE_TRANS_ACCEPT"));

		tranReq1.setCardType(cardType);
		tranReq1.setSourceAccount(sourceAcc);
		tranReq1.setDeviceId(deviceID);
		String smsBody = tranReq1.buildRequest(cardType);



		response = smsBody;
		run();
	}
	
	/**
	 * Mega counterpart of acceptTransaction.
	 */
	public void acceptMegaTransaction(String sourceAcc, String cardType) {
		String deviceID = DeviceId.getDeviceMegaId(false);

		TransactionRequest tranReq1 = new TransactionRequest();
		RequestHeader header = new RequestHeader();
		header.setCommandCode(AppConfig.get("COMMAND_CODE_MEGA_GPRS"));
		header.setVersion(Config.version);
		tranReq1.setHeader(header);


		tranReq1.setServiceCode(AppConfig.get("SERVICE_CODE_TRANS_ACCEPT"));

		tranReq1.setCardType(cardType);
		tranReq1.setSourceAccount(sourceAcc);
		tranReq1.setDeviceId(deviceID);
		String smsBody = tranReq1.buildRequest(cardType);

		response = smsBody;
		run();
	}

	/**
	 * Asks for waiting invoices of one bill service. No card type is set here.
	 */
	public void requestWaitingInvoices(String serviceId) {
		String deviceID = DeviceId.getDeviceId(false);

		TransactionRequest tranReq1 = new TransactionRequest();
		RequestHeader header = new RequestHeader();
		header.setCommandCode(AppConfig.get("COMMAND_CODE_BANK_GPRS"));
		header.setVersion(Config.version);
		tranReq1.setHeader(header);

		tranReq1.setBillCode(serviceId);
		tranReq1.setServiceCode(AppConfig.get("SERVICE_CODE_BILL_WAITING_INVOICE"));
		tranReq1.setDeviceId(deviceID);
		// Uses buildPlainRequest, which takes no argument, unlike the card-keyed requests.
		String smsBody = tranReq1.buildPlainRequest();
		response = smsBody;

		run();
	}

	/**
	 * Asks for the payment history of one bill service, using the same plain build as
	 * requestWaitingInvoices.
	 */
	public void requestPaymentHistory(String serviceId) {
		String deviceID = DeviceId.getDeviceId(false);

		TransactionRequest tranReq1 = new TransactionRequest();
		RequestHeader header = new RequestHeader();
		header.setCommandCode(AppConfig.get("COMMAND_CODE_BANK_GPRS"));
		header.setVersion(Config.version);
		tranReq1.setHeader(header);

		tranReq1.setBillCode(serviceId);
		tranReq1.setServiceCode(AppConfig.get("SERVICE_CODE_BILL_PAYMENT_HISTORY"));
		tranReq1.setDeviceId(deviceID);
		String smsBody = tranReq1.buildPlainRequest();

		response = smsBody;
		run();
	}

	/**
	 * Pays an invoice. The invoice number goes in the bill-code slot and the provider code keys
	 * the request. The customer code and payment amount appear only in the log.
	 */
	public void payInvoice(String customerCode, String paymentAmount, String invoiceNumber, String serviceName, String cardNumber, String providerCode) {
		String deviceID = DeviceId.getDeviceId(false);

		TransactionRequest tranReq1 = new TransactionRequest();
		RequestHeader header = new RequestHeader();
		header.setCommandCode(AppConfig.get("COMMAND_CODE_BANK_GPRS"));
		header.setVersion(Config.version);
		tranReq1.setHeader(header);

		tranReq1.setBillCode(invoiceNumber);
		tranReq1.setServiceName(serviceName);
		tranReq1.setCardNumber(cardNumber);
		tranReq1.setCardType(providerCode);
		tranReq1.setServiceCode(AppConfig.get("SERVICE_CODE_BILL_INVOICE_PAYMENT"));
		tranReq1.setDeviceId(deviceID);
		String smsBody = tranReq1.buildRequest(providerCode);

		// An empty payment amount selects log template 10 with two arguments; otherwise template 6
		// is used, with the amount formatted.
		if (paymentAmount.length() > 0) {
			String[] params = new String[]{serviceName, customerCode, formatAmount(paymentAmount)};
			String log = StringTable.getString(6, params);
			RecordStoreManager recordManager = new RecordStoreManager();
			recordManager.addLogEntry(tranReq1.getHeader().getTransactionId() + " " + log);
		} else {
			String[] params = new String[]{serviceName, customerCode};
			String log = StringTable.getString(10, params);
			RecordStoreManager recordManager = new RecordStoreManager();
			recordManager.addLogEntry(tranReq1.getHeader().getTransactionId() + " " + log);
		}

		response = smsBody;
		run();
	}

	// groups the digits in thousands separated by commas
	public String formatAmount(String amount) {
		// Only commas are removed before parsing. Input with a dot or any other non-digit fails
		// Long.parseLong and returns "0", so for example "1.000" logs as "0".
		String amountNE = StringUtil.removeChar(amount, ',');
		long value = 0;
		try {
			value = Long.parseLong(amountNE);
		} catch (Exception e) {
			return "0";
		}
		// Going through long drops leading zeros, so "007" is grouped as "7".
		amount = value + "";
		String num = "";
		// Walks from the last digit leftwards. After every third digit, counted from the right, it
		// adds a comma unless that digit is the first. For 1234567 the commas go in after 567 and
		// after 234, giving "1,234,567".
		for (int i = amount.length() - 1; i >= 0; i--) {
			num = amount.charAt(i) + num;
			if ((amount.length() - i) % 3 == 0 && i != 0) {
				num = "," + num;
			}
		}
		return num;
	}

}
