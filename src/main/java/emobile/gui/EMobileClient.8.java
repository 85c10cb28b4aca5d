package emobile.gui;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import unnamed.AlertTypes;
import unnamed.Alert;
import unnamed.AppConfig;
import unnamed.ChoiceGroup;
import unnamed.ClientCallback;
import unnamed.Command;
import unnamed.CommandActionListener;
import unnamed.DisplayManager;
import unnamed.Form;
import unnamed.GprsTransactionSender;
import unnamed.HtmlBrowser;
import unnamed.HttpTransaction;
import unnamed.ListConstants;
import unnamed.ListScreen;
import unnamed.LoginForm;
import unnamed.NumberUtils;
import unnamed.RecordStoreManager;
import unnamed.Screen;
import unnamed.ServiceListener;
import unnamed.StringTable;
import unnamed.StringUtil;
import unnamed.TextField;
import unnamed.WaitScreen;

// The last part of the client class. It holds the screen actions for bank
// transactions, top-ups, softpin downloads and the account and invoice views, plus
// the incoming SMS handler. Members used here and declared in other parts:
//   public void switchDisplayable(Alert alert1, Screen screen1)
//   public DisplayManager getDisplay()
//   public Command getOkCommand()
//   public Command getBackCommand()
//   public Ticker getBankTicker()
//   public Ticker getEpurseTicker()
//   public Alert getAlertBankError(String s)
//   public ListScreen getLstMainMenu()
//   public ListScreen getLstMobileBanking()
//   public ListScreen getLstMegaPayment()
//   public ListScreen getLstBillManager()
//   public ListScreen getLstWaitingInvoice(String s)
//   public ListScreen getLstProviderInvoice(String s)
//   public ListScreen getLstPaymentHistory(String s)
//   public Alert getAlertConfirm(Ticker ticker1, String s, String s1)
//   public String currencyFormat(String s)
public class EMobileClient extends MIDlet implements ClientCallback, CommandActionListener, ServiceListener, MessageListener {

    public Screen __currentDisplay = null;
    private RecordStoreManager recordStoreManager = null;
    /**
     * This holds the last password entered for a top-up or softpin download.
     */
    public String savePassword = "";
    public String saveBillInfo = "";
    public boolean isMobileBanking = true;
    public boolean isMegaPayment = false;
    public boolean isBillPayment = false;
    public MessageConnection conn;
    /**
     * These are '*'-separated provider codes whose positions match the cgSoftpinProvider items.
     */
    public String providerListCode = "";
    Alert alertBankError = null;
    TextField tfTransNumber = null;
    TextField tfPhoneNumber = null;
    TextField tfSoftpinQuantity = null;
    public TextField tfPassword = null;
    TextField tfDebitAccount = null;
    TextField tfAmount = null;
    ChoiceGroup cgAccount = null;
    ChoiceGroup cgPhoneNumber = null;
    ChoiceGroup cgAmount = null;
    ChoiceGroup cgSoftpinCategory = null;
    ChoiceGroup cgSoftpinProvider = null;
    /**
     * This records which confirmation is pending, using values 6, 7, 8, 11, 12, 14, 24 and 25 in
     * this class.
     */
    int confirmAction = 0;
    /**
     * notifyIncomingMessage checks for 10, 11 and 13, and doMegaTransAccept sets 38.
     */
    public int function = 0;
    private Form browserScreen;
    private HtmlBrowser htmlBrowser;
    public WaitScreen waitResponseEvn = null;
    public WaitScreen waitResponse = null;
    Form frmAccDetail = null;
    Form frmMegaAccDetail = null;
    ListScreen lstConnectType = null;

    private void frmBankTransCancelAction() {
        // The length check runs first and short-circuits, so Integer.parseInt never sees empty
        // text. Zero or a negative number gives message 57.
        if (tfTransNumber.getText().length() > 0 && Integer.parseInt(tfTransNumber.getText()) > 0) {
            // The password must have at least AppConfig.maxRetries characters, or message 53 is
            // shown and no confirmation is raised.
            if (tfPassword.getText().length() < AppConfig.maxRetries) {
                Alert alertShowError = getAlertBankError(StringTable.getMessage(53));
                getDisplay().setCurrent((Screen) alertShowError);
            } else {
                // confirm cancelling a bank transaction
                confirmAction = 7;
                String params[] = new String[1];
                params[0] = tfTransNumber.getText();
                String content = StringTable.getMessage(1, params);
                switchDisplayable(null, getAlertConfirm(getBankTicker(),
                        StringTable.getMessage(102),
                        content));
            }
        } else {
            Alert alertShowError = getAlertBankError(StringTable.getMessage(57));
            getDisplay().setCurrent((Screen) alertShowError);
        }
    }

    private void frmMegaTransCancelAction() {
        if (tfTransNumber.getText().length() > 0 && Integer.parseInt(tfTransNumber.getText()) > 0) {
            if (tfPassword.getText().length() < AppConfig.maxRetries) {
                Alert alertShowError = getAlertBankError(StringTable.getMessage(53));
                getDisplay().setCurrent((Screen) alertShowError);
            } else {
                // confirm cancelling an e-purse transaction
                confirmAction = 25;
                String params[] = new String[1];
                params[0] = tfTransNumber.getText();
                String content = StringTable.getMessage(1, params);
                switchDisplayable(null, getAlertConfirm(getBankTicker(),
                        StringTable.getMessage(234),
                        content));
            }
        } else {
            Alert alertShowError = getAlertBankError(StringTable.getMessage(57));
            getDisplay().setCurrent((Screen) alertShowError);
        }
    }

    /**
     * Only the return screen is chosen here. No cancel request is sent from this method.
     */
    private void doTransCancel() {
        if (isMobileBanking) {
            __currentDisplay = getLstMobileBanking();
        } else {
            __currentDisplay = getLstMegaPayment();
        }
    }

    private void doMegaTransCancel() {
        __currentDisplay = getLstMegaPayment();
    }

    private void frmBankTransAcceptAction() {
        if (tfTransNumber.getText().length() > 0 && Integer.parseInt(tfTransNumber.getText()) > 0) {
            if (tfPassword.getText().length() < AppConfig.maxRetries) {
                Alert alertShowError = getAlertBankError(StringTable.getMessage(53));
                getDisplay().setCurrent((Screen) alertShowError);
            } else {
                // confirm accepting a bank transaction
                confirmAction = 6;
                String params[] = new String[1];
                params[0] = tfTransNumber.getText();
                String content = StringTable.getMessage(0, params);
                switchDisplayable(null, getAlertConfirm(getBankTicker(),
                        StringTable.getMessage(101),
                        content));
            }
        } else {
            Alert alertShowError = getAlertBankError(StringTable.getMessage(57));
            getDisplay().setCurrent((Screen) alertShowError);
        }
    }

    private void frmMegaTransAcceptAction() {
        if (tfTransNumber.getText().length() > 0 && Integer.parseInt(tfTransNumber.getText()) > 0) {
            if (tfPassword.getText().length() < AppConfig.maxRetries) {
                Alert alertShowError = getAlertBankError(StringTable.getMessage(53));
                getDisplay().setCurrent((Screen) alertShowError);
            } else {
                // confirm accepting an e-purse transaction
                confirmAction = 24;
                String params[] = new String[1];
                params[0] = tfTransNumber.getText();
                String content = StringTable.getMessage(0, params);
                switchDisplayable(null, getAlertConfirm(getEpurseTicker(),
                        StringTable.getMessage(233),
                        content));
            }
        } else {
            Alert alertShowError = getAlertBankError(StringTable.getMessage(57));
            getDisplay().setCurrent((Screen) alertShowError);
        }
    }

    private void doDownloadSoftpin() {
        String password = tfPassword.getText();
        // The password is kept in savePassword before the request is sent. doTopup does the same.
        savePassword = password;
        String account = tfDebitAccount.getText();
        // Index 0 of cgAccount sends an empty account even when the debit account field holds
        // text.
        if (cgAccount.getSelectedIndex() == 0) {
            account = "";
        }
        String quantity = tfSoftpinQuantity.getText();
        // The ',' and '.' separators are stripped from the selected amount item, so "50,000"
        // becomes "50000". If the result is not positive, the typed tfAmount text is used instead,
        // with the same stripping.
        String amount = StringUtil.removeChar(StringUtil.removeChar(cgAmount.getItemText(cgAmount.getSelectedIndex()), ','),'.');
        if(!NumberUtils.isPositive(amount)){
        	amount = StringUtil.removeChar(StringUtil.removeChar(tfAmount.getText(), ','),'.');
        }
        // The series is the amount without its last three digits, so "50,000" becomes "50000" and
        // the series is "50". It is appended to the provider code to form softpinCode, so the
        // amount needs at least three digits.
        String series = amount.substring(0,amount.length()-3);
        String taxCode = "";
        String softpinCategory = cgSoftpinProvider.getItemText(cgSoftpinProvider.getSelectedIndex());
        Vector cgProviders = StringUtil.split(providerListCode, "*"); 
        String primaryCode = null;
        // The entry at the selected provider's index is used, so the order of the '*'-separated
        // providerListCode entries must match the cgSoftpinProvider items. A blank entry leaves
        // primaryCode null.
        String str = ((String) cgProviders.elementAt(cgSoftpinProvider.getSelectedIndex()));
        str = str.trim();
        if (str.length() > 0) {
          primaryCode = str;
        }
        String softpinCode = primaryCode + series;
        System.out.println("softpinCode: " + softpinCode);
        
        __currentDisplay = getLstMainMenu();
        // The CONNECTYPE record defaults to "1". Only "1" sends through HttpTransaction, and any
        // other stored value uses GprsTransactionSender.
        if (recordStoreManager.getString("CONNECTYPE", "1").equals("1")) {
        	new HttpTransaction(this).downloadSoftPin(account, softpinCode, quantity, amount, softpinCategory, password);
        } else {
        	new GprsTransactionSender(this).downloadSoftPin(account, softpinCode, quantity, amount, softpinCategory, password);
        }
    }

    private void frmDownloadSoftpinAction() {
        String amount = StringUtil.removeChar(StringUtil.removeChar(cgAmount.getItemText(cgAmount.getSelectedIndex()), ','),'.');
        if(!NumberUtils.isPositive(amount)){
        	amount = StringUtil.removeChar(StringUtil.removeChar(tfAmount.getText(), ','),'.');
        }
        // The checks run in order and only the first failure is shown. A debit account is required
        // only when index 1 is selected, and it must be at least AppConfig.minBillNoLength long.
        if (cgAccount.getSelectedIndex() == 1 && tfDebitAccount.getText().length() < AppConfig.minBillNoLength) {
            Alert alertShowError = getAlertBankError(StringTable.getMessage(52));
            getDisplay().setCurrent((Screen) alertShowError);
        } else if (!NumberUtils.isPositive(amount)) {
            Alert alertShowError = getAlertBankError(StringTable.getMessage(50));
            getDisplay().setCurrent((Screen) alertShowError);
        } else if (tfPassword.getText().length() < AppConfig.maxRetries) {
            Alert alertShowError = getAlertBankError(StringTable.getMessage(53));
            getDisplay().setCurrent((Screen) alertShowError);
        } else if (tfSoftpinQuantity.getText().length() == 0) {
            Alert alertShowError = getAlertBankError(StringTable.getMessage(267));
            getDisplay().setCurrent((Screen) alertShowError);
        } else if (Integer.parseInt(tfSoftpinQuantity.getText()) > AppConfig.maxSoftpin) {
            Alert alertShowError = getAlertBankError(StringTable.getMessage(210));
            getDisplay().setCurrent((Screen) alertShowError);
        } else {
            // confirm the softpin download
            confirmAction = 14;
            String params[] = new String[4];
            params[0] = tfSoftpinQuantity.getText();
            params[1] = currencyFormat(amount);
            params[2] = cgSoftpinCategory.getItemText(cgSoftpinCategory.getSelectedIndex());
            int index = cgSoftpinProvider.getSelectedIndex();
            params[3] = cgSoftpinProvider.getItemText(index);
            String content = StringTable.getMessage(11, params);
            System.out.println("===========" + content + "============");
            switchDisplayable(null, getAlertConfirm(getBankTicker(),
                    StringTable.getMessage(202),
                    content));
        }
    }

    private void frmBankTopupAction() {
        String amount = StringUtil.removeChar(StringUtil.removeChar(cgAmount.getItemText(cgAmount.getSelectedIndex()), ','),'.');
        if(!NumberUtils.isPositive(amount)){
        	amount = StringUtil.removeChar(StringUtil.removeChar(tfAmount.getText(), ','),'.');
        }
        if (cgAccount.getSelectedIndex() == 1 && tfDebitAccount.getText().length() < AppConfig.minBillNoLength) {
            Alert alertShowError = getAlertBankError(StringTable.getMessage(52));
            getDisplay().setCurrent((Screen) alertShowError);
        } else if (cgPhoneNumber.getSelectedIndex() == 1 && tfPhoneNumber.getText().length() <= 0) {
            Alert alertShowError = getAlertBankError(StringTable.getMessage(56));
            getDisplay().setCurrent((Screen) alertShowError);
        } else if (!NumberUtils.isPositive(amount)) {
            Alert alertShowError = getAlertBankError(StringTable.getMessage(50));
            getDisplay().setCurrent((Screen) alertShowError);
        } else if (tfPassword.getText().length() < AppConfig.maxRetries) {
            Alert alertShowError = getAlertBankError(StringTable.getMessage(53));
            getDisplay().setCurrent((Screen) alertShowError);
        } else {
            // confirm the top-up
            confirmAction = 8;
            String params[] = new String[2];
            params[0] = currencyFormat(amount);
            params[1] = "";
            // The confirmation names the typed phone number for index 1, and message 113
            // otherwise.
            if (cgPhoneNumber.getSelectedIndex() == 1) {
                params[1] = tfPhoneNumber.getText();
            } else {
                params[1] = StringTable.getMessage(113);
            }
            String content = StringTable.getMessage(1, params);
            System.out.println("===========" + content + "============");
            switchDisplayable(null, getAlertConfirm(getBankTicker(),
                    StringTable.getMessage(100),
                    content));
        }
    }

    private void doTransAccept() {
        // If no mode flag is set, __currentDisplay keeps its previous value before the accept
        // request is sent.
        if (isMobileBanking) {
            __currentDisplay = getLstMobileBanking();
        } else if (isMegaPayment) {
            __currentDisplay = getLstMegaPayment();
        } else if (isBillPayment) {
            __currentDisplay = getLstBillManager();
        }
        if (recordStoreManager.getString("CONNECTYPE", "1").equals("1")) {
            new HttpTransaction(this).acceptTransaction(tfTransNumber.getText(), tfPassword.getText());
        } else {
            new GprsTransactionSender(this).acceptTransaction(tfTransNumber.getText(), tfPassword.getText());
        }
    }

    private void doMegaTransAccept() {
        // The mega payment list set here stays in place only when none of the three mode flags is
        // set. Otherwise the flag checks below replace it.
        __currentDisplay = getLstMegaPayment();
        // Function 38 is set before the request is created, so it is already in place when the
        // request starts.
        function = 38;
        if (isMobileBanking) {
            __currentDisplay = getLstMobileBanking();
        } else if (isMegaPayment) {
            __currentDisplay = getLstMegaPayment();
        } else if (isBillPayment) {
            __currentDisplay = getLstBillManager();
        }
        if (recordStoreManager.getString("CONNECTYPE", "1").equals("1")) {
            new HttpTransaction(this).acceptMegaTransaction(tfTransNumber.getText(), tfPassword.getText());
        } else {
            new GprsTransactionSender(this).acceptMegaTransaction(tfTransNumber.getText(), tfPassword.getText());
        }
    }

    private void getWaitingInvoice() {
        __currentDisplay = getLstBillManager();
        if (recordStoreManager.getString("CONNECTYPE", "1").equals("1")) {
            new HttpTransaction(this).getWaitingInvoices("");
        } else {
            new GprsTransactionSender(this).getWaitingInvoices("");
        }
    }

    private void getPaymentHistory() {
        __currentDisplay = getLstBillManager();
        if (recordStoreManager.getString("CONNECTYPE", "1").equals("1")) {
            new HttpTransaction(this).getPaymentHistory("");
        } else {
            new GprsTransactionSender(this).getPaymentHistory("");
        }
    }

    private void doTopup() {
        String password = tfPassword.getText();
        savePassword = password;
        String account = tfDebitAccount.getText();
        if (cgAccount.getSelectedIndex() == 0) {
            account = "";
        }
        String phone = tfPhoneNumber.getText();
        // Index 0 sends an empty phone, just as index 0 of cgAccount sends an empty account.
        if (cgPhoneNumber.getSelectedIndex() == 0) {
            phone = "";
        }
        String amount = StringUtil.removeChar(StringUtil.removeChar(cgAmount.getItemText(cgAmount.getSelectedIndex()), ','),'.');
        if(!NumberUtils.isPositive(amount)){
        	amount = StringUtil.removeChar(StringUtil.removeChar(tfAmount.getText(), ','),'.');
        }
        __currentDisplay = getLstMainMenu();
        if (recordStoreManager.getString("CONNECTYPE", "1").equals("1")) {
        	System.out.println("topup sms");
        	new HttpTransaction(this).topUp(account, phone, amount, password);
        } else {
            System.out.println("topup gprs");
        	new GprsTransactionSender(this).topUp(account, phone, amount, password);
        }
    }

    public void notifyIncomingMessage(MessageConnection retrieveConn) {
        try {
            Message message;
            // The message is read from the conn field, not from the retrieveConn argument. A
            // message that is neither text nor binary leaves messageRep empty.
            message = conn.receive();
            String messageRep = "";
            if (message instanceof TextMessage) {
                messageRep = ((TextMessage) message).getPayloadText();
            } else if (message instanceof BinaryMessage) {
                // The binary payload is decoded with the platform default character encoding.
                messageRep = new String(((BinaryMessage) message).
                        getPayloadData());
            }
            // 10: waiting invoices, 13: payment history, 11: invoices by provider
            if ((function == 10) && (StringUtil.contains(messageRep, '*'))) {
                // The raw reply is kept for waiting and provider invoices but not for payment
                // history.
                saveBillInfo = messageRep;
                switchDisplayable(null, getLstWaitingInvoice(messageRep));
            } else if ((function == 13) && (StringUtil.contains(messageRep, '*'))) {
                switchDisplayable(null, getLstPaymentHistory(messageRep));
            } else if ((function == 11) && (StringUtil.contains(messageRep, '*'))) {
                saveBillInfo = messageRep;
                switchDisplayable(null, getLstProviderInvoice(messageRep));
            } else {
                LoginForm loginForm = new LoginForm(this, getDisplay().getCurrent(), messageRep);
                DisplayManager.getInstance((MIDlet) this).setCurrent((Screen) loginForm);
            }
        } catch (IOException ioe) {
            // A receive failure shows an error alert with the exception message, and nothing is
            // routed.
            Alert alert = new Alert("Error", ioe.getMessage(), null, AlertTypes.ERROR);
            DisplayManager.getInstance((MIDlet) this).setCurrent((Screen) alert);
        }

    }

    /**
     * Each call builds a new form and browser and overwrites the browserScreen and htmlBrowser
     * fields. getBankAbout does the same.
     */
    private Form getBankHelp() {
        Form browserScreen = new Form(StringTable.getMessage(94));
        htmlBrowser = new HtmlBrowser(ListConstants.browserStyle);
        browserScreen.append(htmlBrowser);
        htmlBrowser.loadUrl("resource://help.html");
        browserScreen.addCommand(getBackCommand());
        browserScreen.setCommandListener((CommandActionListener) this);
        this.browserScreen = browserScreen;
        return browserScreen;
    }

    private Form getBankAbout() {
        Form browserScreen = new Form(StringTable.getMessage(94));
        htmlBrowser = new HtmlBrowser(ListConstants.browserStyle);
        browserScreen.append(htmlBrowser);
        htmlBrowser.loadUrl("resource://about.html");
        browserScreen.addCommand(getBackCommand());
        browserScreen.setCommandListener((CommandActionListener) this);
        this.browserScreen = browserScreen;
        return browserScreen;
    }

    private void doUpdate() {
        try {
            // The jarUrl application property is passed to platformRequest. If no connection is
            // found, the stack trace is printed and the main menu is still shown.
            this.platformRequest(this.getAppProperty("jarUrl"));
        } catch (ConnectionNotFoundException ex) {
            ex.printStackTrace();
        }
        getDisplay().setCurrent(getLstMainMenu());
    }

    /* Show Wait screen*/
    public WaitScreen showWaitResponseEVN() {

        // A new wait screen is created on every call and replaces the previous one in
        // waitResponseEvn.
        waitResponseEvn = new WaitScreen(StringTable.getMessage(59));
        waitResponseEvn.addText(StringTable.getMessage(290), ListConstants.textStyle);
        getDisplay().setCurrent(waitResponseEvn);
        return waitResponseEvn;
    }

    public WaitScreen getsendingSMS() {
        waitResponse = new WaitScreen(StringTable.getMessage(60));
        getDisplay().setCurrent(waitResponse);
        return waitResponse;
    }

    public void closeSendingSMS() {
        // The sending screen is turned into the waiting screen rather than replaced.
        showWaitResponse();
    }

    /* Show the account details text */
    public void showDetail(String account) {
        // The form is built once and reused. clearItems makes sure only the latest account text is
        // shown.
        if (frmAccDetail == null) {
            frmAccDetail = new Form(StringTable.getMessage(141));
            frmAccDetail.addCommand(getOkCommand());
            frmAccDetail.setCommandListener((CommandActionListener) this);
        }
        frmAccDetail.clearItems();
        frmAccDetail.addText(account, ListConstants.textStyle);
        switchDisplayable(null, frmAccDetail);
    }

    /* Show the e-purse account details text */
    public void showMegaAccDetail(String account) {
        // This form is built once and reused, like frmAccDetail, and cleared before each new text.
        if (frmMegaAccDetail == null) {
            frmMegaAccDetail = new Form(StringTable.getMessage(222));
            frmMegaAccDetail.addCommand(getOkCommand());
            frmMegaAccDetail.setCommandListener((CommandActionListener) this);
        }
        frmMegaAccDetail.clearItems();
        frmMegaAccDetail.addText(account, ListConstants.textStyle);
        switchDisplayable(null, frmMegaAccDetail);
    }

    /* Show Result Wait screen*/
    public void showWaitResponse() {
        // If getsendingSMS has not run, waitResponse is null and this does nothing.
        if (waitResponse != null) {
            waitResponse.setTitle(StringTable.getMessage(59));
            waitResponse.addText(StringTable.getMessage(58), ListConstants.textStyle);
            waitResponse.addCommand(new Command(StringTable.getMessage(83), 2, 0));
            waitResponse.setCommandListener((CommandActionListener) this);
        }
    }

    private ListScreen getLstConnectType() {
        if (lstConnectType == null) {
            // Only message 147 is listed, so the message 148 branch below is reached only if that
            // item text appears.
            lstConnectType = new ListScreen(StringTable.getMessage(149), 3, ListConstants.listStyle);
            lstConnectType.append(StringTable.getMessage(147), null, ListConstants.listItemStyle);
            lstConnectType.addCommand(getBackCommand());
            lstConnectType.setCommandListener((CommandActionListener) this);
        }
        return lstConnectType;
    }

    private void lstConnectTypeAction() {
        String title = lstConnectType.getItemText(lstConnectType.getSelectedIndex());

        // A title that matches neither message leaves confirmAction unchanged and raises no
        // confirmation.
        if (title != null) {

            if (title.equals(StringTable.getMessage(148))) {
                confirmAction = 11;
                // The "[0]" placeholder in message 151 is replaced with the chosen connection type
                // name.
                String content = StringUtil.replace(StringTable.getMessage(151), "[0]", StringTable.getMessage(148));
                switchDisplayable(null, getAlertConfirm(getBankTicker(),
                        StringTable.getMessage(149), content));
            } else if (title.equals(StringTable.getMessage(147))) {
                confirmAction = 12;
                String content = StringUtil.replace(StringTable.getMessage(151), "[0]", StringTable.getMessage(147));
                switchDisplayable(null, getAlertConfirm(getBankTicker(),
                        StringTable.getMessage(149), content));
            }

        }
    }
}
