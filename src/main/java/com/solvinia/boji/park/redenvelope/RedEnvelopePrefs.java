/*
 * Reads red envelope state from shared preferences: whether the current user has a local record of
 * grabbing a given packet, and a stored boolean flag.
 */
package com.solvinia.boji.park.redenvelope;

import com.solvinia.android.SolviniaApplication;
import com.solvinia.android.account.UserSession;
import com.solvinia.boji.park.redenvelope.ui.ActShakeForRedEnvelope;
import com.solvinia.common.util.SharedPreferenceHelper;

public class RedEnvelopePrefs {
	
	public static boolean hasRobbed(long packetId) {
		boolean has = false;
		// The key joins the user id, the packet-id key constant and the packet id, so records are
		// per user and per packet. A hit counts only if the stored string parses to the same id.
		String key = UserSession.getInstance().getUserId() + ActShakeForRedEnvelope.PACKET_ID_KEY + String.valueOf(packetId);
		String id = SharedPreferenceHelper.getInstance(SolviniaApplication.getInstance()).getString(key);
		if (id != null) {
			long number = Long.parseLong(id);
			if (number == packetId) {
				has = true;
			}
		}
		return has;
	}
	
	public static boolean hasShakeFlag() {
		return SharedPreferenceHelper.getInstance(SolviniaApplication.getInstance()).getBoolean(ActShakeForRedEnvelope.HAS_ROB_PACKET_KEY);
	}
}
