/*
 * Rescales an image file to the screen and re-encodes it as JPEG, and copies files byte for byte.
 * compressImage first reads only the bounds to choose a power-of-two sample size, then decodes at
 * that size. It encodes to memory, writes a temp file beside dest and renames it onto dest.
 */
package com.solvinia.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtil {
    private static final String TAG = ImageUtil.class.getSimpleName();
    /**
     * JPEG quality, on the 0–100 scale that Bitmap.compress takes.
     */
    private static final int JPEG_QUALITY = 80;

    /**
     * Writes the picture to dest as a JPEG no larger than the screen; src and dest may be the same
     * file. Returns false, leaving dest as it was, when the picture cannot be read or written.
     */
    public static boolean compressImage(Context context, File src, File dest) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The longer screen side is the limit, so a portrait photo is not squeezed to the
        // landscape width.
        int maxSide = Math.max(metrics.widthPixels, metrics.heightPixels);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode allocates no pixels and only fills outWidth and outHeight; they
        // stay -1 when the file is not an image, so the loop below does not run.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        int sample = 1;
        // Doubles the sample until the longer image side fits maxSide times it. With a 1920-pixel
        // screen and a 4000×3000 photo: 4000 > 1920 gives 2, 4000 > 3840 gives 4, 4000 ≤ 7680
        // stops, and the decode is about 1000×750. The maxSide > 0 check keeps a zero metric from
        // looping forever.
        while (maxSide > 0 && Math.max(options.outWidth, options.outHeight) > maxSide * sample) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // A fresh Options object is used so inJustDecodeBounds is off and real pixels are decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        if (bitmap == null) {
            Logger.e(TAG, "cannot decode " + src);
            return false;
        }
        // Encoded in memory first, so that src can be overwritten.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, bytes);
        // The pixels are freed as soon as the JPEG bytes are in memory, before any file work.
        bitmap.recycle();
        try {
            // The temp file sits in dest's directory so renameTo moves it within one filesystem.
            File tmp = File.createTempFile("img", ".tmp", dest.getAbsoluteFile().getParentFile());
            try {
                OutputStream out = new FileOutputStream(tmp);
                try {
                    bytes.writeTo(out);
                } finally {
                    out.close();
                }
                // dest is only replaced by this rename, so a failed write leaves dest as it was.
                if (!tmp.renameTo(dest)) {
                    throw new IOException("cannot rename " + tmp);
                }
                return true;
            } finally {
                // Removes the temp file after any failure; after a successful rename it no longer
                // exists and this does nothing.
                tmp.delete();
            }
        } catch (IOException e) {
            Logger.e(TAG, "cannot write " + dest + ": " + e);
            return false;
        }
    }

    /**
     * Creates or truncates dest and copies src into it in 8192-byte chunks. Both streams are
     * closed even when copying fails, and the IOException reaches the caller.
     */
    public static void copyFile(File src, File dest) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
