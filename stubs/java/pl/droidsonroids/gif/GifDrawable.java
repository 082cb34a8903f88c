// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif; published as an Android AAR whose
// decoder is native code, which does not load on the JVM used here): shows the first frame of the
// GIF resource, without animation.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

	public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
		super(res, firstFrame(res, id));
	}

	private static Bitmap firstFrame(Resources res, int id) throws IOException {
		Bitmap frame = BitmapFactory.decodeResource(res, id);
		if (frame == null) {
			throw new IOException("not an image: resource " + id);
		}
		return frame;
	}
}
