package emobile.gui;

import java.util.Vector;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageListener;

import unnamed.ClientCallback;
import unnamed.CommandActionListener;
import unnamed.Form;
import unnamed.Item;
import unnamed.ListConstants;
import unnamed.ListScreen;
import unnamed.LoginForm;
import unnamed.DisplayManager;
import unnamed.Screen;
import unnamed.ServiceListener;
import unnamed.StringTable;
import unnamed.StringUtil;

/**
 * This MIDlet is the command listener, and for several forms the item listener too, on every
 * screen it builds. Actions from all of them come back to this one object.
 */
public class EMobileClient extends MIDlet implements ClientCallback, CommandActionListener,
        ServiceListener, MessageListener {

    /**
     * While this is true, every form getter builds a new form on each call and the null checks
     * have no effect. Only once it is false are the form fields below reused.
     */
    private boolean isLazy = true;

    private int setupDefaultType;
    /**
     * These cached screens are reused only when isLazy is false. Each getter otherwise replaces
     * them on every call.
     */
    Form frmSetupDefaultAccount = null;
    boolean isSetupEdit = false;

    Form frmBankAccNumber = null;
    boolean isEdit = false;
    Form frmMegaAccNumber = null;
    boolean isMegaEdit = false;

    Form frmBankActive = null;
    Form frmMegaActive = null;

    Form frmBankTransAccept = null;
    Form frmBankTransCancel = null;
    Form frmMegaTransAccept = null;
    Form frmMegaTransCancel = null;

    ListScreen lstWaitingInvoice = null;
    ListScreen lstProviderInvoice = null;
    ListScreen lstPaymentHistory = null;
    Form frmProviderInvoice = null;
    Form frmSelectedInvoicePayment = null;
    Form frmInvoicePayment = null;
    Form frmPaymentHistory = null;

    Form frmMegaBalance = null;
    Form frmBankBalance = null;

    /**
     * This method builds the form for setting up a default account. type selects the title and the
     * provider group (2 versus everything else) and is stored in setupDefaultType for later use.
     */
    public Form getFrmSetupDefaultAccount(int type) {
        String title = "";
        this.setupDefaultType = type;

        // Only types 1 and 2 have their own title. Any other value, including 0, gets entry 264.
        switch (type) {
            case 1: {
                title = StringTable.getString(265);
                break;
            }
            case 2: {
                title = StringTable.getString(266);
                break;
            }
            default: {
                title = StringTable.getString(264);
                break;
            }
        }

        // When the form is reused, it keeps the type group and provider group built for the first
        // type. The switch above still updates setupDefaultType and title on every call.
        if ((frmSetupDefaultAccount == null) || (isLazy == true)) {
            frmSetupDefaultAccount = new Form(StringTable.getString(248));
            frmSetupDefaultAccount.append(getTfAliasName());
            frmSetupDefaultAccount.append(getCgTypeAccount(title));
            // Only type 2 uses provider group 2; every other type uses group 1.
            if (type == 2) {
                frmSetupDefaultAccount.append(getCgAccountProvider(2));
            } else {
                frmSetupDefaultAccount.append(getCgAccountProvider(1));
            }
            frmSetupDefaultAccount.append(getTfAccNumber());

            frmSetupDefaultAccount.setItemStateListener(this);
            frmSetupDefaultAccount.addCommand(getOkCommand());
            frmSetupDefaultAccount.addCommand(getBackCommand());
            frmSetupDefaultAccount.setCommandListener(this);
        }

        // The edit title is only ever set, never cleared. A reused form therefore keeps it after
        // isSetupEdit goes back to false, while a freshly built form starts with entry 248.
        if (isSetupEdit == true) {
            frmSetupDefaultAccount.setTitle(StringTable.getString(250));
        }

        return frmSetupDefaultAccount;
    }

    public Form getFrmBankAccNumberAdd() {
        if ((frmBankAccNumber == null) || (isLazy == true)) {
            frmBankAccNumber = new Form(StringTable.getString(138));
            frmBankAccNumber.append(getTfName());
            frmBankAccNumber.append(getTfAccNumber());
            frmBankAccNumber.append(getTfPhone());

            frmBankAccNumber.setTicker(getBankTicker());
            frmBankAccNumber.addCommand(getOkCommand());
            frmBankAccNumber.addCommand(getCancelCommand());
            frmBankAccNumber.setCommandListener(this);
        }
        // As with the setup form, a reused form keeps the edit title once it has been set.
        if (isEdit == true) {
            frmBankAccNumber.setTitle(StringTable.getString(142));
        }
        return frmBankAccNumber;
    }

    public Form getFrmMegaAccNumberAdd() {
        if ((frmMegaAccNumber == null) || (isLazy == true)) {
            frmMegaAccNumber = new Form(StringTable.getString(223));
            frmMegaAccNumber.append(getTfName());
            frmMegaAccNumber.append(getTfAccNumber());
            frmMegaAccNumber.append(getTfPhone());

            frmMegaAccNumber.addCommand(getOkCommand());
            frmMegaAccNumber.addCommand(getCancelCommand());
            frmMegaAccNumber.setCommandListener(this);
        }
        // As with the bank form, a reused form keeps the edit title once it has been set.
        if (isMegaEdit == true) {
            frmMegaAccNumber.setTitle(StringTable.getString(224));
        }
        return frmMegaAccNumber;
    }

    public Form getFrmBankActive() {
        if ((frmBankActive == null) || (isLazy == true)) {
            // The password item is passed to the constructor, so it comes before the phone number.
            frmBankActive = new Form(StringTable.getString(88),
                    new Item[]{getTfPassword()});
            // Bank activation also asks for a phone number, while the Mega activation form asks
            // only for the password.
            frmBankActive.append(getTfPhoneNumber());

            frmBankActive.setTicker(getBankTicker());
            frmBankActive.addCommand(getOkCommand());
            frmBankActive.addCommand(getCancelCommand());
            frmBankActive.setCommandListener(this);
        }
        return frmBankActive;
    }

    public Form getFrmMegaActive() {
        if ((frmMegaActive == null) || (isLazy == true)) {
            frmMegaActive = new Form(StringTable.getString(226),
                    new Item[]{getTfPassword()});
            frmMegaActive.addCommand(getOkCommand());
            frmMegaActive.addCommand(getCancelCommand());
            frmMegaActive.setCommandListener(this);
        }
        return frmMegaActive;
    }

    public Form getFrmBankTransAccept() {
        if ((frmBankTransAccept == null) || (isLazy == true)) {
            frmBankTransAccept = new Form(StringTable.getString(101));
            frmBankTransAccept.append(getTfTransNumber());
            frmBankTransAccept.append(getTfPassword());

            frmBankTransAccept.setTicker(getBankTicker());
            frmBankTransAccept.addCommand(getOkCommand());
            frmBankTransAccept.addCommand(getCancelCommand());
            frmBankTransAccept.setCommandListener(this);
        }
        return frmBankTransAccept;
    }

    public Form getFrmBankTransCancel() {
        if ((frmBankTransCancel == null) || (isLazy == true)) {
            frmBankTransCancel = new Form(StringTable.getString(102));
            frmBankTransCancel.append(getTfTransNumber());
            frmBankTransCancel.append(getTfPassword());

            frmBankTransCancel.setTicker(getBankTicker());
            frmBankTransCancel.addCommand(getOkCommand());
            frmBankTransCancel.addCommand(getCancelCommand());
            frmBankTransCancel.setCommandListener(this);
        }
        return frmBankTransCancel;
    }

    public Form getFrmMegaTransAccept() {
        if ((frmMegaTransAccept == null) || (isLazy == true)) {
            frmMegaTransAccept = new Form(StringTable.getString(233));
            frmMegaTransAccept.append(getTfTransNumber());
            frmMegaTransAccept.append(getTfPassword());

            frmMegaTransAccept.setTicker(getBankTicker());
            frmMegaTransAccept.addCommand(getOkCommand());
            frmMegaTransAccept.addCommand(getCancelCommand());
            frmMegaTransAccept.setCommandListener(this);
        }
        return frmMegaTransAccept;
    }

    public Form getFrmMegaTransCancel() {
        if ((frmMegaTransCancel == null) || (isLazy == true)) {
            frmMegaTransCancel = new Form(StringTable.getString(234));
            frmMegaTransCancel.append(getTfTransNumber());
            frmMegaTransCancel.append(getTfPassword());

            frmMegaTransCancel.addCommand(getOkCommand());
            frmMegaTransCancel.addCommand(getCancelCommand());
            frmMegaTransCancel.setCommandListener(this);
        }
        return frmMegaTransCancel;
    }

    /**
     * This method builds the list of waiting invoices from a server response, or shows the login
     * form when the response holds no record list.
     */
    public ListScreen getLstWaitingInvoice(String response) {
        // The list is built fresh on every call whatever isLazy says, because its rows come from
        // response.
        lstWaitingInvoice = new ListScreen(StringTable.getString(163), 3, ListConstants.LIST_STYLE);
        lstWaitingInvoice.setTicker(getBankTicker());

        String strInvoiceNo = "";
        String strProviderName = "";
        String strBillingPeriod = "";
        String strCreateDate = "";
        String strBillNoPrefix = "";
        String strInvoiceAmount = "";
        String strInvoicePaymentStatus = "";

        Vector vctTempFilter = new Vector();

        // The response holds records separated by "*", fields inside a record separated by "#",
        // and each field written as "key|value". For example, "13|A#12|P*13|B#11|D" yields two
        // records, the first with keys 13 and 12.
        vctTempFilter = StringUtil.split(response, "*");
        // A response that splits into exactly one piece is not read as a list and goes to the
        // login form instead. A single record with no "*" around it therefore also lands here.
        if (vctTempFilter.size() == 1) {
            // A reply without a record list is handed to the login form
            LoginForm frmLoginForm = new LoginForm(this, getDisplay().getCurrent(), response);
            DisplayManager.getDisplay((MIDlet) this).setCurrent((Screen) frmLoginForm);
        } else {
            int counter = 0;
            for (int i = 0; i < vctTempFilter.size(); i++) {
                boolean flag = false;
                String data = (String) vctTempFilter.elementAt(i);
                // Empty pieces, such as those left by a leading or trailing separator, are
                // skipped.
                if (data.length() > 0) {
                    // These are reset for each record so a field missing from this record does not
                    // carry over the value from the previous one.
                    strInvoiceNo = "";
                    strProviderName = "";
                    strBillingPeriod = "";
                    strCreateDate = "";
                    strBillNoPrefix = "";
                    strInvoiceAmount = "";
                    strInvoicePaymentStatus = "";
                    // Split data for each invoice into "key|value" fields
                    Vector tempElements = StringUtil.split(data, "#");
                    for (int j = 0; j < tempElements.size(); j++) {
                        int indexOfValue = 0;
                        String element = (String) tempElements.elementAt(j);
                        // Only the first "|" splits the field, so a value may itself contain "|".
                        // Fields without any "|" are ignored.
                        indexOfValue = element.indexOf("|");
                        if (indexOfValue != -1) {
                            String data_index = element.substring(0, indexOfValue);
                            String data_value = element.substring(indexOfValue + 1, element.length());

                            // Keys are compared as strings, and only 11 to 14 are read. Any other
                            // key is skipped and does not set flag.
                            if (data_index.equalsIgnoreCase("13")) {
                                flag = true;
                                strProviderName = data_value;
                            } else if (data_index.equalsIgnoreCase("12")) {
                                flag = true;
                                strBillingPeriod = data_value;
                            } else if (data_index.equalsIgnoreCase("11")) {
                                flag = true;
                                strCreateDate = data_value;
                            } else if (data_index.equalsIgnoreCase("14")) {
                                flag = true;
                                strInvoicePaymentStatus = data_value;
                            }
                        }
                    }
                    // Map the provider code to its display name
                    Vector temp1 = StringUtil.split(StringTable.getString(173), "*");
                    Vector temp2 = StringUtil.split(StringTable.getString(170), "*");
                    String templateSrvCdp = "";
                    for (int y = 0; y < temp1.size(); y++) {
                        String tempSrvCdp = (String) temp1.elementAt(y);
                        if (tempSrvCdp.length() > 0) {
                            if (tempSrvCdp.equalsIgnoreCase(strProviderName)) {
                                // Entry 170 must have at least as many pieces as the matched
                                // index, or elementAt throws. If no code matches, the name stays
                                // "".
                                templateSrvCdp = (String) temp2.elementAt(y);
                                break;
                            }
                        }
                    }
                    // Template 8 receives four values in this order: provider name, billing
                    // period, creation date and status.
                    String txt_InvoiceList = StringTable.getString(8, new String[]{templateSrvCdp,
                                strBillingPeriod, strCreateDate, strInvoicePaymentStatus});
                    // A record with no recognised key is dropped, so a response without any such
                    // keys gives an empty list.
                    if (flag) {
                        lstWaitingInvoice.append(txt_InvoiceList, null, ListConstants.ITEM_STYLE);
                    }
                }
            }
        }
        // The commands are added even when the login form was shown instead. This list offers only
        // Back, while the provider list below also offers OK.
        lstWaitingInvoice.addCommand(getBackCommand());
        lstWaitingInvoice.setCommandListener(this);
        return lstWaitingInvoice;
    }

    /**
     * This method parses the response the same way as the waiting-invoice list. Only the title and
     * the added OK command differ.
     */
    public ListScreen getLstProviderInvoice(String response) {
        lstProviderInvoice = new ListScreen(StringTable.getString(162), 3, ListConstants.LIST_STYLE);
        lstProviderInvoice.setTicker(getBankTicker());

        String strInvoiceNo = "";
        String strProviderName = "";
        String strBillingPeriod = "";
        String strCreateDate = "";
        String strBillNoPrefix = "";
        String strInvoiceAmount = "";
        String strInvoicePaymentStatus = "";

        Vector vctTempFilter = new Vector();

        vctTempFilter = StringUtil.split(response, "*");
        if (vctTempFilter.size() == 1) {
            // A reply without a record list is handed to the login form
            LoginForm frmLoginForm = new LoginForm(this, getDisplay().getCurrent(), response);
            DisplayManager.getDisplay((MIDlet) this).setCurrent((Screen) frmLoginForm);
        } else {
            int counter = 0;
            for (int i = 0; i < vctTempFilter.size(); i++) {
                boolean flag = false;
                String data = (String) vctTempFilter.elementAt(i);
                if (data.length() > 0) {
                    strInvoiceNo = "";
                    strProviderName = "";
                    strBillingPeriod = "";
                    strCreateDate = "";
                    strBillNoPrefix = "";
                    strInvoiceAmount = "";
                    strInvoicePaymentStatus = "";
                    // Split data for each invoice into "key|value" fields
                    Vector tempElements = StringUtil.split(data, "#");
                    for (int j = 0; j < tempElements.size(); j++) {
                        int indexOfValue = 0;
                        String element = (String) tempElements.elementAt(j);
                        indexOfValue = element.indexOf("|");
                        if (indexOfValue != -1) {
                            String data_index = element.substring(0, indexOfValue);
                            String data_value = element.substring(indexOfValue + 1, element.length());

                            if (data_index.equalsIgnoreCase("13")) {
                                flag = true;
                                strProviderName = data_value;
                            } else if (data_index.equalsIgnoreCase("12")) {
                                flag = true;
                                strBillingPeriod = data_value;
                            } else if (data_index.equalsIgnoreCase("11")) {
                                flag = true;
                                strCreateDate = data_value;
                            } else if (data_index.equalsIgnoreCase("14")) {
                                flag = true;
                                strInvoicePaymentStatus = data_value;
                            }
                        }
                    }

                    // Map the provider code to its display name
                    Vector temp1 = StringUtil.split(StringTable.getString(173), "*");
                    Vector temp2 = StringUtil.split(StringTable.getString(170), "*");
                    String templateSrvCdp = "";
                    for (int y = 0; y < temp1.size(); y++) {
                        String tempSrvCdp = (String) temp1.elementAt(y);
                        if (tempSrvCdp.length() > 0) {
                            if (tempSrvCdp.equalsIgnoreCase(strProviderName)) {
                                templateSrvCdp = (String) temp2.elementAt(y);
                                break;
                            }
                        }
                    }
                    String txt_InvoiceList = StringTable.getString(8, new String[]{templateSrvCdp,
                                strBillingPeriod, strCreateDate, strInvoicePaymentStatus});
                    if (flag) {
                        lstProviderInvoice.append(txt_InvoiceList, null, ListConstants.ITEM_STYLE);
                    }
                }
            }
        }
        // OK is added ahead of Back here, so the provider list carries both commands.
        lstProviderInvoice.addCommand(getOkCommand());
        lstProviderInvoice.addCommand(getBackCommand());
        lstProviderInvoice.setCommandListener(this);
        return lstProviderInvoice;
    }

    /**
     * This method builds the payment history list from the response. Each record becomes one row
     * formatted with template 9.
     */
    public ListScreen getLstPaymentHistory(String response) {
        lstPaymentHistory = new ListScreen(StringTable.getString(161), 3, ListConstants.LIST_STYLE);
        lstPaymentHistory.setTicker(getBankTicker());

        String strInvoiceNo = "";
        String strProviderName = "";
        String strTransactionDate = "";
        String strInvoiceAmount = "";
        String strTransactionNo = "";
        String strBillNoPrefix = "";
        String strRecordNo = "";
        String strPaymentStatus = "";

        Vector vctTempFilter = new Vector();

        // There is no single-piece check in this method, so a response with one piece is parsed as
        // one history record.
        vctTempFilter = StringUtil.split(response, "*");
        int counter = 0;
        for (int i = 0; i < vctTempFilter.size(); i++) {
            boolean flag = false;
            String data = (String) vctTempFilter.elementAt(i);
            if (data.length() > 0) {
                strInvoiceNo = "";
                strProviderName = "";
                strTransactionDate = "";
                strInvoiceAmount = "";
                strTransactionNo = "";
                strBillNoPrefix = "";
                strRecordNo = "";
                strPaymentStatus = "";
                // Split data for each transaction history
                Vector tempElements = StringUtil.split(data, "#");
                for (int j = 0; j < tempElements.size(); j++) {
                    int indexOfValue = 0;
                    String element = (String) tempElements.elementAt(j);
                    indexOfValue = element.indexOf("|");
                    if (indexOfValue != -1) {
                        String data_index = element.substring(0, indexOfValue);
                        String data_value = element.substring(indexOfValue + 1, element.length());

                        // The keys mean something different here than in the invoice lists. 12 is
                        // the transaction date, 11 is the amount, and 16 adds a record number.
                        if (data_index.equalsIgnoreCase("13")) {
                            flag = true;
                            strProviderName = data_value;
                        } else if (data_index.equalsIgnoreCase("12")) {
                            flag = true;
                            strTransactionDate = data_value;
                        } else if (data_index.equalsIgnoreCase("11")) {
                            flag = true;
                            strInvoiceAmount = data_value;
                        } else if (data_index.equalsIgnoreCase("14")) {
                            flag = true;
                            strPaymentStatus = data_value;
                        } else if (data_index.equalsIgnoreCase("16")) {
                            flag = true;
                            strRecordNo = data_value;
                        }
                    }
                }

                // Map the provider code to its display name
                Vector temp1 = StringUtil.split(StringTable.getString(173), "*");
                Vector temp2 = StringUtil.split(StringTable.getString(170), "*");
                String templateSrvCdp = "";
                for (int y = 0; y < temp1.size(); y++) {
                    String tempSrvCdp = (String) temp1.elementAt(y);
                    if (tempSrvCdp.length() > 0) {
                        if (tempSrvCdp.equalsIgnoreCase(strProviderName)) {
                            templateSrvCdp = (String) temp2.elementAt(y);
                            break;
                        }
                    }
                }
                // Template 9 receives five values: provider name, transaction date, amount, status
                // and record number.
                String txt_InvoiceList = StringTable.getString(9, new String[]{templateSrvCdp,
                            strTransactionDate, strInvoiceAmount, strPaymentStatus, strRecordNo});
                if (flag) {
                    lstPaymentHistory.append(txt_InvoiceList, null, ListConstants.ITEM_STYLE);
                }
            }
        }
        lstPaymentHistory.addCommand(getBackCommand());
        lstPaymentHistory.setCommandListener(this);
        return lstPaymentHistory;
    }

    public Form getFrmProviderInvoice() {
        if ((frmProviderInvoice == null) || (isLazy == true)) {
            frmProviderInvoice = new Form(StringTable.getString(162));
            frmProviderInvoice.append(getCgProvider());

            frmProviderInvoice.setTicker(getBankTicker());
            frmProviderInvoice.addCommand(getOkCommand());
            frmProviderInvoice.addCommand(getCancelCommand());
            frmProviderInvoice.setCommandListener(this);
            // This form listens for item changes as well as commands, so selecting a provider
            // reaches this MIDlet before OK is pressed.
            frmProviderInvoice.setItemStateListener(this);
        }
        return frmProviderInvoice;
    }

    public Form getFrmSelectedInvoicePayment() {
        if ((frmSelectedInvoicePayment == null) || (isLazy == true)) {
            frmSelectedInvoicePayment = new Form(StringTable.getString(160));
            frmSelectedInvoicePayment.setTicker(getBankTicker());
            // The return value is discarded. In every form that shows the account group, this call
            // comes before getCgAccount.
            getTfDebitAccount();
            frmSelectedInvoicePayment.append(getCgAccount());
            frmSelectedInvoicePayment.append(getTfPassword());

            frmSelectedInvoicePayment.addCommand(getOkCommand());
            frmSelectedInvoicePayment.addCommand(getCancelCommand());
            frmSelectedInvoicePayment.setCommandListener(this);
            frmSelectedInvoicePayment.setItemStateListener(this);
        }
        return frmSelectedInvoicePayment;
    }

    public Form getFrmInvoicePayment() {
        if ((frmInvoicePayment == null) || (isLazy == true)) {
            frmInvoicePayment = new Form(StringTable.getString(160));
            frmInvoicePayment.setTicker(getBankTicker());
            frmInvoicePayment.append(getCgProvider());
            frmInvoicePayment.append(getTfBillNo());
            getTfDebitAccount();
            frmInvoicePayment.append(getCgAccount());
            frmInvoicePayment.append(getTfPassword());

            frmInvoicePayment.addCommand(getOkCommand());
            frmInvoicePayment.addCommand(getCancelCommand());
            frmInvoicePayment.setCommandListener(this);
            frmInvoicePayment.setItemStateListener(this);
        }
        return frmInvoicePayment;
    }

    public Form getFrmPaymentHistory() {
        if ((frmPaymentHistory == null) || (isLazy == true)) {
            frmPaymentHistory = new Form(StringTable.getString(161));
            frmPaymentHistory.setTicker(getBankTicker());

            frmPaymentHistory.addCommand(getOkCommand());
            frmPaymentHistory.addCommand(getCancelCommand());
            frmPaymentHistory.setCommandListener(this);
            frmPaymentHistory.setItemStateListener(this);
        }
        return frmPaymentHistory;
    }

    public Form getFrmMegaBalance() {
        if ((frmMegaBalance == null) || (isLazy == true)) {
            frmMegaBalance = new Form(StringTable.getString(227));
            getTfDebitAccount();
            frmMegaBalance.append(getCgAccount());
            frmMegaBalance.append(getTfPassword());

            frmMegaBalance.addCommand(getOkCommand());
            frmMegaBalance.addCommand(getCancelCommand());
            frmMegaBalance.setCommandListener(this);
            frmMegaBalance.setItemStateListener(this);
        }
        return frmMegaBalance;
    }

    public Form getFrmBankBalance() {
        if ((frmBankBalance == null) || (isLazy == true)) {
            frmBankBalance = new Form(StringTable.getString(89));
            getTfDebitAccount();
            frmBankBalance.append(getCgAccount());
            frmBankBalance.append(getTfPassword());

            frmBankBalance.setTicker(getBankTicker());
            frmBankBalance.addCommand(getOkCommand());
            frmBankBalance.addCommand(getCancelCommand());
            frmBankBalance.setCommandListener(this);
            frmBankBalance.setItemStateListener(this);
        }
        return frmBankBalance;
    }

}
