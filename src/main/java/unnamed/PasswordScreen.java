/*
 * Shows one password field with OK and Back commands and handles both itself. On OK it reads the
 * entered text and hands it, with userName, to a transaction sender chosen from the stored
 * connection type and the client's payment kind. The midlet passed in must be an EMobileClient,
 * because commandAction casts it.
 */
package unnamed;

import emobile.gui.EMobileClient;

import javax.microedition.midlet.MIDlet;

/**
 * Asks for the password, then accepts the pending transaction userName (the bank's number)
 * as LoginForm's OK does; Back returns to the next screen.
 */
public class PasswordScreen extends Form implements CommandActionListener {
	private final MIDlet midlet;
	private final Screen nextScreen;
	private final String userName;
	private final TextField tfPassword;
	private final Command okCommand;
	private final Command backCommand;

	public PasswordScreen(MIDlet midlet, Screen nextScreen, String userName, String password) {
		super(StringTable.getString(119));
		this.midlet = midlet;
		this.nextScreen = nextScreen;
		this.userName = userName;
		tfPassword = new TextField(StringTable.getString(119), password, AppConfig.maxPasswordLength, 65538);
		append(tfPassword);
		okCommand = new Command(StringTable.getString(81), Command.OK, 0);
		backCommand = new Command(StringTable.getString(82), Command.BACK, 0);
		addCommand(okCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public void commandAction(Command cmd, Screen d) {
		EMobileClient client = (EMobileClient) midlet;
		if (cmd == okCommand) {
			String secret = tfPassword.getText();
			client.__currentDisplay = nextScreen;
			// A missing CONNECTYPE setting counts as "1" and selects HttpTransaction; any other
			// value selects GprsTransactionSender. isMegaPayment then picks the mega or the plain
			// accept call on either sender.
			if (new RecordStoreManager().getConfigWithDefault("CONNECTYPE", "1").equals("1")) {
				if (client.isMegaPayment) {
					new HttpTransaction(client).acceptMegaTransaction(userName, secret);
				} else {
					new HttpTransaction(client).acceptTransaction(userName, secret);
				}
			} else {
				if (client.isMegaPayment) {
					new GprsTransactionSender(client).acceptMegaTransaction(userName, secret);
				} else {
					new GprsTransactionSender(client).acceptTransaction(userName, secret);
				}
			}
		} else {
			// Every command other than OK, here Back, only shows nextScreen and sends no request.
			client.switchDisplayable(null, nextScreen);
		}
	}
}
