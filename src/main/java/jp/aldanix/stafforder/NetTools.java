/*
 * Network helpers. getLocalIpAddress walks every interface and returns the first non-loopback IPv4
 * address, also storing it in Global.G_MyIPAddress. It returns null when none is found or on
 * SocketException, and then leaves that global unchanged. getSSID and putWifiInfo read the Wi-Fi
 * manager's current connection: getSSID returns the SSID, or "" on any exception, and putWifiInfo
 * only writes details to the log.
 */
package jp.aldanix.stafforder;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetTools {
    private static final String APP_TAG="NetTools";

    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Interface order decides which address wins when several qualify; IPv6
                    // addresses are skipped even when they are not loopback.
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        String ipAddr = inetAddress.getHostAddress();
                        Global.G_MyIPAddress = ipAddr;
                        return ipAddr;
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e(APP_TAG, ex.toString(), ex);
        }
        return null;
    }

    public String getSSID(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Android wraps a UTF-8 SSID in double quotes, so a caller comparing names must allow
            // for them.
            return wifiInfo.getSSID();
        } catch (Exception ex) {
            Log.e(APP_TAG, ex.toString(), ex);
        }
        return "";
    }
    public void putWifiInfo(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            // getIpAddress packs the IPv4 address with its first octet in the lowest byte, so
            // shifts of 0, 8, 16 and 24 print it in order; for example 0x0A01A8C0 gives
            // 192.168.1.10.
            int addr = wifiInfo.getIpAddress();
            String ipAddress = String.format("%d.%d.%d.%d",
                    addr >> 0 & 0xff, addr >> 8 & 0xff, addr >> 16 & 0xff, addr >> 24 & 0xff);

            // ログ出力
            Log.i(APP_TAG, "SSID:" + wifiInfo.getSSID());
            Log.i(APP_TAG, "BSSID:" + wifiInfo.getBSSID());
            Log.i(APP_TAG, "IP Address:" + ipAddress);
            Log.i(APP_TAG, "Network ID:" + wifiInfo.getNetworkId());
            Log.i(APP_TAG, "Link Speed:" + wifiInfo.getLinkSpeed());

        }catch (Exception ex) {
            Log.e(APP_TAG, "getWifiIPAddress Error", ex);
        }
    }


}
