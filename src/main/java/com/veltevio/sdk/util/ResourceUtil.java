/*
 * Decodes a Drawable from an assets file, closing the stream either way; a missing file gives
 * null, as does data Drawable can't decode.
 */
package com.veltevio.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class ResourceUtil {

    public static Drawable getDrawableByFileName(String fileName, Context context) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return Drawable.createFromStream(in, fileName);
        } catch (IOException e) {
            return null;
        }
    }
}
