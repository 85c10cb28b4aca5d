package unnamed;

public class Account {

    private String password;
    private String clientName;
    private String clientId;
    private int timeout;

    public void setPassword(String pass){
        password = pass;
    }

    public String getPassword(){
        return password;
    }

    public void setClientId(String clientId){
        this.clientId = clientId;
    }

    public String getClientId(){
        return clientId;
    }

    public void setClientName(String name){
        clientName = name;
    }

    public String getClientName(){
        return clientName;
    }

    public void setTimeout(int timeout){
        this.timeout = timeout;
    }

    public int getTimeout(){
        return timeout;
    }

}
