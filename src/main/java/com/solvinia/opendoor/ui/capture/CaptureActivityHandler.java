/*
 * Runs the barcode scan loop between this handler's thread and a decode thread of its own. The
 * constructor starts the preview and requests one frame, which the camera delivers to
 * decodeHandler. decode posts success or failure back here. A failure requests another frame; a
 * success passes the result and a thumbnail to the fragment. State gates the loop: PREVIEW while a
 * frame is pending, SUCCESS after a hit until restart_preview arrives, and DONE after
 * quitSynchronously.
 */
package com.solvinia.opendoor.ui.capture;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.barcodescaner.camera.CameraManager;
import com.dornelio.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * The scan loop of the door scanner: asks the camera for a preview frame, decodes it on a
 * thread of its own, and hands a found code (with its picture) to the fragment, else asks again.
 */
public final class CaptureActivityHandler extends Handler {

	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final OpenDoorCaptureFragment fragment;
	private final CameraManager cameraManager;
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;
	private State state;

	public CaptureActivityHandler(OpenDoorCaptureFragment fragment, Collection<BarcodeFormat> decodeFormats,
			String characterSet, CameraManager cameraManager) {
		this.fragment = fragment;
		this.cameraManager = cameraManager;
		final MultiFormatReader reader = new MultiFormatReader();
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// With no formats given (null or empty), only QR codes are looked for; a null characterSet
		// leaves the reader's default.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats == null || decodeFormats.isEmpty()
				? EnumSet.of(BarcodeFormat.QR_CODE) : decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		decodeThread = new HandlerThread("door-decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				if (message.what == R.id.decode) {
					// The frame arrives as the message's byte array, with the width in arg1 and
					// the height in arg2.
					decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
				} else if (message.what == R.id.quit) {
					Looper.myLooper().quit();
				}
			}
		};
		// Starting in SUCCESS is what lets restartPreviewAndDecode switch to PREVIEW and request
		// the first frame.
		state = State.SUCCESS;
		cameraManager.startPreview();
		restartPreviewAndDecode();
	}

	/** Runs on the decode thread. */
	private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
		Result result = null;
		PlanarYUVLuminanceSource source = null;
		try {
			source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// no code in this frame
		} catch (IllegalArgumentException e) {
			// a frame of another size than the preview's
		} finally {
			reader.reset();
		}
		if (result != null) {
			Bitmap picture = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
					source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
			// The result is posted back to this handler instead of being handled here, so the
			// fragment is only called on this handler's thread.
			obtainMessage(R.id.decode_succeeded, new Object[] { result, picture }).sendToTarget();
		} else {
			obtainMessage(R.id.decode_failed).sendToTarget();
		}
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.restart_preview) {
			restartPreviewAndDecode();
		} else if (message.what == R.id.decode_succeeded && state != State.DONE) {
			state = State.SUCCESS;
			Object[] found = (Object[]) message.obj;
			fragment.handleDecode((Result) found[0], (Bitmap) found[1]);
		} else if (message.what == R.id.decode_failed && state == State.PREVIEW) {
			cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
		}
	}

	public void quitSynchronously() {
		// DONE is set first so that results still in flight are ignored while the camera and the
		// thread shut down; the join waits at most half a second.
		state = State.DONE;
		cameraManager.stopPreview();
		decodeHandler.sendEmptyMessage(R.id.quit);
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// closing anyway
		}
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}

	private void restartPreviewAndDecode() {
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
			fragment.drawViewfinder();
		}
	}
}
