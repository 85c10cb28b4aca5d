/*
 * Persists app data in MIDP record stores: accounts in a store the caller names, "key|value"
 * settings in db_epay_config, a short log in db_epay_log and a dated inbox in db_epay_inbox. Each
 * public operation opens its store through the shared store field, works on it and closes it in
 * finally. The helpers addRecord, readStrings and deleteAllRecords assume a store is already open.
 * Updates read every record, delete all of them and write the new set back. Errors are mostly
 * swallowed, so callers see empty results or defaults instead of exceptions.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class RecordStoreManager {
    /**
     * The one currently open store; openStore replaces it. Public methods open and close in
     * sequence and never nest.
     */
    private RecordStore store = null;


    /* The following section reads and writes the fields of Account. */


    public Vector loadAccounts(String dbName){
        // If reading fails partway, the accounts parsed so far are still returned.
        Vector accounts = new Vector();
        try {
            openStore(dbName);
            // This placeholder buffer only keeps bais and dis non-null for the close calls when
            // there are no records.
            byte[] bytes = new byte[256];
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            DataInputStream dis = new DataInputStream(bais);
            Account account;
            if(store.getNumRecords() > 0){
                RecordEnumeration re;
                re = store.enumerateRecords(null, null, false);
                while (re.hasNextElement()) {
                    int i = re.nextRecordId();
                    // Fields must be read in the order saveAccounts writes them: three writeUTF
                    // strings, then an int timeout.
                    dis = new DataInputStream(bais = new ByteArrayInputStream(store.getRecord(i)));
                    account = new Account();
                    account.setName(dis.readUTF());
                    account.setAccountNumber(dis.readUTF());
                    account.setPhone(dis.readUTF());
                    account.setTimeout(dis.readInt());
                    accounts.addElement(account);                
                    bais.reset();
                }
                re.destroy();
            }
            bais.close();
            dis.close();
        }catch (Exception ex1) {
        }finally{

            try {
                // Errors from closing are ignored, including the one raised when opening failed
                // and store is still null.
                closeStore();
            } catch (Exception ex) {
            }
        }  
        return accounts;
    }

    public void saveAccounts(Vector accounts, String dbName){
        try {
            openStore(dbName);
            // Saving replaces the whole store, with each account appended as one record in vector
            // order.
            deleteAllRecords();
            for(int i=0;i<accounts.size(); ++i){
                Account cpAccount = (Account)accounts.elementAt(i);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                // An IOException skips only this account. Other exceptions, such as a null field
                // rejected by writeUTF, reach the outer catch and stop the remaining accounts.
                try {
                    dos.writeUTF(cpAccount.getName());
                    dos.writeUTF(cpAccount.getAccountNumber());
                    dos.writeUTF(cpAccount.getPhone());
                    dos.writeInt(cpAccount.getTimeout());                    
                    dos.flush();
                    byte[] bytes = baos.toByteArray();
                    store.addRecord(bytes, 0, bytes.length);
                    baos.reset();
                    baos.close();
                    dos.close();
                }
                catch (IOException e) {
                }
            }
        }catch (Exception ex) {
        }finally{
            try {
                closeStore();
            } catch (Exception ex) {
            }
        }
    }

    // Config records are stored as "key|value"; the new pair is written first
    public void setConfig(String key, String newValue){
        try {
            openStore("db_epay_config");
            // Every record is held in memory before the store is emptied, so the old pairs can be
            // written back after the new one.
            Vector goodRecords = readStrings();
            deleteAllRecords();
            addRecord(key + "|" + newValue );
            for(int i = 0; i < goodRecords.size(); i++) {
                String cpRecord = (String) goodRecords.elementAt(i);
                Vector cpv = StringUtil.split(cpRecord, "|");
                // Records that split into fewer than two parts are kept unchanged. Those whose
                // trimmed key matches are dropped. For example, setting lang to en over "lang|fr",
                // "pin|1", "x" leaves "lang|en", "pin|1", "x".
                if(cpv.size() < 2) {
                    addRecord(cpRecord);
                } else if(!StringUtil.equals
                          ( ((String)cpv.elementAt(0)).trim(), key, true) ) {
                    addRecord(cpRecord);
                }
            }
        } catch(Exception ex){
            // Failures are printed and not rethrown.
            System.out.println("write " + key + " " + ex.getMessage());
        } finally {
            try {
                closeStore();
            } catch(Exception ex2) {
            }
        }
    }

    public String getConfigWithDefault(String key, String defaultValue){
        try {
            openStore("db_epay_config");
            // Records are scanned in readStrings order and the first matching key wins. The key is
            // trimmed before comparison, but the returned value is not.
            Vector v = readStrings();
            for(int i = 0; i < v.size(); ++i) {
                String cpRecord = (String)v.elementAt(i);
                Vector cpv = StringUtil.split(cpRecord, "|");
                if(cpv.size() < 2) {
                    continue;
                }
                if(StringUtil.equals
                   ( ((String)cpv.elementAt(0)).trim(), key, true) ) {
                    // Returning here still runs the finally block, so the store is closed.
                    return (String)cpv.elementAt(1);      
                }
            }
        }catch (Exception ex) {
	    System.out.println(key + " " + ex.getMessage());
	}finally{
            try {
                closeStore();
            } catch (Exception ex) {
            }
        }
        // Reached when no record matches or when any exception occurred.
        return defaultValue;
    }     
    
    public String getConfig(String key){
        return getConfigWithDefault(key, "");
    }



    // Returns the rest of the first log entry that starts with index,
    // or an empty string
    public String findLogValue(String index) {
        // A null index throws here, outside the try.
        index = index.trim();
        try {
            Vector logs = readLog();
            for(int i = 0; i < logs.size(); ++i) {
                String cpLog = ((String)logs.elementAt(i)).trim();
                // This is a prefix match, so index "1" also matches an entry "12 done". Entries
                // are checked from the start of readLog's order.
                if(cpLog.startsWith(index)) {
                    return cpLog.substring(index.length()).trim();
                }
            }
        } catch (Exception ex) {
        }
        return "";
    }

    // Rewrites the log from up to four entries, last first,
    // leaving out those that start with indexes
    public void removeLogEntries(String indexes) {
        indexes = indexes.trim();
        // readLog and clearLog each open and close the store themselves, so they must run before
        // openStore below.
        Vector logs = readLog();
        clearLog();
        try {
            openStore("db_epay_log");
            for(int i = logs.size()-1; i >= 0; --i) {
                // For example, with six entries, i runs 5, 4, 3, 2 and stops at 1, so only the
                // last four vector elements are considered.
                if(i < logs.size() - 4) {
                    break;
                }
                String cpLog = ((String) logs.elementAt(i)).trim();
                if(!cpLog.startsWith(indexes) ) {
                    addRecord(cpLog);
                }
            }
        } catch(Exception ex2) {
        } finally {
            try {
                closeStore();
            } catch(Exception ex3) {
            }
        }
    }          

    public Vector readLog() {
        try {
            openStore("db_epay_log");
            return readStrings();
        }catch (Exception ex) {
        }finally {
            try {
                closeStore();
            } catch (Exception ex) {
            }
        }
        return new Vector();
    }
    /**
     * Leaves the log store existing but empty.
     */
    public void clearLog() {
        try {
            openStore("db_epay_log");
            deleteAllRecords();
        }catch (Exception ex) {
        }finally {
            try {
                closeStore();
            } catch (Exception ex) {
            }
        }
    }
    // Writes the new entry followed by up to four existing entries, last first
    public void addLogEntry(String entry) {
        
        // Each rewrite adds the newest entry first, and readStrings returns the highest record ID
        // first. Together these make this vector run oldest to newest, so walking it from the end
        // keeps the latest entries.
        Vector logs = readLog();
        clearLog();
        try {
            openStore("db_epay_log");
            addRecord(entry.trim());
            for(int i = logs.size()-1; i >= 0; --i) {
                // keep at most four older entries
                if(i < logs.size() - 4) {
                    break;
                }
                addRecord((String) logs.elementAt(i));
            }
        } catch(Exception ex2) {
        } finally {
            try {
                closeStore();
            } catch(Exception ex3) {
            }
        }
    }        

    public Vector readInbox() {
        try {
            openStore("db_epay_inbox");
            Vector v = readStrings();
            Vector ret = new Vector();
            // readStrings order is reversed here. After addInboxMessage's rewrites, this yields
            // newest first.
            for(int i = v.size()-1; i >= 0; --i) {
                ret.addElement(v.elementAt(i));
            }
            return ret;
        }catch (Exception ex) {
        }finally {
            try {
                closeStore();
            } catch (Exception ex) {
            }
        }
        return new Vector();
    }

    public void addInboxMessage(String message) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH starts at zero, hence the +1.
            int month = calendar.get(Calendar.MONTH)+1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hours = calendar.get(Calendar.HOUR_OF_DAY);
            int min = calendar.get(Calendar.MINUTE);
            // Fields are not zero-padded, so 9:07 is stored as "9:7".
            String dateStr = day + "/" + month + "/" + year + "-" + hours + ":" + min;
            Vector messages = readInbox();
            clearInbox();
            // readInbox and clearInbox open and close the store themselves, so this open must come
            // after them.
            openStore("db_epay_inbox");
            addRecord(dateStr + " " + message);
            for(int i = 0; i < messages.size(); ++i) {
                // Keeps the ten newest old messages, so the inbox holds at most eleven records.
                if(i >= 10) {
                    break;
                }
                addRecord((String) messages.elementAt(i));
            }
        } catch(Exception ex2) {
        } finally {
            try {
                closeStore();
            } catch(Exception ex3) {
            }
        }
    }
    
    public void clearInbox() {
        try {
            openStore("db_epay_inbox");
            deleteAllRecords();
        }catch (Exception ex) {
        }finally {
            try {
                closeStore();
            } catch (Exception ex) {
            }
        }
    }
        

    /* The following section does not utilise any specific data structure
     * so the following functions can be used as basic operation function
     * for RecordStore.
     */
    public void openStore(String name) throws RecordStoreException {
        // The second argument creates the store when it does not exist yet.
        store = RecordStore.openRecordStore(name, true);      
    }

    public void closeStore() throws RecordStoreException {
        // Throws if no store has been opened yet; callers catch and ignore this.
        store.closeRecordStore();  
    }

    public void addRecord(String data) throws RecordStoreException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            // writeUTF prefixes a two-byte length, which matches readStrings' readUTF. A string
            // too long for that encoding throws an IOException and is silently not stored.
            dos.writeUTF(data);
            dos.flush();
            byte[] bytes = baos.toByteArray();
            store.addRecord(bytes, 0, bytes.length);
            baos.reset();
            baos.close();
            dos.close();
        }
        catch (IOException e) {
        }
    }

    public Vector readStrings(){
        Vector v = new Vector();
        // Record IDs kept in descending order, parallel to v, so each ID's insert position also
        // places its string.
        Vector ids = new Vector();
        try {
            byte[] bytes = new byte[256];
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            DataInputStream dis = new DataInputStream(bais);
            if(store.getNumRecords() > 0) {
                RecordEnumeration re;
                re = store.enumerateRecords(null, null, false);
                while (re.hasNextElement()) {
                    int i = re.nextRecordId();
                    dis = new DataInputStream(bais = new ByteArrayInputStream(store.getRecord(i)));
                    // last added first (readInbox relies on it); the enumeration's order is not set
                    int at = 0;
                    while (at < ids.size() && ((Integer) ids.elementAt(at)).intValue() > i) at++;
                    // The position is the count of larger IDs already seen. IDs arriving as 3, 5,
                    // 4 go to positions 0, 0, 1, giving [5, 4, 3].
                    ids.insertElementAt(new Integer(i), at);
                    v.insertElementAt(dis.readUTF(), at);
                    bais.reset();
                }
                re.destroy();
            }
            bais.close();
            dis.close();
        }catch (Exception ex) {
        }     
        return v;      
    }     
       
       public void deleteAllRecords() throws RecordStoreException {
        RecordEnumeration re;
        // Opened with keepUpdated false, so the enumeration iterates a fixed set of IDs while
        // records are deleted.
        re = store.enumerateRecords(null, null, false);
        int i;
        while (re.hasNextElement()) {
            i = re.nextRecordId();
            store.deleteRecord(i);
        }
    }
}
