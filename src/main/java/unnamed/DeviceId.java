/*
 * Finds a device identifier. It prefers the IMEI from the first vendor system property that holds
 * one. If there is none, it falls back to an identifier stored under a configuration key read
 * through RecordStoreManager, unless the caller insists on the IMEI.
 */
package unnamed;

public class DeviceId {
	/**
	 * Tries each property in turn and stops at the first value that is not null, not empty and not
	 * the text "null". Returns "" when any exception is thrown while reading, such as a denied
	 * property, or when no property has a value.
	 */
	public static String getImei()
    {
        String imei = "";
        try
        {
            imei = System.getProperty("com.imei");
            if(imei==null||imei.equals("null")||imei.equals(""))
                imei = System.getProperty("phone.imei");
            if(imei==null||imei.equals("null")||imei.equals(""))
                imei = System.getProperty("com.nokia.IMEI");
            if(imei==null||imei.equals("null")||imei.equals(""))
                imei = System.getProperty("com.nokia.mid.imei");
            if(imei==null||imei.equals("null")||imei.equals(""))
                imei = System.getProperty("com.nokia.mid.imei");
            if(imei==null||imei.equals("null")||imei.equals(""))
                imei = System.getProperty("com.sonyericsson.imei");
            if(imei==null||imei.equals("null")||imei.equals(""))
                imei = System.getProperty("IMEI");
            if(imei==null||imei.equals("null")||imei.equals(""))
                imei = System.getProperty("com.motorola.IMEI");
            if(imei==null||imei.equals("null")||imei.equals(""))
                imei = System.getProperty("com.samsung.imei");
            if(imei==null||imei.equals("null")||imei.equals(""))
                imei = System.getProperty("com.siemens.imei");
            if(imei==null||imei.equals("null")||imei.equals(""))
                imei = System.getProperty("com.lge.imei");
            if(imei==null||imei.equals("null")||imei.equals(""))
                imei = System.getProperty("imei");
            
        }
        catch(Exception ee)
        {
            return "";
        }
        return imei==null?"":imei;
    }
	
	/**
	 * A non-blank IMEI always wins. With ForceIMEI set, the stored fallback is skipped and "" is
	 * returned.
	 */
	public static String getDeviceId(boolean ForceIMEI)
    {
        String imei = getImei();
        if(imei.trim().length()>0) return imei;
        if(ForceIMEI) return "";
        RecordStoreManager m = new RecordStoreManager();
        return m.getConfig("DEVICEID");
    }
	
	/**
	 * Same order as getDeviceId, except that the fallback reads the DEVICEMEGAID key.
	 */
	public static String getDeviceMegaId(boolean ForceIMEI)
    {
        String imei = getImei();
        if(imei.trim().length()>0) return imei;
        if(ForceIMEI) return "";
        RecordStoreManager m = new RecordStoreManager();
        return m.getConfig("DEVICEMEGAID");
    }
}
