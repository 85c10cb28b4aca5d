/*
 * Runnable that fetches the invoices for the trimmed account text through InvoiceService, stores
 * the result on the client, and picks the next screen by whether it is null, non-empty or empty.
 */
package unnamed;

import emobile.gui.EMobileClient;

import java.util.Hashtable;

/**
 * Looks up the invoices of the customer code in the EVN pay form and shows them on the pay
 * display form.
 */
public class InvoiceRequestTask implements Runnable {

    EMobileClient client;
    InvoiceService service;

    public InvoiceRequestTask(EMobileClient client, InvoiceService service) {
        this.client = client;
        this.service = service;
    }

    public void run() {
        Hashtable invoices = service.getInvoices(client.tfaccountEvn.getText().trim());
        // Stored before branching, so the client's previous table is replaced even when the lookup
        // finds nothing or fails.
        client.invoices = invoices;
        if (invoices == null) {
            // The service has no invoice to pay under this code.
            client.switchDisplayable(client.getalertBankInfo(StringTable.getString(292)), client.getFrmBankPayEvn());
        } else if (invoices.size() > 0) {
            client.switchDisplayable(null, client.getfrmBankDisplayPayEvn());
        }
        // An empty table means the call failed, and getInvoices already shows its error screen.
    }
}
