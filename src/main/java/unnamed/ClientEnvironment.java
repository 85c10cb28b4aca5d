/*
 * Plain holder of one invoice's string fields as a reply row gives them, with the client id and
 * password set later when paying. Only some fields have getters under their own names. getBalance
 * and getDate return the address and description values, the names a pay form reads them under.
 */
package unnamed;

/**
 * One invoice of the EVN service as getInvoices reads it from a GetHoadon reply row, plus the
 * payer's client id and password that payInvoice sends with it.
 */
public class ClientEnvironment {

    /**
     * Stored as a string; nothing here parses or checks it.
     */
    private String amount;
    private String description;
    private String invoiceNumber;
    private String customerCode;
    private String customerName;
    private String address;
    /**
     * Set by DeviceInvoiceRequestTask to the device id just before payment, as password is set to
     * the typed password.
     */
    private String clientId;
    private String password;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    // the names the pay form reads them under
    public String getBalance() { return address; }
    public String getDate() { return description; }
}
