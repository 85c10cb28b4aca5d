package emobile.gui;
import java.util.Vector;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageListener;

import unnamed.AppConfig;
import unnamed.ClientCallback;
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

/**
 * MIDlet that builds every screen of the client and is the command listener for each of them. Menu
 * lists are built once and cached; account lists, the inbox and text fields are rebuilt on every
 * call.
 */
public class EMobileClient extends MIDlet implements ClientCallback, CommandActionListener, ServiceListener, javax.wireless.messaging.MessageListener {
    /**
     * Must be set before getLstBankInbox is called, since that method reads the inbox through it
     * without a null check.
     */
    private RecordStoreManager recordStoreManager = null;

    /* =========================== LIST SCREENS =========================== */
    ListScreen lstBankMyAcc = null;
    /**
     * Holds Account objects; only those whose getTimeout() is 1 appear on the account screens.
     */
    Vector accItems = new Vector();
    ListScreen lstMegaMyAcc = null;
    Vector megaAccItems = new Vector();

    ListScreen lstBankMyAccPopup = null;
	ListScreen lstMegaMyAccPopup = null;

    ListScreen lstBankInbox = null;
    /* ====================================================================== */

    Vector inboxItems = null;
    /* =========================== ALERT =========================== */
    Alert alertBankError = null;
    Alert alertBankInfo = null;
    Alert alertMegaError = null;
    /* ===================================================================== */

    /* =========================== MAIN MENU =========================== */
    ListScreen lstMainMenu = null;
    /* ===================================================================== */

    /* ======================== MAIN MENU LEVEL 1 =========================== */
    ListScreen lstMegaRedeem = null;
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
    TextField tfPhoneNumber = null;
    TextField tfSoftpinQuantity = null;
    /* store value entered for user password */
    public TextField tfPassword = null;
    /* store value entered for user env value */
    public TextField tfaccountEvn = null;
    TextField tfPasswordNew = null;
    TextField tfPasswordNewConfirm = null;
    TextField tfDebitAccount = null;
    TextField tfCreditAccount = null;
    TextField tfAmount = null;
    TextField tfMegaStartDate = null;
    TextField tfMegaEndDate = null;
    TextField tfBillProductName = null;
    TextField tfBillProductId = null;
    TextField tfBillNo = null;
    TextField tfDescription = null;
    TextField tfAliasName = null;
    TextField tfName = null;
    TextField tfAccNumber = null;
    TextField tfPhone = null;
    /* ===================================================================== */

    /* ========================== MAIN MENU CREATE SCREEN =========================== */
    public ListScreen getLstBankMyAcc() {
        // Rebuilt on every call rather than cached, so the list always reflects the current
        // contents of accItems.
        lstBankMyAcc = new ListScreen(StringTable.getString(133), Choice.IMPLICIT, ListConstants.LIST_STYLE);
        lstBankMyAcc.setTicker(getBankTicker());

        // add item to list screen
        int count = 0;
        for (int i = 0; i < accItems.size(); i++) {
            // List positions don't match accItems positions when some accounts are skipped. For
            // example, if only entries 0 and 2 have timeout 1, list index 1 is accItems entry 2.
            Account co = (Account) accItems.elementAt(i);
            if (co.getTimeout() == 1) {
                // The entry's label is the value of getPassword(); there is no separate label.
                lstBankMyAcc.append(co.getPassword(), null, ListConstants.ICON_ACCOUNT);
                count++;
            }
        }

        // with no account listed, only back and add are offered
        if (count > 0) {
            // Detail, edit and delete need a selected account, so they are only added when at
            // least one entry is listed.
            lstBankMyAcc.addCommand(getDetailCommand());
            lstBankMyAcc.addCommand(getBackCommand());
            lstBankMyAcc.addCommand(getAddCommand());
            lstBankMyAcc.addCommand(getEditCommand());
            lstBankMyAcc.addCommand(getDeleteCommand());
        } else {
            lstBankMyAcc.addCommand(getBackCommand());
            lstBankMyAcc.addCommand(getAddCommand());
        }

        lstBankMyAcc.setCommandListener(this);
        lstBankMyAcc.setSelectedIndex(1);
        return lstBankMyAcc;
    }
    public ListScreen getLstMegaMyAcc() {
        // Same build as getLstBankMyAcc, but over megaAccItems and without a ticker.
        lstMegaMyAcc = new ListScreen(StringTable.getString(225), Choice.IMPLICIT, ListConstants.LIST_STYLE);

        // add item to list screen
        int count = 0;
        for (int i = 0; i < megaAccItems.size(); i++) {
            Account co = (Account) megaAccItems.elementAt(i);
            if (co.getTimeout() == 1) {
                lstMegaMyAcc.append(co.getPassword(), null, ListConstants.ICON_ACCOUNT);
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
        // Popup variant used for picking an account. Cancel is its only command, whether or not
        // any account is listed.
        lstBankMyAccPopup = new ListScreen(StringTable.getString(133), Choice.IMPLICIT, ListConstants.STYLE_POPUP);
        lstBankMyAccPopup.setTicker(getBankTicker());

        // add item to list screen
        int count = 0;
        for (int i = 0; i < accItems.size(); i++) {
            Account co = (Account) accItems.elementAt(i);
            if (co.getTimeout() == 1) {
                lstBankMyAccPopup.append(co.getPassword(), null, ListConstants.ICON_ACCOUNT);
                count++;
            }
        }

        lstBankMyAccPopup.addCommand(getCancelCommand());

        lstBankMyAccPopup.setCommandListener(this);
        lstBankMyAccPopup.setSelectedIndex(1);
        return lstBankMyAccPopup;
    }
    public ListScreen getLstMegaMyAccPopup() {
        // Popup over megaAccItems; unlike the bank popup it has no ticker.
        lstMegaMyAccPopup = new ListScreen(StringTable.getString(225), Choice.IMPLICIT, ListConstants.STYLE_POPUP);

        // add item to list screen
        int count = 0;
        for (int i = 0; i < megaAccItems.size(); i++) {
            Account co = (Account) megaAccItems.elementAt(i);
            if (co.getTimeout() == 1) {
                lstMegaMyAccPopup.append(co.getPassword(), null, ListConstants.ICON_ACCOUNT);
                count++;
            }
        }

        lstMegaMyAccPopup.addCommand(getCancelCommand());

        lstMegaMyAccPopup.setCommandListener(this);
        lstMegaMyAccPopup.setSelectedIndex(1);
        return lstMegaMyAccPopup;
    }

    public ListScreen getLstBankInbox() {
        lstBankInbox = new ListScreen(StringTable.getString(95), Choice.IMPLICIT, ListConstants.LIST_STYLE);
        lstBankInbox.setTicker(getBankTicker());
        // load stored inbox messages
        inboxItems = recordStoreManager.getInboxRecords();

        // list each message by the text before its first space
        for (int i = 0; i < inboxItems.size(); i++) {
            String co = (String) inboxItems.elementAt(i);
            // Each stored message must contain a space. With none, indexOf returns -1 and
            // substring throws StringIndexOutOfBoundsException.
            String s = co.substring(0, co.indexOf(" "));
            lstBankInbox.append(s, null, ListConstants.ICON_INBOX);
        }

        // An empty inbox still shows one placeholder row, string 110, with no icon. A selection
        // then maps to no entry in inboxItems, so handlers have to check its size first.
        if (inboxItems.size() <= 0)
            lstBankInbox.append(StringTable.getString(110), (Image) null);

        lstBankInbox.addCommand(getBackCommand());

        lstBankInbox.setCommandListener(this);
        lstBankInbox.setSelectedIndex(1);
        return lstBankInbox;
    }

    /************************************************************************/
    /* ========================== ALERT ================================== */
    /************************************************************************/
    public Alert getAlertBankError(String msg) {
        // The alert is created once and reused; each call only replaces its text, so the previous
        // message is lost.
        if (alertBankError == null) {
            alertBankError = new Alert(StringTable.getString(49));
            alertBankError.setTicker(getBankTicker());
            alertBankError.setAlertType(AlertTypes.ERROR);
        }
        alertBankError.setString(msg);
        return alertBankError;
    }
    /**
     * Same reuse pattern as the error alert, but with the info title, string 98, and the INFO
     * type.
     */
    public Alert getalertBankInfo(String msg) {
        if (alertBankInfo == null) {
            alertBankInfo = new Alert(StringTable.getString(98));
            alertBankInfo.setTicker(getBankTicker());
            alertBankInfo.setAlertType(AlertTypes.INFO);
        }
        alertBankInfo.setString(msg);
        return alertBankInfo;
    }
    public Alert getAlertMegaError(String error){
        // Shares title string 49 with the bank error alert but has no ticker. It is still a
        // separate instance, so bank and mega messages don't overwrite each other.
        if(alertMegaError == null){
            alertMegaError = new Alert(StringTable.getString(49));
            alertMegaError.setAlertType(AlertTypes.ERROR);
        }
        
        alertMegaError.setString(error);
        return alertMegaError;
    }

    /************************************************************************/
    /* ========================= MAIN MENU ================================ */
    /************************************************************************/
    public ListScreen getLstMainMenu() {
        // Built once. Titles and item texts are read from StringTable only at that point, so later
        // changes in the table don't show on the cached list.
        if (lstMainMenu == null) {
            // Create a List object
            lstMainMenu = new ListScreen(StringTable.getString(176), Choice.IMPLICIT, ListConstants.LIST_STYLE);
            // Append String items into the list
            Vector strMainMenu = new Vector();

            strMainMenu.addElement(StringTable.getString(185));

            strMainMenu.addElement(StringTable.getString(187));

            strMainMenu.addElement(StringTable.getString(218));

            strMainMenu.addElement(StringTable.getString(186));

            // Empty strings are skipped, which shifts the positions of later items. If string 187
            // were empty, string 218 would sit at index 1 instead of 2, and anything that maps the
            // selected index to an action would have to follow.
            for (int i = 0; i < strMainMenu.size(); i++) {
                String item = (String) strMainMenu.elementAt(i);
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
            // Cached like the main menu. Its two items go through the same empty-string filter.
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
            // Three items, strings 193, 192 and 274, in that order. An empty one shifts the
            // indexes of those after it.
            lstMobileBanking = new ListScreen(StringTable.getString(179), Choice.IMPLICIT, ListConstants.LIST_STYLE);
            Vector strMobileBanking = new Vector();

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
            // Two items, strings 243 and 245. An empty string removes its row and moves the next
            // one up.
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
            // Four items in the order 198, 199, 201, 197. This is not numeric order, and the list
            // positions follow this order.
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
            // Two items, strings 180 and 181, filtered for empty text like the other menus.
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
            // Five items in the order 259, 261, 263, 260, 262. With none empty, the positions are
            // 0 to 4 in that order.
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
            // Bank-side submenu, so it carries the bank ticker. Its items are filtered for empty
            // text.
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
            // Two items, strings 64 and 61, with the bank ticker.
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
            // Mega-side manager with three items, strings 191, 188 and 189, and no ticker.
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
            // Uses the two-argument constructor, with no list style, and appends no items here. It
            // shows the epurse ticker instead of the bank one.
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
            lstBankSetup = new ListScreen(StringTable.getString(99), Choice.IMPLICIT, ListConstants.LIST_STYLE);
            lstBankSetup.setTicker(getBankTicker());

            // These rows are appended directly, not through the empty-string filter, so positions
            // 0, 1 and 2 are always these three strings.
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
            lstBankChangeLanguage = new ListScreen(StringTable.getString(92), Choice.IMPLICIT, ListConstants.LIST_STYLE);
            lstBankChangeLanguage.setTicker(getBankTicker());

            // Appended directly, so the three language rows always sit at indexes 0, 1 and 2 in
            // the order 67, 68, 66.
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
        // Every text field getter creates a new field on each call. Input typed into an earlier
        // instance is not carried over, and the member always refers to the latest one.
        tfTransNumber = new TextField(StringTable.getString(123), null, AppConfig.maxTransNumberLength, 2);
        return tfTransNumber;
    }
    public TextField getTfPhoneNumber() {
        // Phone-number constraint 3, with the PHONENUMBER input mode also requested.
        tfPhoneNumber = new TextField(StringTable.getString(122), null, AppConfig.maxPhoneNumberLength, 3);
        tfPhoneNumber.setInputMode("PHONENUMBER");
        return tfPhoneNumber;
    }
    public TextField getTfSoftpinQuantity() {
        // A numeric field holding at most two characters, so at most two digits can be entered.
        tfSoftpinQuantity = new TextField(StringTable.getString(211), null, 2, 2);
        return tfSoftpinQuantity;
    }

    public TextField getTfPassword() {
        // 65538 is 65536 + 2, the password flag combined with numeric, so input is digits and is
        // masked as it is typed.
        tfPassword = new TextField(StringTable.getString(119), null, AppConfig.maxPasswordLength, 65538);
        return tfPassword;
    }
    public TextField getTfAccountEvn() {
        // Constraint 0 accepts any characters, up to AppConfig.bufferSize.
        tfaccountEvn = new TextField(StringTable.getString(276), null, AppConfig.bufferSize, 0);
        return tfaccountEvn;
    }
    public TextField getTfPasswordNew() {
        // Masked numeric entry like the password field, but its maximum length comes from
        // AppConfig.maxCardNumberLength.
        tfPasswordNew = new TextField(StringTable.getString(120), null, AppConfig.maxCardNumberLength, 65538);
        return tfPasswordNew;
    }
    public TextField getTfPasswordNewConfirm() {
        // Masked numeric entry capped at AppConfig.maxPasswordLength.
        tfPasswordNewConfirm = new TextField(StringTable.getString(121), null, AppConfig.maxPasswordLength, 65538);
        return tfPasswordNewConfirm;
    }
    public TextField getTfDebitAccount() {
        // Constraint 0 allows any characters, up to the card-number length.
        tfDebitAccount = new TextField(StringTable.getString(117), null, AppConfig.maxCardNumberLength, 0);
        return tfDebitAccount;
    }
    public TextField getTfCreditAccount() {
        tfCreditAccount = new TextField(StringTable.getString(116), null, AppConfig.maxCardNumberLength, 0);
        return tfCreditAccount;
    }
    public TextField getTfAmount() {
        // Starts as "0" rather than empty, and reports each change to this class.
        tfAmount = new TextField(StringTable.getString(115), "0", AppConfig.maxAmountLength, 2);
        tfAmount.setItemStateListener(this);
        return tfAmount;
    }

    public TextField getTfMegaStartDate() {
        // Numeric entry capped at AppConfig.maxDateLength; every change is reported to this class.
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
        // Fixed 15-character limit rather than an AppConfig value; changes are reported to this
        // class.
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
        // Length is bounded by AppConfig.bufferSize; changes are reported to this class.
        tfBillNo = new TextField(StringTable.getString(166), "", AppConfig.bufferSize, 0);
        tfBillNo.setItemStateListener(this);
        return tfBillNo;
    }
    public TextField getTfDescription() {
        // Free text capped at 32 characters. The alias and name fields below use the same limit.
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
        // Same phone constraint 3 as tfPhoneNumber, but no input mode is requested here.
        tfPhone = new TextField(StringTable.getString(137), null, AppConfig.maxPhoneNumberLength, 3);
        return tfPhone;
    }
    /***********************************************************************
     * ========================= END TEXTFIELD =============================
     **********************************************************************/
}
