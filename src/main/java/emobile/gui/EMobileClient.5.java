package emobile.gui;
import java.util.Vector;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageListener;

import unnamed.AppConfig;
import unnamed.Screen;
import unnamed.ClientCallback;
import unnamed.HttpTransaction;
import unnamed.CommandActionListener;
import unnamed.Config;
import unnamed.ChoiceGroup;
import unnamed.DeviceId;
import unnamed.StringUtil;
import unnamed.RequestHeader;
import unnamed.GprsTransactionSender;
import unnamed.ServiceListener;
import unnamed.TextField;
import unnamed.Alert;
import unnamed.StringTable;
import unnamed.ListScreen;
import unnamed.RecordStoreManager;
import unnamed.TransactionRequest;
import unnamed.AlertTypes;

/**
 * Menu actions store an operation code in function and switch screens. Form actions read the
 * shared fields, validate them and send the request over HTTP or GPRS.
 */
public class EMobileClient extends MIDlet implements ClientCallback, CommandActionListener, ServiceListener, MessageListener {

    public Screen __currentDisplay = null;
    Screen __previousDisplay = null;

    private RecordStoreManager recordStoreManager = null;
    public String savePassword = "";
    public boolean isMobileBanking = true;
    public boolean isMegaPayment = false;
    public boolean isBillPayment = false;



    ListScreen lstBankInbox = null;
    Vector inboxItems = null;
    Alert alertBankError = null;


    TextField tfPhoneNumber = null;


    public TextField tfPassword = null;


    TextField tfDebitAccount = null;

  
    TextField tfAmount = null;


    TextField tfMegaStartDate = null;


    TextField tfMegaEndDate = null;

    TextField tfBillProductName = null;


    TextField tfBillProductId = null;

    TextField tfBillNo = null;

    ChoiceGroup cgAccount = null;

    ChoiceGroup cgProvider = null;

    /**
     * Operation code for the request about to be sent. The values are 1 to 22 for bank operations,
     * 30 to 37 plus 331 and 332 for the mega menu, 10 to 14 for bills and 40 for default account
     * setup.
     */
    public int function = 0;


    /**
     * Shows the selected inbox message as an info alert. It does nothing when the inbox is empty.
     */
    private void viewInboxDetail() {
        System.out.println("========" + inboxItems.size());
        if (inboxItems.size() <= 0) {
            return;
        }
        int index = lstBankInbox.getSelectedIndex();
        // Inbox items must line up one-to-one with the list entries, since the list selection
        // indexes the vector directly.
        String m = (String) inboxItems.elementAt(index);
        // the title is the text before the first space
        String title = m.substring(0, m.indexOf(" ")).trim();
        String text = m.substring(m.indexOf(" "));
        Alert alertInfo = new Alert(title);
        alertInfo.setText(text);
        alertInfo.setType(AlertTypes.INFO);
        alertInfo.setTimeout(-2);

        switchDisplayable(null, alertInfo);
    }




    /**
     * Items are matched by their localized text, so each StringTable index must keep meaning the
     * same menu entry. The entry for text 125 does nothing.
     */
    public void lstProviderAction() {
        String item = getLstProvider().getItemText(getLstProvider().getSelectedIndex());
        if (item == null) {
        } else if (item.equals(StringTable.getText(124))) {
            switchDisplayable(null, getLstMainMenu());
        } else if (item.equals(StringTable.getText(125))) {
        }
    }

    /**
     * The tests are separate ifs, not else-ifs. If two of these texts were equal, every matching
     * branch would run in turn.
     */
    public void lstMegaPaymentAction() {
        String item = getLstMegaPayment().getItemText(getLstMegaPayment().getSelectedIndex());
        if (item != null) {
            if (item.equals(StringTable.getText(198))) {
                function = 30;
                switchDisplayable(null, getFrmMegaBalance());
            }
            if (item.equals(StringTable.getText(199))) {
                function = 31;
                switchDisplayable(null, getFrmMegaFundTransfer());
            }
            if (item.equals(StringTable.getText(239))) {
                // This list is stored as the previous screen before the info alert built from
                // texts 216 and 217 is shown.
                __previousDisplay = getLstMegaPayment();
                function = 32;
                String borCode = StringTable.getText(217);
                switchDisplayable(null, getAlertInfo(StringTable.getText(216), borCode));
            }

            if (item.equals(StringTable.getText(238))) {
                System.out.println("MOBILE_MEGA_REDEEM");
                // This branch stores the list as the current screen rather than the previous one.
                __currentDisplay = getLstMegaPayment();
                function = 33;
                switchDisplayable(null, getLstMegaRedeem());
            }
            if (item.equals(StringTable.getText(201))) {
                function = 34;
                switchDisplayable(null, getFrmMegaMiniStatement());
            }
            if (item.equals(StringTable.getText(197))) {
                switchDisplayable(null, getLstMegaAccountManager());
            }
        }
    }

    public void lstMobileBankingAction() {
        String item = getLstMobileBanking().getItemText(getLstMobileBanking().getSelectedIndex());
        if (item != null) {
            if (item.equals(StringTable.getText(193))) {
                function = 2;
                switchDisplayable(null, getFrmBankBalance());
            }
            if (item.equals(StringTable.getText(274))) {
                function = 15;
                switchDisplayable(null, getFrmBankPayEvn());
            }
            if (item.equals(StringTable.getText(220))) {
                function = 6;
                switchDisplayable(null, getFrmBankFundTransfer());
            }

            if (item.equals(StringTable.getText(221))) {
                __previousDisplay = getLstMobileBanking();
                function = 22;
                String borCode = StringTable.getText(217);
                switchDisplayable(null, getAlertInfo(StringTable.getText(216), borCode));
            }
            if (item.equals(StringTable.getText(196))) {
                System.out.println("MOBILE_BANKING_MINI_STATEMENT");
                function = 3;
                switchDisplayable(null, getFrmBankMiniStatement());
            }
            if (item.equals(StringTable.getText(192))) {
                System.out.println("MOBILE_BANKING_ACCOUNT_MANAGER");
                switchDisplayable(null, getLstBankAccountManager());
            }
        }
    }

    /**
     * Exactly one of the three menu flags is left true by the banking, mega and bill entries.
     * Top-up and the other entries leave them as they were.
     */
    public void lstMainMenuAction() {
        String item = getLstMainMenu().getItemText(getLstMainMenu().getSelectedIndex());
        if (item != null) {
            if (item.equals(StringTable.getText(185))) {
                isMobileBanking = true;
                isMegaPayment = false;
                isBillPayment = false;
                switchDisplayable(null, getLstMobileBanking());
            }

            if (item.equals(StringTable.getText(184))) {
                isMobileBanking = false;
                isMegaPayment = true;
                isBillPayment = false;
                switchDisplayable(null, getLstMegaPayment());
            }

            if (item.equals(StringTable.getText(187))) {
                switchDisplayable(null, getLstTopupMenu());
            }

            // The bill entry switches the screen first and sets the flags afterwards.
            if (item.equals(StringTable.getText(182))) {
                switchDisplayable(null, getLstBillManager());
                isMobileBanking = false;
                isMegaPayment = false;
                isBillPayment = true;
            }

            if (item.equals(StringTable.getText(219))) {
                __previousDisplay = getLstMainMenu();
                String borCode = StringTable.getText(217);
                switchDisplayable(null, getAlertInfo(StringTable.getText(216), borCode));
            }
            if (item.equals(StringTable.getText(218))) {
                switchDisplayable(null, getLstBankInbox());
            }
            if (item.equals(StringTable.getText(186))) {
                switchDisplayable(null, getLstBankSetup());
            }
        }
    }

    /**
     * Only the first two tests are chained with else. The later ones are checked independently.
     */
    public void lstBillManagerAction() {
        String item = getLstBillManager().getItemText(getLstBillManager().getSelectedIndex());
        if (item != null) {
            if (item.equals(StringTable.getText(158))) {
                System.out.println("BILL_ITEM_WAITING_INVOICE");
                function = 10;
                getWaitingInvoice();
            } else if (item.equals(StringTable.getText(157))) {
                System.out.println("BILL_ITEM_PROVIDER_INVOICE");
                function = 11;
                switchDisplayable(null, getFrmProviderInvoice());
            }
            if (item.equals(StringTable.getText(155))) {
                System.out.println("BILL_ITEM_INVOICE_PAYMENT");
                function = 12;
                switchDisplayable(null, getFrmInvoicePayment());
            }
            if (item.equals(StringTable.getText(156))) {
                System.out.println("BILL_ITEM_PAYMENT_HISTORY");
                function = 13;
                getPaymentHistory();
            }
        }
    }

    public void lstMegaRedeemAction() {
        System.out.println("lstMegaRedeemAction");
        String item = getLstMegaRedeem().getItemText(getLstMegaRedeem().getSelectedIndex());
        if (item == null) {
        } else if (item.equals(StringTable.getText(241))) {
            System.out.println("REDEEM_MENU_ITEM_BANK");
            __previousDisplay = getLstMegaRedeem();
            function = 331;
            String borCode = StringTable.getText(217);
            switchDisplayable(null, getAlertInfo(StringTable.getText(216), borCode));
        } else if (item.equals(StringTable.getText(240))) {
            System.out.println("REDEEM_MENU_ITEM_AGENT");
            __previousDisplay = getLstMegaRedeem();
            function = 332;
            String borCode = StringTable.getText(217);
            switchDisplayable(null, getAlertInfo(StringTable.getText(216), borCode));
        }
    }

    /**
     * Code 40 is set even when no entry matches. Texts 259, 261, 263, 260 and 262 select form
     * kinds 1 to 5, so text order and kind order differ.
     */
    public void lstSetupDefaultAccountAction() {
        String item = getLstSetupDefaultAccount().getItemText(getLstSetupDefaultAccount().getSelectedIndex());
        function = 40;
        if (item == null) {
        } else if (item.equals(StringTable.getText(259))) {
            switchDisplayable(null, getFrmSetupDefaultAccount(1));
        } else if (item.equals(StringTable.getText(261))) {
            switchDisplayable(null, getFrmSetupDefaultAccount(2));
        } else if (item.equals(StringTable.getText(263))) {
            switchDisplayable(null, getFrmSetupDefaultAccount(3));
        } else if (item.equals(StringTable.getText(260))) {
            switchDisplayable(null, getFrmSetupDefaultAccount(4));
        } else if (item.equals(StringTable.getText(262))) {
            switchDisplayable(null, getFrmSetupDefaultAccount(5));
        }
    }

    public void lstBankAccountManagerAction() {
        String item = getLstBankAccountManager().getItemText(getLstBankAccountManager().getSelectedIndex());
        if (item == null) {
        } else if (item.equals(StringTable.getText(61))) {
            function = 1;
            switchDisplayable(null, getFrmBankActive());
        } else if (item.equals(StringTable.getText(64))) {
            function = 4;
            switchDisplayable(null, getFrmBankChangePassword());
        } else if (item.equals(StringTable.getText(63))) {
            function = 5;
            switchDisplayable(null, getFrmBankChangeDefaultAccount());
        } else if (item.equals(StringTable.getText(174))) {
            switchDisplayable(null, getLstBankMyAcc());
        }
    }

    /**
     * The entry for text 244 does nothing.
     */
    public void lstTopupMenuAction() {
        String item = getLstTopupMenu().getItemText(getLstTopupMenu().getSelectedIndex());
        if (item == null) {
        } else if (item.equals(StringTable.getText(243))) {
            function = 9;
            switchDisplayable(null, getFrmBankTopup());
        } else if (item.equals(StringTable.getText(245))) {
            function = 20;
            switchDisplayable(null, getFrmDownloadSoftpin());
        } else if (item.equals(StringTable.getText(244))) {
        }
    }

    /**
     * Changing the default account uses code 37 and changing the password uses 36, the reverse of
     * their menu order.
     */
    public void lstMegaAccountManagerAction() {
        String item = getLstMegaAccountManager().getItemText(getLstMegaAccountManager().getSelectedIndex());
        if (item == null) {
        } else if (item.equals(StringTable.getText(189))) {
            function = 35;
            switchDisplayable(null, getFrmMegaActive());
        } else if (item.equals(StringTable.getText(190))) {
            function = 37;
            switchDisplayable(null, getFrmMegaChangeDefaultAccount());
        } else if (item.equals(StringTable.getText(191))) {
            function = 36;
            switchDisplayable(null, getFrmMegaChangePassword());
        } else if (item.equals(StringTable.getText(188))) {
            switchDisplayable(null, getLstMegaMyAcc());
        }
    }

    public void lstHelpAction() {
        String item = getLstHelp().getItemText(getLstHelp().getSelectedIndex());
        if (item != null) {
            if (item.equals(StringTable.getText(180))) {
                switchDisplayable(null, getBankAbout());
            } else if (item.equals(StringTable.getText(181))) {
                switchDisplayable(null, getBankHelp());
            }
        }
    }

    
    private void frmBankActiveAction() {
        System.out.println("mat khau");
        // The password must have at least AppConfig.maxRetries characters and the phone number at
        // least 8. The return list is set only once both checks pass.
        if (tfPassword.getText().length() < AppConfig.maxRetries) {
            switchDisplayable(getAlertBankError(StringTable.getText(53)), getFrmBankActive());
        } else if (tfPhoneNumber.getText().length() < 8) {
            switchDisplayable(getAlertBankError(StringTable.getText(56)), getFrmBankActive());
        } else {
            __currentDisplay = getLstBankAccountManager();
            String password = tfPassword.getText();
            String phoneNumber = tfPhoneNumber.getText();
            // connection type "1" sends over HTTP, any other value over GPRS
            if (recordStoreManager.getValue("CONNECTYPE", "1").equals("1")) {
                new HttpTransaction(this).activate(password);
            } else {
                // Only the GPRS sender takes the phone number. The HTTP activation sends just the
                // password.
                new GprsTransactionSender(this).activate(password, phoneNumber);
            }

        }
    }

    private void frmMegaActiveAction() {
        // The return list and function are set before validation, so they stay changed even when
        // an error alert is shown.
        __currentDisplay = getLstMegaAccountManager();
        function = 35;
        if (tfPassword.getText().length() < AppConfig.maxRetries) {
            switchDisplayable(getAlertBankError(StringTable.getText(53)), getFrmBankActive());
        } else {
            String password = tfPassword.getText();
            // Mega activation always goes over HTTP, whatever CONNECTYPE holds.
            new HttpTransaction(this).activateMega(password);
        }
    }


    public void frmBankMiniStatementAction() {
        // A typed debit account needs at least AppConfig.minBillNoLength characters. The account
        // is checked first, then the password.
        if (cgAccount.getSelectedIndex() == 1 && tfDebitAccount.getText().length() < AppConfig.minBillNoLength) {
            Alert alert = getAlertBankError(StringTable.getText(52));
            getDisplay().setCurrent((Screen) alert);
        } else if (tfPassword.getText().length() < AppConfig.maxRetries) {
            Alert alert = getAlertBankError(StringTable.getText(53));
            getDisplay().setCurrent((Screen) alert);
        } else {
            TransactionRequest transactionRequest = new TransactionRequest();
            RequestHeader requestHeader = new RequestHeader();
            requestHeader.setCommandCode(AppConfig.getString("COMMAND_CODE_BANK"));
            requestHeader.setVersion(Config.version);
            transactionRequest.setHeader(requestHeader);
            transactionRequest.setServiceCode(AppConfig.getString("SERVICE_CODE_MINISTATEMENT"));
            String password = tfPassword.getText();
            transactionRequest.setPassword(password);
            String debitAccount = "";
            // cgAccount index 1 means a typed debit account. Any other index sends an empty
            // account.
            if (cgAccount.getSelectedIndex() == 1) {
                debitAccount = tfDebitAccount.getText();
            }
            transactionRequest.setDebitAccount(debitAccount);
            transactionRequest.setDeviceId(DeviceId.getDeviceId(false));

            String reqHeader = transactionRequest.buildRequest(password);
            // The menu flag chosen in lstMainMenuAction decides which list this statement returns
            // to. The flag is false for both mega and bill entry.
            if (isMobileBanking) {
                __currentDisplay = getLstMobileBanking();
            } else {
                __currentDisplay = getLstMegaPayment();
            }
            System.out.println(reqHeader);
            if (recordStoreManager.getValue("CONNECTYPE", "1").equals("1")) {
                new HttpTransaction(this).requestMiniStatement(password, debitAccount);
            } else {
                new GprsTransactionSender(this).requestMiniStatement(password, debitAccount);
            }

        }
    }

    public void frmMegaMiniStatementAction() {
        __currentDisplay = getLstMegaPayment();
        if (cgAccount.getSelectedIndex() == 1 && tfDebitAccount.getText().length() < AppConfig.minBillNoLength) {
            Alert alert = getAlertBankError(StringTable.getText(52));
            getDisplay().setCurrent((Screen) alert);
        } else if (tfPassword.getText().length() < AppConfig.maxRetries) {
            Alert alert = getAlertBankError(StringTable.getText(53));
            getDisplay().setCurrent((Screen) alert);
        } else if (tfMegaStartDate.getText().length() != AppConfig.maxDateLength) {
            Alert alert = getAlertBankError(StringTable.getText(270));
            getDisplay().setCurrent((Screen) alert);
        } else if (tfMegaEndDate.getText().length() < AppConfig.maxDateLength) {
            Alert alert = getAlertBankError(StringTable.getText(270));
            getDisplay().setCurrent((Screen) alert);
        } else {
            function = 34;
            String password = tfPassword.getText().trim();
            if (password == null) {
                password = "";
            }
            // The card number is sent whatever cgAccount selects, unlike in the bank mini
            // statement.
            String cardNumber = tfDebitAccount.getText().trim();
            if (cardNumber == null) {
                cardNumber = "";
            }
            String startDate = tfMegaStartDate.getText().trim();
            if (startDate == null) {
                startDate = "";
            }
            String endDate = tfMegaEndDate.getText().trim();
            if (endDate == null) {
                endDate = "";
            }
            if (recordStoreManager.getValue("CONNECTYPE", "1").equals("1")) {
                new HttpTransaction(this).requestMegaMiniStatement(password, cardNumber, startDate, endDate);
            } else {
                new GprsTransactionSender(this).requestMegaMiniStatement(password, cardNumber, startDate, endDate);
            }
        }
    }

    public void frmProviderInvoiceAction() {
        function = 10;
        // Text 173 split on "*" gives one provider code per cgProvider item, in the same order.
        // cgProvider must not have more items than the list, or elementAt throws. A blank code,
        // such as the third entry of "01*02* ", trims to "" and leaves providerCode null.
        Vector vtProvider = StringUtil.split(StringTable.getText(173), "*");

        String providerCode = null;
        String tempCode = ((String) vtProvider.elementAt(cgProvider.getSelectedIndex())).trim();
        if (tempCode.length() > 0) {
            providerCode = tempCode;
        }

        if (recordStoreManager.getValue("CONNECTYPE", "1").equals("1")) {
            new HttpTransaction(this).requestProviderInvoice(providerCode);
        } else {
            new GprsTransactionSender(this).requestProviderInvoice(providerCode);
        }
    }

    public void frmSelectedInvoicePaymentAction() {
        __currentDisplay = getLstBillManager();
        // Code 14 marks payment of a selected invoice, as opposed to 12 for an invoice entered by
        // hand.
        function = 14;
        if (cgAccount.getSelectedIndex() == 1 && tfDebitAccount.getText().length() < AppConfig.minBillNoLength) {
            Alert alert = getAlertBankError(StringTable.getText(52));
            getDisplay().setCurrent((Screen) alert);
        } else if (tfPassword.getText().length() < AppConfig.maxRetries) {
            Alert alert = getAlertBankError(StringTable.getText(53));
            getDisplay().setCurrent((Screen) alert);
        } else {
            String amount = tfAmount.getText().trim();
            if (amount == null) {
                amount = "";
            }
            String billName = tfBillProductName.getText().trim();
            if (billName == null) {
                billName = "";
            }
            String billCode = tfBillProductId.getText().trim();
            if (billCode == null) {
                billCode = "";
            }
            String password = tfPassword.getText().trim();
            if (password == null) {
                password = "";
            }
            // The trimmed password is kept in savePassword before the request is sent.
            savePassword = password;
            String billNo = tfBillNo.getText().trim();
            if (billNo == null) {
                billNo = "";
            }
            String cardNo = tfDebitAccount.getText().trim();
            if (cardNo == null) {
                cardNo = "";
            }
            if (recordStoreManager.getValue("CONNECTYPE", "1").equals("1")) {
                new HttpTransaction(this).payInvoice(billName, amount, billCode, billNo, cardNo, password);
            } else {
                new GprsTransactionSender(this).payInvoice(billName, amount, billCode, billNo, cardNo, password);
            }
        }
    }

    public void frmInvoicePaymentAction() {
        __currentDisplay = getLstBillManager();
        function = 12;
        if (cgAccount.getSelectedIndex() == 1 && tfDebitAccount.getText().length() < AppConfig.minBillNoLength) {
            Alert alert = getAlertBankError(StringTable.getText(52));
            getDisplay().setCurrent((Screen) alert);
        } else if (tfPassword.getText().length() < AppConfig.maxRetries) {
            Alert alert = getAlertBankError(StringTable.getText(53));
            getDisplay().setCurrent((Screen) alert);
        } else if (tfBillNo.getText().length() < AppConfig.minCardNumberLength) {
            Alert alert = getAlertBankError(StringTable.getText(168));
            getDisplay().setCurrent((Screen) alert);
        } else {
            // Same code lookup as frmProviderInvoiceAction. providerName comes from cgProvider's
            // own item text, and only when the code is non-empty, so both values are either set or
            // null together.
            Vector vtProvider = StringUtil.split(StringTable.getText(173), "*");

            String providerCode = null;
            String providerName = null;
            String tempCode = ((String) vtProvider.elementAt(cgProvider.getSelectedIndex())).trim();
            if (tempCode.length() > 0) {
                providerCode = tempCode;
                providerName = cgProvider.getItemText(cgProvider.getSelectedIndex());
            }
            String password = tfPassword.getText().trim();
            if (password == null) {
                password = "";
            }
            savePassword = password;
            String billNo = tfBillNo.getText().trim();
            if (billNo == null) {
                billNo = "";
            }
            String cardNo = tfDebitAccount.getText().trim();
            if (cardNo == null) {
                cardNo = "";
            }
            // No amount is entered on this form, so an empty amount is sent.
            String amount = "";
            if (recordStoreManager.getValue("CONNECTYPE", "1").equals("1")) {
                new HttpTransaction(this).payInvoice(providerName, amount, providerCode, billNo, cardNo, password);
            } else {
                new GprsTransactionSender(this).payInvoice(providerName, amount, providerCode, billNo, cardNo, password);
            }
        }
    }
}
