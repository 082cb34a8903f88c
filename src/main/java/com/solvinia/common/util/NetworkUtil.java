package com.solvinia.common.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/** The device's own network address, sent along with some requests. */
public class NetworkUtil {

	/**
	 * The first non-loopback address of an interface that is up: an IPv4 one when useIPv4, else an
	 * IPv6 one. "" when there is none.
	 */
	public static String getIpAddress(boolean useIPv4) {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!nif.isUp() || nif.isLoopback()) {
					continue;
				}
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
						String text = address.getHostAddress();
						int zone = text.indexOf('%');
						return zone < 0 ? text : text.substring(0, zone);
					}
				}
			}
		} catch (SocketException e) {
			// no interfaces readable: no address
		}
		return "";
	}
}
