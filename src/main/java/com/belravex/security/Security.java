/*
 * Wraps a native library named "security" that signs, encrypts and decrypts strings, and adds Java
 * helpers that read device identifiers: the Android ID, a UUID built from telephony and Android
 * IDs, and a network interface MAC address. A single instance is handed out by GetInstance, but
 * the Context it uses is a static field shared by every caller. SetContext or InitModule must run
 * before getDeviceID, getUUID, getMacAddress or ParamPut, since those read that field. ParamPut
 * writes up to two string pairs into a named SharedPreferences file through the same stored
 * Context.
 */
package com.belravex.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.util.UUID;

public class Security {

	public static int ALG_MOGUV_MSD = 9100;
	public static int ALG_MOGUV_CDN = 9200;
	public static int ALG_P2P_LIVE = 9300;
	public static int ALG_HELIOS_APP = 9400;
	public static int ALG_MOGUV_MSD_STANDARD = 9500;
	
	public static int MORETV = 0;
	public static int HELIOS = 1;
	
	/**
	 * Lazily created singleton, plus the Context that every helper and ParamPut reads; ctx stays
	 * null until SetContext runs.
	 */
	private static Security ins = null;
	private static Context ctx = null;
	static
	{
	    // Runs once when the class is initialised, so the native methods below are bound before
	    // any instance exists; if the library cannot be found, class initialisation fails with
	    // UnsatisfiedLinkError.
	    System.loadLibrary("security");
	}
	
	private static String tag = "Security";
	private Security()
	{
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static Security GetInstance()
	{
	    if(null == ins)
	    {
	        ins = new Security();
	    }
	    return ins;
	}
	
	public void SetContext(Context ctx)
	{
	    Security.ctx = ctx;
	}
	
	/**
	 * Stores the context first so that the Java helpers can use it, then returns whatever the
	 * native Init reports.
	 */
	public int InitModule(Context ctx,int dyFlag)
	{
	    SetContext(ctx);   
        return Init(ctx,(int)dyFlag);
	}
	
	public String getDeviceID() 
	{ 
		// Requires ctx to be set; with a null ctx this call throws NullPointerException.
		String deviceid = Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);
		return deviceid; 
	}
	
	public String getUUID() 
	{ 
        final TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // Concatenating with "" turns a null ID into the text "null", so the hashCode calls below
        // never meet a null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(ctx.getContentResolver(),
                      android.provider.Settings.Secure.ANDROID_ID);

        // The high 64 bits are the Android ID's hash; the low 64 bits put the device ID hash in
        // the upper half and OR in the SIM serial hash, e.g. hashes 0x1 and 0x2 give
        // 0x0000000100000002.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String uniqueId = deviceUuid.toString();
        Log.d("debug", "uuid="+uniqueId);
        return uniqueId;
	}

	public String getMacAddress() 
	{ 
	    String result = null; 
	    try{
	    	// Tries wlan0 first and falls back to eth0 when the wlan0 file is absent or reads
	    	// empty; only a single read of up to 8192 bytes is used.
	    	if (new File("sys/class/net/wlan0/address").exists()) {
		    	FileInputStream fis_name = new FileInputStream("sys/class/net/wlan0/address");  
		    	byte[] buffer_name = new byte[8192];  
		    	int byteCount_name = fis_name.read(buffer_name);  
		    	if (byteCount_name > 0) {  
		    		result = new String(buffer_name, 0, byteCount_name, "utf-8");  
		    	}  
	    	}
	    	
	    	if (result == null || result.length() == 0) {
	    		// If the eth0 file does not exist this constructor throws, the catch below logs
	    		// it, and the method returns "".
	    		FileInputStream fis_name = new FileInputStream("sys/class/net/eth0/address");  
		    	byte[] buffer_name = new byte[8192];  
		    	int byteCount_name = fis_name.read(buffer_name);  
		    	if (byteCount_name > 0) {  
		    		result = new String(buffer_name, 0, byteCount_name, "utf-8");  
		    	} 
	    	}
	    	
	    	if (result == null || result.length() == 0) {
	    		return "";
	    	}
	    	
	    } catch (Exception io ) {  
	    	Log.e(tag,""+io.toString());
	    } 
	    
	    // trim removes surrounding whitespace such as a trailing newline in the file text.
	    return result == null ? "" : result.trim();
	}
	
	public String getSign(String text,String appid)
	{
	    return Sign(text,appid);
	}
	
	public String getEncrypt(String text)
	{
	    return OfflineEncrypt(text);
	}

	public String getDecrypt(String text,String appid)
	{
	    return OfflineDecrypt(text,appid);
	}
	
	/**
	 * Each pair is written only when both its key and value are non-null, and a skipped pair
	 * counts as success; the result is 1 only if every commit made returned true, otherwise 0.
	 */
	static int ParamPut(String name,String key,String value,String key1,String value1)
	{
        SharedPreferences sharedPrefs = ctx.getSharedPreferences(name, 0);
        Boolean b = true;
        Boolean b1 = true;
        if(key!=null&&value!=null)
        {
           b = sharedPrefs.edit().putString(key, value).commit();
        }
        if(key1!=null&&value1!=null)
        {
            b1 = sharedPrefs.edit().putString(key1, value1).commit();
        }
        if(b&&b1)
            return 1;
        return 0;
	}
	
	/**
	 * Implemented in the library loaded above; Encrypt, Decrypt, GetUrl and SetUserID have no Java
	 * wrapper in this class.
	 */
	public native int Init(Context ctx,int dyFlag);
	public native void SetUserID(String userid);
	public native String GetUrl(String vid,int dyFlag);
	public native String Sign(String text,String appid);
	public native String Encrypt(String text);
	public native String Decrypt(String secutext);
	public native String OfflineEncrypt(String text);
	public native String OfflineDecrypt(String text,String appid);

};
