/*
 * Mutable holder for an account's name, account number, phone and timeout. Each value is read and
 * written through plain accessors with no validation, so strings start as null and the timeout
 * starts at 0.
 */
package unnamed;

public class Account {

    private String name;
    private String accountNumber;
    private String phone;
    private int timeout;

    public void setName(String name){
        this.name = name;
    }

    public String getName(){
        return name;
    }

    public void setPhone(String phone){
        this.phone = phone;
    }

    public String getPhone(){
        return phone;
    }

    public void setAccountNumber(String accountNumber){
        this.accountNumber = accountNumber;
    }

    public String getAccountNumber(){
        return accountNumber;
    }

    public void setTimeout(int timeout){
        this.timeout = timeout;
    }

    public int getTimeout(){
        return timeout;
    }

}
