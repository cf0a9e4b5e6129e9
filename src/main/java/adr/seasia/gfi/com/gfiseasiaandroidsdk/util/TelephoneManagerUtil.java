/*
 * Reads device details: the telephony device id, the Wi-Fi MAC and IP address, and a random id
 * that is stored once per install.
 */
package adr.seasia.gfi.com.gfiseasiaandroidsdk.util;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

public class TelephoneManagerUtil {
    public static String getIMEI(Context context){
        TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // This value can be null, and reading it needs the READ_PHONE_STATE permission.
        String imei=tm.getDeviceId();
        Log.i("TelephoneManagerUtil","getIMEI"+imei);
        return imei;
    }
    public static String getUniqueIDAndSave(Context context){
        // A new UUID is made on every call but saved only when no "uuid" entry exists, so later
        // calls return the first saved value.
        String uniqueID= UUID.randomUUID().toString();
        SharedPreferences sharedPreferences=context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
        String exist=sharedPreferences.getString("uuid",null);
        if(exist==null){
            SharedPreferences.Editor editor= sharedPreferences.edit();
            String[] uniqueIDs=uniqueID.split("-");
            // Keeps the last dash-separated group of twelve hex digits, so
            // 123e4567-e89b-12d3-a456-426614174000 becomes 426614174000.
            uniqueID=uniqueIDs[uniqueIDs.length-1];
            editor.putString("uuid",uniqueID);
            editor.commit();
            exist=uniqueID;
        }
        return exist;
    }
    public static String getMacAddr(Context context){

        WifiManager wifiManager=(WifiManager)context.getSystemService(Service.WIFI_SERVICE);
        WifiInfo wifiInfo=wifiManager.getConnectionInfo();
        Log.i("TelephoneManagerUtil","getMacAddr"+wifiInfo.getMacAddress());
        return wifiInfo.getMacAddress()==null?"":wifiInfo.getMacAddress();
    }
    public static String getIPAddr(Context context){
        WifiManager wifiManager=(WifiManager)context.getSystemService(Service.WIFI_SERVICE);
        WifiInfo wifiInfo=wifiManager.getConnectionInfo();
        // getIpAddress holds the first octet in the lowest byte, so 0x0100A8C0 gives 192.168.0.1.
        // With no connection the value is 0, which gives 0.0.0.0.
        String ip=String.format("%d.%d.%d.%d",(wifiInfo.getIpAddress() & 0xff),(wifiInfo.getIpAddress() >> 8 & 0xff),(wifiInfo.getIpAddress() >> 16 & 0xff),(wifiInfo.getIpAddress() >> 24 & 0xff));
        Log.i("TelephoneManagerUtil","getMacAddr"+ip);
        return ip;
    }
}
