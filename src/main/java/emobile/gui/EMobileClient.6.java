package emobile.gui;

import java.util.Vector;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageListener;

import unnamed.AppConfig;
import unnamed.ClientCallback;
import unnamed.CommandActionListener;
import unnamed.Config;
import unnamed.ChoiceGroup;
import unnamed.DeviceId;
import unnamed.HttpTransaction;
import unnamed.Item;
import unnamed.StringUtil;
import unnamed.RequestHeader;
import unnamed.InvoiceService;
import unnamed.InvoiceRequestTask;
import unnamed.DeviceInvoiceRequestTask;
import unnamed.GprsTransactionSender;
import unnamed.ServiceListener;
import unnamed.TextField;
import unnamed.Alert;
import unnamed.Command;
import unnamed.StringTable;
import unnamed.ListScreen;
import unnamed.RecordStoreManager;
import unnamed.TransactionRequest;
import unnamed.Screen;

/** 
 * mIdlet main class <br>
 */
public class EMobileClient extends MIDlet
    implements ClientCallback, CommandActionListener, ServiceListener, MessageListener {
  public Screen __currentDisplay = null;
  private RecordStoreManager recordStoreManager = null;
  public String savePassword = "";
  public String saveBillInfo = "";
  public boolean isMobileBanking = true;
  Alert alertBankError = null;
  public TextField tfPassword = null;
  public TextField tfaccountEvn = null;
  TextField tfPasswordNew = null;
  TextField tfPasswordNewConfirm = null;
  TextField tfDebitAccount = null;
  TextField tfAmount = null;
  TextField tfBillProductName = null;
  TextField tfBillProductId = null;
  TextField tfBillNo = null;
  ChoiceGroup cgAccount = null;
  ChoiceGroup cgProvider = null;
  int confirmAction = 0;
  public int function = 0;

  /**
   * Sends an invoice payment built from the bill form fields. __currentDisplay is set to the bill
   * manager list first, before the request goes out.
   */
  public void doInvoicePayment()
  {
    __currentDisplay = getLstBillManager();
    // StringTable entry 171 is a '*' list indexed by the provider choice's selected position. A
    // blank entry leaves selectedProvider null rather than "".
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
    // The entered password is kept in savePassword at the moment the payment is sent.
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
    // The connection type is read on every request. With no stored CONNECTYPE the default "1"
    // selects HTTP, and any other stored value sends through GprsTransactionSender.
    if (this.recordStoreManager.readValue("CONNECTYPE", "1").equals("1"))
    {
      HttpTransaction callhttpInvoice = new HttpTransaction(this);
      callhttpInvoice.payInvoice(productName, amount, selectedProvider, 
        billNo, debitAccount, password);
    }
    else
    {
      GprsTransactionSender callGprsInvoice = new GprsTransactionSender(this);
      callGprsInvoice.payInvoice(productName, amount, selectedProvider, billNo, 
        debitAccount, password);
    }
  }

  public void frmBankBalanceAction()
  {
    // The account number length is checked only when the second account choice (index 1) is
    // selected. The checks run in order and only the first failure shows its alert, so a short
    // account hides a short password.
    if ((this.cgAccount.getSelectedIndex() == 1) && 
      (this.tfDebitAccount.getText().length() < AppConfig.minBillNoLength))
    {
      Alert alertBankError = getAlertBankError(StringTable.getString(52));
      getDisplay().setCurrent(alertBankError);
    }
    else if (this.tfPassword.getText().length() < AppConfig.maxRetries)
    {
      Alert alertBankError = getAlertBankError(StringTable.getString(53));
      getDisplay().setCurrent(alertBankError);
    }
    else
    {
      // The list screen to set depends on which mode is active: mobile banking or the Mega payment
      // list.
      if (this.isMobileBanking)
      {
        __currentDisplay = getLstMobileBanking();
      }
      else {
        __currentDisplay = this.getLstMegaPayment();
      }
      TransactionRequest request = new TransactionRequest();
      RequestHeader header = new RequestHeader();
      header.setCommandCode(AppConfig.getSetting("COMMAND_CODE_BANK"));
      header.setVersion(Config.version);
      request.setHeader(header);
      request.setServiceCode(AppConfig.getSetting("SERVICE_CODE_BALANCE"));
      String password = this.tfPassword.getText();
      request.setCredential(password);
      String debitAccount = this.tfDebitAccount.getText();
      request.setCredential(debitAccount);
      request.setDeviceId(DeviceId.getDeviceId(false));
      request.setSecret(password);
      if (this.recordStoreManager.readValue("CONNECTYPE", "1").equals("1"))
      {
        HttpTransaction callHTTP = new HttpTransaction(this);
        callHTTP.checkBalance(password, debitAccount);
      }
      else
      {
        GprsTransactionSender callGPRS = new GprsTransactionSender(this);
        callGPRS.checkBalance(password, debitAccount);
      }
    }
  }

  public void frmBankEvnAction()
  {
    // The EVN account is rejected when it is shorter than AppConfig.minCardNumberLength.
    if (this.tfaccountEvn.getText().length() < AppConfig.minCardNumberLength)
    {
      Alert alertBankError = getAlertBankError(StringTable.getString(52));
      getDisplay().setCurrent(alertBankError);
    }
    else
    {
      try
      {
        // The wait screen is shown before the request thread starts. If creating or starting the
        // task throws, the user is returned to the EVN pay form with alert 289.
        showWaitResponseEVN();
        __currentDisplay = getLstMobileBanking();
        InvoiceService service = new InvoiceService(this);
        Thread isvcrequesttask = new Thread(new InvoiceRequestTask(this, service));
        isvcrequesttask.start();
      }
      catch (Exception ex)
      {
        switchDisplayable(null, getFrmBankPayEvn());
        Alert alertBankError = getAlertBankError(StringTable.getString(289));
        getDisplay().setCurrent(alertBankError);
        System.out.println(ex.toString());
      }
    }
  }

  public void frmBankDisplayEvnAction()
  {
    if (this.tfPassword.getText().length() < AppConfig.maxRetries)
    {
      Alert alertBankError = getAlertBankError(StringTable.getString(53));
      getDisplay().setCurrent(alertBankError);
    }
    else
    {
      __currentDisplay = getLstMobileBanking();
      showWaitResponseEVN();
      // The device id is read here on the calling thread and handed to the task, rather than read
      // inside it.
      String deviceId = DeviceId.getDeviceId(false);
      InvoiceService service = new InvoiceService(this);
      try
      {
        Thread isvcrequesttask = new Thread(new DeviceInvoiceRequestTask(this, deviceId, service));
        isvcrequesttask.start();
      }
      catch (Exception ex)
      {
        switchDisplayable(null, getFrmBankPayEvn());
        Alert alertBankError = getAlertBankError(StringTable.getString(289));
        getDisplay().setCurrent(alertBankError);
      }
    }
  }

  public void frmMegaBalanceAction()
  {
    // Here __currentDisplay changes before validation, so it is set to the Mega list even when an
    // alert is shown. The bank version sets it only after the checks pass.
    __currentDisplay = getLstMegaPayment();
    if ((this.cgAccount.getSelectedIndex() == 1) && 
      (this.tfDebitAccount.getText().length() < AppConfig.minBillNoLength))
    {
      Alert alertBankError = getAlertBankError(StringTable.getString(52));
      getDisplay().setCurrent(alertBankError);
    }
    else if (this.tfPassword.getText().length() < AppConfig.maxRetries)
    {
      Alert alertBankError = getAlertBankError(StringTable.getString(53));
      getDisplay().setCurrent(alertBankError);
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
      // Code 30 in function is set before the request is sent.
      this.function = 30;
      if (this.recordStoreManager.readValue("CONNECTYPE", "1").equals("1"))
      {
        HttpTransaction callhttpbalance = new HttpTransaction(this);
        callhttpbalance.checkMegaBalance(password, debitAccount);
      }
      else
      {
        GprsTransactionSender callGprsBalance = new GprsTransactionSender(this);
        callGprsBalance.checkMegaBalance(password, debitAccount);
      }
    }
  }

  //listInvoice
  private void lstWaitingInvoiceAction(ListScreen listScreen)
  {
    int index = listScreen.getSelectedIndex();
    String selected = listScreen.getItem(index);
    if (selected != null)
    {
      System.out.println(selected);
      String productId = "";
      String productName = "";
      String billNo = "";
      String amount = "";
      String spareValue1 = "";
      String spareValue2 = "";
      Vector productPrefix = new Vector();
      // bills are separated by '*', their fields by '#', each field as key|value
      String billInfoEntry = (String)StringUtil.split(this.saveBillInfo, 
        "*").elementAt(index + 1);
      // billInfoEntry comes from segment index + 1 of saveBillInfo, so list row 0 reads the second
      // '*' segment and the first segment never maps to a row. A row with no matching segment
      // makes Vector.elementAt throw. Compare lstProviderInvoiceAction, where row i reads segment
      // i.
      if (billInfoEntry.length() > 0)
      {
        Vector entries = StringUtil.split(billInfoEntry, "#");
        for (int i = 0; i < entries.size(); i++)
        {
          String entry = (String)entries.elementAt(i);
          // An entry without '|' is skipped. Only the first '|' splits key from value, so a value
          // may itself hold '|'. If a key repeats, the last one wins. For example
          // "11|B01#13|P5#14|200" gives billNo "B01", productId "P5" and amount "200", with
          // productName left "".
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
      // Each getter runs before its field is used. The fields start null and nothing else shown
      // here assigns them.
      this.getTfBillNo();
      this.tfBillNo.setText(billNo);
      this.getTfBillProductId();
      this.tfBillProductId.setText(productId);
      this.getTfAmount();
      this.tfAmount.setText(amount);
      Vector productIds = StringUtil.split(StringTable.getString(173), 
        "*");
      Vector productNames = StringUtil.split(StringTable.getString(170), 
        "*");
      String matchedName = "";
      // StringTable entries 173 and 170 are parallel '*' lists: the id at position i names the
      // product at position i. Empty ids never match, the match ignores case, and with no match
      // the name field is set to "".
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
      // Code 14 in function is set before switching to the selected invoice payment form; both
      // invoice list actions use it.
      function = 14;
      switchDisplayable(null, getFrmSelectedInvoicePayment());
    }
  }

  private void lstProviderInvoiceAction(ListScreen listScreen)
  {
    int index = listScreen.getSelectedIndex();
    String selected = listScreen.getItem(index);
    if (selected != null)
    {
      System.out.println(selected);
      String productId = "";
      String spareValue1 = "";
      String productName = "";
      String billNo = "";
      String amount = "";
      String spareValue2 = "";
      String spareValue3 = "";
      Vector productPrefix = new Vector();
      // Unlike lstWaitingInvoiceAction, row i reads segment i of saveBillInfo directly, with no
      // offset.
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

  private void lstBankSetupAction()
  {
    String selection = getLstBankSetup().getItem(
      getLstBankSetup().getSelectedIndex());
    if (selection != null)
    {
      // The bank "my account" list is shown first. A matching entry below then switches further,
      // so an unmatched selection stays on that list, and entry 78 runs doUpdate with it showing.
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

  private void lstBankChangeLanguageAction()
  {
    String selection = getLstBankChangeLanguage().getItem(
      getLstBankChangeLanguage().getSelectedIndex());
    if (selection != null)
    {
      // confirmAction records which choice the confirm alert applies to: 1, 2 and 9 for the three
      // language entries.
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

  public void commandAction(Command command, Item item)
  {
  }

  /**
   * Checks run in order: current password length, new password length, then that the new password
   * and its confirmation match exactly with no trimming. Only when all pass is the confirm alert
   * shown, with confirmAction 3.
   */
  private void frmBankChangePasswordAction()
  {
    if (this.tfPassword.getText().length() < AppConfig.maxRetries)
    {
      Alert alertBankError = this.getAlertBankError(StringTable.getString(53));
      this.getDisplay().setCurrent(alertBankError);
    }
    else if (this.tfPasswordNew.getText().length() < AppConfig.maxRetries)
    {
      Alert alertBankError = this.getAlertBankError(StringTable.getString(54));
      this.getDisplay().setCurrent(alertBankError);
    }
    else if (!this.tfPasswordNew.getText().equals(
      this.tfPasswordNewConfirm.getText()))
    {
      Alert alertBankError = this.getAlertBankError(StringTable.getString(55));
      this.getDisplay().setCurrent(alertBankError);
    }
    else
    {
      confirmAction = 3;
      this.switchDisplayable(
        null,
        getAlertConfirm(getBankTicker(),
        StringTable.getString(91),
        StringTable.getString(48)));
    }

  }

  /**
   * Same checks as frmBankChangePasswordAction, but confirmAction is 21 and the alert uses the
   * e-purse ticker.
   */
  private void frmMegaChangePasswordAction()
  {
    if (this.tfPassword.getText().length() < AppConfig.maxRetries)
    {
      Alert alertBankError = this.getAlertBankError(StringTable.getString(53));
      this.getDisplay().setCurrent(alertBankError);
    }
    else if (this.tfPasswordNew.getText().length() < AppConfig.maxRetries)
    {
      Alert alertBankError = this.getAlertBankError(StringTable.getString(54));
      this.getDisplay().setCurrent(alertBankError);
    }
    else if (!this.tfPasswordNew.getText().equals(
      this.tfPasswordNewConfirm.getText()))
    {
      Alert alertBankError = this.getAlertBankError(StringTable.getString(55));
      this.getDisplay().setCurrent(alertBankError);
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

  private void doChangeMegaPassword()
  {
    __currentDisplay = getLstMegaAccountManager();
    // Code 36 marks a pending Mega password change. The Mega flows take the id from
    // DeviceId.getDeviceMegaId while the bank flows use getDeviceId.
    function = 36;
    TransactionRequest request = new TransactionRequest();
    RequestHeader header = new RequestHeader();
    header.setCommandCode(AppConfig.getSetting("COMMAND_CODE_MEGA"));
    header.setVersion(Config.version);
    request.setHeader(header);
    request.setServiceCode(AppConfig.getSetting("SERVICE_CODE_CHANGE_PASSWORD"));
    String password = this.tfPassword.getText();
    String newPassword = this.tfPasswordNew.getText();
    request.setCredential(password);
    request.setNewCredential(newPassword);
    request.setDeviceId(DeviceId.getDeviceMegaId(false));
    request.setSecret(password);
    __currentDisplay = getLstMegaAccountManager();
    if (this.recordStoreManager.readValue("CONNECTYPE", "1").equals("1"))
    {
      HttpTransaction callHTTPmegachangepass = new HttpTransaction(this);
      callHTTPmegachangepass.changeMegaPassword(password, newPassword);
    }
    else
    {
      GprsTransactionSender callGPRSchangepass = new GprsTransactionSender(this);
      callGPRSchangepass.changeMegaPassword(password, newPassword);
    }
  }

  /**
   * Sends the bank password change with the untrimmed field texts as entered.
   */
  private void doChangePassword()
  {
    TransactionRequest request = new TransactionRequest();
    RequestHeader header = new RequestHeader();
    header.setCommandCode(AppConfig.getSetting("COMMAND_CODE_BANK"));
    header.setVersion(Config.version);
    request.setHeader(header);
    request.setServiceCode(AppConfig.getSetting(
      "SERVICE_CODE_CHANGE_PASSWORD"));
    String password = this.tfPassword.getText();
    String newPassword = this.tfPasswordNew.getText();
    request.setCredential(password);
    request.setNewCredential(newPassword);
    request.setDeviceId(DeviceId.getDeviceId(false));
    request.setSecret(password);
    __currentDisplay = getLstBankAccountManager();
    if (this.recordStoreManager.readValue("CONNECTYPE", "1").equals("1"))
    {
      HttpTransaction callHTTPchangepass = new HttpTransaction(this);
      callHTTPchangepass.changePassword(password, newPassword);
    }
    else
    {
      GprsTransactionSender callGPRSchangepass = new GprsTransactionSender(this);
      callGPRSchangepass.changePassword(password, newPassword);
    }
  }

  /**
   * The account is checked before the password. On success the account number text replaces "[0]"
   * in message 47, and confirmAction 4 marks the confirmation as a bank default-account change.
   */
  private void frmBankChangeDefaultAccountAction()
  {
    if (this.tfDebitAccount.getText().length() < AppConfig.minBillNoLength)
    {
      Alert alertBankError = this.getAlertBankError(StringTable.getString(52));
      this.getDisplay().setCurrent(alertBankError);
    }
    else if (this.tfPassword.getText().length() < AppConfig.maxRetries)
    {
      Alert alertBankError = this.getAlertBankError(StringTable.getString(53));
      this.getDisplay().setCurrent(alertBankError);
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

  private void frmMegaChangeDefaultAccountAction()
  {
    if (this.tfDebitAccount.getText().length() < AppConfig.minBillNoLength)
    {
      Alert alertBankError = this.getAlertBankError(StringTable.getString(52));
      this.getDisplay().setCurrent(alertBankError);
    }
    else if (this.tfPassword.getText().length() < AppConfig.maxRetries)
    {
      Alert alertBankError = this.getAlertBankError(StringTable.getString(53));
      this.getDisplay().setCurrent(alertBankError);
    }
    else
    {
      // Code 22 marks the confirmation as a Mega default-account change.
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

  private void doChangeDefaultMegaAccount()
  {
    __currentDisplay = getLstMegaAccountManager();
    // Code 37 marks a pending Mega default-account change.
    function = 37;
    TransactionRequest request = new TransactionRequest();
    RequestHeader header = new RequestHeader();
    header.setCommandCode(AppConfig.getSetting("COMMAND_CODE_MEGA"));
    header.setVersion(Config.version);
    request.setHeader(header);
    request.setServiceCode(AppConfig.getSetting(
      "SERVICE_CODE_CHANGE_DEFAULT_ACCOUNT"));
    String password = this.tfPassword.getText();
    String debitAccount = this.tfDebitAccount.getText();
    request.setCredential(password);
    request.setAccountNo(debitAccount);
    request.setDeviceId(DeviceId.getDeviceMegaId(false));
    request.setSecret(password);
    __currentDisplay = getLstMegaAccountManager();
    if (this.recordStoreManager.readValue("CONNECTYPE", "1").equals("1"))
    {
      HttpTransaction callHTTPdefaultaccount = new HttpTransaction(this);
      // Unlike the password calls, this passes the account first and the password second.
      callHTTPdefaultaccount.changeMegaDefaultAccount(debitAccount, password);
    }
    else
    {
      GprsTransactionSender callGPRSdefaultaccount = new GprsTransactionSender(this);
      callGPRSdefaultaccount.changeMegaDefaultAccount(debitAccount, password);
    }
  }

  private void doChangeDefaultAccount()
  {
    TransactionRequest request = new TransactionRequest();
    RequestHeader header = new RequestHeader();
    header.setCommandCode(AppConfig.getSetting("COMMAND_CODE_BANK"));
    header.setVersion(Config.version);
    request.setHeader(header);
    request.setServiceCode(AppConfig.getSetting(
      "SERVICE_CODE_CHANGE_DEFAULT_ACCOUNT"));
    String password = this.tfPassword.getText();
    String debitAccount = this.tfDebitAccount.getText();
    request.setCredential(password);
    request.setAccountNo(debitAccount);
    request.setDeviceId(DeviceId.getDeviceId(false));
    request.setSecret(password);
    __currentDisplay = getLstBankAccountManager();
    if (this.recordStoreManager.readValue("CONNECTYPE", "1").equals("1"))
    {
      HttpTransaction callHTTPdefaultaccount = new HttpTransaction(this);
      callHTTPdefaultaccount.changeDefaultAccount(debitAccount, password);
    }
    else
    {
      GprsTransactionSender callGPRSdefaultaccount = new GprsTransactionSender(this);
      callGPRSdefaultaccount.changeDefaultAccount(debitAccount, password);
    }
  }
}
