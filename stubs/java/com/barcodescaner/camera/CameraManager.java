// Stand-in for the barcode library com.barcodescaner (a zxing Android port, not served by any registry): opens
// the device camera and shows its preview on the given surface.
package com.barcodescaner.camera;

import android.app.Application;
import android.hardware.Camera;
import android.os.Handler;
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

	public synchronized void startPreview() {
		if (camera != null) {
			camera.startPreview();
		}
	}

	public synchronized void stopPreview() {
		if (camera != null) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
		}
	}

	/** Sends the next preview frame to the handler as message what: obj the bytes, arg1 x arg2 the size. */
	public synchronized void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera cam) {
					Camera.Size size = cam.getParameters().getPreviewSize();
					handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
				}
			});
		}
	}
}
