package emobile.gui;

import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageListener;

import unnamed.ClientCallback;
import unnamed.CommandActionListener;
import unnamed.ChoiceGroup;
import unnamed.Item;
import unnamed.StringUtil;
import unnamed.Ticker;
import unnamed.ListConstants;
import unnamed.ServiceListener;
import unnamed.Alert;
import unnamed.StringTable;
import unnamed.Form;
import unnamed.ListScreen;
import unnamed.ClientEnvironment;
import unnamed.AlertTypes;

/**
 * MIDlet that builds each banking screen on demand and handles the command, client, service and
 * message callbacks itself. Every screen registers this object as its listener, so all of its
 * events arrive here.
 */
public class EMobileClient
extends MIDlet
implements ClientCallback, CommandActionListener, ServiceListener, MessageListener {

	/*
	 * While 'isLazy' is set, the on-demand screens are rebuilt every time
	 * their getter is called instead of being reused.
	 */
    private boolean isLazy = true;
    
    // ######## Services Related ########################
    public String providerListCode = "";
    /**
     * Both code lists are set only as a side effect of building a provider choice group. They
     * match the most recently built group, so read them only after calling the matching getter.
     */
    public String commandCodeList = "";
    
    /**
     * Maps decimal string keys "0", "1", ... to ClientEnvironment entries, which the pay display
     * form reads in key order.
     */
    public Hashtable appSettings;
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
    
    ChoiceGroup cgAccount = null;
    ChoiceGroup cgPhoneNumber = null;
    ChoiceGroup cgAmount = null;
    ChoiceGroup cgTypeAccount = null;
    
    ChoiceGroup cgAccountProvider = null;
    ChoiceGroup cgProvider = null;
    
    ChoiceGroup cgSoftpinCategory = null;
    ChoiceGroup cgSoftpinProvider = null;
    
    Form frmBankFundTransfer = null;
    Form frmMegaFundTransfer = null;
    
    Form frmDownloadSoftpin = null;
    
    Form frmBankTopup = null;
    
    Alert alertConfirm = null;
    Alert alertInfo = null;
    
    public Form getFrmBankPayEvn() {
    	if (frmBankPayEvn == null || isLazy) {
    		frmBankPayEvn = new Form(StringTable.get(275));   		
    		
    		// The debit-account field is fetched but not placed on this form; only the account
    		// field returned by getTfAccountEvn is shown.
    		getTfDebitAccount();
    		frmBankPayEvn.append(getTfAccountEvn());
    		
    		frmBankPayEvn.setTicker(getBankTicker());    		    		

    		frmBankPayEvn.addCommand(getOkCommand());
    		frmBankPayEvn.addCommand(getCancelCommand());
    		
    		frmBankPayEvn.setCommandListener(this);
    		frmBankPayEvn.setClientCallback(this);    		
    	}
    	
    	return frmBankPayEvn;    	
    }
    
    public Form getfrmBankDisplayPayEvn(){
		if(frmBankDisplayPayEvn == null || isLazy) {
    		frmBankDisplayPayEvn = new Form(StringTable.get(275));
    		String dateStr = "";
    		
			// appSettings must be set and hold key "0", or the getters below fail. The new
			// ClientEnvironment is discarded at once, and clientevn ends up holding the last entry
			// the loop reads.
			clientevn = new ClientEnvironment();
			clientevn=(ClientEnvironment)appSettings.get("0");
			
			frmBankDisplayPayEvn.append(StringTable.get(277)+clientevn.getAccountName());
			frmBankDisplayPayEvn.append(StringTable.get(281)+clientevn.getAmount());
			frmBankDisplayPayEvn.append(StringTable.get(291)+clientevn.getBalance());
			// Only entry "0" decides the layout. With detail "0" the form shows just the message
			// from entry 292. It gets no password field and no OK command, so Cancel is the only
			// way out.
			if(clientevn.getDetail().equals("0")) {
				frmBankDisplayPayEvn.append(StringTable.get(292));
				
			}
			else{
				// Reads keys "0" up to size()-1 as decimal strings. appSettings must therefore
				// hold consecutive keys from "0" and no others. A gap yields null, and the getDate
				// call below then throws.
				for(int j=0; j<appSettings.size(); j++){
					
					clientevn = (ClientEnvironment)appSettings.get(j+"");
					// getDate() must have at least five characters, with two-digit numbers at
					// positions 0-1 and 3-4, or substring or parseInt throws. Both branches step
					// an MM/YY value back one month: "07/23" gives "06/23", and "01/23" rolls over
					// to "12/22".
					String yearStr = "";
					String monthStr = "";
					// January entries are shown as month 12 of the previous year
					if(clientevn.getDate().substring(0,2).equals("01")){
						yearStr = "12";
						monthStr = Integer.parseInt(clientevn.getDate().substring(3,5))-1 + "";
						if(monthStr.length()!=2){
			        		monthStr ="0" + monthStr;
			        	}
						dateStr = yearStr +"/"+monthStr;
					}
					else{
		        		// Only one-digit results get a leading zero, so "10/23" becomes "09/23"
		        		// while "12/23" becomes "11/23".
		        		monthStr = Integer.parseInt(clientevn.getDate().substring(0,2))-1 +"";
		        		if(monthStr.length()!=2){
		        			monthStr ="0" + monthStr;
		        		}
		        		yearStr = monthStr+clientevn.getDate().substring(2,5);
		        		dateStr = yearStr;
		        	}
					frmBankDisplayPayEvn.append(StringTable.get(280)+dateStr);
					frmBankDisplayPayEvn.append(StringTable.get(279)+clientevn.getDetail());
					frmBankDisplayPayEvn.append(StringTable.get(278)+clientevn.getTransactionId());
					
					frmBankDisplayPayEvn.append(" ------------------------------ ");
				}
				frmBankDisplayPayEvn.append(StringTable.get(282));
				frmBankDisplayPayEvn.append(getTfPassword());
				frmBankDisplayPayEvn.addCommand(getOkCommand());
			}
			frmBankDisplayPayEvn.setTicker(getBankTicker());
			frmBankDisplayPayEvn.addCommand(getCancelCommand());			
    		frmBankDisplayPayEvn.setCommandListener(this);
    		frmBankDisplayPayEvn.setClientCallback(this);
    	}
		return frmBankDisplayPayEvn;
    }
    
    public ListScreen getLstBankTransManager() {
    	// Unlike the forms, this list is built once and reused whatever isLazy is set to.
    	if (lstBankTransManager == null) {
    		lstBankTransManager =
    		new ListScreen(StringTable.get(103),
    						3, ListConstants.listStyle);

    		// An entry is added only when its string is non-empty, so positions can shift. If
    		// entry 79 is empty, entry 80 sits at index 0 and the list may even be empty.
    		if (StringTable.get(79).length() > 0) {
    			lstBankTransManager.append(StringTable.get(79), null, ListConstants.listItemStyle);
    		}

    		if (StringTable.get(80).length() > 0) {
    			lstBankTransManager.append(StringTable.get(80), null, ListConstants.listItemStyle);
    		}
    		    		
    		lstBankTransManager.setTicker(getBankTicker());   

    		lstBankTransManager.addCommand(getBackCommand());
    		
    		lstBankTransManager.setCommandListener(this);
    	}
    	
    	return lstBankTransManager;
    }
    
    public ListScreen getLstMegaTransManager() {
    	// Also built once regardless of isLazy. Its positions shift the same way when entry 236 is
    	// empty.
    	if (lstMegaTransManager == null) {
    		lstMegaTransManager =
    		new ListScreen(StringTable.get(235),
    						3, ListConstants.listStyle);

    		if (StringTable.get(236).length() > 0) {
    			lstMegaTransManager.append(StringTable.get(236), null, ListConstants.listItemStyle);
    		}

    		if (StringTable.get(237).length() > 0) {
    			lstMegaTransManager.append(StringTable.get(237), null, ListConstants.listItemStyle);
    		}
    		
    		lstMegaTransManager.addCommand(getBackCommand());
    		
    		lstMegaTransManager.setCommandListener(this);
    	}
    	
    	return lstMegaTransManager;
    }
    
    public Form getFrmBankMiniStatement() {
    	if (frmBankMiniStatement == null || isLazy) {
    		frmBankMiniStatement = new Form(StringTable.get(97));
    		
    		getTfDebitAccount();
    		frmBankMiniStatement.append(getCgAccount());
    		frmBankMiniStatement.append(getTfPassword());
    		
    		frmBankMiniStatement.setTicker(getBankTicker());

    		frmBankMiniStatement.addCommand(getOkCommand());
    		frmBankMiniStatement.addCommand(getCancelCommand());
    		
    		frmBankMiniStatement.setCommandListener(this);
    		frmBankMiniStatement.setClientCallback(this);
    	}
    	
    	return frmBankMiniStatement;    	
    }

    public Form getFrmMegaMiniStatement() {
    	if (frmMegaMiniStatement == null || isLazy) {
    		frmMegaMiniStatement = new Form(StringTable.get(231));    		
    		
    		getTfDebitAccount();
    		frmMegaMiniStatement.append(getCgAccount());
    		frmMegaMiniStatement.append(getTfMegaStartDate());
    		frmMegaMiniStatement.append(getTfMegaEndDate());
    		frmMegaMiniStatement.append(getTfPassword());    		

    		frmMegaMiniStatement.addCommand(getOkCommand());
    		frmMegaMiniStatement.addCommand(getCancelCommand());

    		frmMegaMiniStatement.setCommandListener(this);
    		frmMegaMiniStatement.setClientCallback(this);
    	}

    	return frmMegaMiniStatement;    	
    }

    public Form getFrmBankChangePassword() {
    	if (frmBankChangePassword == null || isLazy) {
    		// The password fields come from shared getters and are passed in as the form's initial
    		// items. No client callback is set here, unlike the transaction forms.
    		frmBankChangePassword = new Form(StringTable.get(91),
    				new Item[] {getTfPassword(), getTfPasswordNew(), getTfPasswordNewConfirm()});
    		frmBankChangePassword.setTicker(getBankTicker());
    		frmBankChangePassword.addCommand(getOkCommand());
    		frmBankChangePassword.addCommand(getBackCommand());
    		
    		frmBankChangePassword.setCommandListener(this);
    	}
    	return frmBankChangePassword;
    }

    public Form getFrmMegaChangePassword() {
    	// The Mega forms get no ticker, while the Bank forms always set the bank ticker.
    	if (frmMegaChangePassword == null || isLazy) {
    		frmMegaChangePassword = new Form(StringTable.get(229),
									new Item[] {getTfPassword(), getTfPasswordNew(), getTfPasswordNewConfirm()});

    		frmMegaChangePassword.addCommand(getOkCommand());
    		frmMegaChangePassword.addCommand(getBackCommand());
    		
    		frmMegaChangePassword.setCommandListener(this);
    	}
    	return frmMegaChangePassword;
    }

    public Form getFrmBankChangeDefaultAccount() {
    	if (frmBankChangeDefaultAccount == null || isLazy) {
    		frmBankChangeDefaultAccount = 
    		new Form(StringTable.get(90), new Item[] {getTfDebitAccount(), getTfPassword()});    		
    		frmBankChangeDefaultAccount.setTicker(getBankTicker());
    		
    		frmBankChangeDefaultAccount.addCommand(getOkCommand());
    		frmBankChangeDefaultAccount.addCommand(getBackCommand());    		
    		frmBankChangeDefaultAccount.setCommandListener(this);
    	}
    	return frmBankChangeDefaultAccount;
    }

    public Form getFrmMegaChangeDefaultAccount() {
    	if (frmMegaChangeDefaultAccount == null || isLazy) {
    		frmMegaChangeDefaultAccount = new Form(StringTable.get(228),
									new Item[] {getTfDebitAccount(), getTfPassword()});

    		frmMegaChangeDefaultAccount.addCommand(getOkCommand());
    		frmMegaChangeDefaultAccount.addCommand(getBackCommand());

    		frmMegaChangeDefaultAccount.setCommandListener(this);
    	}
    	return frmMegaChangeDefaultAccount;
    }

    /**
     * Each choice-group getter builds a new group on every call and overwrites its field. Every
     * form therefore holds its own instance, and the field refers only to the last one built.
     */
    public ChoiceGroup getCgAccount() {
    	cgAccount =
    	new ChoiceGroup(StringTable.get(106), 1, ListConstants.choiceGroupStyle);

    	cgAccount.append(StringTable.get(109), null, ListConstants.choiceItemStyle);
 
    	cgAccount.append(StringTable.get(111), null, ListConstants.choiceItemStyle);
    	
    	return cgAccount;
    }

    public ChoiceGroup getCgPhoneNumber() {
    	cgPhoneNumber =
    	new ChoiceGroup(StringTable.get(112), 1, ListConstants.choiceGroupStyle);

    	cgPhoneNumber.append(StringTable.get(113), null, ListConstants.choiceItemStyle);

    	cgPhoneNumber.append(StringTable.get(114), null, ListConstants.choiceItemStyle);

    	return cgPhoneNumber;
    }

    public ChoiceGroup getCgAmount() {
    	cgAmount =
    	new ChoiceGroup(StringTable.get(107), 1, ListConstants.choiceGroupStyle);
    	
    	// Items come from one "*"-separated string. Pieces that are empty after trimming are
    	// skipped, so "10 * 20 ** 50" gives three items: "10", "20" and "50".
    	Vector list = unnamed.StringUtil.split(StringTable.get(108), "*");
    	String items = "";

    	for(int i = 0 ; i < list.size(); i++) {
    		items = ((String)list.elementAt(i)).trim();    		
    		if (items.length() > 0)
    			cgAmount.append(items, null, ListConstants.choiceItemStyle);
    	}
    	
    	return cgAmount;
    }
    
    public ChoiceGroup getCgTypeAccount(String data){
    	cgTypeAccount =
    	new ChoiceGroup(StringTable.get(257), 1, ListConstants.choiceGroupStyle);
    	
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
    
    public ChoiceGroup getCgAccountProvider(int accProviderItemChoiceIndex)
	{
    	Vector list=null;
    	String items="";
    	// Only indexes 1 and 2 rebuild the group. Any other index returns the previous group, or
    	// null if none was built yet, and leaves commandCodeList unchanged.
    	switch (accProviderItemChoiceIndex) {
		case 1:	
			cgAccountProvider =
	    		new ChoiceGroup(StringTable.get(251), 1, ListConstants.choiceGroupStyle);

			String providerList=StringTable.get(253);
			
			commandCodeList = StringTable.get(252);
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
		    	new ChoiceGroup(StringTable.get(254), 1, ListConstants.choiceGroupStyle);

			providerList = StringTable.get(256);

			commandCodeList = StringTable.get(255);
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
    
    public ChoiceGroup getCgProvider(){
		cgProvider =
    	new ChoiceGroup(StringTable.get(169), 1, ListConstants.choiceGroupStyle);
    	
    	Vector list = unnamed.StringUtil.split(StringTable.get(170), "*");
    	String items = "";

    	for(int i = 0 ; i < list.size(); i++) {
    		items = ((String)list.elementAt(i)).trim();
    		if (items.length() > 0)
    			cgProvider.append(items, null, ListConstants.choiceItemStyle);
    	}
    	
    	return cgProvider;
    }
    
    public ChoiceGroup getCgSoftpinCategory(){
    		cgSoftpinCategory =
    	new ChoiceGroup(StringTable.get(203), 1, ListConstants.choiceGroupStyle);
    	
    	Vector list = unnamed.StringUtil.split(StringTable.get(204), "*");
    	String items = "";

    	for(int i = 0 ; i < list.size(); i++) {
    		items = ((String)list.elementAt(i)).trim();
    		if (items.length() > 0)
    				cgSoftpinCategory.append(items, null, ListConstants.choiceItemStyle);
    	}
    	
    	return cgSoftpinCategory;
    }
    
    public ChoiceGroup getCgSoftpinProvider(int categoryChoiceIndex){   
    		cgSoftpinProvider =
    	new ChoiceGroup(StringTable.get(205), 1, ListConstants.choiceGroupStyle);
    	
    	String items = "";
    	String providerList="";
    	System.out.println("categoryChoiceIndex: "+categoryChoiceIndex);
        // Only indexes 0 and 1 select a provider list. Any other index leaves providerList empty,
        // so the group has no items and providerListCode keeps its earlier value.
        switch (categoryChoiceIndex) {        
        	case 0:
            	providerList=StringTable.get(208);		
            	providerListCode = StringTable.get(215);
            	break;

            case 1:
            	providerList=StringTable.get(207);
            	providerListCode = StringTable.get(214);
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
    
    public Form getFrmBankFundTransfer() {
    	if (frmBankFundTransfer == null || isLazy) {
    		frmBankFundTransfer = new Form(StringTable.get(93));
    		frmBankFundTransfer.setTicker(getBankTicker());
    		frmBankFundTransfer.append(getCgAccount());
    		getTfDebitAccount();
    		getTfAmount();
    		frmBankFundTransfer.append(getTfCreditAccount());
    		frmBankFundTransfer.append(getCgAmount());
    		frmBankFundTransfer.append(getTfDescription());
    		frmBankFundTransfer.append(getTfPassword());
    		
    		frmBankFundTransfer.setClientCallback(this);
    		
    		frmBankFundTransfer.addCommand(getOkCommand());
    		// The fund transfer forms are the only ones that add the account-choice command next
    		// to OK and Back.
    		frmBankFundTransfer.addCommand(getChoiceACCCommand());
    		frmBankFundTransfer.addCommand(getBackCommand());

    		frmBankFundTransfer.setCommandListener(this);
    	}

    	return frmBankFundTransfer;    	
    }

    public Form getFrmMegaFundTransfer() {
    	if (frmMegaFundTransfer == null || isLazy) {
    		frmMegaFundTransfer = new Form(StringTable.get(230));
    		frmMegaFundTransfer.append(getCgAccount());
    		getTfDebitAccount();
    		getTfAmount();
    		frmMegaFundTransfer.append(getTfCreditAccount());
    		frmMegaFundTransfer.append(getCgAmount());
    		frmMegaFundTransfer.append(getTfDescription());
    		frmMegaFundTransfer.append(getTfPassword());

    		frmMegaFundTransfer.setClientCallback(this);
    		
    		frmMegaFundTransfer.addCommand(getOkCommand());
    		frmMegaFundTransfer.addCommand(getChoiceACCCommand());
    		frmMegaFundTransfer.addCommand(getBackCommand());

    		frmMegaFundTransfer.setCommandListener(this);
    	}

    	return frmMegaFundTransfer;    	
    }

    public Form getFrmDownloadSoftpin() {
    	if (frmDownloadSoftpin == null || isLazy) {
    		frmDownloadSoftpin =
    		new Form(StringTable.get(202));

            frmDownloadSoftpin.setTicker(getBankTicker());
            frmDownloadSoftpin.append(getCgSoftpinCategory());
            // Built for category 0 so the provider list matches the first entry of the category
            // group appended just above.
            frmDownloadSoftpin.append(getCgSoftpinProvider(0));
            frmDownloadSoftpin.append(getCgAmount());
            frmDownloadSoftpin.append(getTfSoftpinQuantity());
            frmDownloadSoftpin.append(getCgAccount());
            getTfDebitAccount();
            getTfAmount();
    		frmDownloadSoftpin.append(getTfPassword());

    		frmDownloadSoftpin.setClientCallback(this);
    		
            frmDownloadSoftpin.addCommand(getOkCommand());
            frmDownloadSoftpin.addCommand(getBackCommand());

            frmDownloadSoftpin.setCommandListener(this);
    	}

    	return frmDownloadSoftpin;    	
    }

    public Form getFrmBankTopup() {
    	if (frmBankTopup == null || isLazy) {
    		frmBankTopup =
    		new Form(StringTable.get(100));
    		frmBankTopup.setTicker(getBankTicker());
    		frmBankTopup.append(getCgAccount());
    		getTfDebitAccount();
    		getTfAmount();
    		getTfPhoneNumber();
    		frmBankTopup.append(getCgPhoneNumber());
    		frmBankTopup.append(getCgAmount());
    		frmBankTopup.append(getTfPassword());

    		frmBankTopup.setClientCallback(this);
    		
    		frmBankTopup.addCommand(getOkCommand());
    		frmBankTopup.addCommand(getBackCommand());
    		
    		frmBankTopup.setCommandListener(this);
    	}
    	
    	return frmBankTopup;    	    	
    }

    public Alert getAlertConfirm(Ticker ticker, String title, String message) {
    	// A new alert is built on each call, so the ticker, title and message come from the caller
    	// every time and nothing from an earlier alert carries over.
    	alertConfirm = new Alert(title, message, null, AlertTypes.CONFIRMATION);
    	alertConfirm.setTicker(ticker);
    	alertConfirm.setTimeout(-2);
    	alertConfirm.addCommand(getOkConfirm());
    	alertConfirm.addCommand(getCancelConfirm());
    	alertConfirm.setCommandListener(this);
    	
    	return alertConfirm;
    }

    public Alert getAlertInfo(String title, String message) {
    	alertInfo = new Alert(title, message, null, AlertTypes.INFO);
    	alertInfo.setTimeout(-2);
    	alertInfo.addCommand(getOkInfo());
    	alertInfo.setCommandListener(this);
    	
    	return alertInfo;
    }
    
    // Restarting simply exits the application
    public void reStart() {
    	exitMIDlet();
    }    
}
