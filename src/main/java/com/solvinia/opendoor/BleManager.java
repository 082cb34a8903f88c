/*
 * Finds a Bluetooth LE device by MAC address, takes a five-byte key from its advertisement, then
 * connects over GATT and writes a caller-supplied key to one characteristic to open a door. scan()
 * starts the adapter and two worker threads. The scan callback connects to the matching device.
 * The GATT callback chain finds the target characteristic and raises isReadToWrite. open() runs a
 * task that polls that flag and issues the write, and onCharacteristicWrite reports the outcome
 * and calls stop(). The fields discovered, isReadToWrite, currentGatt and currentCharacteristic
 * are written from Bluetooth callbacks and read from worker threads. open() can only succeed after
 * scan() has connected and services have been discovered. Every listener call shown is posted
 * through runOnUiThread.
 */
package com.solvinia.opendoor;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class BleManager {
	
	/**
	 * Callbacks for one scan-and-open cycle. onScanSuccess receives bytes 11 to 15 of the matching
	 * advertisement. onOpenSuccess comes only from a completed characteristic write.
	 */
	public static interface OpenDoorListener {
		/**
		 * 成功 获取key
		 */
		void onScanSuccess(byte[] key);
		
		/**
		 * 开门成功
		 */
		void onOpenSuccess();
		
		/**
		 * 任何位置失败
		 */
		void onFailure(int errorCode, String errorMsg);
	}

	/**
	 * Each error code is paired with the message string next to it, and both go to onFailure
	 * together. UNKNOW_ERROR covers write failures and every exception or timeout in open().
	 */
	public static int UNKNOW_ERROR = 0;
	public static String UNKNOW_ERROR_MSG = "未知错误";
	
	/**
	 * 系统版本过低,不支持BLE
	 */
	public static int BLE_UNSPPORT_SYSTEM = 1;
	public static String BLE_UNSPPORT_SYSTEM_MSG = "系统版本过低,不支持蓝牙4.0";
	
	/**
	 * 设备不支持BLE
	 */
	public static int BLE_UNSPPORT_DEVICE = 2;
	public static String BLE_UNSPPORT_DEVICE_MSG = "设备不支持蓝牙4.0";
	
	/**
	 * 扫描超时，找不到蓝牙设备
	 */
	public static int SCAN_OUT_OF_TIME = 3;
	public static String SCAN_OUT_OF_TIME_MSG = "找不到蓝牙设备,扫描超时";

	
	private Activity context;
	private OpenDoorListener listener;

	/**
	 * Compared with the device address after its colons are removed, so it must be given without
	 * separators. For example, "AA:BB:CC:DD:EE:FF" is matched by "AABBCCDDEEFF", in the same
	 * letter case that getAddress returns.
	 */
	private String mac;
	
	private byte[] key;
	
	/**
	 * Matched against UUID.toString(), which yields lowercase text, so these must stay lowercase.
	 */
	private static String SERVICE_UUID =       "0000fee7-0000-1000-8000-00805f9b34fb";
	private static String CHARACTER_UUID =          "0000feca-0000-1000-8000-00805f9b34fb";
	
	/**
	 * All three values are in milliseconds. SCAN_TIME is both the scan watchdog and the bound on
	 * waiting for the adapter to turn on; WAITING_TO_OPEN_TIME bounds open().
	 */
	private static int WAITING_FOR_ENABLE_BLE_TIME = 1000;
	private static int SCAN_TIME = 10000;
	private static int WAITING_TO_OPEN_TIME = 10000;
	
	/**
	 * Set by the scan callback and read by the watchdog thread once SCAN_TIME has passed.
	 */
	private boolean discovered = false;
	/**
	 * Raised in onServicesDiscovered after currentCharacteristic is assigned, and polled by
	 * OpenDoorThread. It is volatile so the polling thread sees the change.
	 */
	private volatile Boolean isReadToWrite = false;
	
	private BluetoothAdapter mBluetoothAdapter;
	
	private BluetoothGatt currentGatt;
	private BluetoothGattCharacteristic currentCharacteristic;
	
	public BleManager(Activity context, OpenDoorListener listener, String mac) {
		this.context = context;
		this.listener = listener;
		this.mac = mac;
	}
	
    public void scan() {
    	
    	// Reset so a repeated scan does not inherit the previous run's match or readiness.
    	discovered = false;
    	isReadToWrite = false;
    	
    	if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
    		if(listener != null) {
    			context.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						listener.onFailure(BLE_UNSPPORT_SYSTEM, BLE_UNSPPORT_SYSTEM_MSG);
					}
				});
    		}
  
    	} else {
	    	final BluetoothManager bluetoothManager =
	                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
	        mBluetoothAdapter = bluetoothManager.getAdapter();
	        if(mBluetoothAdapter == null) {
	        	if(listener != null) {
	        		context.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							listener.onFailure(BLE_UNSPPORT_DEVICE, BLE_UNSPPORT_DEVICE_MSG);
						}
					});
	        	}
	        } else {
		        if(!mBluetoothAdapter.isEnabled()) {
		        	// enable() returns before the adapter is on, which is why the scan is started
		        	// from a thread that can wait for it.
		        	mBluetoothAdapter.enable();
		        }

		        new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						if(mBluetoothAdapter.isEnabled()) {
							
							Log.i("opendoor", "enabled!");
							
							mBluetoothAdapter.startLeScan(mLeCallback);
							
						} else {
							
							// Waits in steps of WAITING_FOR_ENABLE_BLE_TIME, ending one step before the
							// watchdog, for the adapter to turn on; the scan starts only once it is on.
							try {
								Log.i("opendoor", "has not enabled!");
								
								int waited = 0;
								// With SCAN_TIME 10000 and a step of 1000 the loop sleeps at most
								// nine times (9000 ms). If the adapter is still off after that, no
								// scan starts and the watchdog later reports SCAN_OUT_OF_TIME.
								while (!mBluetoothAdapter.isEnabled() && waited < SCAN_TIME - WAITING_FOR_ENABLE_BLE_TIME) {
									Thread.sleep(WAITING_FOR_ENABLE_BLE_TIME);
									waited += WAITING_FOR_ENABLE_BLE_TIME;
								}
								if (mBluetoothAdapter.isEnabled()) {
									mBluetoothAdapter.startLeScan(mLeCallback);
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						
					}
				}).start();

		        // Watchdog: after SCAN_TIME it reports a timeout if nothing matched, and it stops
		        // the scan in either case.
		        new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						try {
							Thread.sleep(SCAN_TIME);
							if (discovered == false) {
								Log.i("opendoor",  "time = " + System.currentTimeMillis());
								Log.i("opendoor", "has not discovered!");
								
								context.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										listener.onFailure(SCAN_OUT_OF_TIME, SCAN_OUT_OF_TIME_MSG);
									}
								});
							} else {
								Log.i("opendoor",  "time = " + System.currentTimeMillis());
								Log.i("opendoor", "discovered!");
							}
							
							mBluetoothAdapter.stopLeScan(mLeCallback);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
	        }
    	}

	}
	

	/**
	 * A device matches only if its colon-free address equals mac and its hex-encoded scan record
	 * has "5A4D" at characters 18 to 22. byte2HexStr gives two characters per byte, so those are
	 * record bytes 9 and 10.
	 */
	final BluetoothAdapter.LeScanCallback mLeCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			String macAddress = device.getAddress();
			if (!TextUtils.isEmpty(macAddress)) {
				String[] strs = macAddress.split(":");
				String macFormatted = "";
				for(String s : strs) {
					macFormatted += s;
				}
				if (!TextUtils.isEmpty(macFormatted)) {
					if(macFormatted.equals(mac) && byte2HexStr(scanRecord).substring(18, 22).equals("5A4D")) {
						discovered = true;
						key = new byte[]{scanRecord[11], scanRecord[12], scanRecord[13], scanRecord[14], scanRecord[15]};
						
						// autoConnect is false, so this is a direct connection attempt; its state
						// changes arrive in mGattCallback.
						currentGatt = device.connectGatt(context, false, mGattCallback);
						// Stopping here keeps the watchdog's later stopLeScan call from being the
						// only end to the scan once a match is found.
						mBluetoothAdapter.stopLeScan(mLeCallback);
						
						context.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								listener.onScanSuccess(key);
							}
						});
					}
				}
			}
		}
	};
	
	/**
	 * Connected leads to service discovery, and discovery locates the characteristic and raises
	 * isReadToWrite. A finished write reports the result and closes the connection.
	 */
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			// Only the connected state is acted on; other states trigger nothing here.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				gatt.discoverServices();
			} 
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			List<BluetoothGattService> services = gatt.getServices();
			for (BluetoothGattService service : services) {	
				if(service.getUuid().toString().equals(SERVICE_UUID)) {
					List<BluetoothGattCharacteristic> characters = service.getCharacteristics();
					for(BluetoothGattCharacteristic character : characters) {
						// If several characteristics match, the last one found is the one kept.
						if(character.getUuid().toString().equals(CHARACTER_UUID)) {
							currentGatt = gatt;
							currentCharacteristic = character;
							isReadToWrite = true;
						}
					}

				}
			}
		}
		
		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, final int status) {

			// A completed write reports success only when its status is GATT_SUCCESS, otherwise
			// failure; then the connection is closed.
			if (listener != null) {
				context.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (status == BluetoothGatt.GATT_SUCCESS) {
							listener.onOpenSuccess();
						} else {
							listener.onFailure(UNKNOW_ERROR, UNKNOW_ERROR_MSG);
						}
					}
				});
			}
			
			// Closing after every write means each further open() needs a fresh scan and
			// connection.
			stop();
		}

	};
	
	/**
	 * Returns at once. The key argument, not the scanned field, is what gets written. Success is
	 * reported later by onCharacteristicWrite; this method's threads report only failures.
	 */
	public void open(final byte[] key) {
		
	    Log.i("opendoor", "time = " + System.currentTimeMillis());
	    Log.i("opendoor", "go open");
		
		final ExecutorService pool = Executors.newSingleThreadExecutor();
		final Future<Boolean> future = pool.submit(new OpenDoorThread(key));
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Log.i("opendoor",  "time = " + System.currentTimeMillis());
					Log.i("opendoor", "go get future");
					
					// The Boolean is discarded. A timeout cancels the task with interruption,
					// which is what ends OpenDoorThread's polling loop.
					future.get(WAITING_TO_OPEN_TIME, TimeUnit.MILLISECONDS).booleanValue();
				} catch (InterruptedException e) {
					Log.i("opendoor",  "time = " + System.currentTimeMillis());
					Log.i("opendoor", "InterruptedException");
					
					if(listener != null) {
		        		context.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								listener.onFailure(UNKNOW_ERROR, UNKNOW_ERROR_MSG);
							}
						});
		        	}
				} catch (ExecutionException e) {
					Log.i("opendoor",  "time = " + System.currentTimeMillis());
					Log.i("opendoor", "ExecutionException");
					
					if(listener != null) {
		        		context.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								listener.onFailure(UNKNOW_ERROR, UNKNOW_ERROR_MSG);
							}
						});
		        	}
				} catch (TimeoutException e) {
					Log.i("opendoor",  "time = " + System.currentTimeMillis());
					Log.i("opendoor", "TimeoutException");
					
					future.cancel(true);
					if(listener != null) {
		        		context.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								listener.onFailure(UNKNOW_ERROR, UNKNOW_ERROR_MSG);
							}
						});
		        	}
				} finally {
					Log.i("opendoor",  "time = " + System.currentTimeMillis());
					Log.i("opendoor", "shutdownNow");
					// Runs on every path, so the executor thread is released whether the write was
					// issued, failed or timed out.
					pool.shutdownNow();
				}
			}
		}).start();
	}
	
	/**
	 * currentGatt is not reset to null, so it still refers to the closed connection afterwards.
	 */
	public void stop() {
		if(currentGatt != null) {
			currentGatt.disconnect();
			currentGatt.close();
		}
	}
	
	private class OpenDoorThread implements Callable<Boolean> {
		
		private byte[] key;

		public OpenDoorThread(byte[] key) {
			this.key = key;
		}

		@Override
		public Boolean call() throws Exception {
			boolean done = false;
			// busy-waits until the characteristic is discovered or the task is cancelled
			while (!done && !Thread.currentThread().isInterrupted()) {
				// Both conditions are set in the same discovery callback; the write is issued once
				// and the loop then ends with true.
				if (isReadToWrite && currentCharacteristic != null) {
					currentCharacteristic.setValue(key);
					currentGatt.writeCharacteristic(currentCharacteristic);
					done = true;
				} 
			}
			return done;
		}

	}
	
    /**
     * Encodes each byte as two uppercase hex digits. & 0xFF stops negative bytes from
     * sign-extending, so {0x0A, (byte)0xFF} gives "0AFF" and an empty array gives "".
     */
    public static String byte2HexStr(byte[] b)  
    {  
        String stmp="";  
        StringBuilder sb = new StringBuilder("");  
        for (int n=0;n<b.length;n++)  
        {  
            stmp = Integer.toHexString(b[n] & 0xFF);  
            sb.append((stmp.length()==1)? "0"+stmp : stmp);  
        }  
        return sb.toString().toUpperCase();  
    }

}
