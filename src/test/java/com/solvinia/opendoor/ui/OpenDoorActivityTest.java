/*
 * Walks the door scanner into the open-door screen and plays both the door's BLE side and the
 * user. `scan` decodes a code on the capture fragment and follows the started intent into
 * `OpenDoorActivity`. It then waits for an LE scan callback and feeds it an advertisement carrying
 * a marker and `LOCK_KEY`. It attaches a writable lock characteristic to the device's GATT and
 * reports a successful connection. One test checks that a member's screen shows success and that
 * the lock received a 16-byte value. The other follows a user without permission through the
 * access application, including picking a company from a searched list.
 */
package com.solvinia.opendoor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.solvinia.Idle;
import com.solvinia.SignedIn;
import com.solvinia.android.account.UserSession;
import com.solvinia.opendoor.ui.capture.OpenDoorCaptureFragment;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** D1, D2: a scanned door code finds the door over BLE, asks the server for its key and writes it; a stranger applies for access. */
@RunWith(RobolectricTestRunner.class)
public class OpenDoorActivityTest {

	/**
	 * These five bytes go into the advertisement at offset 11, as the key the door advertises.
	 */
	private static final byte[] LOCK_KEY = {1, 2, 3, 4, 5};
	/**
	 * This field is set on each `scan`, so a test can read back what the screen wrote to the lock.
	 */
	private BluetoothGattCharacteristic lock;

	/** Signs uid in, as the login does, in the park of the doors. */
	static void signIn(long uid) throws Exception {
		SignedIn.as(uid);
		UserSession.getInstance().setCurrentPark(1L, "North Gate Science Park", 1, false);
	}

	@Before
	public void bluetooth() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
	}

	/** Scans the code on the scanner screen; the door advertises its marker and lock key, connects and shows its lock. */
	private OpenDoorActivity scan(String code, String address) throws Exception {
		OpenDoorCaptureActivity capture = Robolectric.buildActivity(OpenDoorCaptureActivity.class).setup().get();
		OpenDoorCaptureFragment scanner = (OpenDoorCaptureFragment) capture.getSupportFragmentManager().findFragmentById(R.id.id_framework);
		// A one-pixel bitmap stands for the captured frame, and the decoded text is what drives
		// the flow.
		scanner.handleDecode(new Result(code, null, null, BarcodeFormat.QR_CODE), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		Intent next = shadowOf(capture).getNextStartedActivity();
		// The scan must lead straight to the open-door screen, or the BLE steps below have nothing
		// to drive.
		assertEquals(OpenDoorActivity.class.getName(), next.getComponent().getClassName());
		OpenDoorActivity door = Robolectric.buildActivity(OpenDoorActivity.class, next).setup().get();

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// The advertisement can only be delivered once the screen has registered its LE scan
		// callback.
		assertTrue(Idle.until(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty()));
		BluetoothDevice device = adapter.getRemoteDevice(address);
		// In the 20-byte record, bytes 9 and 10 hold 0x5A 0x4D, the same pair that begins the
		// scanned code and the address. Bytes 11 to 15 hold `LOCK_KEY`.
		byte[] record = new byte[20];
		record[9] = 0x5A;
		record[10] = 0x4D;
		System.arraycopy(LOCK_KEY, 0, record, 11, 5);
		// One advertisement is delivered with RSSI -60, and the screen connects on it.
		shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -60, record);
		// The connection the screen opened is the device's first GATT.
		BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
		// The service (fee7) and its write-only characteristic (feca) are registered so that
		// service discovery finds the lock to write to.
		BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		lock = new BluetoothGattCharacteristic(UUID.fromString("0000feca-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
		service.addCharacteristic(lock);
		shadowOf(gatt).addDiscoverableService(service);
		// A successful connection is reported so the screen's GATT callback moves on to discovery
		// and the write.
		shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		return door;
	}

	@Test
	public void aMemberScansTheLobbyDoorAndItsKeyIsWritten() throws Exception {
		signIn(10001L);
		OpenDoorActivity door = scan("North Gate Science Park#5A4D00000002", "5A:4D:00:00:00:02");
		assertTrue(Idle.until(() -> door.findViewById(R.id.open_success_container).getVisibility() == View.VISIBLE));
		// The written value is 16 bytes, not the 5 advertised ones.
		assertEquals(16, lock.getValue().length);
	}

	@Test
	public void aStrangerHasNoPermissionAndAppliesForAccess() throws Exception {
		// Uid 10002 gets the no-permission panel for door `...01`.
		signIn(10002L);
		OpenDoorActivity door = scan("North Gate Science Park#5A4D00000001", "5A:4D:00:00:00:01");
		assertTrue(Idle.until(() -> door.findViewById(R.id.no_permission_container).getVisibility() == View.VISIBLE));
		door.findViewById(R.id.go_auth).performClick();
		ApplyAuthActivity apply = Robolectric.buildActivity(ApplyAuthActivity.class, shadowOf(door).getNextStartedActivity()).setup().get();
		apply.findViewById(R.id.corp).performClick();
		Intent pick = shadowOf(apply).getNextStartedActivityForResult().intent;
		CorpListActivity corps = Robolectric.buildActivity(CorpListActivity.class, pick).setup().get();
		((TextView) corps.findViewById(R.id.search)).setText("blue");
		ListView list = (ListView) corps.findViewById(R.id.listview);
		// The search for "blue" leaves two rows: the header and one company.
		assertTrue(Idle.until(() -> list.getCount() == 2)); // the search header and Blue Sky Design
		list.performItemClick(null, 0, 0); // a tap on the search header picks nothing
		list.performItemClick(null, 1, 1);
		// The company list's result is delivered to the apply screen under the intent it started.
		shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, shadowOf(corps).getResultIntent());
		assertEquals("Blue Sky Design", ((TextView) apply.findViewById(R.id.corp)).getText().toString());
		((TextView) apply.findViewById(R.id.name)).setText("Wu Bo");
		((TextView) apply.findViewById(R.id.department)).setText("Design");
		apply.findViewById(R.id.submit).performClick();
		assertTrue(Idle.until(apply::isFinishing));
		Intent done = shadowOf(apply).getNextStartedActivity();
		assertEquals(ApplyAuthSuccessActivity.class.getName(), done.getComponent().getClassName());
		// The success screen is opened with the phone 13800000001.
		assertEquals("13800000001", done.getStringExtra("phone"));
	}
}
