/*
 * Pays each listed invoice in turn, stamping it with the device id and the typed password. It then
 * opens one result screen that lists each payment's answer on its own line, built over whatever
 * screen is current at the end.
 */
package unnamed;

import emobile.gui.EMobileClient;

/**
 * Pays the invoices shown on the EVN pay display form with the password entered there, and
 * shows the service's answers.
 */
public class DeviceInvoiceRequestTask implements Runnable {

    EMobileClient client;
    String deviceId;
    InvoiceService service;

    public DeviceInvoiceRequestTask(EMobileClient client, String deviceId, InvoiceService service) {
        this.client = client;
        this.deviceId = deviceId;
        this.service = service;
    }

    public void run() {
        String password = client.tfPassword.getText();
        StringBuffer answers = new StringBuffer();
        for (int j = 0; j < client.invoices.size(); j++) {
            // Invoices are looked up under the string keys "0", "1" and so on, so the table must
            // hold them under consecutive indexes from 0.
            ClientEnvironment invoice = (ClientEnvironment) client.invoices.get(j + "");
            invoice.setClientId(deviceId);
            invoice.setPassword(password);
            if (j > 0) answers.append("\n");
            answers.append(service.payInvoice(invoice));
        }
        LoginForm answer = new LoginForm(client, client.getDisplay().getCurrent(), answers.toString(), "evn");
        client.getDisplay().setCurrent(answer);
    }
}
