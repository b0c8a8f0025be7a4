/*
 * Loads an image from the app's assets as a Drawable. It opens the asset stream, decodes it into a
 * bitmap and closes the stream in every case.
 */
package cn.org.bjca.signet.component.qr.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtil {

    /** The image at assetPath under assets/, or null when it cannot be read. */
    public static Drawable getDrawable(Context context, String assetPath) {
        // Declared outside the try so that finally can close it.
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            return null;
        } finally {
            // The stream is closed on success and on failure. An error while closing is ignored,
            // because the result is already decided.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
