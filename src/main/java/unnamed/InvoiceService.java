/*
 * Calls a SOAP service to list a customer's invoices and to pay one. Both methods build the
 * envelope the same way and send it through SoapTransport, calling it with serviceBase plus the
 * method name, then read the reply body. On any failure they show a LoginForm over the current
 * screen.
 */
package unnamed;

import emobile.gui.EMobileClient;

import java.util.Hashtable;

public class InvoiceService {

    EMobileClient client;
    String serviceBase = "http://203.0.113.10/";
    String baseUrl = "http://203.0.113.10/";
    /**
     * The endpoint is read from AppConfig under INVOICE_SERVICE_URL, with the literal as the
     * default.
     */
    String serviceUrl = AppConfig.get("INVOICE_SERVICE_URL", "http://203.0.113.10:8083/Service1.asmx");
    
    public InvoiceService(EMobileClient client) {
        this.client = client;
    }

    public Hashtable getInvoices(String customerCode) {
        Object response = null;
        Hashtable results = new Hashtable();
        String method = "GetHoadon";
        SoapRequest soapRequest = new SoapRequest(baseUrl, method);
        soapRequest.addProperty("MaKH", customerCode);
        SoapEnvelope2 soapEnvelope = new SoapEnvelope2(110);
        soapEnvelope.dotNet = true;
        soapEnvelope.setBody(soapRequest);
        soapEnvelope.setNamespace(baseUrl, "Client", getClass());
        SoapTransport transport = new SoapTransport(serviceUrl);
        try {
            transport.call(serviceBase + method, soapEnvelope);
            response = soapEnvelope.getBody();
            // The body's second child holds the result; when it has children, its first child is
            // the record set, with one child per invoice.
            SoapRequest rs = (SoapRequest) ((SoapRequest) response).getChild(1);
            if (rs.getChildCount() > 0) {
                SoapRequest recordSet = (SoapRequest) rs.getChild(0);
                int invoiceCount = recordSet.getChildCount();
                for (int i = 0; i < invoiceCount; i++) {
                    ClientEnvironment environment = new ClientEnvironment();
                    SoapRequest hoaDon = (SoapRequest) recordSet.getChild(i);
                    environment.setAmount(hoaDon.getProperty("SOTIEN").toString().trim());
                    environment.setDescription(hoaDon.getProperty("MOTA").toString().trim());
                    environment.setInvoiceNumber(hoaDon.getProperty("MAHD").toString().trim());
                    environment.setCustomerCode(hoaDon.getProperty("MAKH").toString().trim());
                    environment.setCustomerName(hoaDon.getProperty("TENKH").toString().trim());
                    environment.setAddress(hoaDon.getProperty("DIACHI").toString().trim());
                    // Records are keyed by position as a decimal string, "0", "1" and so on, and
                    // each field is trimmed.
                    results.put(i + "", environment);
                }
            } else {
                // A result with no children yields null. A failure differs: it returns the table
                // filled so far, which may be empty.
                results = null;
            }
        } catch (Exception e) {
            client.getDisplay().setCurrent(new LoginForm(client, client.getDisplay().getCurrent(), StringTable.getString(288), "evn"));
            e.printStackTrace();
        }
        return results;
    }

    public String payInvoice(ClientEnvironment environment) {
        Object response = null;
        String method = "ThanhtoanHDTD";
        SoapRequest soapRequest = new SoapRequest(baseUrl, method);
        soapRequest.addProperty("MaKH", environment.getCustomerCode());
        soapRequest.addProperty("TenKH", environment.getCustomerName());
        soapRequest.addProperty("Hoadon", environment.getInvoiceNumber());
        soapRequest.addProperty("amount", environment.getAmount());
        // The phone field is always sent empty.
        soapRequest.addProperty("Phone", "");
        soapRequest.addProperty("ClientID", environment.getClientId());
        soapRequest.addProperty("password", environment.getPassword());
        SoapEnvelope2 soapEnvelope = new SoapEnvelope2(110);
        soapEnvelope.dotNet = true;
        soapEnvelope.setBody(soapRequest);
        soapEnvelope.setNamespace(baseUrl, "Client", getClass());
        SoapTransport transport = new SoapTransport(serviceUrl);
        try {
            transport.call(serviceBase + method, soapEnvelope);
            response = soapEnvelope.getBody();
        } catch (Exception e) {
            client.getDisplay().setCurrent(new LoginForm(client, client.getDisplay().getCurrent(), StringTable.getString(288), "evn"));
            // On failure the caller gets the same string-table message that titled the login form,
            // instead of the service's reply.
            return StringTable.getString(288);
        }
        // Success returns the text form of the reply body.
        return response.toString();
    }
}
