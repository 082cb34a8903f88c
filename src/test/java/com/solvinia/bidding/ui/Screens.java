package com.solvinia.bidding.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.solvinia.Idle;
import com.dornelio.standin.BackendServer;
import com.dornelio.standin.Store;
import com.solvinia.SignedIn;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the bidding screen tests share: the stand-in with a seeded user signed in, and waiting for its replies. */
abstract class Screens {

	static Store signIn() throws Exception {
		return signIn(10001L);
	}

	/** Signs in a user of the store, first registering one of these tests' own (uid above 10002) so no other test's balances move. */
	static Store signIn(long uid) throws Exception {
		Store store = BackendServer.start().store();
		if (store.first("accounts", "uid", uid) == null) {
			store.insert("accounts", new HashMap<>(Map.of("uid", uid, "account", "138000" + uid, "access_token", "token-" + uid, "realname", "Tester " + uid)));
		}
		return SignedIn.as(uid);
	}

	/** The user's wallet of a currency (1 yuan, 2 coins), opened empty when the user has none. */
	static Map<String, Object> wallet(Store store, long uid, int currency) {
		return store.find("wallets", "uid", uid).stream().filter(w -> ((Number) w.get("curr_type")).intValue() == currency).findFirst()
				.orElseGet(() -> store.insert("wallets", new HashMap<>(Map.of("uid", uid, "curr_type", currency, "balance", 0))));
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		if (!Idle.until(done, 60000)) { // generous: a loaded machine answers slowly
			throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The list under root whose adapter (under any header wrapper) is of the given class. */
	static ListView list(View root, Class<?> adapter) {
		if (root instanceof ListView) {
			Adapter a = ((ListView) root).getAdapter();
			a = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
			return adapter.isInstance(a) ? (ListView) root : null;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			ListView found = list(((ViewGroup) root).getChildAt(i), adapter);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The rows of a list, without its header and footer views. */
	static int rows(ListView list) {
		return list == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Hands the result the child finished with to the activity that started it. */
	static void returnTo(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Starts the activity the given one asked for last. */
	static Activity next(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
