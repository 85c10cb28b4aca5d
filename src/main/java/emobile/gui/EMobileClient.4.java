package emobile.gui;
import java.util.Vector;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageListener;

import unnamed.Screen;
import unnamed.ClientCallback;
import unnamed.CommandActionListener;
import unnamed.WaitScreen;
import unnamed.Account;
import unnamed.GprsTransactionSender;
import unnamed.ServiceListener;
import unnamed.TextField;
import unnamed.Alert;
import unnamed.Command;
import unnamed.StringTable;
import unnamed.Form;
import unnamed.ListScreen;
import unnamed.RecordStoreManager;
import unnamed.AlertTypes;

/**
 * Single listener for every screen of the MIDlet. commandAction dispatches first on the command
 * and then on which screen raised it. Both are compared by reference, so each field must hold the
 * exact instance that is shown.
 */
public class EMobileClient extends MIDlet 
										implements ClientCallback, 
													CommandActionListener,
   													ServiceListener,
   													MessageListener {
	
	/**
	 * Screen restored when any command arrives on waitResponse; if null, nothing is restored.
	 */
	public Screen __currentDisplay = null;
	private RecordStoreManager recordStoreManager = null;
	/**
	 * true routes the back and cancel commands of shared forms to the mobile banking menu; false
	 * routes them to the Mega payment menu.
	 */
	public boolean isMobileBanking = true;
	
	/**
	 * isSMS and isGPRS are always set together to opposite values by confirm cases 11 and 12.
	 */
	public boolean isSMS = true;
	public boolean isGPRS = false;
	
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
	ListScreen lstBankMyAcc = null;
	/**
	 * Indexed with lstBankMyAcc's selected index, so element order must match the list rows. Saved
	 * as a whole under REC_STORE_BANK_ACC.
	 */
	Vector accItems = new Vector();
	
		ListScreen lstMegaMyAcc = null;
		/**
		 * Indexed with lstMegaMyAcc's selected index, so element order must match the list rows.
		 * Saved under REC_STORE_MEGA_ACC.
		 */
		Vector megaAccItems = new Vector();
//---------------------------------------------------------------------

//-----------------------------LIST MY ACCOUNT (CHOICE)----------------
	ListScreen lstBankMyAccPopup = null;
	ListScreen lstMegaMyAccPopup = null;
//---------------------------------------------------------------------

//---------------------------------BANK INBOX--------------------------------
	ListScreen lstBankInbox = null;
//---------------------------------------------------------------------

//---------------------------------ALERT ERROR BANK--------------------------------
	Alert alertBankError = null;
	Alert alertMegaError = null;
//---------------------------------------------------------------------

//------------------------------- MAIN MENU--------------------------
	ListScreen lstMainMenu = null;
	ListScreen lstMegaRedeem = null;
//---------------------------------------------------------------------

//------------------------------MOBILE BANKING MENU--------------------
	ListScreen lstMobileBanking = null;
	ListScreen lstTopupMenu = null;
	ListScreen lstMegaPayment = null;
//---------------------------------------------------------------------

//------------------------------HELP MENU--------------------------
	ListScreen lstHelp = null;
//----------------------------------------------------------------------
	
	//------------------------------SETUP DEFAULT ACCOUNT--------------------------
	ListScreen lstSetupDefaultAccount = null;
	//----------------------------------------------------------------------
	
//------------------------------BILL MANAGER-----------------------------
	ListScreen lstBillManager = null;
//---------------------------------------------------------------------

//------------------------------ACC-MANAGER------------------------
	ListScreen lstBankAccountManager = null;
	ListScreen lstMegaAccountManager = null;

//---------------------------------------------------------------------

	
	//------------------------------BANK-SETUP------------------------
	ListScreen lstBankSetup = null;
	//---------------------------------------------------------------------
	
	//------------------------------LANGUAGE MENU------------------------
	ListScreen lstBankChangeLanguage = null;
	//---------------------------------------------------------------------
	
	//----------------------------SetUp Default Account form-----------------------
	TextField tfCreditAccount = null;
	/**
	 * These fields are shared by the bank and Mega account forms.
	 */
	TextField tfName = null;
	TextField tfAccNumber = null;
	TextField tfPhone = null;
	Form frmSetupDefaultAccount = null;
	//-----------------------------------------------------------------------
	
	//----------------------------Bank Account Number form -------------------------
	Form frmBankAccNumber = null;
	/**
	 * Chooses between append (false) and replace at the selected row (true) when the account form
	 * is confirmed.
	 */
	boolean isEdit = false;
	//-----------------------------------------------------------------------

		//----------------------------Mega Account Number form -----------------------
		Form frmMegaAccNumber = null;
		/**
		 * Same role as isEdit, for the Mega account form.
		 */
		boolean isMegaEdit = false;
	//-----------------------------------------------------------------------
	
	//---------------------------------manage acc-----------------------------------
	Form frmBankActive = null;
	//------------------------------------------------------------------------------
	
			//---------------------------------manage mega acc-----------------------------------
			Form frmMegaActive = null;
	//------------------------------------------------------------------------------
			
			
	//-----------------------------------END TRANS ----------------------------------
	Form frmBankTransAccept = null;
	Form frmBankTransCancel = null;
	Form frmMegaTransAccept = null;
	Form frmMegaTransCancel = null;
	//------------------------------------------------------------------------------
	
	//-----------------------------Payment-------------------------------------------
	ListScreen lstWaitingInvoice = null;
	ListScreen lstProviderInvoice = null;
	ListScreen lstPaymentHistory = null;
	Form frmProviderInvoice = null;
	Form frmSelectedInvoicePayment = null;
	Form frmInvoicePayment = null;
	Form frmPaymentHistory = null;
	//-----------------------------------------------------------------------
	
	//-----------------------------------BANK-----------------------------------------
	Form frmMegaBalance = null;
	Form frmBankBalance = null;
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

	Form frmBankFundTransfer = null;
			Form frmMegaFundTransfer = null;

	Form frmDownloadSoftpin = null;
	Form frmBankTopup = null;
	Alert alertConfirm = null;
	/**
	 * Pending action code for the next okConfirm; 0 means none.
	 */
	int confirmAction = 0;
	
	/**
	 * Set to 11 before the provider invoice action runs.
	 */
	public int function = 0;
	//-----------------------------------------------------------------------------
	
	private Form browserScreen;
	
	/************************ Connecting *************************************/
	public WaitScreen waitResponse = null;
	//--------------------------------------------------------------------------
	
	
	Form frmAccDetail = null;
	Form frmMegaAccDetail = null;
    ListScreen lstConnectType = null;

	
   /**
    * Command action handler.
    *
    */
   
	public void commandAction(Command command, Screen displayable)
	{
		// These four checks are independent ifs, not an else-if chain, so after one of them runs,
		// the screen-based dispatch below still runs for the same command.
		if(command == exitCommand)
		{
			exitMIDlet();
		}
		
		if (command == cancelConfirm) {
			switchToPreviousDisplayable();
			confirmAction = 0;
		}
		
		if (command == okInfo) {
			switchToPreviousDisplayable();
		}
		
		if (command == okConfirm) {
			// confirmAction is set just before a confirm alert is shown, and okConfirm acts on it
			// here. Each value names one pending action, and 0 matches no case, so resetting it
			// before the action means a repeated okConfirm does nothing.
			switch (confirmAction) {
			 case 1:{ //change language to VIET
					System.out.println("doi ngon ngu tieng viet");
					// Language settings are stored as "1", "2" or "3" (cases 1, 2 and 9). These
					// cases do not reset confirmAction.
					recordStoreManager.saveSetting("LANGUAGE", "1");
					reStart();
					switchDisplayable(null, getLstBankChangeLanguage());
				}
					break;
			 case 2:{ //change lang to Eng
					System.out.println("doi ngon ngu tieng anh");
					recordStoreManager.saveSetting("LANGUAGE", "2");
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
				recordStoreManager.saveSetting("LANGUAGE", "3");
				reStart();
				switchDisplayable(null, getLstBankChangeLanguage());
			}
				break;
			case 10 :{ //del acc
					confirmAction = 0;
					// The list index and the accItems index must refer to the same account.
					// Removing one element shifts later rows down by one, and the whole vector is
					// then saved again under REC_STORE_BANK_ACC.
					int curSelected = lstBankMyAcc.getSelectedIndex();
					if (curSelected >= 0) {
					accItems.removeElementAt(curSelected);
					recordStoreManager.saveItems(accItems,
							"REC_STORE_BANK_ACC");
					switchDisplayable(null, getLstBankMyAcc());
					}
				}
					break;
					
			case 11: {
					confirmAction = 0;
					isSMS = true;
					isGPRS = false;
					// Case 11 stores SMS as CONNECTYPE "1" at once, with no connectivity check.
					recordStoreManager.saveSetting("CONNECTYPE", "1");
					switchDisplayable(null, getLstBankSetup());
				}
				break;
			case 12: {
				confirmAction = 0;
				isSMS = false;
				isGPRS = true;
				switchDisplayable(null, getLstConnectType());
				// The stored connection type changes to 2 only when the ping succeeds; if it
				// fails, the connection-type list stays shown and CONNECTYPE keeps its old value.
				// isSMS and isGPRS are switched before the ping, whatever its result.
				GprsTransactionSender sender = new GprsTransactionSender(this);
				boolean checkPing = sender.pingServer();
				if(checkPing){
					recordStoreManager.saveSetting("CONNECTYPE", "2");
					switchDisplayable(null, getLstBankSetup());
				}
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
					// Same removal as case 10, applied to the Mega list and persisted under
					// REC_STORE_MEGA_ACC. With no selection (-1), nothing is removed or saved.
					int curSelected = lstMegaMyAcc.getSelectedIndex();
					if (curSelected >= 0) {
					megaAccItems.removeElementAt(curSelected);
					recordStoreManager.saveItems(megaAccItems,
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
		
		if (displayable == lstProvider)
		{
			if (command == ListScreen.SELECT_COMMAND || command == okCommand)
			{
				lstProviderAction();
			}//end if
		}
		else if (displayable == lstMainMenu)
		{
			if (command == ListScreen.SELECT_COMMAND || command == okCommand)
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
			if (command == ListScreen.SELECT_COMMAND || command == okCommand)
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
			if (command == ListScreen.SELECT_COMMAND || command == okCommand)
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
			if (command == ListScreen.SELECT_COMMAND || command == okCommand)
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
			if (command == ListScreen.SELECT_COMMAND || command == okCommand)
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
			if (command == ListScreen.SELECT_COMMAND || command == okCommand)
			{
				lstHelpAction();
			}
			else if (command == backCommand)
			{
				switchDisplayable(null, getLstBankSetup());
			}//end if
		}
		else if(displayable==lstMegaAccountManager){
			if(command == ListScreen.SELECT_COMMAND || command == okCommand){
				lstMegaAccountManagerAction();
			}else if (command == backCommand){
				switchDisplayable(null, getLstMegaPayment());
			}
		} 
		else if (displayable == lstTopupMenu)
		{
			if (command == ListScreen.SELECT_COMMAND || command == okCommand)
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
			if (command == ListScreen.SELECT_COMMAND || command == okCommand)
			{
				System.out.println("frmProviderInvoiceAction");
				// function is set to 11 before frmProviderInvoiceAction runs.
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
			if (command == ListScreen.SELECT_COMMAND || command == okCommand)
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
			if (command == ListScreen.SELECT_COMMAND || command == okCommand)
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
			if (command == ListScreen.SELECT_COMMAND || command == okCommand)
			{
				frmSelectedInvoicePaymentAction();
			}
			else if (command == cancelCommand)
			{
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
			if (command == ListScreen.SELECT_COMMAND || command == okCommand)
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
			if (command == ListScreen.SELECT_COMMAND || command == okCommand)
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
				// isMobileBanking decides whether cancelling returns to the mobile banking menu or
				// to the Mega payment menu, so several forms can be shared by both flows.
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
				// Here the mobile banking case returns to the EVN pay form, not to a menu.
				if (isMobileBanking) switchDisplayable(null, getFrmBankPayEvn());
				else switchDisplayable(null, getLstMobileBanking());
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
			if (command == ListScreen.SELECT_COMMAND || command == okCommand)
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
			if (command == ListScreen.SELECT_COMMAND || command == okCommand)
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
			if (command == ListScreen.SELECT_COMMAND || command == okCommand)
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
			if (command == ListScreen.SELECT_COMMAND || command == okCommand)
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
			if (command == ListScreen.SELECT_COMMAND || command == okCommand)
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
			// Any command on the popup returns to the transfer form, but only SELECT_COMMAND
			// copies the chosen account's client name into tfCreditAccount.
			switchDisplayable(null, frmBankFundTransfer);
			if( command == ListScreen.SELECT_COMMAND) {
				int curSelected = lstBankMyAccPopup.getSelectedIndex();
				// The popup row index is used directly as an index into accItems, so the popup
				// rows must be in the same order as accItems.
				Account account = (Account) accItems.elementAt(curSelected);
				tfCreditAccount.setString(account.getClientName());	
			}
		}
		
		
		
		
		
		else if (displayable == lstMegaMyAccPopup)
		{
			// Same as the bank popup, but the index goes into megaAccItems, so the Mega popup rows
			// must be in the same order as that vector.
			switchDisplayable(null, frmMegaFundTransfer);
			if( command == ListScreen.SELECT_COMMAND) {
				int curSelected = lstMegaMyAccPopup.getSelectedIndex();
				Account account = (Account) megaAccItems.elementAt(curSelected);
				tfCreditAccount.setString(account.getClientName());	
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
			if (command == ListScreen.SELECT_COMMAND || command == okCommand)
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
			if (command == ListScreen.SELECT_COMMAND || command == okCommand)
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
			// Only SELECT_COMMAND opens an inbox item; okCommand is not handled on this list.
			if (command == ListScreen.SELECT_COMMAND )
			{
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
				switchDisplayable(null, getLstBankSetup());		
			}
		}
		// **************************** Bank acc ***************
		else if (displayable == lstBankMyAcc)
		{
			if (command == backCommand)
			{
				if (isMobileBanking)
				{
					switchDisplayable(null, getLstMobileBanking());				
				}
				else switchDisplayable(null, getLstMegaPayment());		
			}
			// These checks are separate ifs, each tested against the same command. An early return
			// on no selection ends the whole handler.
			if( command == addCommand)
			{
				isEdit = false;
				switchDisplayable(null, getFrmBankAccNumberAdd());
			}
				
			if(command == editCommand)
			{
				isEdit = true;
				int curSelected = lstBankMyAcc.getSelectedIndex();
				// getSelectedIndex is negative when nothing is selected. The check keeps elementAt
				// from being called with -1.
				if(curSelected < 0) return ;
				switchDisplayable(null, getFrmBankAccNumberAdd());
				Account account = (Account) accItems.elementAt(curSelected);
				// The fields map to Account as password to tfName, client name to tfAccNumber and
				// client id to tfPhone. The save branch reads them back in the same way.
				tfName.setString(account.getPassword());
				tfAccNumber.setString(account.getClientName());
				tfPhone.setString(account.getClientId());
			}
				
			if( command == deleteCommand)
			{
				int curSelected = lstBankMyAcc.getSelectedIndex();
				if(curSelected < 0) return ;
				
				String paymentItem[] = new String[1];
				paymentItem[0] = lstBankMyAcc.getString(curSelected);
				// The delete is only armed here. The element is removed in the okConfirm case 10,
				// after the user confirms.
				confirmAction = 10;
				String message = StringTable.get(144) + " " + lstBankMyAcc.getString(curSelected) + " ?";
				Alert alertConfirm = getAlertConfirm(this.getBankTicker(), StringTable.get(143), message);
				getDisplay().setCurrent(alertConfirm);
		}
		
       	// SELECT_COMMAND on the list shows the same details as detailCommand.
       	if( command == detailCommand || command == ListScreen.SELECT_COMMAND )
       	{
    		int curSelected = lstBankMyAcc.getSelectedIndex();
			if(curSelected < 0) return ;
			Account account = (Account) accItems.elementAt(curSelected);
			Alert detailAlert = new Alert(StringTable.get(141));
			detailAlert.setTimeout(-2);
			detailAlert.setType(AlertTypes.INFO);
			detailAlert.setString("" + StringTable.get(136) + ": " + account.getPassword() + "\n"+ StringTable.get(135)
					+ ": " + account.getClientName() + "\n"+ StringTable.get(137) + ":"
					+ account.getClientId());
			
			getDisplay().setCurrent(detailAlert);
    	}
	}
				// **************************** Mega acc ***************
		else if (displayable == lstMegaMyAcc)
		{
			if (command == backCommand)
			{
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
				// The Mega form fills the same tfName, tfAccNumber and tfPhone fields, with the
				// same mapping to Account as the bank form.
				tfName.setString(account.getPassword());
				tfAccNumber.setString(account.getClientName());
				tfPhone.setString(account.getClientId());
			}
				
			if( command == deleteCommand)
			{
				int curSelected = lstMegaMyAcc.getSelectedIndex();
				if(curSelected < 0) return ;
				
				String paymentItem[] = new String[1];
				paymentItem[0] = lstMegaMyAcc.getString(curSelected);
				// Arms case 20, which removes the selected Mega account once the user confirms.
				confirmAction = 20;
				String message = StringTable.get(144) + " " + lstMegaMyAcc.getString(curSelected) + " ?";
				Alert alertConfirm = getAlertConfirm(this.getEpurseTicker(), StringTable.get(143), message);
				getDisplay().setCurrent(alertConfirm);
		}
		
       	if( command == detailCommand || command == ListScreen.SELECT_COMMAND )
       	{
    		int curSelected = lstMegaMyAcc.getSelectedIndex();
			if(curSelected < 0) return ;
			Account account = (Account) megaAccItems.elementAt(curSelected);
			Alert detailAlert = new Alert(StringTable.get(222));
			detailAlert.setTimeout(-2);
			detailAlert.setType(AlertTypes.INFO);
			detailAlert.setString("" + StringTable.get(136) + ": " + account.getPassword() + "\n"+ StringTable.get(135)
					+ ": " + account.getClientName() + "\n"+ StringTable.get(137) + ":"
					+ account.getClientId());
			
			getDisplay().setCurrent(detailAlert);
    	}
	}
		
		else if( displayable == frmAccDetail)
		{
			// Any command on the detail form returns to the account list.
			switchDisplayable(null, lstBankMyAcc);
		}
		
		
		
		else if( displayable == frmMegaAccDetail)
		{
			switchDisplayable(null, lstMegaMyAcc);
		}
		
		
		else if( displayable == frmBankAccNumber)
		{
			if( command == okCommand)
			{
					// Name and account number must be non-blank after trimming. On failure the
					// method returns with an alert and nothing is saved. tfPhone may be empty.
					if( tfName.getString().trim().length() <= 0) 
					{
						Alert alertBankError = getAlertBankError(StringTable.get(140));
						getDisplay().setCurrent(alertBankError);
						return;
					}
		            if (tfAccNumber.getString().trim().length() <= 0) 
		            {
		            	Alert alertBankError= getAlertBankError(StringTable.get(139)); 
		    		    getDisplay().setCurrent(alertBankError);
		            	return;
		            }
	
		            if(!isEdit)
		            {
						Account account = new Account();
						// Every saved entry is a new Account with timeout 1. An edit replaces the
						// old object instead of changing it.
						account.setTimeout(1);
						account.setPassword(tfName.getString());
						account.setClientName(tfAccNumber.getString());
						account.setClientId(tfPhone.getString());
						accItems.addElement(account);
		            }
					else
					{
						// An edit replaces the element at the list's current selection, so the
						// selection must not change between opening the edit form and confirming
						// it.
						int curSelected = lstBankMyAcc.getSelectedIndex();
						Account account = new Account();
						account.setTimeout(1);
						account.setPassword(tfName.getString());
						account.setClientName(tfAccNumber.getString());
						account.setClientId(tfPhone.getString());
						accItems.setElementAt(account, curSelected);
					}
					
					recordStoreManager.saveItems(accItems, "REC_STORE_BANK_ACC");
			}
			// Every command on this form returns to the list, but only okCommand saves, so any
			// other command discards the input.
			switchDisplayable(null, getLstBankMyAcc());
		}
		
		
		
		
		
		
		
		else if( displayable == frmMegaAccNumber)
		{
			if( command == okCommand)
			{
					// Same checks as the bank form: name and account number must be non-blank
					// after trimming, and tfPhone may be empty.
					if( tfName.getString().trim().length() <= 0) 
					{
						Alert alertMegaError = getAlertMegaError(StringTable.get(140));
						getDisplay().setCurrent(alertMegaError);
						return;
					}
		            if (tfAccNumber.getString().trim().length() <= 0) 
		            {
		            	Alert alertMegaError= getAlertMegaError(StringTable.get(139)); 
		    		    getDisplay().setCurrent(alertMegaError);
		            	return;
		            }
	
		            if(!isMegaEdit)
		            {
		            	System.out.println("Them account moi");
						Account account = new Account();
						account.setTimeout(1);
						account.setPassword(tfName.getString());
						account.setClientName(tfAccNumber.getString());
						account.setClientId(tfPhone.getString());
						megaAccItems.addElement(account);
		            }
					else
					{
						// An edit replaces the element at lstMegaMyAcc's current selection, so
						// that selection must still be the edited row.
						int curSelected = lstMegaMyAcc.getSelectedIndex();
						Account account = new Account();
						account.setTimeout(1);
						account.setPassword(tfName.getString());
						account.setClientName(tfAccNumber.getString());
						account.setClientId(tfPhone.getString());
						megaAccItems.setElementAt(account, curSelected);
					}
					
					recordStoreManager.saveItems(megaAccItems, "REC_STORE_MEGA_ACC");
			}
			// Every command returns to the Mega list, and only okCommand changes or saves
			// megaAccItems.
			switchDisplayable(null, getLstMegaMyAcc());
		}
		
		
		
		
		
		
		else if (displayable == waitResponse) {
			// Any command on the wait screen restores the screen saved in __currentDisplay.
			// Exceptions from setCurrent are printed and not rethrown.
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
			if (command == ListScreen.SELECT_COMMAND || command == okCommand) {
				lstConnectTypeAction();
			} else if (command == backCommand) {
				// This branch sets the display directly instead of calling switchDisplayable.
				getDisplay().setCurrent(getLstBankSetup());
			}//end if
		}
		
	}
	
}
