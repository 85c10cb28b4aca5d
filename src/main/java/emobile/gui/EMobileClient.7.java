package emobile.gui;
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
import unnamed.Item;
import unnamed.StringUtil;
import unnamed.RequestHeader;
import unnamed.NumberUtils;
import unnamed.GprsTransactionSender;
import unnamed.ServiceListener;
import unnamed.TextField;
import unnamed.Alert;
import unnamed.StringTable;
import unnamed.Form;
import unnamed.RecordStoreManager;
import unnamed.TransactionRequest;

public class EMobileClient extends MIDlet implements ClientCallback, CommandActionListener, ServiceListener, MessageListener
{
    public Screen __currentDisplay = null;
    private RecordStoreManager recordStoreManager = null;

    public String savePassword = "";
    public boolean isMobileBanking = true;

    //////////// GUI ///////////////////////////////////

    Alert  alertBankError     = null;
    TextField tfPhoneNumber = null;
    public TextField tfPassword = null;
    TextField tfDebitAccount = null;
    TextField tfCreditAccount= null;

    TextField tfAmount       = null;
    TextField tfDescription  = null;
       
    Form frmSetupDefaultAccount   = null;
    Form frmSelectedInvoicePayment = null;
    Form frmInvoicePayment        = null;
    Form frmMegaBalance            = null;
    Form frmBankBalance            = null;
    Form frmBankMiniStatement      = null;
    Form frmMegaMiniStatement      = null;
    
    ChoiceGroup cgAccount = null;
    ChoiceGroup cgPhoneNumber = null;
    ChoiceGroup cgAmount = null;

    ChoiceGroup cgTypeAccount   = null;
    ChoiceGroup cgAccountProvider = null;
    ChoiceGroup cgSoftpinCategory  = null;
    ChoiceGroup cgSoftpinProvider   = null;
    
    Form frmBankFundTransfer    = null;
    Form frmMegaFundTransfer    = null;
    Form frmDownloadSoftpin   = null;
     Form frmBankTopup     = null;
     int confirmAction = 0;
     public int function = 0;

    
   /**
    * Strips thousands commas and groups the digits in threes from the right, e.g. "1234567" or
    * "1,234,567" gives "1,234,567". Input that is not an int, including "" and anything outside
    * the int range, gives "0".
    */
   public String currencyFormat(String s) {
        String f = "";
        int count = 1;
        int i = 0;
        // Only commas are removed, so "12.50" fails to parse and yields "0". The callers strip '.'
        // before calling.
        s = StringUtil.removeChar(s, ',');
        try{
            i = Integer.parseInt(s);
        }catch(Exception e){
            return "0";
        }

        String b = "" + i;
        for (int j = b.length()-1; j >=0; j--) {
            f = b.charAt(j) + f;
            // count is the number of digits placed so far. A comma goes in after every third one
            // unless the leftmost character has just been placed, so "123456" becomes "123,456"
            // and not ",123,456".
            if (( ( count++ ) % 3 == 0) && j != 0) {
                f = "," + f;
            }
        }
        return f;
    }

   /**
    * Called on every edit of a watched item. The amount field is reformatted first. Then the
    * current screen, given by function, decides which dependent fields to show or hide.
    */
   public void itemStateChanged( Item item )
   {
       // Text that does not parse becomes 0, so typing a letter or clearing the field shows "0".
       // There is no return after the rewrite, but tfAmount matches none of the items tested in
       // the switch below.
       if( item == tfAmount )
        {
            String amountTemp = StringUtil.removeChar( tfAmount.getString(), ',');
            int value = 0;
            try{
            value = Integer.parseInt(amountTemp);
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
        // Each case number matches the function code set when that screen was opened.
        switch( function )
        {
            case 2: // bank balance
                // Selecting choice 1 shows the debit account field at index 1. Any other choice
                // deletes index 1. This relies on tfDebitAccount sitting directly after the first
                // item whenever it has been shown; otherwise another item would be removed.
                if( item == this.cgAccount )
                {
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
                    // Type indices are 0-based in the choice group, while getCgAccountProvider is
                    // given the 1-based value.
                    cgAccountProvider = this.getCgAccountProvider( cgTypeAccount.getSelectedIndex() + 1 );
                    // The provider group at index 2 is replaced rather than updated. Deleting
                    // first keeps every later item at the same index.
                    frmSetupDefaultAccount.delete( 2 );
                    frmSetupDefaultAccount.insert( 2, cgAccountProvider );
                    return;
                }
                break;

             case 20: // softpin download
                 if( item == this.cgAccount )
                 {
                     // This form is searched by identity rather than using fixed indices, so the
                     // debit field goes directly after cgAccount wherever that group sits.
                     if( cgAccount.getSelectedIndex() == 1)
                     {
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
                        // The debit text is cleared before the field is hidden, so an account
                        // typed earlier is not left in the hidden field.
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
                // Choice text is taken as an amount once ',' and '.' are removed. If it is not
                // positive, the typed amount is used instead. If neither is positive, the amount
                // field is shown for entry. Otherwise it is reset to "0" and hidden.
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
                        // Resetting to "0" makes the typed-amount fallback non-positive, so a
                        // preset choice is what gets used.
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
                // Category indices are passed 0-based here, unlike the account type above. The
                // provider group is assumed to be at index 1.
                if( item == this.cgSoftpinCategory )
                {
                    cgSoftpinProvider = this.getCgSoftpinProvider( cgSoftpinCategory.getSelectedIndex());
                    frmDownloadSoftpin.delete(1);
                    frmDownloadSoftpin.insert( 1, this.cgSoftpinProvider );
                    return;
                }
                break;

                // The debit field uses the fixed index 1. The amount and phone fields are located
                // by searching, so their position depends on where cgAmount and cgPhoneNumber are.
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
                    // Choice 1 shows a field for typing a phone number directly after the choice
                    // group. Any other choice removes it if present.
                    if( item == this.cgPhoneNumber )
                    {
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
                        // The choice text is checked with isInteger rather than isPositive here. A
                        // choice whose digits form an integer is kept, and the positivity test
                        // below decides whether the amount field is shown.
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
                            // On this form the debit field sits at index 3, after the first three
                            // items.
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
        // The amount is derived the same way as in doFundTransfer, so the confirmed figure matches
        // the one sent.
        String amountTemp = StringUtil.removeChar(
            StringUtil.removeChar(this.cgAmount.getItemText( this.cgAmount.getSelectedIndex() ), ','), '.');

        if( NumberUtils.isPositive(amountTemp)==false)
        {
            amountTemp = StringUtil.removeChar(StringUtil.removeChar( this.tfAmount.getString(), ','), '.' );
        }

        if( cgAccount.getSelectedIndex() == 1
            && tfDebitAccount.getString().length() < AppConfig.minBillNoLength )
        {
            Alert alertBankError = this.getAlertBankError( StringTable.get( 52 ) );
            getDisplay().setCurrent(alertBankError);
        }

        else if( tfCreditAccount.getString().length() < AppConfig.minBillNoLength )
        {
            Alert alertBankError = this.getAlertBankError( StringTable.get( 51 ) );
            getDisplay().setCurrent(alertBankError);
        }

        else if( NumberUtils.isPositive(amountTemp)==false )
        {
            Alert alertBankError = this.getAlertBankError( StringTable.get( 50 ) );
            getDisplay().setCurrent( alertBankError);
        }

        else if( tfPassword.getString().length() < AppConfig.maxRetries )
        {
            Alert alertBankError = this.getAlertBankError( StringTable.get( 53 ) );
            getDisplay().setCurrent(alertBankError);
        }

        else
        {
             System.out.println( "============+++++++++=");
            // Records which action the confirm alert stands for, so its OK command can start the
            // bank transfer.
            confirmAction = 5;

            // Message arguments: 0 is the grouped amount, 1 is the debit account or the fixed text
            // for the default account, and 2 is the credit account.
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
                params[ 1 ] = StringTable.get( 109 );
            }

            String confirmMessage = StringTable.get( 0, params );

            this.switchDisplayable( null, this.getAlertConfirm(this.getBankTicker(),StringTable.get(93), confirmMessage) );
        }
    }

    /**
     * Same checks and message as the bank transfer. It differs in the confirm code 23, the e-purse
     * ticker and the title text.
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
            Alert alertBankError = this.getAlertBankError( StringTable.get( 52 ) );
            getDisplay().setCurrent(alertBankError);
        }
        else if( tfCreditAccount.getString().length() < AppConfig.minBillNoLength )
        {
            Alert alertBankError = this.getAlertBankError( StringTable.get( 51 ) );
            getDisplay().setCurrent(alertBankError);
        }
        else if( NumberUtils.isPositive(amountTemp) == false )
        {
            Alert alertBankError = this.getAlertBankError( StringTable.get( 50 ) );
            getDisplay().setCurrent( alertBankError);
        }

        else if( tfPassword.getString().length() < AppConfig.maxRetries )
        {
            Alert alertBankError = this.getAlertBankError( StringTable.get( 53 ) );
            getDisplay().setCurrent(alertBankError);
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
                params[ 1 ] = StringTable.get( 109 );
            }

            String confirmMessage = StringTable.get( 0, params );

            this.switchDisplayable(null, this.getAlertConfirm( this.getEpurseTicker(), StringTable.get( 230 ), confirmMessage));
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
        header.setCommandCode( AppConfig.getSetting( "COMMAND_CODE_BANK" ) );
        header.setVersion( Config.version );
        requestFundTransfer.setHeader( header );
        requestFundTransfer.setServiceCode( AppConfig.getSetting( "SERVICE_CODE_FUND_TRANSFER" ) );

        String password = this.tfPassword.getString();
        // The password is kept after the form is used so later steps can read it.
        this.savePassword = password;
        String debitAccount = this.tfDebitAccount.getString();
        params[ 1 ] = debitAccount;
        // Only choice 0 blanks the account. Any other choice sends whatever is in tfDebitAccount.
        if( cgAccount.getSelectedIndex() == 0 )
        {
            debitAccount = "" ;
            params[ 1 ] = cgAccount.getItemText( cgAccount.getSelectedIndex() );
        }
        
        String creditAccount = this.tfCreditAccount.getString();
        params[ 2 ] = creditAccount;
        String amountTemp = StringUtil.removeChar(
        StringUtil.removeChar(this.cgAmount.getItemText( this.cgAmount.getSelectedIndex() ), ','), '.');
        
        // Falls back to the typed amount when the selected choice is not a positive number, the
        // same rule the validation used.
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

        // Sets the screen to come back to once the transaction finishes.
        if( this.isMobileBanking )
        {
            __currentDisplay = this.getLstMobileBanking();
        }
        else
        {
            __currentDisplay = this.getLstMegaPayment();
        }

        // A missing CONNECTYPE setting counts as "1" and uses HTTP. Any other stored value sends
        // over GPRS.
        if( recordStoreManager.getString( "CONNECTYPE","1").equals( "1" ) )
        {
            new HttpTransaction( this ).transferFunds( debitAccount, creditAccount, amount, description, password);
        } else {
            new GprsTransactionSender( this ).transferFunds( debitAccount, creditAccount, amount, description, password);
        }
    }

      /**
       * The e-purse twin of doFundTransfer. It uses the MEGA command code and the mega device id,
       * and calls transferMegaFunds.
       */
      private void doMegaFundTransfer()
    {
        __currentDisplay = this.getLstMegaPayment();
        // Marks the mega fund transfer as the active function, the same code its form uses in
        // itemStateChanged.
        function = 31;
        System.out.println("======================");
        String[] params = new String[ 3 ];
        params[ 0 ] = "";
        params[ 2 ] = this.tfCreditAccount.getString();
        
        TransactionRequest requestFundTransfer = new TransactionRequest();
            
        RequestHeader header = new RequestHeader();
        header.setCommandCode( AppConfig.getSetting( "COMMAND_CODE_MEGA" ) );
        header.setVersion( Config.version );
        requestFundTransfer.setHeader( header );
        requestFundTransfer.setServiceCode( AppConfig.getSetting( "SERVICE_CODE_FUND_TRANSFER" ) );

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

        if( recordStoreManager.getString("CONNECTYPE","1").equals("1") )
        {
            new HttpTransaction( this ).transferMegaFunds( debitAccount, creditAccount, amount, description, password);
        } else {
            new GprsTransactionSender( this ).transferMegaFunds( debitAccount, creditAccount, amount, description, password);
        }
    }

     /**
      * Matches the selected text against the table labels, so list entries must use exactly those
      * strings. A selection matching neither leaves the screen unchanged.
      */
     private void lstBankTransManagerAction()
    {
        String action = this.getLstBankTransManager().
            getString( this.getLstBankTransManager().getSelectedIndex() );

        if( action != null )
        {
            if( action.equals( StringTable.get( 79 ) ) )
            {
                // Function codes 7 and 8 mark the accept and cancel screens for later handlers.
                function = 7;
                this.switchDisplayable( null, this.getFrmBankTransAccept() );
            }
            if( action.equals( StringTable.get( 80 ) ) )
            {
                function = 8;
                this.switchDisplayable( null, this.getFrmBankTransCancel() );
            }
        }
    }

    private void lstMegaTransManagerAction()
    {
        String action = this.getLstMegaTransManager().
            getString( this.getLstMegaTransManager().getSelectedIndex() );

        if( action != null )
        {
            if( action.equals( StringTable.get( 236 ) ) )
            {
                // Function codes 38 and 39 are the mega counterparts of 7 and 8.
                function = 38;
                this.switchDisplayable( null, this.getFrmMegaTransAccept() );
            }
            if( action.equals( StringTable.get( 237 ) ) )
            {
                function = 39;
                this.switchDisplayable( null, this.getFrmMegaTransCancel() );
            }
        }
    }
}
