/*
 * Finds the network interface that carries the current wifi IPv4 address by walking each interface
 * and each of its addresses. On the way it counts interfaces whose names contain ppp in the static
 * pppCount. It returns null when listing interfaces fails or nothing matches.
 */
package com.prisazo.wifipppoe;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class WifiInterfaceFinder {
	/**
	 * Never reset here; callers zero it first, and since the search returns at the match, only
	 * interfaces visited before it are counted.
	 */
	public static int pppCount;
	
	public static NetworkInterface
	findWifiInterface(WifiManager wifiManager) {
		Enumeration<NetworkInterface> iface = null;
		
		try {
			iface = NetworkInterface.getNetworkInterfaces();
			
			if (iface != null) {
				Log.v("start_pppoe_connection", "2.0 - interfaces checked.");
			}
			else {
				Log.v("start_pppoe_connection", "2.1 - interface is null!");
			}
	
		} catch (SocketException e) {
			Log.v("start_pppoe_connection", "2.2 - SocketException: " + e.getMessage());
			return null;
		}
		
		// The wifi IP is matched in both byte orders.
		final WifiInfo winfo = wifiManager.getConnectionInfo();
		final int ip = winfo.getIpAddress();
		final int ip2 = Integer.reverseBytes(ip);
		
		while (iface.hasMoreElements()) {
			final NetworkInterface i = iface.nextElement();
			
			Log.v("start_pppoe_connection", "2.2.1 - iface is " + i.toString());
			
			if (i.getName().contains("ppp")) {
				pppCount++;
			}
			
			final Enumeration<InetAddress> addys = i.getInetAddresses();

			while(addys.hasMoreElements())
			{
				int addr = 0;
				InetAddress inetAddress = addys.nextElement();
				
				{    
				    final byte[] address = inetAddress.getAddress();

				    if (address != null) {
				    	if (address.length < 4) {
				    		// Addresses shorter than four bytes get -1 as a non-matching value.
				    		addr = -1;
				        }
				        else {
				            // Packs the first four bytes big-endian, e.g. 192, 168, 1, 5 becomes
				            // 0xC0A80105.
				            addr = ((address[0] & 0xFF) << 24) + ((address[1] & 0xFF) << 16) + ((address[2] & 0xFF) << 8) + (address[3] & 0xFF);
				        }
				    }
				    else {
				    	addr = -1;
				    }
				}
				
				if ((ip == addr) || (ip2 == addr)) {
					return i;
				}
			}
		}
		
		// No interface holds the wifi address; the caller then logs and skips pppd.
		return null;
	}
}
