/*
 * Alert built from a received message text. The first constructor parses the text as an
 * SmsMessage. A CONF message looks up the transaction logged under its id, deletes that log and
 * offers OK and Close. An ACTI message stores the device id and phone number as config. Other
 * types, and parse failures, go to the inbox and are shown. The second constructor shows and
 * stores the text as it is. In both constructors, empty alert text gets a zero timeout.
 * commandAction then accepts the transaction, asks for a password, or returns to nextScreen.
 */
package unnamed;

import emobile.gui.EMobileClient;

import javax.microedition.midlet.MIDlet;

/**
 * Alert that shows the result of a received message and lets the user accept a pending transaction.
 */
public class LoginForm extends Alert implements CommandActionListener 
{
	private final Command backCommand;
	private final Command okCommand;
	private final Command closeCommand;    
	private final MIDlet midlet;
	private final Screen nextScreen;
	private String userName;
	private String password;

	public LoginForm(MIDlet midlet, Screen nextScreen, String content) 
	{
		super(StringTable.getString(98));
		
		// A null midlet is replaced by a new EMobileClient; every later cast assumes midlet is an
		// EMobileClient.
		if (midlet == null)
		{
			midlet = new EMobileClient();
		}
		if (nextScreen == null)
		{
			nextScreen = ((EMobileClient) midlet).getLstMainMenu();
		}
		// If the next screen would be the wait-response screen, the current display is used
		// instead, so closing the alert does not go back to it.
		if (((EMobileClient)midlet).waitResponse!=null) { 
			if(nextScreen==((EMobileClient)midlet).waitResponse) nextScreen = ((EMobileClient)midlet).__currentDisplay;
		}
		this.midlet = midlet;
		this.nextScreen = nextScreen;
		backCommand = new Command(StringTable.getString(82), Command.BACK, 0);
		closeCommand = new Command(StringTable.getString(83), Command.BACK, 0);
		okCommand = new Command(StringTable.getString(81), Command.OK, 0);    
		SmsMessage smsMsg = new SmsMessage();
		String response = "";
		String message =  content; 
		System.out.println("receiver:" + message);
		
		if (message.length() > 0) 
		{
			try
			{				
				smsMsg.parse(message);
				if (StringUtil.equals(smsMsg.getType(), "CONF", true))
				{
					setTimeout(FOREVER);
					setType(AlertTypes.CONFIRMATION);
					RecordStoreManager recordStoreManager = new RecordStoreManager();

					// The log value stored under the message's transaction id is the text shown
					// for confirmation; a blank value means no alert text is set.
					response = recordStoreManager.findLogValue(smsMsg.getHeader().getTransactionId());
					if (response.trim().length() > 0) 
					{
						recordStoreManager.removeLogEntries(smsMsg.getHeader().getTransactionId());
						// String 2 is filled with the logged value and the sender's user name.
						// userName is only set on this path, and the OK command uses it.
						response = StringTable.getString(2, (new String[]{response, smsMsg.getUserName()}));
						setString(response);
						message = response;
						userName = smsMsg.getUserName();
						addCommand(okCommand);
						addCommand(closeCommand);
						setListener(this);
					}
					else
					{
						// With no logged value the alert gets a zero timeout and no commands.
						setTimeout(0);
					}
				}
				else if (StringUtil.equals(smsMsg.getType(), "ACTI", true))
				{
					setType(AlertTypes.INFO);
					setTimeout(FOREVER);
					setString(StringTable.getString(46));
					setListener(this);
					
					RecordStoreManager recordStoreManager = new RecordStoreManager();
					
					recordStoreManager.addInboxMessage(StringTable.getString(46));
					
					// The mega command code stores the id under DEVICEMEGAID, any other code under
					// DEVICEID; the phone number is stored under PHONENUMBER in both cases.
					if (StringUtil.equals(smsMsg.getHeader().getCommandCode().trim(), AppConfig.commandCodeMega, true)) 
					{   
						recordStoreManager.setConfig("DEVICEMEGAID", smsMsg.getDeviceId());					
						recordStoreManager.setConfig("PHONENUMBER", smsMsg.getPhoneNumber());
					}
					else  
					{		                    		
						recordStoreManager.setConfig("DEVICEID", smsMsg.getDeviceId());			            
						recordStoreManager.setConfig("PHONENUMBER", smsMsg.getPhoneNumber());
					}					
				}	
				else { // any other message type
					setType(AlertTypes.INFO);
					setTimeout(FOREVER);
					setString(smsMsg.getContent());
					setListener(this);
					
					RecordStoreManager recordStoreManager = new RecordStoreManager();
					
					recordStoreManager.addInboxMessage(smsMsg.getContent());				
				}
				
			} // End try
			catch (Exception e)
			{
				// On a parse failure the original text is shown, but the inbox receives
				// smsMsg.getContent(), which holds whatever parse set before failing.
				setTimeout(FOREVER);
				setType(AlertTypes.INFO);
				setString(message);
				setListener(this);
				RecordStoreManager recordStoreManager = new RecordStoreManager();
				recordStoreManager.addInboxMessage(smsMsg.getContent());				

				e.printStackTrace();
			}// end catch			
		} // End if

		// No alert text was set on any path, so the alert gets a zero timeout.
		if (getString().length() == 0) {
			setTimeout(0);
		}
	}
	
	
	public LoginForm(MIDlet midlet, Screen nextScreen, String content, String title) 
	{
        super(StringTable.getString(98));
        
        if (midlet == null){
        	midlet = new EMobileClient();
        }
        if (nextScreen == null){
        	nextScreen = ((EMobileClient)midlet).getLstMobileBanking();
        }
        // Unlike the first constructor, any existing waitResponseEvn replaces nextScreen with the
        // current display, without comparing screens.
        if (((EMobileClient)midlet).waitResponseEvn!=null) { 
        	nextScreen = ((EMobileClient)midlet).__currentDisplay;
        	System.out.println("==================123");
        }
        this.midlet = midlet;
        this.nextScreen = nextScreen;
        backCommand = new Command(StringTable.getString(82), Command.BACK, 0);
        closeCommand = new Command(StringTable.getString(83), Command.BACK, 0);
        okCommand = new Command(StringTable.getString(81), Command.OK, 0);    
        String message =  content; 
        System.out.println("receiver:" + message);
       

        if (message.length() > 0) 
        {
        	try
        	{
        		// The body only shows the text and appends it to the inbox; the catch does the
        		// same steps again.
        		System.out.println("==================12345");
        		setTimeout(FOREVER);
                setType(AlertTypes.INFO);
                setString(message);
                setListener(this);
                RecordStoreManager recordStoreManager = new RecordStoreManager();
                recordStoreManager.addInboxMessage(message);
        	}
        	catch (Exception e)
        	{
        		System.out.println("==================12346");
                setTimeout(FOREVER);
                setType(AlertTypes.INFO);
                setString(message);
                setListener(this);
                RecordStoreManager recordStoreManager = new RecordStoreManager();
                recordStoreManager.addInboxMessage(message);

                e.printStackTrace();
        	}
        }
        if (getString().length() == 0) {
            setTimeout(0);
        }
    }
	
	
	/**
	 * Handles the alert's commands: the OK command accepts the pending transaction,
	 * any other command returns to the next screen.
	 */
	public void commandAction(Command cmd, Screen d)
	{
		if (cmd == okCommand)
		{   
			// With a saved password the accept request is sent at once, after the current display
			// is set to nextScreen; without one, PasswordScreen collects the password first.
			if(((EMobileClient) midlet).savePassword.length() > 0) 
			{				
				((EMobileClient) midlet).__currentDisplay = nextScreen;
				// CONNECTYPE defaults to "1", which sends over HttpTransaction; any other value
				// uses GprsTransactionSender. isMegaPayment picks the mega accept call on either
				// path.
				if(new RecordStoreManager().getConfigWithDefault("CONNECTYPE", "1").equals("1")) 
				{
					if(((EMobileClient) midlet).isMegaPayment)
					{
						new HttpTransaction((EMobileClient) midlet).acceptMegaTransaction(userName, ((EMobileClient) midlet).savePassword);
					} else
					{
						new HttpTransaction((EMobileClient) midlet).acceptTransaction(userName, ((EMobileClient) midlet).savePassword);
					}					
				} else
				{						
					if(((EMobileClient) midlet).isMegaPayment)
					{
						new GprsTransactionSender((EMobileClient) midlet).acceptMegaTransaction(userName, ((EMobileClient) midlet).savePassword);
					} else
					{
						new GprsTransactionSender((EMobileClient) midlet).acceptTransaction(userName, ((EMobileClient) midlet).savePassword);
					}
				}				
			}
			else 
			{
				((EMobileClient) midlet).switchDisplayable(null, new PasswordScreen(midlet, nextScreen,userName, password));                
			}
		}
		else{
			// Back, Close and any other non-OK command simply switch to nextScreen.
			System.out.println("==================sssss");
			((EMobileClient) midlet).switchDisplayable(null,nextScreen );
		}
	}    
}
