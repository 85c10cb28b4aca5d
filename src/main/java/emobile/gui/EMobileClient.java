/*
 * Runs a MIDP client for accounts, payments, top-ups and bills. It builds the list menus, forms
 * and alerts, and one listener receives their screen commands and item changes. Menu actions set
 * the shared function code and show a form. Form actions check the input and, usually behind a
 * confirmation whose okConfirm runs the branch stored in confirmAction, hand the request to
 * HttpTransaction or GprsTransactionSender according to the stored CONNECTYPE setting. Before
 * sending, each action stores in __currentDisplay the screen to return to. Most form getters
 * rebuild their screen and recreate the shared text fields on each call, so actions always read
 * the fields of the form built last. startApp opens the RecordStoreManager that holds saved
 * accounts, the inbox and settings, and the SMS connection whose replies notifyIncomingMessage
 * turns into invoice lists.
 */
package emobile.gui;
import java.util.Vector;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageListener;

import unnamed.AppConfig;
import unnamed.ItemStateListener;
import unnamed.CommandActionListener;
import unnamed.Account;
import unnamed.ListConstants;
import unnamed.ServiceListener;
import unnamed.TextField;
import unnamed.Alert;
import unnamed.StringTable;
import unnamed.ListScreen;
import unnamed.RecordStoreManager;
import unnamed.AlertTypes;
import unnamed.Form;
import unnamed.Item;
import unnamed.LoginForm;
import unnamed.DisplayManager;
import unnamed.Screen;
import unnamed.StringUtil;
import java.util.Hashtable;
import unnamed.ChoiceGroup;
import unnamed.Ticker;
import unnamed.ClientEnvironment;
import unnamed.WaitScreen;
import unnamed.GprsTransactionSender;
import unnamed.Command;
import unnamed.HttpTransaction;
import unnamed.Config;
import unnamed.DeviceId;
import unnamed.RequestHeader;
import unnamed.TransactionRequest;
import unnamed.InvoiceService;
import unnamed.InvoiceRequestTask;
import unnamed.DeviceInvoiceRequestTask;
import unnamed.NumberUtils;
import java.io.IOException;
import javax.microedition.io.ConnectionNotFoundException;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;
import unnamed.HtmlBrowser;
import unnamed.SplashScreen;
import javax.microedition.io.Connector;

public class EMobileClient extends MIDlet implements ItemStateListener, CommandActionListener, ServiceListener, javax.wireless.messaging.MessageListener {
    /**
     * Created once in startApp and null until then; startApp uses that null to tell a first start
     * from a resume. Every action that picks a transport reads CONNECTYPE through it, and the
     * account and inbox lists are loaded and saved through it.
     */
    private RecordStoreManager recordStoreManager = null;

    /* =========================== LIST SCREENS =========================== */
    ListScreen lstBankMyAcc = null;
    /**
     * Holds Account objects; only those whose getTimeout() is 1 appear on the account screens.
     * Indexed with lstBankMyAcc's selected index, so element order must match the list rows. Saved
     * as a whole under REC_STORE_BANK_ACC.
     */
    Vector accItems = new Vector();
    /**
     * Rebuilt by getLstMegaMyAcc on every call; the edit and delete branches of commandAction and
     * confirm case 20 read its selected index as an index into megaAccItems.
     */
    ListScreen lstMegaMyAcc = null;
    /**
     * Same rule as accItems, for the second account store: loaded in startApp from
     * REC_STORE_MEGA_ACC and written back whole after each add, edit or delete.
     */
    Vector megaAccItems = new Vector();

    /**
     * Picker opened from the bank fund transfer form by the Accounts command; its row index is
     * read back as an index into accItems to fill tfCreditAccount.
     */
    ListScreen lstBankMyAccPopup = null;
	/**
	 * Picker opened from the mega fund transfer form; its row index is read back as an index into
	 * megaAccItems.
	 */
	ListScreen lstMegaMyAccPopup = null;

    /**
     * Rebuilt from the stored inbox on each getLstBankInbox call; row order follows inboxItems,
     * which viewInboxDetail depends on when it maps the selected row back to a message.
     */
    ListScreen lstBankInbox = null;
    /* ====================================================================== */

    Vector inboxItems = null;
    /* =========================== ALERT =========================== */
    Alert alertBankError = null;
    /**
     * Created on first use by getalertBankInfo and reused afterwards; each call only replaces its
     * text.
     */
    Alert alertBankInfo = null;
    /**
     * Uses the same title string 49 as alertBankError but carries no ticker; the mega account form
     * reports its validation errors through it.
     */
    Alert alertMegaError = null;
    /* ===================================================================== */

    /* =========================== MAIN MENU =========================== */
    ListScreen lstMainMenu = null;
    /* ===================================================================== */

    /* ======================== MAIN MENU LEVEL 1 =========================== */
    ListScreen lstMegaRedeem = null;
    /**
     * The menu lists below are built on the first call of their getter and then reused, so their
     * rows and commands stay fixed for the life of the MIDlet.
     */
    ListScreen lstMobileBanking = null; 
    ListScreen lstTopupMenu = null;
    ListScreen lstMegaPayment = null;
    ListScreen lstHelp = null;
    ListScreen lstSetupDefaultAccount = null;
    /* ===================================================================== */

    /* ========================== MOBILE BANKING =========================== */
    ListScreen lstBillManager = null;
    ListScreen lstBankAccountManager = null;
    ListScreen lstMegaAccountManager = null;
    ListScreen lstEpurseMain = null;
    ListScreen lstBankSetup = null;
    ListScreen lstBankChangeLanguage = null;
    /* ===================================================================== */


    /* ========================== TEXTFIELD SCREENS =========================== */
    TextField tfTransNumber = null;
    /**
     * Used by the activate form and the top-up form. The top-up form does not append it, and
     * itemStateChanged inserts it only while cgPhoneNumber entry 1 is selected.
     */
    TextField tfPhoneNumber = null;
    /**
     * Quantity for the softpin download, created with a maximum size of 2 and the numeric
     * constraint 2; frmDownloadSoftpinAction then checks it against AppConfig.maxSoftpinQuantity.
     */
    TextField tfSoftpinQuantity = null;
    /* store value entered for user password */
    public TextField tfPassword = null;
    /* store value entered for user env value */
    public TextField tfaccountEvn = null;
    TextField tfPasswordNew = null;
    TextField tfPasswordNewConfirm = null;
    /**
     * Many form getters create this field without appending it. itemStateChanged inserts it next
     * to cgAccount when entry 1 is chosen and removes it when entry 0 is chosen.
     */
    TextField tfDebitAccount = null;
    /**
     * Typed by hand, or filled by the account popups with the selected Account's number.
     */
    TextField tfCreditAccount = null;
    /**
     * Holds the typed amount. It stays off the forms until itemStateChanged inserts it, which it
     * does only when neither the preset amount nor the typed one is positive.
     */
    TextField tfAmount = null;
    TextField tfMegaStartDate = null;
    TextField tfMegaEndDate = null;
    TextField tfBillProductName = null;
    TextField tfBillProductId = null;
    TextField tfBillNo = null;
    TextField tfDescription = null;
    TextField tfAliasName = null;
    /**
     * tfName, tfAccNumber and tfPhone are shared by both account-edit forms, and tfAccNumber also
     * by the default-account setup form. Whichever of these forms was built last owns the current
     * objects.
     */
    TextField tfName = null;
    TextField tfAccNumber = null;
    TextField tfPhone = null;
    /* ===================================================================== */

    /* ========================== MAIN MENU CREATE SCREEN =========================== */
    public ListScreen getLstBankMyAcc() {
        // Built anew on every call, with no null check, so the rows always match accItems as it
        // stands at that moment.
        lstBankMyAcc = new ListScreen(StringTable.getString(133), Choice.IMPLICIT, ListConstants.LIST_STYLE);
        // The ticker object is shared, so every bank screen shows the same moving text.
        lstBankMyAcc.setTicker(getBankTicker());

        // add item to list screen
        int count = 0;
        for (int i = 0; i < accItems.size(); i++) {
            Account co = (Account) accItems.elementAt(i);
            // Only accounts whose timeout is 1 become rows, and every Account this class creates
            // gets timeout 1. Row i matches accItems element i only while every stored account has
            // timeout 1.
            if (co.getTimeout() == 1) {
                // The entry's label is the account's name.
                lstBankMyAcc.append(co.getName(), null, ListConstants.ICON_ACCOUNT);
                count++;
            }
        }

        // with no account listed, only back and add are offered
        if (count > 0) {
            // With at least one row, Detail, Edit and Delete are offered too, since their handlers
            // need a selected row; with none, only Back and Add remain.
            lstBankMyAcc.addCommand(getDetailCommand());
            lstBankMyAcc.addCommand(getBackCommand());
            lstBankMyAcc.addCommand(getAddCommand());
            lstBankMyAcc.addCommand(getEditCommand());
            lstBankMyAcc.addCommand(getDeleteCommand());
        } else {
            lstBankMyAcc.addCommand(getBackCommand());
            lstBankMyAcc.addCommand(getAddCommand());
        }

        // commandAction recognises this list by identity against the lstBankMyAcc field, which is
        // why the field is updated before the list is returned.
        lstBankMyAcc.setCommandListener(this);
        lstBankMyAcc.setSelectedIndex(1);
        return lstBankMyAcc;
    }
    public ListScreen getLstMegaMyAcc() {
        // Same construction as getLstBankMyAcc but over megaAccItems and without a ticker; rebuilt
        // on every call so it reflects the current vector.
        lstMegaMyAcc = new ListScreen(StringTable.getString(225), Choice.IMPLICIT, ListConstants.LIST_STYLE);

        // add item to list screen
        int count = 0;
        for (int i = 0; i < megaAccItems.size(); i++) {
            Account co = (Account) megaAccItems.elementAt(i);
            if (co.getTimeout() == 1) {
                lstMegaMyAcc.append(co.getName(), null, ListConstants.ICON_ACCOUNT);
                count++;
            }
        }

        // with no account listed, only back and add are offered
        if (count > 0) {
            lstMegaMyAcc.addCommand(getDetailCommand());
            lstMegaMyAcc.addCommand(getBackCommand());
            lstMegaMyAcc.addCommand(getAddCommand());
            lstMegaMyAcc.addCommand(getEditCommand());
            lstMegaMyAcc.addCommand(getDeleteCommand());
        } else {
            lstMegaMyAcc.addCommand(getBackCommand());
            lstMegaMyAcc.addCommand(getAddCommand());
        }

        lstMegaMyAcc.setCommandListener(this);
        lstMegaMyAcc.setSelectedIndex(1);
        return lstMegaMyAcc;
    }
    public ListScreen getLstBankMyAccPopup() {
        // Popup-style picker over the same timeout-1 accounts as lstBankMyAcc; commandAction maps
        // the chosen row straight to accItems, so the same row-alignment rule applies.
        lstBankMyAccPopup = new ListScreen(StringTable.getString(133), Choice.IMPLICIT, ListConstants.STYLE_POPUP);
        lstBankMyAccPopup.setTicker(getBankTicker());

        // add item to list screen
        int count = 0;
        for (int i = 0; i < accItems.size(); i++) {
            Account co = (Account) accItems.elementAt(i);
            if (co.getTimeout() == 1) {
                lstBankMyAccPopup.append(co.getName(), null, ListConstants.ICON_ACCOUNT);
                count++;
            }
        }

        // Only Cancel is added. Picking a row arrives as the implicit list's default select
        // command, and both return to the transfer form.
        lstBankMyAccPopup.addCommand(getCancelCommand());

        lstBankMyAccPopup.setCommandListener(this);
        lstBankMyAccPopup.setSelectedIndex(1);
        return lstBankMyAccPopup;
    }
    public ListScreen getLstMegaMyAccPopup() {
        // Mega counterpart of the popup: the same filtering over megaAccItems, with no ticker, and
        // it returns to frmMegaFundTransfer.
        lstMegaMyAccPopup = new ListScreen(StringTable.getString(225), Choice.IMPLICIT, ListConstants.STYLE_POPUP);

        // add item to list screen
        int count = 0;
        for (int i = 0; i < megaAccItems.size(); i++) {
            Account co = (Account) megaAccItems.elementAt(i);
            if (co.getTimeout() == 1) {
                lstMegaMyAccPopup.append(co.getName(), null, ListConstants.ICON_ACCOUNT);
                count++;
            }
        }

        lstMegaMyAccPopup.addCommand(getCancelCommand());

        lstMegaMyAccPopup.setCommandListener(this);
        lstMegaMyAccPopup.setSelectedIndex(1);
        return lstMegaMyAccPopup;
    }

    /**
     * Reads the inbox from the record store on every call and keeps it in inboxItems, so that
     * viewInboxDetail sees the same messages the rows were built from.
     */
    public ListScreen getLstBankInbox() {
        lstBankInbox = new ListScreen(StringTable.getString(95), Choice.IMPLICIT, ListConstants.LIST_STYLE);
        lstBankInbox.setTicker(getBankTicker());
        // load stored inbox messages
        inboxItems = recordStoreManager.readInbox();

        // list each message by the text before its first space
        for (int i = 0; i < inboxItems.size(); i++) {
            String co = (String) inboxItems.elementAt(i);
            // Each stored message must contain a space: otherwise indexOf returns -1 and
            // substring(0, -1) throws. Example: "Ref123 Paid 500" is listed as "Ref123".
            lstBankInbox.append(co.substring(0, co.indexOf(" ")), null, ListConstants.ICON_INBOX);
        }

        // With no messages a single placeholder row from string 110 is shown. viewInboxDetail
        // returns at once while inboxItems is empty, so selecting that row does nothing.
        if (inboxItems.size() <= 0)
            lstBankInbox.append(StringTable.getString(110), null);

        lstBankInbox.addCommand(getBackCommand());

        lstBankInbox.setCommandListener(this);
        lstBankInbox.setSelectedIndex(1);
        return lstBankInbox;
    }

    /************************************************************************/
    /* ========================== ALERT ================================== */
    /************************************************************************/
    public Alert getAlertBankError(String msg) {
        if (alertBankError == null) {
            // One alert is created and reused, and each call replaces its message, so the text
            // shown is the one from the last call.
            alertBankError = new Alert(StringTable.getString(49));
            alertBankError.setTicker(getBankTicker());
            alertBankError.setType(AlertTypes.ERROR);
        }
        alertBankError.setString(msg);
        return alertBankError;
    }
    /**
     * Same reuse pattern as getAlertBankError, but with the INFO type and title string 98.
     */
    public Alert getalertBankInfo(String msg) {
        if (alertBankInfo == null) {
            alertBankInfo = new Alert(StringTable.getString(98));
            alertBankInfo.setTicker(getBankTicker());
            alertBankInfo.setType(AlertTypes.INFO);
        }
        alertBankInfo.setString(msg);
        return alertBankInfo;
    }
    /**
     * Same reuse pattern without a ticker; the mega account add/edit form reports its missing name
     * or number through this alert.
     */
    public Alert getAlertMegaError(String error){
        if(alertMegaError == null){
            alertMegaError = new Alert(StringTable.getString(49));
            alertMegaError.setType(AlertTypes.ERROR);
        }
        
        alertMegaError.setString(error);
        return alertMegaError;
    }

    /************************************************************************/
    /* ========================= MAIN MENU ================================ */
    /************************************************************************/
    public ListScreen getLstMainMenu() {
        // Built once; later calls return the same list, so the rows and the Exit command are fixed
        // after the first call.
        if (lstMainMenu == null) {
            // Create a List object
            lstMainMenu = new ListScreen(StringTable.getString(176), Choice.IMPLICIT, ListConstants.LIST_STYLE);
            // Append String items into the list
            Vector strMainMenu = new Vector();

            strMainMenu.addElement(StringTable.getString(185));

            strMainMenu.addElement(StringTable.getString(187));

            strMainMenu.addElement(StringTable.getString(218));

            strMainMenu.addElement(StringTable.getString(186));

            for (int i = 0; i < strMainMenu.size(); i++) {
                String item = (String) strMainMenu.elementAt(i);
                // A blank string table entry hides its menu row. lstMainMenuAction matches rows by
                // their text, so a hidden row can never be chosen.
                if (item.length() > 0) {
                    lstMainMenu.append(item, null, ListConstants.ICON_MENU);
                }
            }

            // Set commands and command listener to front-end
            lstMainMenu.addCommand(getExitCommand());
            lstMainMenu.setCommandListener(this);
        }
        return lstMainMenu;
    }
    /* ========================= MAIN MENU LEVEL 1 ======================= */
    public ListScreen getLstMegaRedeem() {
        System.out.println("getLstMegaRedeem");
        if (lstMegaRedeem == null) {
            lstMegaRedeem = new ListScreen(StringTable.getString(232), Choice.IMPLICIT, ListConstants.LIST_STYLE);
            Vector strMegaRedeem = new Vector();

            strMegaRedeem.addElement(StringTable.getString(241));
            strMegaRedeem.addElement(StringTable.getString(240));

            for (int i = 0; i < strMegaRedeem.size(); i++) {
                String item = (String) strMegaRedeem.elementAt(i);
                if (item.length() > 0) {
                    lstMegaRedeem.append(item, null, ListConstants.ICON_MENU);
                }
            }

            // Set commands and command listener to front-end
            lstMegaRedeem.addCommand(getBackCommand());
            lstMegaRedeem.setCommandListener(this);
        }

        return lstMegaRedeem;
    }
    public ListScreen getLstMobileBanking() {
        if (lstMobileBanking == null) {
            lstMobileBanking = new ListScreen(StringTable.getString(179), Choice.IMPLICIT, ListConstants.LIST_STYLE);
            Vector strMobileBanking = new Vector();

            // Rows appear in this order on screen. lstMobileBankingAction matches by text, not by
            // position, so reordering these lines does not change which action a row triggers.
            strMobileBanking.addElement(StringTable.getString(193));
            strMobileBanking.addElement(StringTable.getString(192));
            strMobileBanking.addElement(StringTable.getString(274));

            for (int i = 0; i < strMobileBanking.size(); i++) {
                String item = (String) strMobileBanking.elementAt(i);
                if (item.length() > 0) {
                    lstMobileBanking.append(item, null, ListConstants.ICON_MENU);
                }
            }

            // Set commands and command listener to front-end
            lstMobileBanking.addCommand(getBackCommand());
            lstMobileBanking.setCommandListener(this);
        }

        return lstMobileBanking;
    }
    public ListScreen getLstTopupMenu() {
        if (lstTopupMenu == null) {
            // Two rows: string 243 leads to the top-up form (function 9) and string 245 to the
            // softpin download form (function 20).
            lstTopupMenu = new ListScreen(StringTable.getString(242), Choice.IMPLICIT, ListConstants.LIST_STYLE);
            Vector strTopupMenu = new Vector();

            strTopupMenu.addElement(StringTable.getString(243));
            strTopupMenu.addElement(StringTable.getString(245));

            for (int i = 0; i < strTopupMenu.size(); i++) {
                String item = (String) strTopupMenu.elementAt(i);
                if (item.length() > 0) {
                    lstTopupMenu.append(item, null, ListConstants.ICON_MENU);
                }
            }

            // Set commands and command listener to front-end
            lstTopupMenu.addCommand(getBackCommand());
            lstTopupMenu.setCommandListener(this);
        }

        return lstTopupMenu;
    }
    public ListScreen getLstMegaPayment() {
        if (lstMegaPayment == null) {
            // Rows 198, 199 and 201 lead to the balance, transfer and mini statement forms with
            // functions 30, 31 and 34; row 197 opens the mega account manager list.
            lstMegaPayment = new ListScreen(StringTable.getString(178), Choice.IMPLICIT, ListConstants.LIST_STYLE);
            Vector strMegaPayment = new Vector();

            strMegaPayment.addElement(StringTable.getString(198));
            strMegaPayment.addElement(StringTable.getString(199));
            strMegaPayment.addElement(StringTable.getString(201));
            strMegaPayment.addElement(StringTable.getString(197));

            for (int i = 0; i < strMegaPayment.size(); i++) {
                String item = (String) strMegaPayment.elementAt(i);
                if (item.length() > 0) {
                    lstMegaPayment.append(item, null, ListConstants.ICON_MENU);
                }
            }

            // Set commands and command listener to front-end
            lstMegaPayment.addCommand(getBackCommand());
            lstMegaPayment.setCommandListener(this);
        }

        return lstMegaPayment;
    }
    public ListScreen getLstHelp() {
        if (lstHelp == null) {
            // Two rows: string 180 opens the about page and string 181 the help page, both built
            // by the HtmlBrowser getters.
            lstHelp = new ListScreen(StringTable.getString(175), Choice.IMPLICIT, ListConstants.LIST_STYLE);
            Vector strHelp = new Vector();

            strHelp.addElement(StringTable.getString(180));
            strHelp.addElement(StringTable.getString(181));

            for (int i = 0; i < strHelp.size(); i++) {
                String item = (String) strHelp.elementAt(i);
                if (item.length() > 0) {
                    lstHelp.append(item, null, ListConstants.ICON_MENU);
                }
            }

            // Set commands and command listener to front-end
            lstHelp.addCommand(getBackCommand());
            lstHelp.setCommandListener(this);
        }

        return lstHelp;
    }
    public ListScreen getLstSetupDefaultAccount() {
        if (lstSetupDefaultAccount == null) {
            // The rows are appended in the order that lstSetupDefaultAccountAction maps to form
            // types 1 to 5: 259, 261, 263, 260, 262.
            lstSetupDefaultAccount = new ListScreen(StringTable.getString(248), Choice.IMPLICIT, ListConstants.LIST_STYLE);
            Vector strSetupDefaultAccount = new Vector();

            strSetupDefaultAccount.addElement(StringTable.getString(259));
            strSetupDefaultAccount.addElement(StringTable.getString(261));
            strSetupDefaultAccount.addElement(StringTable.getString(263));

            strSetupDefaultAccount.addElement(StringTable.getString(260));
            strSetupDefaultAccount.addElement(StringTable.getString(262));

            for (int i = 0; i < strSetupDefaultAccount.size(); i++) {
                String item = (String) strSetupDefaultAccount.elementAt(i);
                if (item.length() > 0) {
                    lstSetupDefaultAccount.append(item, null, ListConstants.ICON_MENU);
                }
            }

            // Set commands and command listener to front-end
            lstSetupDefaultAccount.addCommand(getBackCommand());
            lstSetupDefaultAccount.setCommandListener(this);
        }

        return lstSetupDefaultAccount;
    }
    /* ================================================================== */

    /* ========================= SUB MENU ================================= */
    public ListScreen getLstBillManager() {
        if (lstBillManager == null) {
            // Rows map to function codes in lstBillManagerAction: 158 to 10, 157 to 11, 155 to 12
            // and 156 to 13. Rows 158 and 156 send a request at once; the other two open forms.
            lstBillManager = new ListScreen(StringTable.getString(159), Choice.IMPLICIT, ListConstants.LIST_STYLE);
            lstBillManager.setTicker(getBankTicker());

            Vector strBillManager = new Vector();
            strBillManager.addElement(StringTable.getString(158));
            strBillManager.addElement(StringTable.getString(157));
            strBillManager.addElement(StringTable.getString(155));
            strBillManager.addElement(StringTable.getString(156));
            for (int i = 0; i < strBillManager.size(); i++) {
                String item = (String) strBillManager.elementAt(i);
                if (item.length() > 0) {
                    lstBillManager.append(item, null, ListConstants.ICON_MENU);
                }
            }

            // Set commands and command listener to front-end
            lstBillManager.addCommand(getBackCommand());
            lstBillManager.setCommandListener(this);
        }

        return lstBillManager;
    }
    public ListScreen getLstBankAccountManager() {
        if (lstBankAccountManager == null) {
            // Row 64 leads to the change-password form (function 4) and row 61 to the activation
            // form (function 1).
            lstBankAccountManager = new ListScreen(StringTable.getString(87), Choice.IMPLICIT, ListConstants.LIST_STYLE);
            lstBankAccountManager.setTicker(getBankTicker());

            Vector strAccountManager = new Vector();
            strAccountManager.addElement(StringTable.getString(64));
            strAccountManager.addElement(StringTable.getString(61));
            for (int i = 0; i < strAccountManager.size(); i++) {
                String item = (String) strAccountManager.elementAt(i);
                if (item.length() > 0) {
                    lstBankAccountManager.append(item, null, ListConstants.ICON_MENU);
                }
            }

            // Set commands and command listener to front-end
            lstBankAccountManager.addCommand(getBackCommand());
            lstBankAccountManager.setCommandListener(this);
        }

        return lstBankAccountManager;
    }
    public ListScreen getLstMegaAccountManager() {
        if (lstMegaAccountManager == null) {
            // Row 191 leads to the mega change-password form (function 36), row 188 to the saved
            // mega accounts and row 189 to the activation form (function 35).
            lstMegaAccountManager = new ListScreen(StringTable.getString(177), Choice.IMPLICIT, ListConstants.LIST_STYLE);
            Vector strAccountManager = new Vector();

            strAccountManager.addElement(StringTable.getString(191));
            strAccountManager.addElement(StringTable.getString(188));
            strAccountManager.addElement(StringTable.getString(189));

            for (int i = 0; i < strAccountManager.size(); i++) {
                String item = (String) strAccountManager.elementAt(i);
                if (item.length() > 0) {
                    lstMegaAccountManager.append(item, null, ListConstants.ICON_MENU);
                }
            }

            // Set commands and command listener to front-end
            lstMegaAccountManager.addCommand(getBackCommand());
            lstMegaAccountManager.setCommandListener(this);
        }

        return lstMegaAccountManager;
    }
    public ListScreen getLstEpurseMain() {
        if (lstEpurseMain == null) {
            // Built without a list style and with no rows appended here; only OK and Back are
            // offered.
            lstEpurseMain = new ListScreen(StringTable.getString(104), Choice.IMPLICIT);
            lstEpurseMain.setTicker(getEpurseTicker());

            // Set commands and command listener to front-end
            lstEpurseMain.addCommand(getOkCommand());
            lstEpurseMain.addCommand(getBackCommand());
            lstEpurseMain.setCommandListener(this);
        }

        return lstEpurseMain;
    }
    public ListScreen getLstBankSetup() {
        if (lstBankSetup == null) {
            // Row 77 opens the language list, row 150 the connection type list and row 246 the
            // help page.
            lstBankSetup = new ListScreen(StringTable.getString(99), Choice.IMPLICIT, ListConstants.LIST_STYLE);
            lstBankSetup.setTicker(getBankTicker());

            lstBankSetup.append(StringTable.getString(77), null, ListConstants.ICON_MENU);
            lstBankSetup.append(StringTable.getString(150), null, ListConstants.ICON_MENU);
            lstBankSetup.append(StringTable.getString(246), null, ListConstants.ICON_MENU);

            // Set commands and command listener to front-end
            lstBankSetup.addCommand(getOkCommand());
            lstBankSetup.addCommand(getBackCommand());
            lstBankSetup.setCommandListener(this);
        }

        return lstBankSetup;
    }
    public ListScreen getLstBankChangeLanguage() {
        if (lstBankChangeLanguage == null) {
            // The language rows lead to confirm cases 1, 9 and 2 for strings 67, 68 and 66, which
            // store LANGUAGE "1", "3" and "2".
            lstBankChangeLanguage = new ListScreen(StringTable.getString(92), Choice.IMPLICIT, ListConstants.LIST_STYLE);
            lstBankChangeLanguage.setTicker(getBankTicker());

            lstBankChangeLanguage.append(StringTable.getString(67), null, ListConstants.ICON_MENU);
            lstBankChangeLanguage.append(StringTable.getString(68), null, ListConstants.ICON_MENU);
            lstBankChangeLanguage.append(StringTable.getString(66), null, ListConstants.ICON_MENU);

            // Set commands and command listener to front-end
            lstBankChangeLanguage.addCommand(getBackCommand());
            lstBankChangeLanguage.setCommandListener(this);
        }

        return lstBankChangeLanguage;
    }
    /* ================================================================== */

    /************************************************************************/
    /* ========================= TEXTFIELD ================================ */
    /* constraints: 0 any, 2 numeric, 3 phone number, 65538 numeric password */
    /************************************************************************/
    public TextField getTfTransNumber() {
        // Each call makes a new field and replaces the previous one. Forms built earlier keep
        // their own field objects, but the actions read only the newest one.
        tfTransNumber = new TextField(StringTable.getString(123), null, AppConfig.maxTransNumberLength, 2);
        return tfTransNumber;
    }
    public TextField getTfPhoneNumber() {
        tfPhoneNumber = new TextField(StringTable.getString(122), null, AppConfig.maxPhoneNumberLength, 3);
        // Uses constraint 3 and also sets the input mode to the phone-number mode the text field
        // understands.
        tfPhoneNumber.setInputMode("PHONENUMBER");
        return tfPhoneNumber;
    }
    public TextField getTfSoftpinQuantity() {
        // Maximum size 2 with the numeric constraint 2, so at most two digits are entered.
        tfSoftpinQuantity = new TextField(StringTable.getString(211), null, 2, 2);
        return tfSoftpinQuantity;
    }

    public TextField getTfPassword() {
        // Masked numeric entry (65538). This one field serves every form that asks for the
        // password, and the actions read it after the form has been built.
        tfPassword = new TextField(StringTable.getString(119), null, AppConfig.maxPasswordLength, 65538);
        return tfPassword;
    }
    public TextField getTfAccountEvn() {
        // Constraint 0 accepts any characters, up to AppConfig.maxTextLength.
        tfaccountEvn = new TextField(StringTable.getString(276), null, AppConfig.maxTextLength, 0);
        return tfaccountEvn;
    }
    public TextField getTfPasswordNew() {
        // Masked numeric entry like the password field, capped at AppConfig.maxPasswordLength.
        tfPasswordNew = new TextField(StringTable.getString(120), null, AppConfig.maxPasswordLength, 65538);
        return tfPasswordNew;
    }
    public TextField getTfPasswordNewConfirm() {
        tfPasswordNewConfirm = new TextField(StringTable.getString(121), null, AppConfig.maxPasswordLength, 65538);
        return tfPasswordNewConfirm;
    }
    public TextField getTfDebitAccount() {
        // Constraint 0 accepts any characters. The only later check is that the text reaches
        // AppConfig.minBillNoLength when a typed account is needed.
        tfDebitAccount = new TextField(StringTable.getString(117), null, AppConfig.maxCardNumberLength, 0);
        return tfDebitAccount;
    }
    public TextField getTfCreditAccount() {
        tfCreditAccount = new TextField(StringTable.getString(116), null, AppConfig.maxCardNumberLength, 0);
        return tfCreditAccount;
    }
    public TextField getTfAmount() {
        // Starts as "0" and reports every change, so that itemStateChanged can regroup the digits
        // with commas as the user types.
        tfAmount = new TextField(StringTable.getString(115), "0", AppConfig.maxAmountLength, 2);
        tfAmount.setItemStateListener(this);
        return tfAmount;
    }

    public TextField getTfMegaStartDate() {
        // Numeric and sized to AppConfig.maxDateLength. frmMegaMiniStatementAction rejects a start
        // date whose length is not exactly that value.
        tfMegaStartDate = new TextField(StringTable.getString(272), "", AppConfig.maxDateLength, 2);
        tfMegaStartDate.setItemStateListener(this);
        return tfMegaStartDate;
    }
    public TextField getTfMegaEndDate() {
        tfMegaEndDate = new TextField(StringTable.getString(271), "", AppConfig.maxDateLength, 2);
        tfMegaEndDate.setItemStateListener(this);
        return tfMegaEndDate;
    }
    public TextField getTfBillProductName() {
        // The product name and id fields carry the values taken from a picked invoice row to
        // frmSelectedInvoicePaymentAction; each holds at most 15 characters.
        tfBillProductName = new TextField(StringTable.getString(170), "", 15, 0);
        tfBillProductName.setItemStateListener(this);
        return tfBillProductName;
    }
    public TextField getTfBillProductId() {
        tfBillProductId = new TextField(StringTable.getString(172), "", 15, 0);
        tfBillProductId.setItemStateListener(this);
        return tfBillProductId;
    }
    public TextField getTfBillNo() {
        // Length is bounded by AppConfig.maxTextLength; changes are reported to this class.
        tfBillNo = new TextField(StringTable.getString(166), "", AppConfig.maxTextLength, 0);
        tfBillNo.setItemStateListener(this);
        return tfBillNo;
    }
    public TextField getTfDescription() {
        // Free text of at most 32 characters, sent as the description of a fund transfer.
        tfDescription = new TextField(StringTable.getString(118), null, 32, 0);
        return tfDescription;
    }
    public TextField getTfAliasName() {
        tfAliasName = new TextField(StringTable.getString(258), null, 32, 0);
        return tfAliasName;
    }
    public TextField getTfName() {
        tfName = new TextField(StringTable.getString(136), null, 32, 0);
        return tfName;
    }
    public TextField getTfAccNumber() {
        tfAccNumber = new TextField(StringTable.getString(135), null, AppConfig.maxCardNumberLength, 0);
        return tfAccNumber;
    }
    public TextField getTfPhone() {
        tfPhone = new TextField(StringTable.getString(137), null, AppConfig.maxPhoneNumberLength, 3);
        return tfPhone;
    }
    /***********************************************************************
     * ========================= END TEXTFIELD =============================
     **********************************************************************/


    private boolean isLazy = true;

    /**
     * Records the type last passed to getFrmSetupDefaultAccount, 1 to 5 as chosen in
     * lstSetupDefaultAccountAction.
     */
    private int setupDefaultType;
    Form frmSetupDefaultAccount = null;
    /**
     * When true, getFrmSetupDefaultAccount retitles the form with string 250.
     */
    boolean isSetupEdit = false;

    Form frmBankAccNumber = null;
    /**
     * Set by the Add and Edit commands on lstBankMyAcc. It decides the form title and whether OK
     * appends a new account or replaces the selected one.
     */
    boolean isEdit = false;
    Form frmMegaAccNumber = null;
    /**
     * Same role as isEdit for the mega account form and megaAccItems.
     */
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
     * Builds the default-account form for type 1 to 5. The items sit at fixed positions: alias 0,
     * type choices 1, provider choices 2, account number 3. itemStateChanged depends on index 2
     * when it swaps the provider group after a type change.
     */
    public Form getFrmSetupDefaultAccount(int type) {
        String title = "";
        this.setupDefaultType = type;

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

        // isLazy starts true and nothing in this class changes it, so a fresh form with fresh
        // fields is built on every call.
        if ((frmSetupDefaultAccount == null) || (isLazy == true)) {
            frmSetupDefaultAccount = new Form(StringTable.getString(248));
            frmSetupDefaultAccount.append(getTfAliasName());
            frmSetupDefaultAccount.append(getCgTypeAccount(title));
            // Type 2 gets provider group 2; every other type, including 3 to 5, gets provider
            // group 1, and that choice also sets commandCodeList.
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

        // The add title set by the constructor is replaced only in edit mode.
        if (isSetupEdit == true) {
            frmSetupDefaultAccount.setTitle(StringTable.getString(250));
        }

        return frmSetupDefaultAccount;
    }

    /**
     * Account add/edit form. When editing, commandAction fills tfName, tfAccNumber and tfPhone
     * after this method returns, so those must be the fields appended here.
     */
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
        // Only the title changes for edit mode; the OK handler reads isEdit again to decide
        // between replacing and appending.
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
        if (isMegaEdit == true) {
            frmMegaAccNumber.setTitle(StringTable.getString(224));
        }
        return frmMegaAccNumber;
    }

    /**
     * The password comes first, through the Item array, and the phone number follows;
     * frmBankActiveAction checks both lengths.
     */
    public Form getFrmBankActive() {
        if ((frmBankActive == null) || (isLazy == true)) {
            frmBankActive = new Form(StringTable.getString(88),
                    new Item[]{getTfPassword()});
            frmBankActive.append(getTfPhoneNumber());

            frmBankActive.setTicker(getBankTicker());
            frmBankActive.addCommand(getOkCommand());
            frmBankActive.addCommand(getCancelCommand());
            frmBankActive.setCommandListener(this);
        }
        return frmBankActive;
    }

    /**
     * Password only; frmMegaActiveAction checks its length before calling activateMega.
     */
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

    /**
     * The accept and cancel forms of both services share the transaction-number and password
     * fields, which are recreated on each build.
     */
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
     * Turns an SMS reply into list rows. Records are split on '*', fields on '#', and each field
     * at its first '|' into key and value. Keys 13, 12, 11 and 14 fill the four values shown on a
     * row.
     */
    public ListScreen getLstWaitingInvoice(String response) {
        lstWaitingInvoice = new ListScreen(StringTable.getString(163), Choice.IMPLICIT, ListConstants.LIST_STYLE);
        lstWaitingInvoice.setTicker(getBankTicker());

        String strInvoiceNo = "";
        String strProviderName = "";
        String strBillingPeriod = "";
        String strCreateDate = "";
        String strBillNoPrefix = "";
        String strInvoiceAmount = "";
        String strInvoicePaymentStatus = "";

        Vector vctTempFilter = new Vector();

        // Trace: if the split gives the pieces "a" and "13|A#12|B", then "a" has no '|' and adds
        // no row, while the second piece adds a row with provider A and period B.
        vctTempFilter = StringUtil.split(response, "*");
        // A single piece means the reply holds no record list, so it is shown in a LoginForm
        // instead; the empty list built above is still returned to the caller.
        if (vctTempFilter.size() == 1) {
            // A reply without a record list is handed to the login form
            DisplayManager.getInstance(this).setCurrent(new LoginForm(this, getDisplay().getCurrent(), response));
        } else {
            int counter = 0;
            for (int i = 0; i < vctTempFilter.size(); i++) {
                // flag records whether any of the four known keys appeared. A record without them
                // adds no row, so row positions can differ from piece positions.
                boolean flag = false;
                String data = (String) vctTempFilter.elementAt(i);
                if (data.length() > 0) {
                    // Reset for each record, so a key missing from this record shows as empty
                    // instead of the previous record's value.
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
                        // Only the first '|' splits, so a value may itself contain '|'. A field
                        // with no '|' is skipped.
                        indexOfValue = element.indexOf("|");
                        if (indexOfValue != -1) {
                            String data_index = element.substring(0, indexOfValue);
                            String data_value = element.substring(indexOfValue + 1, element.length());

                            // Within one record, a later field with the same key overwrites an
                            // earlier one.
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
                    Vector productIds = StringUtil.split(StringTable.getString(173), "*");
                    // Strings 173 and 170 are parallel '*' lists of provider ids and names. The
                    // value under key 13 is searched among the ids, and the name at the same
                    // position is shown, or "" when no id matches.
                    Vector productNames = StringUtil.split(StringTable.getString(170), "*");
                    String matchedName = "";
                    for (int y = 0; y < productIds.size(); y++) {
                        String candidateId = (String) productIds.elementAt(y);
                        if (candidateId.length() > 0) {
                            if (candidateId.equalsIgnoreCase(strProviderName)) {
                                // productNames must have at least as many pieces as productIds up
                                // to the matching position, or elementAt throws.
                                matchedName = (String) productNames.elementAt(y);
                                break;
                            }
                        }
                    }
                    // String 8 is filled in order with the provider name, billing period, create
                    // date and payment status.
                    String txt_InvoiceList = StringTable.getString(8, new String[]{matchedName,
                                strBillingPeriod, strCreateDate, strInvoicePaymentStatus});
                    if (flag) {
                        lstWaitingInvoice.append(txt_InvoiceList, null, ListConstants.ITEM_STYLE);
                    }
                }
            }
        }
        lstWaitingInvoice.addCommand(getBackCommand());
        lstWaitingInvoice.setCommandListener(this);
        return lstWaitingInvoice;
    }

    /**
     * Same parsing, row text and LoginForm fallback as getLstWaitingInvoice. It differs in its
     * title, in offering OK, and in sending a picked row to lstProviderInvoiceAction.
     */
    public ListScreen getLstProviderInvoice(String response) {
        lstProviderInvoice = new ListScreen(StringTable.getString(162), Choice.IMPLICIT, ListConstants.LIST_STYLE);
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
            DisplayManager.getInstance(this).setCurrent(new LoginForm(this, getDisplay().getCurrent(), response));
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
                    Vector productIds = StringUtil.split(StringTable.getString(173), "*");
                    Vector productNames = StringUtil.split(StringTable.getString(170), "*");
                    String matchedName = "";
                    for (int y = 0; y < productIds.size(); y++) {
                        String candidateId = (String) productIds.elementAt(y);
                        if (candidateId.length() > 0) {
                            if (candidateId.equalsIgnoreCase(strProviderName)) {
                                matchedName = (String) productNames.elementAt(y);
                                break;
                            }
                        }
                    }
                    String txt_InvoiceList = StringTable.getString(8, new String[]{matchedName,
                                strBillingPeriod, strCreateDate, strInvoicePaymentStatus});
                    if (flag) {
                        lstProviderInvoice.append(txt_InvoiceList, null, ListConstants.ITEM_STYLE);
                    }
                }
            }
        }
        // Both OK and selecting a row lead to lstProviderInvoiceAction.
        lstProviderInvoice.addCommand(getOkCommand());
        lstProviderInvoice.addCommand(getBackCommand());
        lstProviderInvoice.setCommandListener(this);
        return lstProviderInvoice;
    }

    /**
     * Parses like getLstWaitingInvoice but has no LoginForm fallback and also reads key 16. Here
     * key 12 is shown as the transaction date and key 11 as the amount.
     */
    public ListScreen getLstPaymentHistory(String response) {
        lstPaymentHistory = new ListScreen(StringTable.getString(161), Choice.IMPLICIT, ListConstants.LIST_STYLE);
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
                Vector productIds = StringUtil.split(StringTable.getString(173), "*");
                Vector productNames = StringUtil.split(StringTable.getString(170), "*");
                String matchedName = "";
                for (int y = 0; y < productIds.size(); y++) {
                    String candidateId = (String) productIds.elementAt(y);
                    if (candidateId.length() > 0) {
                        if (candidateId.equalsIgnoreCase(strProviderName)) {
                            matchedName = (String) productNames.elementAt(y);
                            break;
                        }
                    }
                }
                // String 9 takes five values: provider name, date, amount, status and record
                // number.
                String txt_InvoiceList = StringTable.getString(9, new String[]{matchedName,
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

    /**
     * Only the provider choice is shown; frmProviderInvoiceAction reads its selected index.
     */
    public Form getFrmProviderInvoice() {
        if ((frmProviderInvoice == null) || (isLazy == true)) {
            frmProviderInvoice = new Form(StringTable.getString(162));
            frmProviderInvoice.append(getCgProvider());

            frmProviderInvoice.setTicker(getBankTicker());
            frmProviderInvoice.addCommand(getOkCommand());
            frmProviderInvoice.addCommand(getCancelCommand());
            frmProviderInvoice.setCommandListener(this);
            frmProviderInvoice.setItemStateListener(this);
        }
        return frmProviderInvoice;
    }

    /**
     * Opened after an invoice row is picked. The bill details travel in fields that are not on
     * this form; only the account choice and the password are shown.
     */
    public Form getFrmSelectedInvoicePayment() {
        if ((frmSelectedInvoicePayment == null) || (isLazy == true)) {
            frmSelectedInvoicePayment = new Form(StringTable.getString(160));
            frmSelectedInvoicePayment.setTicker(getBankTicker());
            // Created but not appended: itemStateChanged under function 14 inserts it at index 1
            // when cgAccount entry 1 is picked.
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

    /**
     * Items are provider 0, bill number 1, account choice 2 and password 3. itemStateChanged under
     * function 12 inserts the debit account at index 3, just after cgAccount.
     */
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

    /**
     * Has no items; commandAction handles its OK with only a trace print, and Cancel returns to
     * the bill list.
     */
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

    /**
     * The account choice sits at 0 and the password at 1; under function 30 the debit field is
     * inserted at index 1.
     */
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

    /**
     * Same layout as the mega balance form plus the bank ticker; function 2 lets itemStateChanged
     * insert the debit field at index 1.
     */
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



	/*
	 * While 'isLazy' is set, the on-demand screens are rebuilt every time
	 * their getter is called instead of being reused.
	 */
    
    // ######## Services Related ########################
    public String providerListCode = "";
    /**
     * providerListCode and commandCodeList are '*' lists kept in step with the provider group
     * built last: providerListCode by getCgSoftpinProvider, commandCodeList by
     * getCgAccountProvider.
     */
    public String commandCodeList = "";
    
    /**
     * Entries keyed "0", "1" and so on, each a ClientEnvironment. This class reads the table but
     * never assigns it, so it must be filled before getfrmBankDisplayPayEvn runs.
     */
    public Hashtable invoices;
    /**
     * Holds the entry currently being shown while the payment summary form is built.
     */
    public ClientEnvironment clientevn;
    
    /*
     * Start of Bank Transaction forms
     */
    Form frmBankPayEvn = null;
    Form frmBankDisplayPayEvn = null;
    
    ListScreen lstBankTransManager = null;
    
    ListScreen lstMegaTransManager = null;
    
    Form frmBankMiniStatement = null;
    Form frmMegaMiniStatement = null;
    
    Form frmBankChangePassword = null;
    Form frmMegaChangePassword = null;
    
    Form frmBankChangeDefaultAccount = null;
    Form frmMegaChangeDefaultAccount = null;
    
    /**
     * Recreated by getCgAccount for each form. Entry 0 (string 109) means no typed account and
     * entry 1 (string 111) asks for tfDebitAccount; many handlers test getSelectedIndex() == 1
     * with this meaning.
     */
    ChoiceGroup cgAccount = null;
    /**
     * Entry 0 (string 113) sends no phone number and supplies the label in the top-up confirmation
     * text; entry 1 makes itemStateChanged show tfPhoneNumber.
     */
    ChoiceGroup cgPhoneNumber = null;
    /**
     * Preset amounts taken from string 108. When an entry's text, without ',' and '.', is not a
     * positive number, the handlers fall back to tfAmount.
     */
    ChoiceGroup cgAmount = null;
    /**
     * The account type choices on the setup form; the selected index plus one picks the provider
     * group through getCgAccountProvider.
     */
    ChoiceGroup cgTypeAccount = null;
    
    /**
     * Replaced whenever getCgAccountProvider builds a group; itemStateChanged puts the new group
     * at index 2 of the setup form.
     */
    ChoiceGroup cgAccountProvider = null;
    ChoiceGroup cgProvider = null;
    
    ChoiceGroup cgSoftpinCategory = null;
    ChoiceGroup cgSoftpinProvider = null;
    
    Form frmBankFundTransfer = null;
    Form frmMegaFundTransfer = null;
    
    Form frmDownloadSoftpin = null;
    
    Form frmBankTopup = null;
    
    /**
     * A new alert comes from each getAlertConfirm call. The pending action is carried by
     * confirmAction, not by the alert itself.
     */
    Alert alertConfirm = null;
    Alert alertInfo = null;
    
    /**
     * Only tfaccountEvn is shown; the debit field is created here but not appended.
     */
    public Form getFrmBankPayEvn() {
    	if (frmBankPayEvn == null || isLazy) {
    		frmBankPayEvn = new Form(StringTable.getString(275));   		
    		
    		// Creates a fresh tfDebitAccount so the field refers to this form's build, even though
    		// it is not placed on the form.
    		getTfDebitAccount();
    		frmBankPayEvn.append(getTfAccountEvn());
    		
    		frmBankPayEvn.setTicker(getBankTicker());    		    		

    		frmBankPayEvn.addCommand(getOkCommand());
    		frmBankPayEvn.addCommand(getCancelCommand());
    		
    		frmBankPayEvn.setCommandListener(this);
    		frmBankPayEvn.setItemStateListener(this);    		
    	}
    	
    	return frmBankPayEvn;    	
    }
    
    /**
     * Builds the payment summary from invoices after a lookup; entries appear in key order from
     * "0" upward.
     */
    public Form getfrmBankDisplayPayEvn(){
		if(frmBankDisplayPayEvn == null || isLazy) {
    		frmBankDisplayPayEvn = new Form(StringTable.getString(275));
    		String dateStr = "";
    		
			// invoices must be set and hold key "0", or the getters below fail. The new
			// ClientEnvironment is discarded at once, and clientevn ends up holding the last entry
			// the loop reads.
			clientevn = new ClientEnvironment();
			clientevn=(ClientEnvironment)invoices.get("0");
			
			// The three header lines come from entry 0 only: customer name, amount and balance,
			// each after its label string.
			frmBankDisplayPayEvn.append(StringTable.getString(277)+clientevn.getCustomerName());
			frmBankDisplayPayEvn.append(StringTable.getString(281)+clientevn.getAmount());
			frmBankDisplayPayEvn.append(StringTable.getString(291)+clientevn.getBalance());
			// Only entry "0" decides the layout. With amount "0" the form shows just the message
			// from entry 292. It gets no password field and no OK command, so Cancel is the only
			// way out.
			if(clientevn.getAmount().equals("0")) {
				frmBankDisplayPayEvn.append(StringTable.getString(292));
				
			}
			else{
				// Reads keys "0" up to size()-1 as decimal strings. invoices must therefore
				// hold consecutive keys from "0" and no others. A gap yields null, and the getDate
				// call below then throws.
				for(int j=0; j<invoices.size(); j++){
					
					clientevn = (ClientEnvironment)invoices.get(j+"");
					String yearStr = "";
					String monthStr = "";
					// January entries are shown as month 12 of the previous year
					if(clientevn.getDate().substring(0,2).equals("01")){
						yearStr = "12";
						// Trace: for getDate() "01/15", the month "01" selects this branch and
						// characters 3 to 5 give 15; minus 1 gives 14, so the line reads "12/14".
						// getDate must have at least five characters.
						monthStr = Integer.parseInt(clientevn.getDate().substring(3,5))-1 + "";
						if(monthStr.length()!=2){
			        		monthStr ="0" + monthStr;
			        	}
						dateStr = yearStr +"/"+monthStr;
					}
					else{
		        		// Otherwise the month drops by one and the rest is kept: "05/15" gives 4,
		        		// padded to "04", then "/15" from characters 2 to 5 is appended, giving
		        		// "04/15".
		        		monthStr = Integer.parseInt(clientevn.getDate().substring(0,2))-1 +"";
		        		// Padding example: for "10/15", 10 - 1 = 9 becomes "09", so the line reads
		        		// "09/15".
		        		if(monthStr.length()!=2){
		        			monthStr ="0" + monthStr;
		        		}
		        		yearStr = monthStr+clientevn.getDate().substring(2,5);
		        		dateStr = yearStr;
		        	}
					frmBankDisplayPayEvn.append(StringTable.getString(280)+dateStr);
					frmBankDisplayPayEvn.append(StringTable.getString(279)+clientevn.getAmount());
					frmBankDisplayPayEvn.append(StringTable.getString(278)+clientevn.getInvoiceNumber());
					
					// A separator line follows each invoice entry.
					frmBankDisplayPayEvn.append(" ------------------------------ ");
				}
				frmBankDisplayPayEvn.append(StringTable.getString(282));
				// The password field and OK appear only in this branch; frmBankDisplayEvnAction
				// checks the password length when OK is pressed.
				frmBankDisplayPayEvn.append(getTfPassword());
				frmBankDisplayPayEvn.addCommand(getOkCommand());
			}
			frmBankDisplayPayEvn.setTicker(getBankTicker());
			frmBankDisplayPayEvn.addCommand(getCancelCommand());			
    		frmBankDisplayPayEvn.setCommandListener(this);
    		frmBankDisplayPayEvn.setItemStateListener(this);
    	}
		return frmBankDisplayPayEvn;
    }
    
    /**
     * Built once. A blank string 79 or 80 drops its row; lstBankTransManagerAction maps 79 to
     * function 7 and the accept form, and 80 to function 8 and the cancel form.
     */
    public ListScreen getLstBankTransManager() {
    	if (lstBankTransManager == null) {
    		lstBankTransManager =
    		new ListScreen(StringTable.getString(103),
    						Choice.IMPLICIT, ListConstants.LIST_STYLE);

    		if (StringTable.getString(79).length() > 0) {
    			lstBankTransManager.append(StringTable.getString(79), null, ListConstants.listItemStyle);
    		}

    		if (StringTable.getString(80).length() > 0) {
    			lstBankTransManager.append(StringTable.getString(80), null, ListConstants.listItemStyle);
    		}
    		    		
    		lstBankTransManager.setTicker(getBankTicker());   

    		lstBankTransManager.addCommand(getBackCommand());
    		
    		lstBankTransManager.setCommandListener(this);
    	}
    	
    	return lstBankTransManager;
    }
    
    /**
     * Built once without a ticker; row 236 leads to function 38 and the mega accept form, and row
     * 237 to function 39 and the mega cancel form.
     */
    public ListScreen getLstMegaTransManager() {
    	if (lstMegaTransManager == null) {
    		lstMegaTransManager =
    		new ListScreen(StringTable.getString(235),
    						Choice.IMPLICIT, ListConstants.LIST_STYLE);

    		if (StringTable.getString(236).length() > 0) {
    			lstMegaTransManager.append(StringTable.getString(236), null, ListConstants.listItemStyle);
    		}

    		if (StringTable.getString(237).length() > 0) {
    			lstMegaTransManager.append(StringTable.getString(237), null, ListConstants.listItemStyle);
    		}
    		
    		lstMegaTransManager.addCommand(getBackCommand());
    		
    		lstMegaTransManager.setCommandListener(this);
    	}
    	
    	return lstMegaTransManager;
    }
    
    /**
     * The account choice sits at 0 and the password at 1; under function 3 the debit field is
     * inserted at index 1.
     */
    public Form getFrmBankMiniStatement() {
    	if (frmBankMiniStatement == null || isLazy) {
    		frmBankMiniStatement = new Form(StringTable.getString(97));
    		
    		getTfDebitAccount();
    		frmBankMiniStatement.append(getCgAccount());
    		frmBankMiniStatement.append(getTfPassword());
    		
    		frmBankMiniStatement.setTicker(getBankTicker());

    		frmBankMiniStatement.addCommand(getOkCommand());
    		frmBankMiniStatement.addCommand(getCancelCommand());
    		
    		frmBankMiniStatement.setCommandListener(this);
    		frmBankMiniStatement.setItemStateListener(this);
    	}
    	
    	return frmBankMiniStatement;    	
    }

    /**
     * Items are account choice 0, start date 1, end date 2 and password 3. Under function 34 the
     * debit field is inserted at index 1, which moves the dates down by one.
     */
    public Form getFrmMegaMiniStatement() {
    	if (frmMegaMiniStatement == null || isLazy) {
    		frmMegaMiniStatement = new Form(StringTable.getString(231));    		
    		
    		getTfDebitAccount();
    		frmMegaMiniStatement.append(getCgAccount());
    		frmMegaMiniStatement.append(getTfMegaStartDate());
    		frmMegaMiniStatement.append(getTfMegaEndDate());
    		frmMegaMiniStatement.append(getTfPassword());    		

    		frmMegaMiniStatement.addCommand(getOkCommand());
    		frmMegaMiniStatement.addCommand(getCancelCommand());

    		frmMegaMiniStatement.setCommandListener(this);
    		frmMegaMiniStatement.setItemStateListener(this);
    	}

    	return frmMegaMiniStatement;    	
    }

    /**
     * The current, new and confirm password fields appear in that order;
     * frmBankChangePasswordAction compares the new and confirm fields.
     */
    public Form getFrmBankChangePassword() {
    	if (frmBankChangePassword == null || isLazy) {
    		frmBankChangePassword = new Form(StringTable.getString(91),
    				new Item[] {getTfPassword(), getTfPasswordNew(), getTfPasswordNewConfirm()});
    		frmBankChangePassword.setTicker(getBankTicker());
    		frmBankChangePassword.addCommand(getOkCommand());
    		frmBankChangePassword.addCommand(getBackCommand());
    		
    		frmBankChangePassword.setCommandListener(this);
    	}
    	return frmBankChangePassword;
    }

    public Form getFrmMegaChangePassword() {
    	if (frmMegaChangePassword == null || isLazy) {
    		frmMegaChangePassword = new Form(StringTable.getString(229),
									new Item[] {getTfPassword(), getTfPasswordNew(), getTfPasswordNewConfirm()});

    		frmMegaChangePassword.addCommand(getOkCommand());
    		frmMegaChangePassword.addCommand(getBackCommand());
    		
    		frmMegaChangePassword.setCommandListener(this);
    	}
    	return frmMegaChangePassword;
    }

    /**
     * The account field is shown directly rather than behind cgAccount, so
     * frmBankChangeDefaultAccountAction checks its length every time.
     */
    public Form getFrmBankChangeDefaultAccount() {
    	if (frmBankChangeDefaultAccount == null || isLazy) {
    		frmBankChangeDefaultAccount = 
    		new Form(StringTable.getString(90), new Item[] {getTfDebitAccount(), getTfPassword()});    		
    		frmBankChangeDefaultAccount.setTicker(getBankTicker());
    		
    		frmBankChangeDefaultAccount.addCommand(getOkCommand());
    		frmBankChangeDefaultAccount.addCommand(getBackCommand());    		
    		frmBankChangeDefaultAccount.setCommandListener(this);
    	}
    	return frmBankChangeDefaultAccount;
    }

    public Form getFrmMegaChangeDefaultAccount() {
    	if (frmMegaChangeDefaultAccount == null || isLazy) {
    		frmMegaChangeDefaultAccount = new Form(StringTable.getString(228),
									new Item[] {getTfDebitAccount(), getTfPassword()});

    		frmMegaChangeDefaultAccount.addCommand(getOkCommand());
    		frmMegaChangeDefaultAccount.addCommand(getBackCommand());

    		frmMegaChangeDefaultAccount.setCommandListener(this);
    	}
    	return frmMegaChangeDefaultAccount;
    }

    /**
     * Each call makes a new group and replaces the field, so itemStateChanged's identity test item
     * == cgAccount matches only the group on the latest form.
     */
    public ChoiceGroup getCgAccount() {
    	cgAccount =
    	new ChoiceGroup(StringTable.getString(106), Choice.EXCLUSIVE, ListConstants.choiceGroupStyle);

    	cgAccount.append(StringTable.getString(109), null, ListConstants.choiceItemStyle);
 
    	cgAccount.append(StringTable.getString(111), null, ListConstants.choiceItemStyle);
    	
    	return cgAccount;
    }

    public ChoiceGroup getCgPhoneNumber() {
    	cgPhoneNumber =
    	new ChoiceGroup(StringTable.getString(112), Choice.EXCLUSIVE, ListConstants.choiceGroupStyle);

    	cgPhoneNumber.append(StringTable.getString(113), null, ListConstants.choiceItemStyle);

    	cgPhoneNumber.append(StringTable.getString(114), null, ListConstants.choiceItemStyle);

    	return cgPhoneNumber;
    }

    /**
     * Entries are the trimmed, non-empty pieces of string 108 split on '*'. For example " 10,000
     * *20,000" gives "10,000" and "20,000", which the handlers reduce to "10000" and "20000".
     */
    public ChoiceGroup getCgAmount() {
    	cgAmount =
    	new ChoiceGroup(StringTable.getString(107), Choice.EXCLUSIVE, ListConstants.choiceGroupStyle);
    	
    	Vector list = unnamed.StringUtil.split(StringTable.getString(108), "*");
    	String items = "";

    	for(int i = 0 ; i < list.size(); i++) {
    		items = ((String)list.elementAt(i)).trim();    		
    		if (items.length() > 0)
    			cgAmount.append(items, null, ListConstants.choiceItemStyle);
    	}
    	
    	return cgAmount;
    }
    
    /**
     * The entries are the trimmed, non-empty pieces of data split on '*';
     * getFrmSetupDefaultAccount passes string 264, 265 or 266 as data.
     */
    public ChoiceGroup getCgTypeAccount(String data){
    	cgTypeAccount =
    	new ChoiceGroup(StringTable.getString(257), Choice.EXCLUSIVE, ListConstants.choiceGroupStyle);
    	
    	Vector list = unnamed.StringUtil.split(data, "*");
    	String items = "";

    	for(int i = 0 ; i < list.size(); i++) {
    		items = ((String)list.elementAt(i)).trim();    		
    		if (items.length() > 0){
    			cgTypeAccount.append(items, null, ListConstants.choiceItemStyle);
    		}	
    	}
    	return cgTypeAccount;    	
    }
    
    /**
     * Choice 1 builds the group from string 253 with codes from string 252, and choice 2 from
     * string 256 with codes from string 255. Any other value builds nothing and returns the group
     * already in cgAccountProvider, leaving commandCodeList as it was.
     */
    public ChoiceGroup getCgAccountProvider(int accProviderItemChoiceIndex)
	{
    	Vector list=null;
    	String items="";
    	switch (accProviderItemChoiceIndex) {
		case 1:	
			cgAccountProvider =
	    		new ChoiceGroup(StringTable.getString(251), Choice.EXCLUSIVE, ListConstants.choiceGroupStyle);

			String providerList=StringTable.getString(253);
			
			// commandCodeList runs parallel to the provider entries. Blank pieces are skipped when
			// the group is built, so positions match only if the provider string has no blank
			// pieces.
			commandCodeList = StringTable.getString(252);
			System.out.println("providerList: "+providerList);
			list =unnamed.StringUtil.split(providerList, "*");
			System.out.println("size: "+list.size());
			for(int i = 0 ; i < list.size(); i++) {
			
				items = ((String)list.elementAt(i)).trim();
				
				if(items.length()>0){
					cgAccountProvider.append(items, null, ListConstants.choiceItemStyle);
					System.out.println(items);	
				}
			}	
			break;
			
		case 2:			
			cgAccountProvider =
		    	new ChoiceGroup(StringTable.getString(254), Choice.EXCLUSIVE, ListConstants.choiceGroupStyle);

			providerList = StringTable.getString(256);

			commandCodeList = StringTable.getString(255);
			System.out.println("providerList: "+providerList);
			list =unnamed.StringUtil.split(providerList, "*");
			System.out.println("size: "+list.size());
			for(int i = 0 ; i < list.size(); i++) {
				items = ((String)list.elementAt(i)).trim();

				if(items.length()>0){
					cgAccountProvider.append(items, null, ListConstants.choiceItemStyle);
					System.out.println(items);	
				}
			}
			break;
		}
    	return cgAccountProvider;                                
    	
	}
    
    /**
     * Names come from string 170. The actions look up codes in string 173 or 171 at the same
     * index, so those lists must keep the same order and string 170 must contain no blank entries.
     */
    public ChoiceGroup getCgProvider(){
		cgProvider =
    	new ChoiceGroup(StringTable.getString(169), Choice.EXCLUSIVE, ListConstants.choiceGroupStyle);
    	
    	Vector list = unnamed.StringUtil.split(StringTable.getString(170), "*");
    	String items = "";

    	for(int i = 0 ; i < list.size(); i++) {
    		items = ((String)list.elementAt(i)).trim();
    		if (items.length() > 0)
    			cgProvider.append(items, null, ListConstants.choiceItemStyle);
    	}
    	
    	return cgProvider;
    }
    
    /**
     * Categories come from string 204; the selected category index chooses the provider list in
     * getCgSoftpinProvider.
     */
    public ChoiceGroup getCgSoftpinCategory(){
    		cgSoftpinCategory =
    	new ChoiceGroup(StringTable.getString(203), Choice.EXCLUSIVE, ListConstants.choiceGroupStyle);
    	
    	Vector list = unnamed.StringUtil.split(StringTable.getString(204), "*");
    	String items = "";

    	for(int i = 0 ; i < list.size(); i++) {
    		items = ((String)list.elementAt(i)).trim();
    		if (items.length() > 0)
    				cgSoftpinCategory.append(items, null, ListConstants.choiceItemStyle);
    	}
    	
    	return cgSoftpinCategory;
    }
    
    /**
     * Category 0 uses names from string 208 and codes from 215, category 1 names from 207 and
     * codes from 214. Any other index adds no entries and leaves providerListCode unchanged.
     */
    public ChoiceGroup getCgSoftpinProvider(int categoryChoiceIndex){   
    		cgSoftpinProvider =
    	new ChoiceGroup(StringTable.getString(205), Choice.EXCLUSIVE, ListConstants.choiceGroupStyle);
    	
    	String items = "";
    	String providerList="";
    	System.out.println("categoryChoiceIndex: "+categoryChoiceIndex);
        switch (categoryChoiceIndex) {        
        	case 0:
            	providerList=StringTable.getString(208);		
            	// doDownloadSoftpin reads the code at the chosen provider's index from this list,
            	// so it must line up with the names in string 208.
            	providerListCode = StringTable.getString(215);
            	break;

            case 1:
            	providerList=StringTable.getString(207);
            	providerListCode = StringTable.getString(214);
            	break;
         }	
    	
    	Vector list = unnamed.StringUtil.split(providerList, "*");
    	
    	for(int i = 0 ; i < list.size(); i++) {
    		items = ((String)list.elementAt(i)).trim();
    		if (items.length() > 0)
    			cgSoftpinProvider.append(items, null, ListConstants.choiceItemStyle);
    	}    	
    	return cgSoftpinProvider;
    }
    
    /**
     * Items are account choice 0, credit account 1, amount choice 2, description 3 and password 4.
     * The debit and amount fields are created but appear only when itemStateChanged inserts them
     * under function 6.
     */
    public Form getFrmBankFundTransfer() {
    	if (frmBankFundTransfer == null || isLazy) {
    		frmBankFundTransfer = new Form(StringTable.getString(93));
    		frmBankFundTransfer.setTicker(getBankTicker());
    		frmBankFundTransfer.append(getCgAccount());
    		getTfDebitAccount();
    		getTfAmount();
    		frmBankFundTransfer.append(getTfCreditAccount());
    		frmBankFundTransfer.append(getCgAmount());
    		frmBankFundTransfer.append(getTfDescription());
    		frmBankFundTransfer.append(getTfPassword());
    		
    		frmBankFundTransfer.setItemStateListener(this);
    		
    		frmBankFundTransfer.addCommand(getOkCommand());
    		// The Accounts command opens getLstBankMyAccPopup, which fills tfCreditAccount from a
    		// saved account.
    		frmBankFundTransfer.addCommand(getChoiceACCCommand());
    		frmBankFundTransfer.addCommand(getBackCommand());

    		frmBankFundTransfer.setCommandListener(this);
    	}

    	return frmBankFundTransfer;    	
    }

    /**
     * Same layout as the bank transfer form without a ticker; function 31 drives itemStateChanged
     * and the Accounts command opens the mega popup.
     */
    public Form getFrmMegaFundTransfer() {
    	if (frmMegaFundTransfer == null || isLazy) {
    		frmMegaFundTransfer = new Form(StringTable.getString(230));
    		frmMegaFundTransfer.append(getCgAccount());
    		getTfDebitAccount();
    		getTfAmount();
    		frmMegaFundTransfer.append(getTfCreditAccount());
    		frmMegaFundTransfer.append(getCgAmount());
    		frmMegaFundTransfer.append(getTfDescription());
    		frmMegaFundTransfer.append(getTfPassword());

    		frmMegaFundTransfer.setItemStateListener(this);
    		
    		frmMegaFundTransfer.addCommand(getOkCommand());
    		frmMegaFundTransfer.addCommand(getChoiceACCCommand());
    		frmMegaFundTransfer.addCommand(getBackCommand());

    		frmMegaFundTransfer.setCommandListener(this);
    	}

    	return frmMegaFundTransfer;    	
    }

    /**
     * Items are category 0, provider 1, amount choice 2, quantity 3, account choice 4 and password
     * 5. Under function 20, itemStateChanged replaces index 1 when the category changes and finds
     * cgAccount and cgAmount by searching, because their positions shift as fields come and go.
     */
    public Form getFrmDownloadSoftpin() {
    	if (frmDownloadSoftpin == null || isLazy) {
    		frmDownloadSoftpin =
    		new Form(StringTable.getString(202));

            frmDownloadSoftpin.setTicker(getBankTicker());
            frmDownloadSoftpin.append(getCgSoftpinCategory());
            // Starts with the providers of category 0, which also sets providerListCode to the
            // codes of category 0.
            frmDownloadSoftpin.append(getCgSoftpinProvider(0));
            frmDownloadSoftpin.append(getCgAmount());
            frmDownloadSoftpin.append(getTfSoftpinQuantity());
            frmDownloadSoftpin.append(getCgAccount());
            getTfDebitAccount();
            getTfAmount();
    		frmDownloadSoftpin.append(getTfPassword());

    		frmDownloadSoftpin.setItemStateListener(this);
    		
            frmDownloadSoftpin.addCommand(getOkCommand());
            frmDownloadSoftpin.addCommand(getBackCommand());

            frmDownloadSoftpin.setCommandListener(this);
    	}

    	return frmDownloadSoftpin;    	
    }

    /**
     * Items are account choice 0, phone choice 1, amount choice 2 and password 3; function 9 lets
     * itemStateChanged add the debit, phone and amount fields.
     */
    public Form getFrmBankTopup() {
    	if (frmBankTopup == null || isLazy) {
    		frmBankTopup =
    		new Form(StringTable.getString(100));
    		frmBankTopup.setTicker(getBankTicker());
    		frmBankTopup.append(getCgAccount());
    		getTfDebitAccount();
    		getTfAmount();
    		getTfPhoneNumber();
    		frmBankTopup.append(getCgPhoneNumber());
    		frmBankTopup.append(getCgAmount());
    		frmBankTopup.append(getTfPassword());

    		frmBankTopup.setItemStateListener(this);
    		
    		frmBankTopup.addCommand(getOkCommand());
    		frmBankTopup.addCommand(getBackCommand());
    		
    		frmBankTopup.setCommandListener(this);
    	}
    	
    	return frmBankTopup;    	    	
    }

    /**
     * Stays up until the user answers (Alert.FOREVER). okConfirm runs the branch stored in
     * confirmAction and cancelConfirm clears it. A new alert is built each time, but the two
     * commands are shared objects.
     */
    public Alert getAlertConfirm(Ticker ticker, String title, String message) {
    	alertConfirm = new Alert(title, message, null, AlertTypes.CONFIRMATION);
    	alertConfirm.setTicker(ticker);
    	alertConfirm.setTimeout(Alert.FOREVER);
    	alertConfirm.addCommand(getOkConfirm());
    	alertConfirm.addCommand(getCancelConfirm());
    	alertConfirm.setCommandListener(this);
    	
    	return alertConfirm;
    }

    /**
     * okInfo returns through switchToPreviousDisplayable, so the callers set __previousDisplay
     * before showing this alert.
     */
    public Alert getAlertInfo(String title, String message) {
    	alertInfo = new Alert(title, message, null, AlertTypes.INFO);
    	alertInfo.setTimeout(Alert.FOREVER);
    	alertInfo.addCommand(getOkInfo());
    	alertInfo.setCommandListener(this);
    	
    	return alertInfo;
    }
    
    // Restarting simply exits the application
    public void reStart() {
    	// Ends the MIDlet, so a setting saved just before takes effect on the next launch.
    	exitMIDlet();
    }    

	
	/**
	 * The screen to return to after a request. Actions set it before handing off, and any command
	 * on the wait screen switches to it.
	 */
	public Screen __currentDisplay = null;
	/**
	 * Set by lstMainMenuAction. Cancel and Back on the forms shared by both menus use it to choose
	 * between the mobile banking list and the mega payment list.
	 */
	public boolean isMobileBanking = true;
	
	/**
	 * Switched by confirm cases 11 and 12; the transport each action uses comes from the stored
	 * CONNECTYPE setting.
	 */
	public boolean isSMS = true;
	public boolean isGPRS = false;
	
	/**
	 * Commands are created once and compared by identity in commandAction. okCommand, okConfirm
	 * and okInfo are separate objects even though all three carry label string 81.
	 */
	Command okCommand = null;
	Command detailCommand = null;
	Command okConfirm = null;
	Command okInfo = null;
	Command exitCommand = null;
	Command backCommand = null;
	Command cancelCommand = null;
	Command cancelConfirm = null;
	Command choiceACCCommand = null;

//------------------------------LIST PROVIDER--------------------------
	ListScreen lstProvider = null;
//---------------------------------------------------------------------

//------------------------------LIST MY ACCOUNT------------------------
	Command addCommand = null;
	Command editCommand = null;
	Command deleteCommand = null;
	
//---------------------------------------------------------------------

//-----------------------------LIST MY ACCOUNT (CHOICE)----------------
//---------------------------------------------------------------------

//---------------------------------BANK INBOX--------------------------------
//---------------------------------------------------------------------

//---------------------------------ALERT ERROR BANK--------------------------------
//---------------------------------------------------------------------

//------------------------------- MAIN MENU--------------------------
//---------------------------------------------------------------------

//------------------------------MOBILE BANKING MENU--------------------
//---------------------------------------------------------------------

//------------------------------HELP MENU--------------------------
//----------------------------------------------------------------------
	
	//------------------------------SETUP DEFAULT ACCOUNT--------------------------
	//----------------------------------------------------------------------
	
//------------------------------BILL MANAGER-----------------------------
//---------------------------------------------------------------------

//------------------------------ACC-MANAGER------------------------

//---------------------------------------------------------------------

	
	//------------------------------BANK-SETUP------------------------
	//---------------------------------------------------------------------
	
	//------------------------------LANGUAGE MENU------------------------
	//---------------------------------------------------------------------
	
	//----------------------------SetUp Default Account form-----------------------
	//-----------------------------------------------------------------------
	
	//----------------------------Bank Account Number form -------------------------
	//-----------------------------------------------------------------------

		//----------------------------Mega Account Number form -----------------------
	//-----------------------------------------------------------------------
	
	//---------------------------------manage acc-----------------------------------
	//------------------------------------------------------------------------------
	
			//---------------------------------manage mega acc-----------------------------------
	//------------------------------------------------------------------------------
			
			
	//-----------------------------------END TRANS ----------------------------------
	//------------------------------------------------------------------------------
	
	//-----------------------------Payment-------------------------------------------
	//-----------------------------------------------------------------------
	
	//-----------------------------------BANK-----------------------------------------


	/**
	 * Pending action code for the next okConfirm; 0 means none.
	 * This records which confirmation is pending, using values 6, 7, 8, 11, 12, 14, 24 and 25 in
	 * this class.
	 */
	int confirmAction = 0;
	
	/**
	 * Set to 11 before the provider invoice action runs.
	 * Operation code for the request about to be sent. The values are 1 to 22 for bank operations,
	 * 30 to 37 plus 331 and 332 for the mega menu, 10 to 14 for bills and 40 for default account
	 * setup.
	 * notifyIncomingMessage checks for 10, 11 and 13, and doMegaTransAccept sets 38.
	 */
	public int function = 0;
	//-----------------------------------------------------------------------------
	
	private Form browserScreen;
	
	/************************ Connecting *************************************/
	public WaitScreen waitResponse = null;
	//--------------------------------------------------------------------------
	
	
	Form frmAccDetail = null;
	/**
	 * Cached forms for showDetail and showMegaAccDetail; any command on either form returns to the
	 * matching account list.
	 */
	Form frmMegaAccDetail = null;
    /**
     * Built once with a single row, string 147; lstConnectTypeAction also handles string 148.
     */
    ListScreen lstConnectType = null;

	
   /**
    * Command action handler.
    *
    */
   
	public void commandAction(Command command, Screen displayable)
	{
		// The checks for exit, cancelConfirm, okInfo and okConfirm are separate ifs and run before
		// the screen dispatch below. That dispatch then still runs with the alert as displayable,
		// and the alert matches none of the screens it compares.
		if(command == exitCommand)
		{
			exitMIDlet();
		}
		
		// Cancel on a confirmation returns to the earlier screen and drops the pending action, so
		// a later okConfirm cannot run it.
		if (command == cancelConfirm) {
			switchToPreviousDisplayable();
			confirmAction = 0;
		}
		
		if (command == okInfo) {
			switchToPreviousDisplayable();
		}
		
		// Most cases reset confirmAction to 0 before acting, so a repeated OK cannot resend the
		// request; the language cases 1, 2 and 9 leave it set but end the MIDlet.
		if (command == okConfirm) {
			switch (confirmAction) {
			 case 1:{ //change language to VIET
					System.out.println("doi ngon ngu tieng viet");
					// The language choice is stored as "1", "2" or "3" under LANGUAGE; reStart
					// then ends the MIDlet, so it applies on the next launch.
					recordStoreManager.setConfig("LANGUAGE", "1");
					reStart();
					switchDisplayable(null, getLstBankChangeLanguage());
				}
					break;
			 case 2:{ //change lang to Eng
					System.out.println("doi ngon ngu tieng anh");
					recordStoreManager.setConfig("LANGUAGE", "2");
					reStart();
					switchDisplayable(null, getLstBankChangeLanguage());
				}
					break;
				
			case 3: {
					confirmAction = 0;
					doChangePassword();
				}
					break;
				
			case 4: {
					confirmAction = 0;
					doChangeDefaultAccount();
				}
					break;
				
			case 5: {
					confirmAction = 0;
					doFundTransfer();
				}
					break;
			case 6: {
				confirmAction = 0;
				doTransAccept();
			}
				break;
			case 7: {
				confirmAction = 0;
				doTransCancel();
			}
				break;
			case 8: {
				confirmAction = 0;
				doTopup();
			}
				break;
				
			case 9:{ //change lang to VIET with symbol
				System.out.println("doi ngon ngu tieng viet co dau");
				recordStoreManager.setConfig("LANGUAGE", "3");
				reStart();
				switchDisplayable(null, getLstBankChangeLanguage());
			}
				break;
			case 10 :{ //del acc
					confirmAction = 0;
					// The row index maps straight to accItems, which holds only while every stored
					// account has timeout 1 and so appears as a row.
					int curSelected = lstBankMyAcc.getSelectedIndex();
					if (curSelected >= 0) {
					accItems.removeElementAt(curSelected);
					// The whole vector is written back, and the list is then rebuilt from it so
					// the removed row disappears.
					recordStoreManager.saveAccounts(accItems,
							"REC_STORE_BANK_ACC");
					switchDisplayable(null, getLstBankMyAcc());
					}
				}
					break;
					
			case 11: {
					confirmAction = 0;
					// The choice of case 11 stores CONNECTYPE "1" at once, without any
					// connectivity test, and returns to the setup list.
					isSMS = true;
					isGPRS = false;
					recordStoreManager.setConfig("CONNECTYPE", "1");
					switchDisplayable(null, getLstBankSetup());
				}
				break;
			case 12: {
				confirmAction = 0;
				isSMS = false;
				isGPRS = true;
				// The connection list is shown while the ping runs. CONNECTYPE "2" is stored and
				// the setup list shown only when pingServer returns true, so a failed ping leaves
				// the stored setting as it was.
				switchDisplayable(null, getLstConnectType());
				final GprsTransactionSender sender = new GprsTransactionSender(this);
				// The ping runs on its own thread so that commandAction returns without waiting
				// for pingServer.
				new Thread(new Runnable() { public void run() {
				if(sender.pingServer()){
					recordStoreManager.setConfig("CONNECTYPE", "2");
					switchDisplayable(null, getLstBankSetup());
				}
				}}).start();
			}
				break;
			case 13: {
				confirmAction = 0;
				doInvoicePayment();
			}
				break;
				
			case 14: {
            	confirmAction = 0;
            	doDownloadSoftpin();
            	}
                    break;
                    
				case 20: {
					confirmAction = 0;
					int curSelected = lstMegaMyAcc.getSelectedIndex();
					if (curSelected >= 0) {
					megaAccItems.removeElementAt(curSelected);
					recordStoreManager.saveAccounts(megaAccItems,
							"REC_STORE_MEGA_ACC");
					switchDisplayable(null, getLstMegaMyAcc());
					}
				}
					break;
				case 21: {
						confirmAction = 0;
						doChangeMegaPassword();
				}
					break;
				case 22: {
					confirmAction = 0;
					doChangeDefaultMegaAccount();
				}
					break;
				case 23: {
					confirmAction = 0;
					doMegaFundTransfer();
				}
					break;
				case 24:{
					confirmAction = 0;
					doMegaTransAccept();
				}
					break;
				case 25:{
					confirmAction = 0;
					doMegaTransCancel();
				}
					break;
			default:break;
			}//end switch
		}//end if
		
		// Dispatch by the screen the command came from. Each screen is tested in an else-if chain,
		// so the first matching branch handles the command.
		if (displayable == lstProvider)
		{
			// Picking a row on an implicit list arrives as ListScreen.defaultSelectCommand; OK is
			// handled the same way.
			if (command == ListScreen.defaultSelectCommand || command == okCommand)
			{
				lstProviderAction();
			}//end if
		}
		else if (displayable == lstMainMenu)
		{
			if (command == ListScreen.defaultSelectCommand || command == okCommand)
			{
				lstMainMenuAction();
			}
			else if (command == backCommand)
			{
				switchDisplayable(null, getLstProvider());
			}//end if
		}
		else if (displayable == lstMobileBanking)
		{
			if (command == ListScreen.defaultSelectCommand || command == okCommand)
			{
				lstMobileBankingAction();
			}
			else if (command == backCommand)
			{
				switchDisplayable(null, getLstMainMenu());
			}//end if
		}
		
		
		else if (displayable == lstMegaPayment)
		{
			if (command == ListScreen.defaultSelectCommand || command == okCommand)
			{
				lstMegaPaymentAction();
			}
			else if (command == backCommand)
			{
				switchDisplayable(null, getLstMainMenu());
			}//end if
		}
		
		
		else if (displayable == lstBillManager)
		{
			if (command == ListScreen.defaultSelectCommand || command == okCommand)
			{
				lstBillManagerAction();
			}
			else if (command == backCommand)
			{
				switchDisplayable(null, getLstMainMenu());
			}//end if
		}
		else if (displayable == lstBankSetup)
		{
			if (command == ListScreen.defaultSelectCommand || command == okCommand)
			{
				lstBankSetupAction();
			}
			else if (command == backCommand)
			{
				switchDisplayable(null, getLstMainMenu());
			}//end if
		}
		else if (displayable == lstHelp)
		{
			if (command == ListScreen.defaultSelectCommand || command == okCommand)
			{
				lstHelpAction();
			}
			else if (command == backCommand)
			{
				switchDisplayable(null, getLstBankSetup());
			}//end if
		}
		else if(displayable==lstMegaAccountManager){
			if(command == ListScreen.defaultSelectCommand || command == okCommand){
				lstMegaAccountManagerAction();
			}else if (command == backCommand){
				switchDisplayable(null, getLstMegaPayment());
			}
		} 
		else if (displayable == lstTopupMenu)
		{
			if (command == ListScreen.defaultSelectCommand || command == okCommand)
			{
				lstTopupMenuAction();
			}
			else if (command == backCommand)
			{
				switchDisplayable(null, getLstMainMenu());
			}//end if
		}
		
		else if (displayable == frmProviderInvoice)
		{
			if (command == ListScreen.defaultSelectCommand || command == okCommand)
			{
				System.out.println("frmProviderInvoiceAction");
				function = 11;
				frmProviderInvoiceAction();
			}
			else if (command == cancelCommand)
			{
				switchDisplayable(null, getLstBillManager());
			}//end if
		}
		else if (displayable == frmInvoicePayment)
		{
			if (command == ListScreen.defaultSelectCommand || command == okCommand)
			{
				System.out.println("frmInvoicePaymentAction");
				frmInvoicePaymentAction();
			}
			else if (command == cancelCommand)
			{
				switchDisplayable(null, getLstBillManager());
			}//end if
		}
		else if (displayable == frmPaymentHistory)
		{
			if (command == ListScreen.defaultSelectCommand || command == okCommand)
			{

				System.out.println("frmPaymentHistoryAction");
			}
			else if (command == cancelCommand)
			{
				switchDisplayable(null, getLstBillManager());
			}//end if
		}
		else if (displayable == frmSelectedInvoicePayment)
		{
			if (command == ListScreen.defaultSelectCommand || command == okCommand)
			{
				frmSelectedInvoicePaymentAction();
			}
			else if (command == cancelCommand)
			{
                // Returns to the lstWaitingInvoice field rather than a getter, so the invoice list
                // shown before comes back as it was.
                switchDisplayable(null, lstWaitingInvoice);
			}//end if
		}
		else if (displayable == frmDownloadSoftpin)
    	{
			if (command == okCommand)
			{
				frmDownloadSoftpinAction();
			}
			else if (command == backCommand)
			{
				switchDisplayable(null, getLstTopupMenu());
			}//end if
        }
		else if (displayable == lstBankAccountManager)
		{
			if (command == ListScreen.defaultSelectCommand || command == okCommand)
			{
				lstBankAccountManagerAction();
			}
			else if (command == backCommand)
			{
				switchDisplayable(null, getLstMobileBanking());
			}//end if
		}
		
		
		else if (displayable == lstMegaAccountManager)
		{
			if (command == ListScreen.defaultSelectCommand || command == okCommand)
			{
				lstMegaAccountManagerAction();
			}
			else if (command == backCommand)
			{
				switchDisplayable(null, getLstMegaPayment());
			}//end if
		}
		
	
		else if (displayable == frmBankActive)
		{
			if (command == okCommand)
			{
				frmBankActiveAction();
			}
			else if (command == cancelCommand)
			{
				switchDisplayable(null, getLstBankAccountManager());
			}//end if
		}
		
		else if (displayable == frmMegaActive)
		{
			if (command == okCommand)
			{
				frmMegaActiveAction();
			}
			else if (command == cancelCommand)
			{
				switchDisplayable(null, getLstMegaAccountManager());
			}//end if
		}
		
		else if (displayable == frmBankBalance)
		{
			if (command == okCommand)
			{
				frmBankBalanceAction();
			}
			else if (command == cancelCommand)
			{
				// The balance form is reached from both menus; the flag set by lstMainMenuAction
				// decides where Cancel leads.
				if (isMobileBanking) switchDisplayable(null, getLstMobileBanking());
				else switchDisplayable(null, getLstMegaPayment());
			}//end if
		}
		else if (displayable == frmBankPayEvn)
		{
			if (command == okCommand)
			{
				frmBankEvnAction();
			}
			else if (command == cancelCommand)
			{
				if (isMobileBanking) switchDisplayable(null, getLstMobileBanking());
				else switchDisplayable(null, getLstMegaPayment());
			}//end if
		}
		
		else if (displayable == frmBankDisplayPayEvn)
		{
			if (command == okCommand)
			{
				frmBankDisplayEvnAction();
			}
			else if (command == cancelCommand)
			{
				// Cancel goes back to a freshly built lookup form, because getFrmBankPayEvn
				// rebuilds it on every call.
				if (isMobileBanking) switchDisplayable(null, getFrmBankPayEvn());
				else switchDisplayable(null, getLstMegaPayment());
			}//end if
		}
		
		else if (displayable == frmMegaBalance) {		
			if (command == okCommand)	{
				frmMegaBalanceAction();
			}
			else if (command == cancelCommand) {	
				switchDisplayable(null, getLstMegaPayment());			
			}
		}
		else if (displayable == frmBankMiniStatement)
		{
			if (command == okCommand)
			{
				frmBankMiniStatementAction();
			}
			else if (command == cancelCommand)
			{
				if (isMobileBanking) switchDisplayable(null, getLstMobileBanking());
				else switchDisplayable(null, getLstMegaPayment());
			}//end if
		}
		
		else if (displayable == frmMegaMiniStatement)
		{
			if (command == okCommand)
			{
				frmMegaMiniStatementAction();
			}
			else if (command == cancelCommand)
			{
				switchDisplayable(null, getLstMegaPayment());
			}//end if
		}
		
		
		
		
		else if (displayable == lstMegaRedeem)
		{
			if (command == ListScreen.defaultSelectCommand || command == okCommand)
			{
				lstMegaRedeemAction();
			}
			else if (command == backCommand)
			{
				switchDisplayable(null, getLstMegaPayment());
			}//end if
		}
		
		else if (displayable == lstWaitingInvoice)
		{
			if (command == ListScreen.defaultSelectCommand || command == okCommand)
			{
				lstWaitingInvoiceAction(lstWaitingInvoice);
			}
			else if (command == backCommand)
			{
				switchDisplayable(null, getLstBillManager());
			}//end if
		}
		else if (displayable == lstProviderInvoice)
		{
			if (command == ListScreen.defaultSelectCommand || command == okCommand)
			{
				lstProviderInvoiceAction(lstProviderInvoice);
			}
			else if (command == backCommand)
			{
				switchDisplayable(null, getLstBillManager());
			}//end if
		}
		else if (displayable == lstPaymentHistory)
		{
			if (command == backCommand)
			{
				switchDisplayable(null, getLstBillManager());
			}//end if
		}
		else if (displayable == lstBankChangeLanguage)
		{
			if (command == ListScreen.defaultSelectCommand || command == okCommand)
			{
				lstBankChangeLanguageAction();
			}
			else if (command == backCommand)
			{
				switchDisplayable(null, getLstMainMenu());
			}//end if
		}
		else if (displayable == frmBankChangePassword)
		{
			if (command == okCommand)
			{
				frmBankChangePasswordAction();
			}
			else if (command == backCommand)
			{
				switchDisplayable(null, getLstBankAccountManager());
			}//end if
		}
		
		else if (displayable == frmMegaChangePassword)
		{
			if (command == okCommand)
			{
				frmMegaChangePasswordAction();
			}
			else if (command == backCommand)
			{
				switchDisplayable(null, getLstMegaAccountManager());
			}//end if
		}
		
		else if (displayable == frmBankChangeDefaultAccount)
		{
			if (command == okCommand)
			{
				frmBankChangeDefaultAccountAction();
			}
			else if (command == backCommand)
			{
				switchDisplayable(null, getLstBankAccountManager());
			}//end if
		}
		else if (displayable == frmMegaChangeDefaultAccount)
		{
			if (command == okCommand)
			{
				frmMegaChangeDefaultAccountAction();
			}
			else if (command == backCommand)
			{
				switchDisplayable(null, getLstMegaAccountManager());
			}//end if
		}
		else if (displayable == lstSetupDefaultAccount)
		{
			if (command == ListScreen.defaultSelectCommand || command == okCommand)
			{
				lstSetupDefaultAccountAction();
			}
			else if (command == backCommand)
			{
				switchDisplayable(null, getLstBankSetup());
			}//end if
		}
		
		else if (displayable == frmSetupDefaultAccount)
		{
			if (command != okCommand && command == backCommand)
			{
				switchDisplayable(null, getLstSetupDefaultAccount());
			}//end if
		}
		else if (displayable == lstBankMyAccPopup)
		{
			// Any command on the popup returns to the transfer form, but only defaultSelectCommand, with a
			// row chosen, copies the chosen account's client name into tfCreditAccount.
			switchDisplayable(null, frmBankFundTransfer);
			// The form field is used rather than its getter, so the transfer form comes back with
			// its typed values; only then is the credit account filled. The row index maps to
			// accItems under the same timeout-1 rule as lstBankMyAcc.
			if( command == ListScreen.defaultSelectCommand && lstBankMyAccPopup.getSelectedIndex() >= 0) {
				int curSelected = lstBankMyAccPopup.getSelectedIndex();
				Account account = (Account) accItems.elementAt(curSelected);
				tfCreditAccount.setString(account.getAccountNumber());	
			}
		}
		
		
		
		
		
		else if (displayable == lstMegaMyAccPopup)
		{
			// Returns to the existing mega transfer form object, not a rebuilt one, so the values
			// already typed stay in place; a picked row then fills tfCreditAccount from
			// megaAccItems.
			switchDisplayable(null, frmMegaFundTransfer);
			if( command == ListScreen.defaultSelectCommand && lstMegaMyAccPopup.getSelectedIndex() >= 0) {
				int curSelected = lstMegaMyAccPopup.getSelectedIndex();
				Account account = (Account) megaAccItems.elementAt(curSelected);
				tfCreditAccount.setString(account.getAccountNumber());	
			}
		}
		
		
		
		
		
		else if (displayable == frmBankFundTransfer)
		{
			if (command == okCommand)
			{
				frmBankFundTransferAction();
			}
			else if (command == backCommand)
			{
				if (isMobileBanking) switchDisplayable(null, getLstMobileBanking());
				else switchDisplayable(null, getLstMegaPayment());
				
			}
			else if (command == choiceACCCommand)
			{
				// The popup is rebuilt from accItems each time it opens, so it lists the current
				// saved accounts.
				switchDisplayable(null, getLstBankMyAccPopup());
			}//end if
		}//end else
		
		
		
		
		else if (displayable == frmMegaFundTransfer)
		{
			if (command == okCommand)
			{
				frmMegaFundTransferAction();
			}
			else if (command == backCommand)
			{
				switchDisplayable(null, getLstMegaPayment());
				
			}
			else if (command == choiceACCCommand)
			{
				switchDisplayable(null, getLstMegaMyAccPopup());
			}//end if
		}//end else
		
		
		else if (displayable == lstBankTransManager)
		{
			if (command == ListScreen.defaultSelectCommand || command == okCommand)
			{
				lstBankTransManagerAction();
			}
			else if (command == backCommand)
			{
				if (isMobileBanking) switchDisplayable(null, getLstMobileBanking());
				else switchDisplayable(null, getLstMegaPayment());
			}//end if
		}//end else
		
		
		
		
		else if (displayable == lstMegaTransManager)
		{
			if (command == ListScreen.defaultSelectCommand || command == okCommand)
			{
				lstMegaTransManagerAction();
			}
			else if (command == backCommand)
			{
				switchDisplayable(null, getLstMegaPayment());
			}//end if
		}//end else
		
		
		
		else if (displayable == frmBankTransAccept)
		{
			if (command == okCommand)
			{
				frmBankTransAcceptAction();
			}
			else if (command == backCommand)
			{
				switchDisplayable(null, getLstBankTransManager());
			}
			else if (command == cancelCommand)
			{
				switchDisplayable(null, getLstBankTransManager());
			}
		}
		else if (displayable == frmBankTransCancel)
		{
			if (command == okCommand)
			{
				frmBankTransCancelAction();
			}
			else if (command == backCommand)
			{
				switchDisplayable(null, getLstBankTransManager());
			}
			else if (command == cancelCommand)
			{
				switchDisplayable(null, getLstBankTransManager());
			}
		}
		
		else if (displayable == frmMegaTransAccept)
		{
			if (command == okCommand)
			{
				frmMegaTransAcceptAction();
			}
			else if (command == backCommand)
			{
				switchDisplayable(null, getLstMegaTransManager());
			}
			else if (command == cancelCommand)
			{
				switchDisplayable(null, getLstMegaTransManager());
			}
		}
		
		else if (displayable == frmMegaTransCancel)
		{
			if (command == okCommand)
			{
				frmMegaTransCancelAction();
			}
			else if (command == backCommand)
			{
				switchDisplayable(null, getLstMegaTransManager());
			}
			else if (command == cancelCommand)
			{
				switchDisplayable(null, getLstMegaTransManager());
			}
		}
		
		
		
		
		
		else if (displayable == frmBankTopup)
		{
			if (command == okCommand)
			{
				frmBankTopupAction();
			}
			else if (command == backCommand)
			{
				switchDisplayable(null, getLstTopupMenu());
			}//end if
		}
		else if (displayable == lstBankInbox)
		{
			// Only defaultSelectCommand opens an inbox item; okCommand is not handled on this list.
			if (command == ListScreen.defaultSelectCommand )
			{
				// viewInboxDetail uses the same index into inboxItems that getLstBankInbox used
				// when it built the rows.
				viewInboxDetail();
			}
			else if (command == backCommand)
			{
				switchDisplayable(null, getLstMainMenu());
			}//end if
		}
		else if (displayable == browserScreen)
		{
			if (command == backCommand)
			{
				// Back from the help or about page lands on the setup list, whichever menu opened
				// the page.
				switchDisplayable(null, getLstBankSetup());		
			}
		}
		// **************************** Bank acc ***************
		else if (displayable == lstBankMyAcc)
		{
			// The branches below are separate ifs keyed on the command, and each returns early
			// when no row is selected.
			if (command == backCommand)
			{
				if (isMobileBanking)
				{
					switchDisplayable(null, getLstMobileBanking());				
				}
				else switchDisplayable(null, getLstMegaPayment());		
			}
			if( command == addCommand)
			{
				// In add mode, OK on the form appends a new Account.
				isEdit = false;
				switchDisplayable(null, getFrmBankAccNumberAdd());
			}
				
			if(command == editCommand)
			{
				isEdit = true;
				int curSelected = lstBankMyAcc.getSelectedIndex();
				if(curSelected < 0) return ;
				// The form is built first and its fields filled afterwards, because building
				// recreates tfName, tfAccNumber and tfPhone; filling them earlier would write into
				// discarded fields.
				switchDisplayable(null, getFrmBankAccNumberAdd());
				Account account = (Account) accItems.elementAt(curSelected);
				tfName.setString(account.getName());
				tfAccNumber.setString(account.getAccountNumber());
				tfPhone.setString(account.getPhone());
			}
				
			if( command == deleteCommand)
			{
				int curSelected = lstBankMyAcc.getSelectedIndex();
				if(curSelected < 0) return ;
				
				// Deletion waits for confirmation; okConfirm case 10 then removes the entry at
				// lstBankMyAcc's selected index.
				confirmAction = 10;
				String message = StringTable.getString(144) + " " + lstBankMyAcc.getItemText(curSelected) + " ?";
				getDisplay().setCurrent(getAlertConfirm(this.getBankTicker(), StringTable.getString(143), message));
		}
		
       	// defaultSelectCommand on the list shows the same details as detailCommand.
       	if( command == detailCommand || command == ListScreen.defaultSelectCommand )
       	{
    		int curSelected = lstBankMyAcc.getSelectedIndex();
			if(curSelected < 0) return ;
			Account account = (Account) accItems.elementAt(curSelected);
			// A new alert each time, kept up until dismissed, showing the name, number and phone
			// with their label strings.
			Alert detailAlert = new Alert(StringTable.getString(141));
			detailAlert.setTimeout(Alert.FOREVER);
			detailAlert.setType(AlertTypes.INFO);
			detailAlert.setString("" + StringTable.getString(136) + ": " + account.getName() + "\n"+ StringTable.getString(135)
					+ ": " + account.getAccountNumber() + "\n"+ StringTable.getString(137) + ":"
					+ account.getPhone());
			
			getDisplay().setCurrent(detailAlert);
    	}
	}
				// **************************** Mega acc ***************
		else if (displayable == lstMegaMyAcc)
		{
			if (command == backCommand)
			{
				// Back returns to the mega account manager list rather than a payment menu.
				switchDisplayable(null, getLstMegaAccountManager());			
			}
			if( command == addCommand)
			{
				System.out.println("Them account vao Mega Acc List");
				isMegaEdit = false;
				switchDisplayable(null, getFrmMegaAccNumberAdd());
			}
				
			if(command == editCommand)
			{
				isMegaEdit = true;
				int curSelected = lstMegaMyAcc.getSelectedIndex();
				if(curSelected < 0) return ;
				switchDisplayable(null, getFrmMegaAccNumberAdd());
				Account account = (Account) megaAccItems.elementAt(curSelected);
				tfName.setString(account.getName());
				tfAccNumber.setString(account.getAccountNumber());
				tfPhone.setString(account.getPhone());
			}
				
			if( command == deleteCommand)
			{
				int curSelected = lstMegaMyAcc.getSelectedIndex();
				if(curSelected < 0) return ;
				
				confirmAction = 20;
				String message = StringTable.getString(144) + " " + lstMegaMyAcc.getItemText(curSelected) + " ?";
				// Mega deletions use confirm case 20 and the e-purse ticker.
				getDisplay().setCurrent(getAlertConfirm(this.getEpurseTicker(), StringTable.getString(143), message));
		}
		
       	if( command == detailCommand || command == ListScreen.defaultSelectCommand )
       	{
    		int curSelected = lstMegaMyAcc.getSelectedIndex();
			if(curSelected < 0) return ;
			Account account = (Account) megaAccItems.elementAt(curSelected);
			Alert detailAlert = new Alert(StringTable.getString(222));
			detailAlert.setTimeout(Alert.FOREVER);
			detailAlert.setType(AlertTypes.INFO);
			detailAlert.setString("" + StringTable.getString(136) + ": " + account.getName() + "\n"+ StringTable.getString(135)
					+ ": " + account.getAccountNumber() + "\n"+ StringTable.getString(137) + ":"
					+ account.getPhone());
			
			getDisplay().setCurrent(detailAlert);
    	}
	}
		
		else if( displayable == frmAccDetail)
		{
			// Any command on the detail form, its OK included, returns to the bank account list.
			switchDisplayable(null, lstBankMyAcc);
		}
		
		
		
		else if( displayable == frmMegaAccDetail)
		{
			switchDisplayable(null, lstMegaMyAcc);
		}
		
		
		else if( displayable == frmBankAccNumber)
		{
			// Only OK saves. Any other command, such as Cancel, skips this block and reaches the
			// list switch below with nothing changed.
			if( command == okCommand)
			{
					// The name and account number must be non-blank after trimming, while the
					// phone may be empty. The values are stored as typed, without trimming.
					if( tfName.getString().trim().length() <= 0) 
					{
						getDisplay().setCurrent(getAlertBankError(StringTable.getString(140)));
						return;
					}
		            if (tfAccNumber.getString().trim().length() <= 0) 
		            {
		            	Alert alertBankError= getAlertBankError(StringTable.getString(139)); 
		    		    getDisplay().setCurrent(alertBankError);
		            	return;
		            }
	
		            if(!isEdit)
		            {
						Account account = new Account();
						account.setTimeout(1);
						account.setName(tfName.getString());
						account.setAccountNumber(tfAccNumber.getString());
						account.setPhone(tfPhone.getString());
						accItems.addElement(account);
		            }
					else
					{
						// Replaces the entry at the list's current selection with a new Account,
						// keeping its position in the vector.
						int curSelected = lstBankMyAcc.getSelectedIndex();
						Account account = new Account();
						account.setTimeout(1);
						account.setName(tfName.getString());
						account.setAccountNumber(tfAccNumber.getString());
						account.setPhone(tfPhone.getString());
						accItems.setElementAt(account, curSelected);
					}
					
					// The whole vector is written under REC_STORE_BANK_ACC after every add or
					// edit.
					recordStoreManager.saveAccounts(accItems, "REC_STORE_BANK_ACC");
			}
			// The list is rebuilt so the new or changed name appears.
			switchDisplayable(null, getLstBankMyAcc());
		}
		
		
		
		
		
		
		
		else if( displayable == frmMegaAccNumber)
		{
			if( command == okCommand)
			{
					if( tfName.getString().trim().length() <= 0) 
					{
						getDisplay().setCurrent(getAlertMegaError(StringTable.getString(140)));
						return;
					}
		            if (tfAccNumber.getString().trim().length() <= 0) 
		            {
		            	Alert alertMegaError= getAlertMegaError(StringTable.getString(139)); 
		    		    getDisplay().setCurrent(alertMegaError);
		            	return;
		            }
	
		            if(!isMegaEdit)
		            {
		            	System.out.println("Them account moi");
						Account account = new Account();
						account.setTimeout(1);
						account.setName(tfName.getString());
						account.setAccountNumber(tfAccNumber.getString());
						account.setPhone(tfPhone.getString());
						megaAccItems.addElement(account);
		            }
					else
					{
						int curSelected = lstMegaMyAcc.getSelectedIndex();
						Account account = new Account();
						account.setTimeout(1);
						account.setName(tfName.getString());
						account.setAccountNumber(tfAccNumber.getString());
						account.setPhone(tfPhone.getString());
						megaAccItems.setElementAt(account, curSelected);
					}
					
					recordStoreManager.saveAccounts(megaAccItems, "REC_STORE_MEGA_ACC");
			}
			switchDisplayable(null, getLstMegaMyAcc());
		}
		
		
		
		
		
		
		else if (displayable == waitResponse) {
			// Any command on the wait screen goes back to the screen the action stored in
			// __currentDisplay; with none stored, the command does nothing.
			if (__currentDisplay != null) {
				System.out.println(__currentDisplay);
				try {
					getDisplay().setCurrent(__currentDisplay);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
			}
		}
		else if (displayable == lstConnectType) {
			if (command == ListScreen.defaultSelectCommand || command == okCommand) {
				lstConnectTypeAction();
			} else if (command == backCommand) {
				getDisplay().setCurrent(getLstBankSetup());
			}//end if
		}
		
	}
	


    /**
     * Set only by menu actions that show the info alert. Nothing in this class clears it, so once
     * set, every later okInfo and confirmation Cancel returns to that same screen.
     */
    Screen __previousDisplay = null;

    /**
     * Holds the last password sent by the invoice payment, transfer, top-up and softpin requests.
     */
    public String savePassword = "";
    /**
     * The main menu sets these two flags together with isMobileBanking so that one of the three is
     * true; doTransAccept picks its return screen by testing them in that order.
     */
    public boolean isMegaPayment = false;
    public boolean isBillPayment = false;










  













    /**
     * Splits the stored message at its first space: the part before becomes the alert title, and
     * the rest, starting with that space, the body. Example: "Ref123 Paid 500" gives the title
     * "Ref123" and the text " Paid 500".
     */
    private void viewInboxDetail() {
        System.out.println("========" + inboxItems.size());
        if (inboxItems.size() <= 0) {
            return;
        }
        // The row index equals the inboxItems index because getLstBankInbox appended one row per
        // message, in order.
        int index = lstBankInbox.getSelectedIndex();
        String m = (String) inboxItems.elementAt(index);
        // the title is the text before the first space
        String title = m.substring(0, m.indexOf(" ")).trim();
        String text = m.substring(m.indexOf(" "));
        Alert alertInfo = new Alert(title);
        alertInfo.setString(text);
        alertInfo.setType(AlertTypes.INFO);
        alertInfo.setTimeout(Alert.FOREVER);

        switchDisplayable(null, alertInfo);
    }




    /**
     * Row 124 opens the main menu; row 125 and any other row do nothing.
     */
    public void lstProviderAction() {
        String item = getLstProvider().getItemText(getLstProvider().getSelectedIndex());
        if (item == null) {
        } else if (item.equals(StringTable.getString(124))) {
            switchDisplayable(null, getLstMainMenu());
        } else if (item.equals(StringTable.getString(125))) {
        }
    }

    /**
     * Each row sets the function code that its form's item changes depend on, then opens the form:
     * 30 for balance, 31 for transfer and 34 for mini statement. Each test is a separate if, so
     * any row whose text matches runs its branch.
     */
    public void lstMegaPaymentAction() {
        String item = getLstMegaPayment().getItemText(getLstMegaPayment().getSelectedIndex());
        if (item != null) {
            if (item.equals(StringTable.getString(198))) {
                function = 30;
                switchDisplayable(null, getFrmMegaBalance());
            }
            if (item.equals(StringTable.getString(199))) {
                function = 31;
                switchDisplayable(null, getFrmMegaFundTransfer());
            }
            if (item.equals(StringTable.getString(239))) {
                __previousDisplay = getLstMegaPayment();
                function = 32;
                switchDisplayable(null, getAlertInfo(StringTable.getString(216), StringTable.getString(217)));
            }

            if (item.equals(StringTable.getString(238))) {
                System.out.println("MOBILE_MEGA_REDEEM");
                __currentDisplay = getLstMegaPayment();
                function = 33;
                switchDisplayable(null, getLstMegaRedeem());
            }
            if (item.equals(StringTable.getString(201))) {
                function = 34;
                switchDisplayable(null, getFrmMegaMiniStatement());
            }
            if (item.equals(StringTable.getString(197))) {
                switchDisplayable(null, getLstMegaAccountManager());
            }
        }
    }

    /**
     * function is set before the form is shown, because itemStateChanged uses it to know which
     * form to edit: 2 for balance, 15 for the lookup, 6 for transfer and 3 for mini statement.
     */
    public void lstMobileBankingAction() {
        String item = getLstMobileBanking().getItemText(getLstMobileBanking().getSelectedIndex());
        if (item != null) {
            if (item.equals(StringTable.getString(193))) {
                function = 2;
                switchDisplayable(null, getFrmBankBalance());
            }
            if (item.equals(StringTable.getString(274))) {
                function = 15;
                switchDisplayable(null, getFrmBankPayEvn());
            }
            if (item.equals(StringTable.getString(220))) {
                function = 6;
                switchDisplayable(null, getFrmBankFundTransfer());
            }

            if (item.equals(StringTable.getString(221))) {
                __previousDisplay = getLstMobileBanking();
                function = 22;
                switchDisplayable(null, getAlertInfo(StringTable.getString(216), StringTable.getString(217)));
            }
            if (item.equals(StringTable.getString(196))) {
                System.out.println("MOBILE_BANKING_MINI_STATEMENT");
                function = 3;
                switchDisplayable(null, getFrmBankMiniStatement());
            }
            if (item.equals(StringTable.getString(192))) {
                System.out.println("MOBILE_BANKING_ACCOUNT_MANAGER");
                switchDisplayable(null, getLstBankAccountManager());
            }
        }
    }

    /**
     * Also records the branch the user entered through isMobileBanking, isMegaPayment and
     * isBillPayment; the top-up, inbox and setup rows leave these flags as they were.
     */
    public void lstMainMenuAction() {
        String item = getLstMainMenu().getItemText(getLstMainMenu().getSelectedIndex());
        if (item != null) {
            if (item.equals(StringTable.getString(185))) {
                isMobileBanking = true;
                isMegaPayment = false;
                isBillPayment = false;
                switchDisplayable(null, getLstMobileBanking());
            }

            if (item.equals(StringTable.getString(184))) {
                isMobileBanking = false;
                isMegaPayment = true;
                isBillPayment = false;
                switchDisplayable(null, getLstMegaPayment());
            }

            if (item.equals(StringTable.getString(187))) {
                switchDisplayable(null, getLstTopupMenu());
            }

            if (item.equals(StringTable.getString(182))) {
                switchDisplayable(null, getLstBillManager());
                isMobileBanking = false;
                isMegaPayment = false;
                isBillPayment = true;
            }

            if (item.equals(StringTable.getString(219))) {
                __previousDisplay = getLstMainMenu();
                switchDisplayable(null, getAlertInfo(StringTable.getString(216), StringTable.getString(217)));
            }
            if (item.equals(StringTable.getString(218))) {
                switchDisplayable(null, getLstBankInbox());
            }
            if (item.equals(StringTable.getString(186))) {
                switchDisplayable(null, getLstBankSetup());
            }
        }
    }

    public void lstBillManagerAction() {
        String item = getLstBillManager().getItemText(getLstBillManager().getSelectedIndex());
        if (item != null) {
            if (item.equals(StringTable.getString(158))) {
                System.out.println("BILL_ITEM_WAITING_INVOICE");
                function = 10;
                // Waiting invoices are requested at once without a form. The reply arrives by SMS,
                // and notifyIncomingMessage lists it because function is 10.
                getWaitingInvoice();
            } else if (item.equals(StringTable.getString(157))) {
                System.out.println("BILL_ITEM_PROVIDER_INVOICE");
                function = 11;
                switchDisplayable(null, getFrmProviderInvoice());
            }
            if (item.equals(StringTable.getString(155))) {
                System.out.println("BILL_ITEM_INVOICE_PAYMENT");
                function = 12;
                switchDisplayable(null, getFrmInvoicePayment());
            }
            if (item.equals(StringTable.getString(156))) {
                System.out.println("BILL_ITEM_PAYMENT_HISTORY");
                function = 13;
                // The history is also requested at once; function 13 sends the reply to
                // getLstPaymentHistory.
                getPaymentHistory();
            }
        }
    }

    public void lstMegaRedeemAction() {
        System.out.println("lstMegaRedeemAction");
        String item = getLstMegaRedeem().getItemText(getLstMegaRedeem().getSelectedIndex());
        if (item == null) {
        } else if (item.equals(StringTable.getString(241))) {
            System.out.println("REDEEM_MENU_ITEM_BANK");
            __previousDisplay = getLstMegaRedeem();
            function = 331;
            switchDisplayable(null, getAlertInfo(StringTable.getString(216), StringTable.getString(217)));
        } else if (item.equals(StringTable.getString(240))) {
            System.out.println("REDEEM_MENU_ITEM_AGENT");
            __previousDisplay = getLstMegaRedeem();
            function = 332;
            switchDisplayable(null, getAlertInfo(StringTable.getString(216), StringTable.getString(217)));
        }
    }

    public void lstSetupDefaultAccountAction() {
        String item = getLstSetupDefaultAccount().getItemText(getLstSetupDefaultAccount().getSelectedIndex());
        // Function 40 is set before the form opens, so that itemStateChanged swaps the provider
        // group when the account type changes.
        function = 40;
        if (item == null) {
        } else if (item.equals(StringTable.getString(259))) {
            switchDisplayable(null, getFrmSetupDefaultAccount(1));
        } else if (item.equals(StringTable.getString(261))) {
            switchDisplayable(null, getFrmSetupDefaultAccount(2));
        } else if (item.equals(StringTable.getString(263))) {
            switchDisplayable(null, getFrmSetupDefaultAccount(3));
        } else if (item.equals(StringTable.getString(260))) {
            switchDisplayable(null, getFrmSetupDefaultAccount(4));
        } else if (item.equals(StringTable.getString(262))) {
            switchDisplayable(null, getFrmSetupDefaultAccount(5));
        }
    }

    public void lstBankAccountManagerAction() {
        String item = getLstBankAccountManager().getItemText(getLstBankAccountManager().getSelectedIndex());
        // Row 61 leads to activation (function 1), row 64 to change password (4), row 63 to change
        // default account (5) and row 174 to the saved account list.
        if (item == null) {
        } else if (item.equals(StringTable.getString(61))) {
            function = 1;
            switchDisplayable(null, getFrmBankActive());
        } else if (item.equals(StringTable.getString(64))) {
            function = 4;
            switchDisplayable(null, getFrmBankChangePassword());
        } else if (item.equals(StringTable.getString(63))) {
            function = 5;
            switchDisplayable(null, getFrmBankChangeDefaultAccount());
        } else if (item.equals(StringTable.getString(174))) {
            switchDisplayable(null, getLstBankMyAcc());
        }
    }

    /**
     * Row 243 leads to top-up with function 9 and row 245 to the softpin download with function
     * 20, the codes itemStateChanged uses for those forms.
     */
    public void lstTopupMenuAction() {
        String item = getLstTopupMenu().getItemText(getLstTopupMenu().getSelectedIndex());
        if (item == null) {
        } else if (item.equals(StringTable.getString(243))) {
            function = 9;
            switchDisplayable(null, getFrmBankTopup());
        } else if (item.equals(StringTable.getString(245))) {
            function = 20;
            switchDisplayable(null, getFrmDownloadSoftpin());
        } else if (item.equals(StringTable.getString(244))) {
        }
    }

    public void lstMegaAccountManagerAction() {
        String item = getLstMegaAccountManager().getItemText(getLstMegaAccountManager().getSelectedIndex());
        if (item == null) {
        } else if (item.equals(StringTable.getString(189))) {
            function = 35;
            switchDisplayable(null, getFrmMegaActive());
        } else if (item.equals(StringTable.getString(190))) {
            function = 37;
            switchDisplayable(null, getFrmMegaChangeDefaultAccount());
        } else if (item.equals(StringTable.getString(191))) {
            function = 36;
            switchDisplayable(null, getFrmMegaChangePassword());
        } else if (item.equals(StringTable.getString(188))) {
            switchDisplayable(null, getLstMegaMyAcc());
        }
    }

    /**
     * Row 180 opens the about page and row 181 the help page; both are rebuilt on each call.
     */
    public void lstHelpAction() {
        String item = getLstHelp().getItemText(getLstHelp().getSelectedIndex());
        if (item != null) {
            if (item.equals(StringTable.getString(180))) {
                switchDisplayable(null, getBankAbout());
            } else if (item.equals(StringTable.getString(181))) {
                switchDisplayable(null, getBankHelp());
            }
        }
    }

    
    private void frmBankActiveAction() {
        System.out.println("mat khau");
        // The password must have at least AppConfig.minPasswordLength characters and the phone number at
        // least 8. The return list is set only once both checks pass.
        if (tfPassword.getText().length() < AppConfig.minPasswordLength) {
            switchDisplayable(getAlertBankError(StringTable.getString(53)), getFrmBankActive());
        } else if (tfPhoneNumber.getText().length() < 8) {
            switchDisplayable(getAlertBankError(StringTable.getString(56)), getFrmBankActive());
        } else {
            __currentDisplay = getLstBankAccountManager();
            String password = tfPassword.getText();
            String phoneNumber = tfPhoneNumber.getText();
            // connection type "1" sends over HTTP, any other value over GPRS
            if (recordStoreManager.getConfigWithDefault("CONNECTYPE", "1").equals("1")) {
                // HttpTransaction receives only the password; the phone number is passed only on
                // the GPRS path.
                new HttpTransaction(this).activate(password);
            } else {
                new GprsTransactionSender(this).activate(password, phoneNumber);
            }

        }
    }

    /**
     * The return screen and function 35 are set even when the check fails; only the password
     * length is checked.
     */
    private void frmMegaActiveAction() {
        __currentDisplay = getLstMegaAccountManager();
        function = 35;
        if (tfPassword.getText().length() < AppConfig.minPasswordLength) {
            switchDisplayable(getAlertBankError(StringTable.getString(53)), getFrmMegaActive());
        } else {
            String password = tfPassword.getText();
            new HttpTransaction(this).activateMega(password);
        }
    }


    /**
     * A typed account is required only when cgAccount entry 1 is chosen; with entry 0 an empty
     * debit account is sent. The return screen follows isMobileBanking.
     */
    public void frmBankMiniStatementAction() {
        if (cgAccount.getSelectedIndex() == 1 && tfDebitAccount.getText().length() < AppConfig.minBillNoLength) {
            getDisplay().setCurrent(getAlertBankError(StringTable.getString(52)));
        } else if (tfPassword.getText().length() < AppConfig.minPasswordLength) {
            getDisplay().setCurrent(getAlertBankError(StringTable.getString(53)));
        } else {
            TransactionRequest transactionRequest = new TransactionRequest();
            RequestHeader requestHeader = new RequestHeader();
            requestHeader.setCommandCode(AppConfig.get("COMMAND_CODE_BANK"));
            requestHeader.setVersion(Config.version);
            transactionRequest.setHeader(requestHeader);
            transactionRequest.setServiceCode(AppConfig.get("SERVICE_CODE_MINISTATEMENT"));
            String password = tfPassword.getText();
            transactionRequest.setPassword(password);
            String debitAccount = "";
            // With entry 0 the debit account stays "", whatever tfDebitAccount holds.
            if (cgAccount.getSelectedIndex() == 1) {
                debitAccount = tfDebitAccount.getText();
            }
            transactionRequest.setDebitAccount(debitAccount);
            transactionRequest.setDeviceId(DeviceId.getDeviceId(false));

            String reqHeader = transactionRequest.buildRequest(password);
            if (isMobileBanking) {
                __currentDisplay = getLstMobileBanking();
            } else {
                __currentDisplay = getLstMegaPayment();
            }
            System.out.println(reqHeader);
            if (recordStoreManager.getConfigWithDefault("CONNECTYPE", "1").equals("1")) {
                new HttpTransaction(this).requestMiniStatement(password, debitAccount);
            } else {
                new GprsTransactionSender(this).requestMiniStatement(password, debitAccount);
            }

        }
    }

    /**
     * The checks run in order and stop at the first failure: a typed account when entry 1 is
     * chosen, the password length, a start date of exactly AppConfig.maxDateLength characters, and
     * an end date at least that long.
     */
    public void frmMegaMiniStatementAction() {
        __currentDisplay = getLstMegaPayment();
        if (cgAccount.getSelectedIndex() == 1 && tfDebitAccount.getText().length() < AppConfig.minBillNoLength) {
            getDisplay().setCurrent(getAlertBankError(StringTable.getString(52)));
        } else if (tfPassword.getText().length() < AppConfig.minPasswordLength) {
            getDisplay().setCurrent(getAlertBankError(StringTable.getString(53)));
        } else if (tfMegaStartDate.getText().length() != AppConfig.maxDateLength) {
            getDisplay().setCurrent(getAlertBankError(StringTable.getString(270)));
        } else if (tfMegaEndDate.getText().length() < AppConfig.maxDateLength) {
            getDisplay().setCurrent(getAlertBankError(StringTable.getString(270)));
        } else {
            function = 34;
            String password = tfPassword.getText().trim();
            if (password == null) {
                password = "";
            }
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
            if (recordStoreManager.getConfigWithDefault("CONNECTYPE", "1").equals("1")) {
                new HttpTransaction(this).requestMegaMiniStatement(password, cardNumber, startDate, endDate);
            } else {
                new GprsTransactionSender(this).requestMegaMiniStatement(password, cardNumber, startDate, endDate);
            }
        }
    }

    /**
     * Sends the provider code found in string 173 at the chosen provider's position; a blank code
     * is sent as null.
     */
    public void frmProviderInvoiceAction() {
        // function ends up as 10, replacing the 11 that commandAction set just before, so
        // notifyIncomingMessage shows the reply through getLstWaitingInvoice.
        function = 10;
        Vector vtProvider = StringUtil.split(StringTable.getString(173), "*");

        String providerCode = null;
        // The index of cgProvider is used in string 173 directly, which requires the names in
        // string 170 and the codes in string 173 to be in the same order.
        String tempCode = ((String) vtProvider.elementAt(cgProvider.getSelectedIndex())).trim();
        if (tempCode.length() > 0) {
            providerCode = tempCode;
        }

        if (recordStoreManager.getConfigWithDefault("CONNECTYPE", "1").equals("1")) {
            new HttpTransaction(this).requestWaitingInvoices(providerCode);
        } else {
            new GprsTransactionSender(this).requestWaitingInvoices(providerCode);
        }
    }

    /**
     * Sends the bill values that an invoice-list action placed in the off-form fields, together
     * with the account and password from this form. function 14 is set before the checks.
     */
    public void frmSelectedInvoicePaymentAction() {
        __currentDisplay = getLstBillManager();
        function = 14;
        if (cgAccount.getSelectedIndex() == 1 && tfDebitAccount.getText().length() < AppConfig.minBillNoLength) {
            getDisplay().setCurrent(getAlertBankError(StringTable.getString(52)));
        } else if (tfPassword.getText().length() < AppConfig.minPasswordLength) {
            getDisplay().setCurrent(getAlertBankError(StringTable.getString(53)));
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
            savePassword = password;
            String billNo = tfBillNo.getText().trim();
            if (billNo == null) {
                billNo = "";
            }
            String cardNo = tfDebitAccount.getText().trim();
            if (cardNo == null) {
                cardNo = "";
            }
            if (recordStoreManager.getConfigWithDefault("CONNECTYPE", "1").equals("1")) {
                new HttpTransaction(this).payInvoice(billName, amount, billCode, billNo, cardNo, password);
            } else {
                new GprsTransactionSender(this).payInvoice(billName, amount, billCode, billNo, cardNo, password);
            }
        }
    }

    /**
     * The bill number must reach AppConfig.minCardNumberLength. The amount is sent empty, and the
     * provider name and code come from the chosen provider.
     */
    public void frmInvoicePaymentAction() {
        __currentDisplay = getLstBillManager();
        function = 12;
        if (cgAccount.getSelectedIndex() == 1 && tfDebitAccount.getText().length() < AppConfig.minBillNoLength) {
            getDisplay().setCurrent(getAlertBankError(StringTable.getString(52)));
        } else if (tfPassword.getText().length() < AppConfig.minPasswordLength) {
            getDisplay().setCurrent(getAlertBankError(StringTable.getString(53)));
        } else if (tfBillNo.getText().length() < AppConfig.minCardNumberLength) {
            getDisplay().setCurrent(getAlertBankError(StringTable.getString(168)));
        } else {
            Vector vtProvider = StringUtil.split(StringTable.getString(173), "*");

            String providerCode = null;
            String providerName = null;
            // The code comes from string 173 and the name from the group at the same index; a
            // blank code leaves both null.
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
            String amount = "";
            if (recordStoreManager.getConfigWithDefault("CONNECTYPE", "1").equals("1")) {
                new HttpTransaction(this).payInvoice(providerName, amount, providerCode, billNo, cardNo, password);
            } else {
                new GprsTransactionSender(this).payInvoice(providerName, amount, providerCode, billNo, cardNo, password);
            }
        }
    }

  public String saveBillInfo = "";

  /**
   * Reached from confirm case 13. The provider code is read from string 171 at cgProvider's
   * position, and the amount, product and bill fields are sent as they currently stand.
   */
  public void doInvoicePayment()
  {
    __currentDisplay = getLstBillManager();
    Vector providers = StringUtil.split(StringTable.getString(171), "*");
    String selectedProvider = null;
    String providerText = ((String)providers.elementAt(this.cgProvider.getSelectedIndex())).trim();
    if (providerText.length() > 0)
    {
      selectedProvider = providerText;
    }

    String amount = this.tfAmount.getText().trim();
    if (amount == null)
    {
      amount = "";
    }
    String productName = this.tfBillProductName.getText().trim();
    if (productName == null)
    {
      productName = "";
    }
    String productId = this.tfBillProductId.getText().trim();
    if (productId == null)
    {
      productId = "";
    }
    String password = this.tfPassword.getText().trim();
    if (password == null)
    {
      password = "";
    }
    this.savePassword = password;
    String billNo = this.tfBillNo.getText().trim();
    if (billNo == null)
    {
      billNo = "";
    }
    String debitAccount = this.tfDebitAccount.getText().trim();
    if (debitAccount == null)
    {
      debitAccount = "";
    }
    if (this.recordStoreManager.getConfigWithDefault("CONNECTYPE", "1").equals("1"))
    {
      new HttpTransaction(this).payInvoice(productName, amount, selectedProvider, 
        billNo, debitAccount, password);
    }
    else
    {
      new GprsTransactionSender(this).payInvoice(productName, amount, selectedProvider, billNo, 
        debitAccount, password);
    }
  }

  /**
   * Same account and password checks as the mini statement. The password and tfDebitAccount's text
   * are passed to the transport, and the return screen follows isMobileBanking.
   */
  public void frmBankBalanceAction()
  {
    if ((this.cgAccount.getSelectedIndex() == 1) && 
      (this.tfDebitAccount.getText().length() < AppConfig.minBillNoLength))
    {
      getDisplay().setCurrent(getAlertBankError(StringTable.getString(52)));
    }
    else if (this.tfPassword.getText().length() < AppConfig.minPasswordLength)
    {
      getDisplay().setCurrent(getAlertBankError(StringTable.getString(53)));
    }
    else
    {
      if (this.isMobileBanking)
      {
        __currentDisplay = getLstMobileBanking();
      }
      else {
        __currentDisplay = this.getLstMegaPayment();
      }
      TransactionRequest request = new TransactionRequest();
      RequestHeader header = new RequestHeader();
      header.setCommandCode(AppConfig.get("COMMAND_CODE_BANK"));
      header.setVersion(Config.version);
      request.setHeader(header);
      request.setServiceCode(AppConfig.get("SERVICE_CODE_BALANCE"));
      String password = this.tfPassword.getText();
      request.setCredential(password);
      String debitAccount = this.tfDebitAccount.getText();
      request.setCredential(debitAccount);
      request.setDeviceId(DeviceId.getDeviceId(false));
      request.setSecret(password);
      if (this.recordStoreManager.getConfigWithDefault("CONNECTYPE", "1").equals("1"))
      {
        new HttpTransaction(this).checkBalance(password, debitAccount);
      }
      else
      {
        new GprsTransactionSender(this).checkBalance(password, debitAccount);
      }
    }
  }

  /**
   * Starts the invoice lookup as a background task after showing the wait screen; tfaccountEvn
   * must reach AppConfig.minCardNumberLength first. If starting the task throws, the lookup form
   * is rebuilt and error 289 is shown over it.
   */
  public void frmBankEvnAction()
  {
    if (this.tfaccountEvn.getText().length() < AppConfig.minCardNumberLength)
    {
      getDisplay().setCurrent(getAlertBankError(StringTable.getString(52)));
    }
    else
    {
      try
      {
        showWaitResponseEVN();
        __currentDisplay = getLstMobileBanking();
        InvoiceService service = new InvoiceService(this);
        new Thread(new InvoiceRequestTask(this, service)).start();
      }
      catch (Exception ex)
      {
        switchDisplayable(null, getFrmBankPayEvn());
        getDisplay().setCurrent(getAlertBankError(StringTable.getString(289)));
        System.out.println(ex.toString());
      }
    }
  }

  /**
   * Sends the payment through DeviceInvoiceRequestTask with this device's id on its own thread,
   * after showing the wait screen; only the password length is checked here.
   */
  public void frmBankDisplayEvnAction()
  {
    if (this.tfPassword.getText().length() < AppConfig.minPasswordLength)
    {
      getDisplay().setCurrent(getAlertBankError(StringTable.getString(53)));
    }
    else
    {
      __currentDisplay = getLstMobileBanking();
      showWaitResponseEVN();
      String deviceId = DeviceId.getDeviceId(false);
      InvoiceService service = new InvoiceService(this);
      try
      {
        new Thread(new DeviceInvoiceRequestTask(this, deviceId, service)).start();
      }
      catch (Exception ex)
      {
        switchDisplayable(null, getFrmBankPayEvn());
        getDisplay().setCurrent(getAlertBankError(StringTable.getString(289)));
      }
    }
  }

  /**
   * __currentDisplay is set before the checks, so it is already set when an error alert is shown;
   * function 30 is set again just before sending.
   */
  public void frmMegaBalanceAction()
  {
    __currentDisplay = getLstMegaPayment();
    if ((this.cgAccount.getSelectedIndex() == 1) && 
      (this.tfDebitAccount.getText().length() < AppConfig.minBillNoLength))
    {
      getDisplay().setCurrent(getAlertBankError(StringTable.getString(52)));
    }
    else if (this.tfPassword.getText().length() < AppConfig.minPasswordLength)
    {
      getDisplay().setCurrent(getAlertBankError(StringTable.getString(53)));
    }
    else
    {
      String password = this.tfPassword.getText().trim();
      if (password == null)
      {
        password = "";
      }
      String debitAccount = this.tfDebitAccount.getText().trim();
      if (debitAccount == null)
      {
        debitAccount = "";
      }
      this.function = 30;
      if (this.recordStoreManager.getConfigWithDefault("CONNECTYPE", "1").equals("1"))
      {
        new HttpTransaction(this).checkMegaBalance(password, debitAccount);
      }
      else
      {
        new GprsTransactionSender(this).checkMegaBalance(password, debitAccount);
      }
    }
  }

  //listInvoice
  private void lstWaitingInvoiceAction(ListScreen listScreen)
  {
    // Looks up the picked row's raw record in saveBillInfo, the reply stored by
    // notifyIncomingMessage, and copies its fields into the off-form bill fields before opening
    // the payment form.
    int index = listScreen.getSelectedIndex();
    String selected = listScreen.getItemText(index);
    if (selected != null)
    {
      System.out.println(selected);
      String productId = "";
      String productName = "";
      String billNo = "";
      String amount = "";
      // bills are separated by '*', their fields by '#', each field as key|value
      String billInfoEntry = (String)StringUtil.split(this.saveBillInfo, 
        "*").elementAt(index + 1);
      // Row i takes piece i + 1 of the split, so the piece before the first '*' is never read
      // here.
      if (billInfoEntry.length() > 0)
      {
        Vector entries = StringUtil.split(billInfoEntry, "#");
        for (int i = 0; i < entries.size(); i++)
        {
          String entry = (String)entries.elementAt(i);
          int sep = entry.indexOf("|");
          if (sep == -1)
            continue;
          String key = entry.substring(0, sep);
          String value = entry.substring(sep + 1, entry.length());
          if (key.equalsIgnoreCase("13"))
          {
            productId = value;
          } else if (key.equalsIgnoreCase("12"))
          {
            productName = value;
          } else if (key.equalsIgnoreCase("11"))
          {
            billNo = value;
          } else if (key.equalsIgnoreCase("14"))
          {
            amount = value;
          }
        }
      }
      System.out.println(new StringBuffer().append(productId).append(" ").append(productName).append(" ").append(billNo).append(" ").append(amount).toString());
      // Each getter makes a new field first, and the value is then set on it. These fields are on
      // no form and only carry the values to frmSelectedInvoicePaymentAction.
      this.getTfBillNo();
      this.tfBillNo.setText(billNo);
      this.getTfBillProductId();
      this.tfBillProductId.setText(productId);
      this.getTfAmount();
      this.tfAmount.setText(amount);
      // The product name shown comes from looking up the id in strings 173 and 170, not from the
      // record's key 12; with no match it is empty.
      Vector productIds = StringUtil.split(StringTable.getString(173), 
        "*");
      Vector productNames = StringUtil.split(StringTable.getString(170), 
        "*");
      String matchedName = "";
      for (int i = 0; i < productIds.size(); i++)
      {
        String candidateId = (String)productIds.elementAt(i);
        if ((candidateId.length() > 0) && 
          (candidateId.equalsIgnoreCase(productId)))
        {
          matchedName = (String)productNames.elementAt(i);
          break;
        }
      }

      this.getTfBillProductName();
      this.tfBillProductName.setText(matchedName);
      // function 14 makes itemStateChanged insert the debit field into the selected-invoice form.
      function = 14;
      switchDisplayable(null, getFrmSelectedInvoicePayment());
    }
  }

  private void lstProviderInvoiceAction(ListScreen listScreen)
  {
    int index = listScreen.getSelectedIndex();
    String selected = listScreen.getItemText(index);
    if (selected != null)
    {
      System.out.println(selected);
      String productId = "";
      String productName = "";
      String billNo = "";
      String amount = "";
      // Row i takes piece i of the split. Only the bill number and product id are copied; tfAmount
      // and tfBillProductName keep whatever they held.
      String billInfo = (String)StringUtil.split(saveBillInfo, "*").elementAt(index);
      if (billInfo.length() > 0)
      {
        Vector entries = StringUtil.split(billInfo, "#");
        for (int i = 0; i < entries.size(); i++)
        {
          String entry = (String)entries.elementAt(i);
          int sep = entry.indexOf("|");
          if (sep == -1)
            continue;
          String key = entry.substring(0, sep);
          String value = entry.substring(sep + 1, entry.length());
          if (key.equalsIgnoreCase("13"))
          {
            productId = value;
          } else if (key.equalsIgnoreCase("12"))
          {
            productName = value;
          } else if (key.equalsIgnoreCase("11"))
          {
            billNo = value;
          } else if (key.equalsIgnoreCase("14"))
          {
            amount = value;
          }
        }
      }
      System.out.println(new StringBuffer().append(productId).append(" ").append(productName).append(" ").append(billNo).append(" ").append(amount).toString());
      getTfBillNo();
      this.tfBillNo.setText(billNo);
      this.getTfBillProductId();
      this.tfBillProductId.setText(productId);
      function = 14;
      switchDisplayable(null, getFrmSelectedInvoicePayment());
    }
  }

  /**
   * The row text is compared with strings 78, 77, 150, 246 and 247, each in its own if.
   */
  private void lstBankSetupAction()
  {
    String selection = getLstBankSetup().getItemText(
      getLstBankSetup().getSelectedIndex());
    if (selection != null)
    {
      // The account list is shown first, and each matching branch below replaces it, so a row that
      // matches no branch leaves the account list on screen.
      switchDisplayable(null, getLstBankMyAcc());
      if (selection.equals(StringTable.getString(78)))
      {
        doUpdate();
      }
      if (selection.equals(StringTable.getString(77)))
      {
        switchDisplayable(null, getLstBankChangeLanguage());
      }
      if (selection.equals(StringTable.getString(150)))
      {
        switchDisplayable(null, getLstConnectType());
      }
      if (selection.equals(StringTable.getString(246)))
      {
        switchDisplayable(null, getBankHelp());
      }
      if (selection.equals(StringTable.getString(247)))
      {
        switchDisplayable(null, getLstSetupDefaultAccount());
      }

    }
  }

  /**
   * Each row stores its confirm case (1 for 67, 2 for 66, 9 for 68) and asks for confirmation. The
   * prompt text is built here rather than taken from the string table and says a restart is
   * required.
   */
  private void lstBankChangeLanguageAction()
  {
    String selection = getLstBankChangeLanguage().getItemText(
      getLstBankChangeLanguage().getSelectedIndex());
    if (selection != null)
    {
      if (selection.equals(StringTable.getString(67)))
      {
        confirmAction = 1;
        this.switchDisplayable(
          null,
          getAlertConfirm(getBankTicker(),
          StringTable.getString(77),
          new StringBuffer().append("Quy khach co muon doi ngon ngu sang ").append(StringTable.getString(67)).append(" khong?\n(Quy khach phai khoi dong lai chuong trinh)").toString()));
      }
      if (selection.equals(StringTable.getString(66)))
      {
        confirmAction = 2;
        this.switchDisplayable(
          null,
          getAlertConfirm(getBankTicker(),
          StringTable.getString(77),
          new StringBuffer().append("Do you want to change language to ").append(StringTable.getString(66)).append(" ?\n(You must restart this program)").toString()));
      }
      if (selection.equals(StringTable.getString(68)))
      {
        confirmAction = 9;
        this.switchDisplayable(
          null,
          getAlertConfirm(getBankTicker(),
          StringTable.getString(77),
          new StringBuffer().append("Quy khach co muon doi ngon ngu sang ").append(StringTable.getString(68)).append(" khong?\n(Quy khach phai khoi dong lai chuong trinh)").toString()));
      }
    }
  }

  /**
   * Commands attached to single items are accepted and ignored; all handling goes through the
   * screen overload above.
   */
  public void commandAction(Command command, Item item)
  {
  }

  /**
   * Three checks stop at the first failure: the current password length, the new password length,
   * and an exact match between the new and confirm fields.
   */
  private void frmBankChangePasswordAction()
  {
    if (this.tfPassword.getText().length() < AppConfig.minPasswordLength)
    {
      this.getDisplay().setCurrent(this.getAlertBankError(StringTable.getString(53)));
    }
    else if (this.tfPasswordNew.getText().length() < AppConfig.minPasswordLength)
    {
      this.getDisplay().setCurrent(this.getAlertBankError(StringTable.getString(54)));
    }
    else if (!this.tfPasswordNew.getText().equals(
      this.tfPasswordNewConfirm.getText()))
    {
      this.getDisplay().setCurrent(this.getAlertBankError(StringTable.getString(55)));
    }
    else
    {
      // The request is sent only after okConfirm, when doChangePassword reads the same fields
      // again.
      confirmAction = 3;
      this.switchDisplayable(
        null,
        getAlertConfirm(getBankTicker(),
        StringTable.getString(91),
        StringTable.getString(48)));
    }

  }

  private void frmMegaChangePasswordAction()
  {
    if (this.tfPassword.getText().length() < AppConfig.minPasswordLength)
    {
      this.getDisplay().setCurrent(this.getAlertBankError(StringTable.getString(53)));
    }
    else if (this.tfPasswordNew.getText().length() < AppConfig.minPasswordLength)
    {
      this.getDisplay().setCurrent(this.getAlertBankError(StringTable.getString(54)));
    }
    else if (!this.tfPasswordNew.getText().equals(
      this.tfPasswordNewConfirm.getText()))
    {
      this.getDisplay().setCurrent(this.getAlertBankError(StringTable.getString(55)));
    }
    else
    {
      confirmAction = 21;
      this.switchDisplayable(
        null,
        getAlertConfirm(getEpurseTicker(),
        StringTable.getString(229),
        StringTable.getString(48)));
    }
  }

  /**
   * Runs from confirm case 21. It sets the return screen and function 36, then sends the current
   * and new password through the chosen transport.
   */
  private void doChangeMegaPassword()
  {
    __currentDisplay = getLstMegaAccountManager();
    function = 36;
    TransactionRequest request = new TransactionRequest();
    RequestHeader header = new RequestHeader();
    header.setCommandCode(AppConfig.get("COMMAND_CODE_MEGA"));
    header.setVersion(Config.version);
    request.setHeader(header);
    request.setServiceCode(AppConfig.get("SERVICE_CODE_CHANGE_PASSWORD"));
    String password = this.tfPassword.getText();
    String newPassword = this.tfPasswordNew.getText();
    request.setCredential(password);
    request.setNewCredential(newPassword);
    request.setDeviceId(DeviceId.getDeviceMegaId(false));
    request.setSecret(password);
    __currentDisplay = getLstMegaAccountManager();
    if (this.recordStoreManager.getConfigWithDefault("CONNECTYPE", "1").equals("1"))
    {
      new HttpTransaction(this).changeMegaPassword(password, newPassword);
    }
    else
    {
      new GprsTransactionSender(this).changeMegaPassword(password, newPassword);
    }
  }

  /**
   * Runs from confirm case 3; it sends the current and new password and returns to the bank
   * account manager list.
   */
  private void doChangePassword()
  {
    TransactionRequest request = new TransactionRequest();
    RequestHeader header = new RequestHeader();
    header.setCommandCode(AppConfig.get("COMMAND_CODE_BANK"));
    header.setVersion(Config.version);
    request.setHeader(header);
    request.setServiceCode(AppConfig.get(
      "SERVICE_CODE_CHANGE_PASSWORD"));
    String password = this.tfPassword.getText();
    String newPassword = this.tfPasswordNew.getText();
    request.setCredential(password);
    request.setNewCredential(newPassword);
    request.setDeviceId(DeviceId.getDeviceId(false));
    request.setSecret(password);
    __currentDisplay = getLstBankAccountManager();
    if (this.recordStoreManager.getConfigWithDefault("CONNECTYPE", "1").equals("1"))
    {
      new HttpTransaction(this).changePassword(password, newPassword);
    }
    else
    {
      new GprsTransactionSender(this).changePassword(password, newPassword);
    }
  }

  /**
   * The account is mandatory here, since there is no cgAccount, and must reach
   * AppConfig.minBillNoLength. The "[0]" in string 47 is replaced by the account for the
   * confirmation text.
   */
  private void frmBankChangeDefaultAccountAction()
  {
    if (this.tfDebitAccount.getText().length() < AppConfig.minBillNoLength)
    {
      this.getDisplay().setCurrent(this.getAlertBankError(StringTable.getString(52)));
    }
    else if (this.tfPassword.getText().length() < AppConfig.minPasswordLength)
    {
      this.getDisplay().setCurrent(this.getAlertBankError(StringTable.getString(53)));
    }
    else
    {
      confirmAction = 4;
      String message = StringUtil.replace(StringTable.getString(47), "[0]",
        this.tfDebitAccount.getText());
      this.switchDisplayable(
        null,
        getAlertConfirm(getBankTicker(),
        StringTable.getString(90),
        message));
    }
  }

  /**
   * Same checks as the bank version; confirm case 22 then runs doChangeDefaultMegaAccount with the
   * e-purse ticker.
   */
  private void frmMegaChangeDefaultAccountAction()
  {
    if (this.tfDebitAccount.getText().length() < AppConfig.minBillNoLength)
    {
      this.getDisplay().setCurrent(this.getAlertBankError(StringTable.getString(52)));
    }
    else if (this.tfPassword.getText().length() < AppConfig.minPasswordLength)
    {
      this.getDisplay().setCurrent(this.getAlertBankError(StringTable.getString(53)));
    }
    else
    {
      confirmAction = 22;
      String message = StringUtil.replace(StringTable.getString(47), "[0]",
        this.tfDebitAccount.getText());
      this.switchDisplayable(
        null,
        getAlertConfirm(getEpurseTicker(),
        StringTable.getString(228),
        message));
    }
  }

  /**
   * Runs from confirm case 22 with function 37; it sends the typed account and password and
   * returns to the mega account manager list.
   */
  private void doChangeDefaultMegaAccount()
  {
    __currentDisplay = getLstMegaAccountManager();
    function = 37;
    TransactionRequest request = new TransactionRequest();
    RequestHeader header = new RequestHeader();
    header.setCommandCode(AppConfig.get("COMMAND_CODE_MEGA"));
    header.setVersion(Config.version);
    request.setHeader(header);
    request.setServiceCode(AppConfig.get(
      "SERVICE_CODE_CHANGE_DEFAULT_ACCOUNT"));
    String password = this.tfPassword.getText();
    String debitAccount = this.tfDebitAccount.getText();
    request.setCredential(password);
    request.setAccountNo(debitAccount);
    request.setDeviceId(DeviceId.getDeviceMegaId(false));
    request.setSecret(password);
    __currentDisplay = getLstMegaAccountManager();
    if (this.recordStoreManager.getConfigWithDefault("CONNECTYPE", "1").equals("1"))
    {
      new HttpTransaction(this).changeMegaDefaultAccount(debitAccount, password);
    }
    else
    {
      new GprsTransactionSender(this).changeMegaDefaultAccount(debitAccount, password);
    }
  }

  /**
   * Runs from confirm case 4; it sends the typed account and password and returns to the bank
   * account manager list.
   */
  private void doChangeDefaultAccount()
  {
    TransactionRequest request = new TransactionRequest();
    RequestHeader header = new RequestHeader();
    header.setCommandCode(AppConfig.get("COMMAND_CODE_BANK"));
    header.setVersion(Config.version);
    request.setHeader(header);
    request.setServiceCode(AppConfig.get(
      "SERVICE_CODE_CHANGE_DEFAULT_ACCOUNT"));
    String password = this.tfPassword.getText();
    String debitAccount = this.tfDebitAccount.getText();
    request.setCredential(password);
    request.setAccountNo(debitAccount);
    request.setDeviceId(DeviceId.getDeviceId(false));
    request.setSecret(password);
    __currentDisplay = getLstBankAccountManager();
    if (this.recordStoreManager.getConfigWithDefault("CONNECTYPE", "1").equals("1"))
    {
      new HttpTransaction(this).changeDefaultAccount(debitAccount, password);
    }
    else
    {
      new GprsTransactionSender(this).changeDefaultAccount(debitAccount, password);
    }
  }



    //////////// GUI ///////////////////////////////////


       
    

    

    
   /**
    * Strips thousands commas and groups the digits in threes from the right, e.g. "1234567" or
    * "1,234,567" gives "1,234,567". Input that is not a long, including "" and anything outside
    * the long range, gives "0".
    */
   public String currencyFormat(String s) {
        String f = "";
        int count = 1;
        long i = 0;
        s = StringUtil.removeChar(s, ',');
        try{
            i = Long.parseLong(s);
        }catch(Exception e){
            return "0";
        }

        String b = "" + i;
        for (int j = b.length()-1; j >=0; j--) {
            f = b.charAt(j) + f;
            // count is the digit's position counting from the right, starting at 1. After every
            // third digit, except at the leftmost character, a comma is put in front: "12345"
            // gives "12,345".
            if (( ( count++ ) % 3 == 0) && j != 0) {
                f = "," + f;
            }
        }
        return f;
    }

   /**
    * Runs for every item change on the forms that registered this listener. tfAmount is regrouped
    * first; then function, set by the menu action that opened the form, selects which form's items
    * to show or hide.
    */
   public void itemStateChanged( Item item )
   {
       if( item == tfAmount )
        {
            // When parsing fails, an empty field included, value stays 0 and the field then reads
            // "0". Typing "1234567" turns the field into "1,234,567".
            String amountTemp = StringUtil.removeChar( tfAmount.getString(), ',');
            long value = 0;
            try{
            value = Long.parseLong(amountTemp);
            }catch(Exception e){}
             String a = "" + value;
             String f = "";
             int count = 1;
             for(int j = a.length()-1; j >=0; j--)   {
                f = a.charAt(j) + f;
                if ( ( ( count++ ) % 3 == 0 ) && (j != 0) ){
                    f = "," + f;
                }
            }
             tfAmount.setString("");
             tfAmount.setString(f);
        }
        // Each case touches only its own form. A change on an item that the case does not test
        // reaches break and does nothing.
        switch( function )
        {
            case 2: // bank balance
                if( item == this.cgAccount )
                {
                    // Entry 1 puts the debit field right after cgAccount at index 1. Entry 0
                    // removes index 1, which expects the debit field to be the item there.
                    if( cgAccount.getSelectedIndex() == 1 )
                    {
                        frmBankBalance.insert( 1, this.tfDebitAccount );
                    }
                    else
                    {
                        frmBankBalance.delete( 1 );
                    }
                    return;
                }
                break;
            case 30: // mega balance
                if( item == this.cgAccount )
                {
                    if( cgAccount.getSelectedIndex() == 1 )
                    {
                        frmMegaBalance.insert( 1, this.tfDebitAccount );
                    } else{   
                        frmMegaBalance.delete( 1 );
                    }
                    return;
                }
                break;

            case 3: // bank mini statement
                if( item == this.cgAccount )
                {
                    if( cgAccount.getSelectedIndex() == 1 )
                    {
                        frmBankMiniStatement.insert( 1, this.tfDebitAccount );
                    }
                    else
                    {
                        frmBankMiniStatement.delete( 1 );
                    }
                    return;
                }
                break;

             case 34: // mega mini statement
                if( item == this.cgAccount )
                {
                    if( cgAccount.getSelectedIndex() == 1 )
                    {
                        frmMegaMiniStatement.insert( 1, this.tfDebitAccount );
                    } else{
                      frmMegaMiniStatement.delete( 1 );
                    }
                    return;
                }
                break;
                
            case 40: // setup default account
                if( item == this.cgTypeAccount )
                {
                    // Type index 0 maps to provider group 1 and index 1 to group 2. Any other
                    // index returns the group already in place, which is then put back at the same
                    // position.
                    cgAccountProvider = this.getCgAccountProvider( cgTypeAccount.getSelectedIndex() + 1 );
                    // The provider group sits at index 2 of the setup form, after the alias and
                    // the type choice.
                    frmSetupDefaultAccount.delete( 2 );
                    frmSetupDefaultAccount.insert( 2, cgAccountProvider );
                    return;
                }
                break;

             case 20: // softpin download
                 if( item == this.cgAccount )
                 {
                     if( cgAccount.getSelectedIndex() == 1)
                     {
                         // Items on the softpin form move as fields are added, so cgAccount is
                         // found by searching and the debit field goes just after it.
                         for( int i = 0; i < frmDownloadSoftpin.size(); i++ )
                         {
                             if( frmDownloadSoftpin.get( i ) == this.cgAccount )
                             {
                                 frmDownloadSoftpin.insert( i + 1, this.tfDebitAccount );
                                 return ;
                            }
                        }
                        return ;
                    }
                    else
                    {
                        // The debit text is cleared before the field is removed, so a hidden field
                        // keeps no old account.
                        tfDebitAccount.setString( "" );
                        for( int i = 0; i < frmDownloadSoftpin.size(); i++ )
                        {
                            if( frmDownloadSoftpin.get( i ) == this.tfDebitAccount )
                            {
                                frmDownloadSoftpin.delete( i );
                                return ;
                            }
                        }
                        return ;
                    }
                }
                if( item == this.cgAmount )
                {
                    // The chosen entry's text without ',' and '.' is the amount, so "20,000" gives
                    // "20000"; when NumberUtils.isPositive rejects it, the typed amount is tried
                    // instead.
                    String value = StringUtil.removeChar( 
                        StringUtil.removeChar(this.cgAmount.getItemText( 
                        this.cgAmount.getSelectedIndex() ), ','), '.');
                    if( NumberUtils.isPositive( value) == false )
                    {
                        value =  StringUtil.removeChar(StringUtil.removeChar(this.tfAmount.getString(), ','), '.' );
                    }
                    // When neither value is positive, tfAmount is inserted after cgAmount for
                    // typing; otherwise it is reset to "0" and removed if present.
                    if( NumberUtils.isPositive( value ) == false )
                    {
                        for( int i = 0; i < this.frmDownloadSoftpin.size(); i++ )
                        {
                            if( frmDownloadSoftpin.get( i ) == this.cgAmount )
                            {
                                frmDownloadSoftpin.insert( i + 1, this.tfAmount );
                                return ;
                            }
                        }
                        return  ;
                    }
                    else
                    {
                        tfAmount.setString( "0" );
                        for( int i = 0; i < frmDownloadSoftpin.size(); i++ )
                        {
                            if( frmDownloadSoftpin.get( i ) == this.tfAmount )
                            {
                                frmDownloadSoftpin.delete( i );
                                return ;
                            }
                        }
                        return ;
                    }
                }
                if( item == this.cgSoftpinCategory )
                {
                    // A category change rebuilds the provider group and providerListCode, then
                    // puts the group at index 1 in place of the old one.
                    cgSoftpinProvider = this.getCgSoftpinProvider( cgSoftpinCategory.getSelectedIndex());
                    frmDownloadSoftpin.delete(1);
                    frmDownloadSoftpin.insert( 1, this.cgSoftpinProvider );
                    return;
                }
                break;

                case 9: // bank top-up
                    if( item ==  this.cgAccount )
                    {
                        if( cgAccount.getSelectedIndex() == 1 )
                        {
                             frmBankTopup.insert(1, tfDebitAccount);
                        }
                        else
                        {
                             frmBankTopup.delete(1);
                        }
                        return ;
                    }
                    if( item == this.cgAmount )
                    {
                        String value = StringUtil.removeChar( 
                            StringUtil.removeChar(this.cgAmount.getItemText( 
                            this.cgAmount.getSelectedIndex() ), ','), '.');
                        if( NumberUtils.isPositive( value) == false )
                        {
                            value =  StringUtil.removeChar(StringUtil.removeChar(this.tfAmount.getString(), ','), '.' );
                        }
                        if( NumberUtils.isPositive( value ) == false )
                        {
                            for( int i = 0; i < this.frmBankTopup.size(); i++ )
                            {
                                if( frmBankTopup.get( i ) == this.cgAmount )
                                {
                                    frmBankTopup.insert( i + 1, this.tfAmount);
                                    return ;
                                }
                            }
                            return  ;
                        }
                        else
                        {
                            tfAmount.setString( "0" );
                            for( int i = 0; i < frmBankTopup.size(); i++ )
                            {
                                if( frmBankTopup.get( i ) == this.tfAmount )
                                {
                                    frmBankTopup.delete( i );
                                    return ;
                                }
                            }
                            return ;
                        }
                    }
                    if( item == this.cgPhoneNumber )
                    {
                        // Phone entry 1 shows tfPhoneNumber right after the phone choice, and
                        // entry 0 removes it by searching for the field.
                        if( this.cgPhoneNumber.getSelectedIndex() == 1)
                        {
                            for( int i = 0; i < frmBankTopup.size(); i++ )
                            {
                                if( frmBankTopup.get( i ) == this.cgPhoneNumber )
                                {
                                    frmBankTopup.insert( i + 1, this.tfPhoneNumber );
                                    return ;
                                }
                            }
                            return  ;
                        }
                        else
                        {
                            for( int i = 0; i < frmBankTopup.size(); i++ )
                            {
                                if( frmBankTopup.get( i ) == this.tfPhoneNumber )
                                {
                                    frmBankTopup.delete( i );
                                    return ;
                                }
                            }
                            return ;
                        }
                    }
                    break;    


                case 6: // bank fund transfer
                    if( item == this.cgAccount )
                    {
                        if( cgAccount.getSelectedIndex() == 1)
                        {
                            frmBankFundTransfer.insert( 1, tfDebitAccount );
                        }
                        else
                        {
                            frmBankFundTransfer.delete( 1 );
                        }
                        return ;
                    }
                    if( item == this.cgAmount )
                    {
                        String value = StringUtil.removeChar( 
                            StringUtil.removeChar(this.cgAmount.getItemText( 
                            this.cgAmount.getSelectedIndex() ), ','), '.');
                        // Here the choice text is kept when NumberUtils.isInteger accepts it, and
                        // only then is positivity tested to decide whether tfAmount is shown.
                        if( NumberUtils.isInteger( value) == false )
                        {
                            value =  StringUtil.removeChar(StringUtil.removeChar(this.tfAmount.getString(), ','), '.' );
                        }
                        if( NumberUtils.isPositive( value) == false )
                        {
                            for( int i = 0; i < frmBankFundTransfer.size(); i++)
                            {
                                if( frmBankFundTransfer.get(i) == this.cgAmount )
                                {
                                    frmBankFundTransfer.insert( i + 1, this.tfAmount );
                                    return;
                                }
                            }
                        }
                        else
                        {
                            tfAmount.setString( "0" );
                            for( int i = 0; i < frmBankFundTransfer.size(); i++ )
                            {
                                if( frmBankFundTransfer.get( i ) == tfAmount )
                                {
                                    frmBankFundTransfer.delete( i );
                                    return ;
                                }
                            }
                            return ;
                        }
                    }
                break;

                case 31: // mega fund transfer
                    if( item == this.cgAccount )
                    {
                        if( cgAccount.getSelectedIndex() == 1)
                        {
                            frmMegaFundTransfer.insert( 1, tfDebitAccount );
                        }
                        else
                        {
                            frmMegaFundTransfer.delete( 1 );
                        }
                        return ;
                    }
                    if( item == this.cgAmount )
                    {
                        String value = StringUtil.removeChar(
                                StringUtil.removeChar( this.cgAmount.getItemText(
                                this.cgAmount.getSelectedIndex() ), ','), '.');
                        if( NumberUtils.isInteger( value) == false)
                        {    
                            value =  StringUtil.removeChar(StringUtil.removeChar(
                                this.tfAmount.getString(), ','), '.');
                       }
                       if( NumberUtils.isPositive( value) == false )
                       {
                           for( int i = 0; i < frmMegaFundTransfer.size(); i++)
                           {
                               if( frmMegaFundTransfer.get(i) == this.cgAmount )
                               {
                                    frmMegaFundTransfer.insert( i + 1, this.tfAmount );
                                    return;
                                }
                            }
                            return  ;
                        }        
                        else
                        {
                            tfAmount.setString( "0" );
                            for( int i = 0; i < frmMegaFundTransfer.size(); i++ )
                            {
                                if( frmMegaFundTransfer.get( i ) == tfAmount )
                                {
                                    frmMegaFundTransfer.delete( i );
                                    return ;
                                }
                            }
                            return ;
                        }
                    }
                break;

                case 12: // invoice payment
                    if( item == this.cgAccount )
                    {
                        if( cgAccount.getSelectedIndex() == 1 )
                        {
                            // On the invoice payment form cgAccount is at index 2, so the debit
                            // field goes at index 3.
                            frmInvoicePayment.insert( 3, this.tfDebitAccount );
                        }
                        else
                        {
                            frmInvoicePayment.delete( 3 );
                        }
                        return ;
                    }
                    break;

                case 14: // selected invoice payment
                    if( item == this.cgAccount )
                    {
                        if( cgAccount.getSelectedIndex() == 1 )
                        {
                            // On the selected-invoice form cgAccount is at index 0, so the debit
                            // field goes at index 1.
                            frmSelectedInvoicePayment.insert( 1, this.tfDebitAccount );
                        }
                        else
                        {
                            frmSelectedInvoicePayment.delete( 1 );
                        }
                        return ;
                    }
                    break;
       }
   }

    ///////////////////////////// Action
            
    private void frmBankFundTransferAction()
    {
        // The amount is the chosen preset without ',' and '.', or the typed amount when that is
        // not positive. The checks below then run in order and stop at the first failure.
        String amountTemp = StringUtil.removeChar(
            StringUtil.removeChar(this.cgAmount.getItemText( this.cgAmount.getSelectedIndex() ), ','), '.');

        if( NumberUtils.isPositive(amountTemp)==false)
        {
            amountTemp = StringUtil.removeChar(StringUtil.removeChar( this.tfAmount.getString(), ','), '.' );
        }

        // A typed debit account is needed only with cgAccount entry 1; the credit account must
        // reach AppConfig.minBillNoLength in every case.
        if( cgAccount.getSelectedIndex() == 1
            && tfDebitAccount.getString().length() < AppConfig.minBillNoLength )
        {
            getDisplay().setCurrent(this.getAlertBankError( StringTable.getString( 52 ) ));
        }

        else if( tfCreditAccount.getString().length() < AppConfig.minBillNoLength )
        {
            getDisplay().setCurrent(this.getAlertBankError( StringTable.getString( 51 ) ));
        }

        else if( NumberUtils.isPositive(amountTemp)==false )
        {
            Alert alertBankError = this.getAlertBankError( StringTable.getString( 50 ) );
            getDisplay().setCurrent( alertBankError);
        }

        else if( tfPassword.getString().length() < AppConfig.minPasswordLength )
        {
            getDisplay().setCurrent(this.getAlertBankError( StringTable.getString( 53 ) ));
        }

        else
        {
             System.out.println( "============+++++++++=");
            // Nothing is sent yet: okConfirm case 5 calls doFundTransfer, which reads the same
            // fields again.
            confirmAction = 5;

            String[] params = new String[ 3 ];
            // The confirmation text, string 0, gets the amount with thousands commas, then the
            // debit account or cgAccount's entry 0 label (string 109), then the credit account.
            params[ 0 ] = this.currencyFormat( amountTemp );
            
            params[ 1 ] = "";
            params[ 2 ] = this.tfCreditAccount.getString();

            if( cgAccount.getSelectedIndex() == 1 )
            {
                params[ 1 ] = this.tfDebitAccount.getString();
            }
            else
            {
                params[ 1 ] = StringTable.getString( 109 );
            }

            String confirmMessage = StringTable.getString( 0, params );

            this.switchDisplayable( null, this.getAlertConfirm(this.getBankTicker(),StringTable.getString(93), confirmMessage) );
        }
    }

    /**
     * Same checks and message as the bank transfer, with the e-purse ticker; confirm case 23 sends
     * through doMegaFundTransfer.
     */
    private void frmMegaFundTransferAction()
    {
        String amountTemp = StringUtil.removeChar(
            StringUtil.removeChar(this.cgAmount.getItemText( this.cgAmount.getSelectedIndex() ), ','), '.');

        if( NumberUtils.isPositive(amountTemp)==false )
        {
            amountTemp = StringUtil.removeChar(StringUtil.removeChar( this.tfAmount.getString(), ','), '.' );
        }

        if( cgAccount.getSelectedIndex() == 1
            && tfDebitAccount.getString().length() < AppConfig.minBillNoLength )
        {
            getDisplay().setCurrent(this.getAlertBankError( StringTable.getString( 52 ) ));
        }
        else if( tfCreditAccount.getString().length() < AppConfig.minBillNoLength )
        {
            getDisplay().setCurrent(this.getAlertBankError( StringTable.getString( 51 ) ));
        }
        else if( NumberUtils.isPositive(amountTemp) == false )
        {
            Alert alertBankError = this.getAlertBankError( StringTable.getString( 50 ) );
            getDisplay().setCurrent( alertBankError);
        }

        else if( tfPassword.getString().length() < AppConfig.minPasswordLength )
        {
            getDisplay().setCurrent(this.getAlertBankError( StringTable.getString( 53 ) ));
        }
        else
        {
            confirmAction = 23;

            String[] params = new String[ 3 ];
            params[ 0 ] = this.currencyFormat( amountTemp );          
            params[ 1 ] = "";
            params[ 2 ] = this.tfCreditAccount.getString();

            if( cgAccount.getSelectedIndex() == 1 )
            {
                params[ 1 ] = this.tfDebitAccount.getString();
            }
            else
            {
                params[ 1 ] = StringTable.getString( 109 );
            }

            String confirmMessage = StringTable.getString( 0, params );

            this.switchDisplayable(null, this.getAlertConfirm( this.getEpurseTicker(), StringTable.getString( 230 ), confirmMessage));
        }
    }

    /////// /////Transaction/////

    private void doFundTransfer()
    {
        System.out.println("======================");
        String[] params = new String[ 3 ];
        params[ 0 ] = "";
        params[ 2 ] = this.tfCreditAccount.getString();
        
        TransactionRequest requestFundTransfer = new TransactionRequest();
            
        RequestHeader header = new RequestHeader();
        header.setCommandCode( AppConfig.get( "COMMAND_CODE_BANK" ) );
        header.setVersion( Config.version );
        requestFundTransfer.setHeader( header );
        requestFundTransfer.setServiceCode( AppConfig.get( "SERVICE_CODE_FUND_TRANSFER" ) );

        String password = this.tfPassword.getString();
        this.savePassword = password;
        String debitAccount = this.tfDebitAccount.getString();
        params[ 1 ] = debitAccount;
        // Entry 0 sends an empty debit account; the typed account is sent only with entry 1.
        if( cgAccount.getSelectedIndex() == 0 )
        {
            debitAccount = "" ;
            params[ 1 ] = cgAccount.getItemText( cgAccount.getSelectedIndex() );
        }
        
        String creditAccount = this.tfCreditAccount.getString();
        params[ 2 ] = creditAccount;
        String amountTemp = StringUtil.removeChar(
        StringUtil.removeChar(this.cgAmount.getItemText( this.cgAmount.getSelectedIndex() ), ','), '.');
        
        // The amount is worked out again from the current fields in the same way as in
        // frmBankFundTransferAction, and its digits are sent without commas.
        if( NumberUtils.isPositive(amountTemp) == false )
        {
            amountTemp = StringUtil.removeChar(StringUtil.removeChar( this.tfAmount.getString(), ','), '.' );
        }

        String amount = amountTemp;
        params[ 0 ] = this.currencyFormat( amountTemp );

        String description = this.tfDescription.getString();

        requestFundTransfer.setPassword( password );
        requestFundTransfer.setDebitAccount( debitAccount );
        requestFundTransfer.setCreditAccount( creditAccount );
        requestFundTransfer.setAmount( amount );
        requestFundTransfer.setDescription( description );
        requestFundTransfer.setDeviceId( DeviceId.getDeviceId( false ) );

        if( this.isMobileBanking )
        {
            __currentDisplay = this.getLstMobileBanking();
        }
        else
        {
            __currentDisplay = this.getLstMegaPayment();
        }

        if( recordStoreManager.getConfigWithDefault( "CONNECTYPE","1").equals( "1" ) )
        {
            new HttpTransaction( this ).transferFunds( debitAccount, creditAccount, amount, description, password);
        } else {
            new GprsTransactionSender( this ).transferFunds( debitAccount, creditAccount, amount, description, password);
        }
    }

      private void doMegaFundTransfer()
    {
        __currentDisplay = this.getLstMegaPayment();
        function = 31;
        System.out.println("======================");
        String[] params = new String[ 3 ];
        params[ 0 ] = "";
        params[ 2 ] = this.tfCreditAccount.getString();
        
        TransactionRequest requestFundTransfer = new TransactionRequest();
            
        RequestHeader header = new RequestHeader();
        header.setCommandCode( AppConfig.get( "COMMAND_CODE_MEGA" ) );
        header.setVersion( Config.version );
        requestFundTransfer.setHeader( header );
        requestFundTransfer.setServiceCode( AppConfig.get( "SERVICE_CODE_FUND_TRANSFER" ) );

        String password = this.tfPassword.getString();
        this.savePassword = password;
        String debitAccount = this.tfDebitAccount.getString();
        params[ 1 ] = debitAccount;
        if( cgAccount.getSelectedIndex() == 0 )
        {
            debitAccount = "" ;
            params[ 1 ] = cgAccount.getItemText( cgAccount.getSelectedIndex() );
        }
        
        String creditAccount = this.tfCreditAccount.getString();
        params[ 2 ] = creditAccount;
        String amountTemp = StringUtil.removeChar(
        StringUtil.removeChar(this.cgAmount.getItemText( this.cgAmount.getSelectedIndex() ), ','), '.');
        
        if( NumberUtils.isPositive(amountTemp) == false )
        {
            amountTemp = StringUtil.removeChar(StringUtil.removeChar( this.tfAmount.getString(), ','), '.' );
        }

        String amount = amountTemp;
        params[ 0 ] = this.currencyFormat( amountTemp );

        String description = this.tfDescription.getString();

        requestFundTransfer.setPassword( password );
        requestFundTransfer.setDebitAccount( debitAccount );
        requestFundTransfer.setCreditAccount( creditAccount );
        requestFundTransfer.setAmount( amount );
        requestFundTransfer.setDescription( description );
        requestFundTransfer.setDeviceId( DeviceId.getDeviceMegaId( false ) );

        if( this.isMobileBanking )
        {
            __currentDisplay = this.getLstMobileBanking();
        }
        else
        {
            __currentDisplay = this.getLstMegaPayment();
        }

        if( recordStoreManager.getConfigWithDefault("CONNECTYPE","1").equals("1") )
        {
            // Sends the debit account, credit account, amount digits, description and password
            // through the transport chosen by CONNECTYPE.
            new HttpTransaction( this ).transferMegaFunds( debitAccount, creditAccount, amount, description, password);
        } else {
            new GprsTransactionSender( this ).transferMegaFunds( debitAccount, creditAccount, amount, description, password);
        }
    }

     /**
      * Row 79 sets function 7 and opens the accept form; row 80 sets function 8 and opens the
      * cancel form.
      */
     private void lstBankTransManagerAction()
    {
        String action = this.getLstBankTransManager().
            getItemText( this.getLstBankTransManager().getSelectedIndex() );

        if( action != null )
        {
            if( action.equals( StringTable.getString( 79 ) ) )
            {
                function = 7;
                this.switchDisplayable( null, this.getFrmBankTransAccept() );
            }
            if( action.equals( StringTable.getString( 80 ) ) )
            {
                function = 8;
                this.switchDisplayable( null, this.getFrmBankTransCancel() );
            }
        }
    }

    private void lstMegaTransManagerAction()
    {
        String action = this.getLstMegaTransManager().
            getItemText( this.getLstMegaTransManager().getSelectedIndex() );

        if( action != null )
        {
            if( action.equals( StringTable.getString( 236 ) ) )
            {
                function = 38;
                this.switchDisplayable( null, this.getFrmMegaTransAccept() );
            }
            if( action.equals( StringTable.getString( 237 ) ) )
            {
                function = 39;
                this.switchDisplayable( null, this.getFrmMegaTransCancel() );
            }
        }
    }


    /**
     * SMS server connection opened in startApp; notifyIncomingMessage receives from it and
     * destroyApp closes it.
     */
    public MessageConnection conn;
    /**
     * Holds the browser item of the page last built by getBankHelp or getBankAbout.
     */
    private HtmlBrowser htmlBrowser;
    /**
     * Wait screen for the invoice lookup and payment tasks, replaced on each showWaitResponseEVN
     * call.
     */
    public WaitScreen waitResponseEvn = null;

    /**
     * The number must be non-empty and parse to a value above zero. The length test runs first, so
     * an empty field is never parsed.
     */
    private void frmBankTransCancelAction() {
        if (tfTransNumber.getText().length() > 0 && Integer.parseInt(tfTransNumber.getText()) > 0) {
            // The password must have at least AppConfig.minPasswordLength characters, or message 53 is
            // shown and no confirmation is raised.
            if (tfPassword.getText().length() < AppConfig.minPasswordLength) {
                getDisplay().setCurrent(getAlertBankError(StringTable.getString(53)));
            } else {
                // confirm cancelling a bank transaction
                confirmAction = 7;
                String params[] = new String[1];
                params[0] = tfTransNumber.getText();
                // String 1 is filled with the transaction number as its only value; confirm case 7
                // then leads to doTransCancel.
                String content = StringTable.getString(1, params);
                switchDisplayable(null, getAlertConfirm(getBankTicker(),
                        StringTable.getString(102),
                        content));
            }
        } else {
            getDisplay().setCurrent(getAlertBankError(StringTable.getString(57)));
        }
    }

    private void frmMegaTransCancelAction() {
        if (tfTransNumber.getText().length() > 0 && Integer.parseInt(tfTransNumber.getText()) > 0) {
            if (tfPassword.getText().length() < AppConfig.minPasswordLength) {
                getDisplay().setCurrent(getAlertBankError(StringTable.getString(53)));
            } else {
                // confirm cancelling an e-purse transaction
                confirmAction = 25;
                String params[] = new String[1];
                params[0] = tfTransNumber.getText();
                String content = StringTable.getString(1, params);
                switchDisplayable(null, getAlertConfirm(getEpurseTicker(),
                        StringTable.getString(234),
                        content));
            }
        } else {
            getDisplay().setCurrent(getAlertBankError(StringTable.getString(57)));
        }
    }

    /**
     * Only the return screen is chosen and shown here. No cancel request is sent from this method.
     */
    private void doTransCancel() {
        if (isMobileBanking) {
            __currentDisplay = getLstMobileBanking();
        } else {
            __currentDisplay = getLstMegaPayment();
        }
        switchDisplayable(null, __currentDisplay);
    }

    /**
     * Like doTransCancel, but it always returns to the mega payment list.
     */
    private void doMegaTransCancel() {
        __currentDisplay = getLstMegaPayment();
        switchDisplayable(null, __currentDisplay);
    }

    /**
     * Same number and password checks as the cancel form. Confirm case 6 sends through
     * doTransAccept, which reads tfTransNumber and tfPassword again.
     */
    private void frmBankTransAcceptAction() {
        if (tfTransNumber.getText().length() > 0 && Integer.parseInt(tfTransNumber.getText()) > 0) {
            if (tfPassword.getText().length() < AppConfig.minPasswordLength) {
                getDisplay().setCurrent(getAlertBankError(StringTable.getString(53)));
            } else {
                // confirm accepting a bank transaction
                confirmAction = 6;
                String params[] = new String[1];
                params[0] = tfTransNumber.getText();
                String content = StringTable.getString(0, params);
                switchDisplayable(null, getAlertConfirm(getBankTicker(),
                        StringTable.getString(101),
                        content));
            }
        } else {
            getDisplay().setCurrent(getAlertBankError(StringTable.getString(57)));
        }
    }

    private void frmMegaTransAcceptAction() {
        if (tfTransNumber.getText().length() > 0 && Integer.parseInt(tfTransNumber.getText()) > 0) {
            if (tfPassword.getText().length() < AppConfig.minPasswordLength) {
                getDisplay().setCurrent(getAlertBankError(StringTable.getString(53)));
            } else {
                // confirm accepting an e-purse transaction
                confirmAction = 24;
                String params[] = new String[1];
                params[0] = tfTransNumber.getText();
                String content = StringTable.getString(0, params);
                switchDisplayable(null, getAlertConfirm(getEpurseTicker(),
                        StringTable.getString(233),
                        content));
            }
        } else {
            getDisplay().setCurrent(getAlertBankError(StringTable.getString(57)));
        }
    }

    /**
     * Builds the softpin code from the chosen provider's code and the amount without its last
     * three digits: code C with amount "50000" gives the series "50" and the code "C50".
     * frmDownloadSoftpinAction already required at least three digits.
     */
    private void doDownloadSoftpin() {
        String password = tfPassword.getText();
        savePassword = password;
        String account = tfDebitAccount.getText();
        // Entry 0 sends no account.
        if (cgAccount.getSelectedIndex() == 0) {
            account = "";
        }
        String quantity = tfSoftpinQuantity.getText();
        String amount = StringUtil.removeChar(StringUtil.removeChar(cgAmount.getItemText(cgAmount.getSelectedIndex()), ','),'.');
        if(!NumberUtils.isPositive(amount)){
        	amount = StringUtil.removeChar(StringUtil.removeChar(tfAmount.getText(), ','),'.');
        }
        String series = amount.substring(0,amount.length()-3);
        // softpinCategory holds the chosen provider entry's text, not the category text.
        String softpinCategory = cgSoftpinProvider.getItemText(cgSoftpinProvider.getSelectedIndex());
        Vector providerCodes = StringUtil.split(providerListCode, "*"); 
        String primaryCode = null;
        // providerListCode must list the codes in the same order as the provider entries, as
        // getCgSoftpinProvider set it for the current category.
        String str = ((String) providerCodes.elementAt(cgSoftpinProvider.getSelectedIndex()));
        str = str.trim();
        if (str.length() > 0) {
          primaryCode = str;
        }
        // A blank code leaves primaryCode null, and the concatenation then starts with the text
        // "null".
        String softpinCode = primaryCode + series;
        System.out.println("softpinCode: " + softpinCode);
        
        // The main menu becomes the return screen after the request.
        __currentDisplay = getLstMainMenu();
        if (recordStoreManager.getConfigWithDefault("CONNECTYPE", "1").equals("1")) {
        	new HttpTransaction(this).downloadSoftpin(account, softpinCode, quantity, amount, softpinCategory, password);
        } else {
        	new GprsTransactionSender(this).downloadSoftpin(account, softpinCode, quantity, amount, softpinCategory, password);
        }
    }

    private void frmDownloadSoftpinAction() {
        String amount = StringUtil.removeChar(StringUtil.removeChar(cgAmount.getItemText(cgAmount.getSelectedIndex()), ','),'.');
        if(!NumberUtils.isPositive(amount)){
        	amount = StringUtil.removeChar(StringUtil.removeChar(tfAmount.getText(), ','),'.');
        }
        // The checks run in order and only the first failure is shown. A debit account is required
        // only when index 1 is selected, and it must be at least AppConfig.minBillNoLength long.
        // The amount needs at least three digits, as its series drops the last three.
        if (cgAccount.getSelectedIndex() == 1 && tfDebitAccount.getText().length() < AppConfig.minBillNoLength) {
            getDisplay().setCurrent(getAlertBankError(StringTable.getString(52)));
        } else if (!NumberUtils.isPositive(amount) || amount.length() < 3) {
            getDisplay().setCurrent(getAlertBankError(StringTable.getString(50)));
        } else if (tfPassword.getText().length() < AppConfig.minPasswordLength) {
            getDisplay().setCurrent(getAlertBankError(StringTable.getString(53)));
        } else if (tfSoftpinQuantity.getText().length() == 0) {
            getDisplay().setCurrent(getAlertBankError(StringTable.getString(267)));
        } else if (Integer.parseInt(tfSoftpinQuantity.getText()) > AppConfig.maxSoftpinQuantity) {
            getDisplay().setCurrent(getAlertBankError(StringTable.getString(210)));
        } else {
            // confirm the softpin download
            confirmAction = 14;
            String params[] = new String[4];
            // String 11 takes the quantity, the formatted amount, the category text and the
            // provider text, in that order.
            params[0] = tfSoftpinQuantity.getText();
            params[1] = currencyFormat(amount);
            params[2] = cgSoftpinCategory.getItemText(cgSoftpinCategory.getSelectedIndex());
            int index = cgSoftpinProvider.getSelectedIndex();
            params[3] = cgSoftpinProvider.getItemText(index);
            String content = StringTable.getString(11, params);
            System.out.println("===========" + content + "============");
            switchDisplayable(null, getAlertConfirm(getBankTicker(),
                    StringTable.getString(202),
                    content));
        }
    }

    /**
     * The checks are a typed account with entry 1, a typed phone with phone entry 1, a positive
     * amount and the password length; then confirm case 8 is raised.
     */
    private void frmBankTopupAction() {
        String amount = StringUtil.removeChar(StringUtil.removeChar(cgAmount.getItemText(cgAmount.getSelectedIndex()), ','),'.');
        if(!NumberUtils.isPositive(amount)){
        	amount = StringUtil.removeChar(StringUtil.removeChar(tfAmount.getText(), ','),'.');
        }
        if (cgAccount.getSelectedIndex() == 1 && tfDebitAccount.getText().length() < AppConfig.minBillNoLength) {
            getDisplay().setCurrent(getAlertBankError(StringTable.getString(52)));
        } else if (cgPhoneNumber.getSelectedIndex() == 1 && tfPhoneNumber.getText().length() <= 0) {
            getDisplay().setCurrent(getAlertBankError(StringTable.getString(56)));
        } else if (!NumberUtils.isPositive(amount)) {
            getDisplay().setCurrent(getAlertBankError(StringTable.getString(50)));
        } else if (tfPassword.getText().length() < AppConfig.minPasswordLength) {
            getDisplay().setCurrent(getAlertBankError(StringTable.getString(53)));
        } else {
            // confirm the top-up
            confirmAction = 8;
            String params[] = new String[2];
            params[0] = currencyFormat(amount);
            params[1] = "";
            // Without a typed number, the confirmation text shows cgPhoneNumber's entry 0 label,
            // string 113.
            if (cgPhoneNumber.getSelectedIndex() == 1) {
                params[1] = tfPhoneNumber.getText();
            } else {
                params[1] = StringTable.getString(113);
            }
            String content = StringTable.getString(1, params);
            System.out.println("===========" + content + "============");
            switchDisplayable(null, getAlertConfirm(getBankTicker(),
                    StringTable.getString(100),
                    content));
        }
    }

    /**
     * The return screen follows whichever branch flag is set, tested in the order mobile banking,
     * mega, bills; if none is set, __currentDisplay keeps its previous value.
     */
    private void doTransAccept() {
        if (isMobileBanking) {
            __currentDisplay = getLstMobileBanking();
        } else if (isMegaPayment) {
            __currentDisplay = getLstMegaPayment();
        } else if (isBillPayment) {
            __currentDisplay = getLstBillManager();
        }
        if (recordStoreManager.getConfigWithDefault("CONNECTYPE", "1").equals("1")) {
            new HttpTransaction(this).acceptTransaction(tfTransNumber.getText(), tfPassword.getText());
        } else {
            new GprsTransactionSender(this).acceptTransaction(tfTransNumber.getText(), tfPassword.getText());
        }
    }

    /**
     * Runs from confirm case 24 and sets function 38; the return screen is chosen the same way as
     * in doTransAccept.
     */
    private void doMegaTransAccept() {
        __currentDisplay = getLstMegaPayment();
        function = 38;
        if (isMobileBanking) {
            __currentDisplay = getLstMobileBanking();
        } else if (isMegaPayment) {
            __currentDisplay = getLstMegaPayment();
        } else if (isBillPayment) {
            __currentDisplay = getLstBillManager();
        }
        if (recordStoreManager.getConfigWithDefault("CONNECTYPE", "1").equals("1")) {
            new HttpTransaction(this).acceptMegaTransaction(tfTransNumber.getText(), tfPassword.getText());
        } else {
            new GprsTransactionSender(this).acceptMegaTransaction(tfTransNumber.getText(), tfPassword.getText());
        }
    }

    /**
     * Sends an empty provider code; the reply arrives later by SMS at notifyIncomingMessage, which
     * reads function 10.
     */
    private void getWaitingInvoice() {
        __currentDisplay = getLstBillManager();
        if (recordStoreManager.getConfigWithDefault("CONNECTYPE", "1").equals("1")) {
            new HttpTransaction(this).requestWaitingInvoices("");
        } else {
            new GprsTransactionSender(this).requestWaitingInvoices("");
        }
    }

    /**
     * Also sends an empty code; function 13, set by lstBillManagerAction, routes the reply to
     * getLstPaymentHistory.
     */
    private void getPaymentHistory() {
        __currentDisplay = getLstBillManager();
        if (recordStoreManager.getConfigWithDefault("CONNECTYPE", "1").equals("1")) {
            new HttpTransaction(this).requestPaymentHistory("");
        } else {
            new GprsTransactionSender(this).requestPaymentHistory("");
        }
    }

    /**
     * Runs from confirm case 8; entry 0 on either choice sends an empty account or an empty phone.
     */
    private void doTopup() {
        String password = tfPassword.getText();
        savePassword = password;
        String account = tfDebitAccount.getText();
        if (cgAccount.getSelectedIndex() == 0) {
            account = "";
        }
        String phone = tfPhoneNumber.getText();
        if (cgPhoneNumber.getSelectedIndex() == 0) {
            phone = "";
        }
        String amount = StringUtil.removeChar(StringUtil.removeChar(cgAmount.getItemText(cgAmount.getSelectedIndex()), ','),'.');
        if(!NumberUtils.isPositive(amount)){
        	amount = StringUtil.removeChar(StringUtil.removeChar(tfAmount.getText(), ','),'.');
        }
        __currentDisplay = getLstMainMenu();
        if (recordStoreManager.getConfigWithDefault("CONNECTYPE", "1").equals("1")) {
        	System.out.println("topup sms");
        	new HttpTransaction(this).topUp(account, phone, amount, password);
        } else {
            System.out.println("topup gprs");
        	new GprsTransactionSender(this).topUp(account, phone, amount, password);
        }
    }

    /**
     * Reads the next message from conn, the connection opened in startApp, rather than from the
     * parameter.
     */
    public void notifyIncomingMessage(MessageConnection retrieveConn) {
        try {
            Message message;
            message = conn.receive();
            String messageRep = "";
            if (message instanceof TextMessage) {
                messageRep = ((TextMessage) message).getPayloadText();
            } else if (message instanceof BinaryMessage) {
                // Binary payloads are turned into text with the platform's default character
                // encoding.
                messageRep = new String(((BinaryMessage) message).
                        getPayloadData());
            }
            // 10: waiting invoices, 13: payment history, 11: invoices by provider
            if ((function == 10) && (StringUtil.contains(messageRep, '*'))) {
                // The raw reply is kept in saveBillInfo so that a later row choice can read the
                // full record.
                saveBillInfo = messageRep;
                switchDisplayable(null, getLstWaitingInvoice(messageRep));
            } else if ((function == 13) && (StringUtil.contains(messageRep, '*'))) {
                switchDisplayable(null, getLstPaymentHistory(messageRep));
            } else if ((function == 11) && (StringUtil.contains(messageRep, '*'))) {
                saveBillInfo = messageRep;
                switchDisplayable(null, getLstProviderInvoice(messageRep));
            } else {
                LoginForm loginForm = new LoginForm(this, getDisplay().getCurrent(), messageRep);
                DisplayManager.getInstance(this).setCurrent(loginForm);
            }
        } catch (IOException ioe) {
            Alert alert = new Alert("Error", ioe.getMessage(), null, AlertTypes.ERROR);
            DisplayManager.getInstance(this).setCurrent(alert);
        }

    }

    /**
     * Builds a new form and HtmlBrowser on each call, loading help.html from a resource URL;
     * storing the form in browserScreen lets commandAction recognise its Back command.
     */
    private Form getBankHelp() {
        Form browserScreen = new Form(StringTable.getString(94));
        htmlBrowser = new HtmlBrowser(ListConstants.browserStyle);
        browserScreen.append(htmlBrowser);
        htmlBrowser.loadUrl("resource://help.html");
        browserScreen.addCommand(getBackCommand());
        browserScreen.setCommandListener(this);
        this.browserScreen = browserScreen;
        return browserScreen;
    }

    private Form getBankAbout() {
        Form browserScreen = new Form(StringTable.getString(94));
        htmlBrowser = new HtmlBrowser(ListConstants.browserStyle);
        browserScreen.append(htmlBrowser);
        htmlBrowser.loadUrl("resource://about.html");
        browserScreen.addCommand(getBackCommand());
        browserScreen.setCommandListener(this);
        this.browserScreen = browserScreen;
        return browserScreen;
    }

    /**
     * Asks the platform to open the URL in the jarUrl application property; a failure is only
     * printed, and the main menu is shown either way.
     */
    private void doUpdate() {
        try {
            this.platformRequest(this.getAppProperty("jarUrl"));
        } catch (ConnectionNotFoundException ex) {
            ex.printStackTrace();
        }
        getDisplay().setCurrent(getLstMainMenu());
    }

    /* Show Wait screen*/
    public WaitScreen showWaitResponseEVN() {

        // A new screen with title string 59 and text 290 is shown at once and returned to the
        // caller.
        waitResponseEvn = new WaitScreen(StringTable.getString(59));
        waitResponseEvn.addText(StringTable.getString(290), ListConstants.textStyle);
        getDisplay().setCurrent(waitResponseEvn);
        return waitResponseEvn;
    }

    public WaitScreen getsendingSMS() {
        // A new wait screen replaces waitResponse each time, so commandAction's identity check
        // matches only the latest one.
        waitResponse = new WaitScreen(StringTable.getString(60));
        getDisplay().setCurrent(waitResponse);
        return waitResponse;
    }

    public void closeSendingSMS() {
        // Turns the sending screen into the result wait screen by adding text and a Back command.
        showWaitResponse();
    }

    /* Show the account details text */
    public void showDetail(String account) {
        // Created once, then cleared and refilled, so each call shows only the text passed in.
        if (frmAccDetail == null) {
            frmAccDetail = new Form(StringTable.getString(141));
            frmAccDetail.addCommand(getOkCommand());
            frmAccDetail.setCommandListener(this);
        }
        frmAccDetail.clearItems();
        frmAccDetail.addText(account, ListConstants.textStyle);
        switchDisplayable(null, frmAccDetail);
    }

    /* Show the e-purse account details text */
    public void showMegaAccDetail(String account) {
        if (frmMegaAccDetail == null) {
            frmMegaAccDetail = new Form(StringTable.getString(222));
            frmMegaAccDetail.addCommand(getOkCommand());
            frmMegaAccDetail.setCommandListener(this);
        }
        frmMegaAccDetail.clearItems();
        frmMegaAccDetail.addText(account, ListConstants.textStyle);
        switchDisplayable(null, frmMegaAccDetail);
    }

    /* Show Result Wait screen*/
    public void showWaitResponse() {
        // Does nothing until getsendingSMS has created a screen. Each call adds another text line
        // and a new Back command to that screen, and commandAction reacts to any command from it.
        if (waitResponse != null) {
            waitResponse.setTitle(StringTable.getString(59));
            waitResponse.addText(StringTable.getString(58), ListConstants.textStyle);
            waitResponse.addCommand(new Command(StringTable.getString(83), Command.BACK, 0));
            waitResponse.setCommandListener(this);
        }
    }

    private ListScreen getLstConnectType() {
        if (lstConnectType == null) {
            // Built once with the single row 147; lstConnectTypeAction handles both 147 and 148.
            lstConnectType = new ListScreen(StringTable.getString(149), Choice.IMPLICIT, ListConstants.LIST_STYLE);
            lstConnectType.append(StringTable.getString(147), null, ListConstants.listItemStyle);
            lstConnectType.addCommand(getBackCommand());
            lstConnectType.setCommandListener(this);
        }
        return lstConnectType;
    }

    /**
     * Row 148 leads to confirm case 11 and row 147 to case 12; the "[0]" in string 151 is replaced
     * by the row text.
     */
    private void lstConnectTypeAction() {
        String title = lstConnectType.getItemText(lstConnectType.getSelectedIndex());

        if (title != null) {

            if (title.equals(StringTable.getString(148))) {
                confirmAction = 11;
                String content = StringUtil.replace(StringTable.getString(151), "[0]", StringTable.getString(148));
                switchDisplayable(null, getAlertConfirm(getBankTicker(),
                        StringTable.getString(149), content));
            } else if (title.equals(StringTable.getString(147))) {
                confirmAction = 12;
                String content = StringUtil.replace(StringTable.getString(151), "[0]", StringTable.getString(147));
                switchDisplayable(null, getAlertConfirm(getBankTicker(),
                        StringTable.getString(149), content));
            }

        }
    }

    /* ========================== MIDLET LIFE CYCLE =========================== */
    Ticker bankTicker = null;
    /**
     * Both tickers are built once and shared, so every screen that uses one shows the same moving
     * text.
     */
    Ticker epurseTicker = null;

    /**
     * Settings that the MIDlet's application properties (JAD or manifest attributes of the same
     * names) may override, so that a run can point them at another host.
     */
    static final String[] HOST_SETTINGS = {"GPRS_IP", "GPRS_PORT", "SERVICE_NUMBER", "INVOICE_SERVICE_URL"};

    /**
     * startApp runs again after a pause. A non-null recordStoreManager shows that setup already
     * ran, so the rest is skipped.
     */
    public void startApp() {
        if (recordStoreManager != null) {
            return;
        }
        recordStoreManager = new RecordStoreManager();
        // Defaults are loaded first so that the application properties read next override them.
        AppConfig.load(null);
        for (int i = 0; i < HOST_SETTINGS.length; i++) {
            String value = getAppProperty(HOST_SETTINGS[i]);
            if (value != null) {
                AppConfig.settings.put(HOST_SETTINGS[i], value);
            }
        }
        // Both account vectors are replaced by the stored ones before any list is built from them.
        accItems = recordStoreManager.loadAccounts("REC_STORE_BANK_ACC");
        megaAccItems = recordStoreManager.loadAccounts("REC_STORE_MEGA_ACC");
        try {
            conn = (MessageConnection) Connector.open("sms://:" + AppConfig.get("SERVICE_NUMBER"));
            conn.setMessageListener(this);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        // The main menu is built now and handed to the splash screen with AppConfig's timeout and
        // image.
        new SplashScreen(getDisplay(), getLstMainMenu(), AppConfig.splashTimeout, AppConfig.splashImage);
    }

    public void pauseApp() {
    }

    /**
     * Closes the SMS connection; a failure to close is ignored, since the MIDlet is ending.
     */
    public void destroyApp(boolean unconditional) {
        try {
            if (conn != null) {
                conn.close();
            }
        } catch (IOException ioe) {
        }
    }

    /**
     * Cleans up, then calls notifyDestroyed, which a MIDlet that ends itself must call.
     */
    public void exitMIDlet() {
        destroyApp(true);
        notifyDestroyed();
    }

    public DisplayManager getDisplay() {
        return DisplayManager.getInstance(this);
    }

    /**
     * Without an alert the screen is shown directly; with one, both are passed to DisplayManager
     * so that the alert comes first.
     */
    public void switchDisplayable(Alert alert, Screen nextDisplayable) {
        if (alert == null) {
            getDisplay().setCurrent(nextDisplayable);
        } else {
            getDisplay().setCurrent(alert, nextDisplayable);
        }
    }

    /**
     * Back to __previousDisplay; where no screen set it, an alert (a confirm's cancel) gives way
     * to the screen it was shown over.
     */
    public void switchToPreviousDisplayable() {
        if (__previousDisplay != null) {
            switchDisplayable(null, __previousDisplay);
        } else if (getDisplay().getCurrent() instanceof Alert) {
            getDisplay().endAlert((Alert) getDisplay().getCurrent());
        }
    }

    /**
     * Untitled list with rows 124 and 125 and only Exit; lstProviderAction acts on row 124 alone.
     */
    public ListScreen getLstProvider() {
        if (lstProvider == null) {
            lstProvider = new ListScreen("", Choice.IMPLICIT, ListConstants.LIST_STYLE);
            lstProvider.append(StringTable.getString(124), null, ListConstants.ICON_MENU);
            lstProvider.append(StringTable.getString(125), null, ListConstants.ICON_MENU);
            lstProvider.addCommand(getExitCommand());
            lstProvider.setCommandListener(this);
        }
        return lstProvider;
    }

    public Ticker getBankTicker() {
        if (bankTicker == null) {
            bankTicker = new Ticker("Mobile Banking");
        }
        return bankTicker;
    }

    public Ticker getEpurseTicker() {
        if (epurseTicker == null) {
            epurseTicker = new Ticker("E-purse");
        }
        return epurseTicker;
    }

    /* ============================== COMMANDS ================================ */
    public Command getOkCommand() {
        // Label string 81; this command is compared by identity in commandAction for every form's
        // OK.
        if (okCommand == null) {
            okCommand = new Command(StringTable.getString(81), Command.OK, 0);
        }
        return okCommand;
    }

    public Command getBackCommand() {
        if (backCommand == null) {
            backCommand = new Command(StringTable.getString(82), Command.BACK, 0);
        }
        return backCommand;
    }

    public Command getCancelCommand() {
        if (cancelCommand == null) {
            // Cancel and Exit use fixed English labels, while OK and Back come from the string
            // table.
            cancelCommand = new Command("Cancel", Command.CANCEL, 0);
        }
        return cancelCommand;
    }

    public Command getExitCommand() {
        if (exitCommand == null) {
            exitCommand = new Command("Exit", Command.EXIT, 0);
        }
        return exitCommand;
    }

    /**
     * Add, Edit and Delete get priorities 1, 2 and 3, which order them among the screen commands.
     */
    public Command getAddCommand() {
        if (addCommand == null) {
            addCommand = new Command("Add", Command.SCREEN, 1);
        }
        return addCommand;
    }

    public Command getEditCommand() {
        if (editCommand == null) {
            editCommand = new Command("Edit", Command.SCREEN, 2);
        }
        return editCommand;
    }

    public Command getDeleteCommand() {
        if (deleteCommand == null) {
            deleteCommand = new Command("Delete", Command.SCREEN, 3);
        }
        return deleteCommand;
    }

    public Command getDetailCommand() {
        if (detailCommand == null) {
            detailCommand = new Command("Detail", Command.SCREEN, 0);
        }
        return detailCommand;
    }

    public Command getChoiceACCCommand() {
        if (choiceACCCommand == null) {
            choiceACCCommand = new Command("Accounts", Command.SCREEN, 1);
        }
        return choiceACCCommand;
    }

    /**
     * Kept separate from okCommand so that commandAction can tell a confirmation's OK from a
     * form's OK.
     */
    public Command getOkConfirm() {
        if (okConfirm == null) {
            okConfirm = new Command(StringTable.getString(81), Command.OK, 0);
        }
        return okConfirm;
    }

    /**
     * Kept separate from cancelCommand so that Cancel on a confirmation clears confirmAction
     * instead of leaving a form.
     */
    public Command getCancelConfirm() {
        if (cancelConfirm == null) {
            cancelConfirm = new Command("Cancel", Command.CANCEL, 0);
        }
        return cancelConfirm;
    }

    public Command getOkInfo() {
        if (okInfo == null) {
            okInfo = new Command(StringTable.getString(81), Command.OK, 0);
        }
        return okInfo;
    }
}
