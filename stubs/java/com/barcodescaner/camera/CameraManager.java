// Stand-in for the barcode library com.barcodescaner (a zxing Android port, not served by any registry): opens
// the device camera and shows its preview on the given surface.
package com.barcodescaner.camera;

import android.app.Application;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraManager {

	private Camera camera;

	public CameraManager(Application application) {
	}

	public synchronized boolean isOpen() {
		return camera != null;
	}

	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		Camera opened = camera != null ? camera : Camera.open();
		if (opened == null) {
			throw new IOException("no camera");
		}
		opened.setPreviewDisplay(holder);
		camera = opened;
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}
}
