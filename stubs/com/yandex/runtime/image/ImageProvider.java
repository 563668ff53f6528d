/*
 * Stand-in for Yandex MapKit runtime's com.yandex.runtime.image.ImageProvider (not served by the registry). Only what
 * ui/view/MapViewYandex.kt calls: an image made from a bitmap, used as a placemark icon.
 */
package com.yandex.runtime.image;

import android.graphics.Bitmap;

/** An image for the map, here always a bitmap. */
public class ImageProvider {
    private final Bitmap bitmap;

    private ImageProvider(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static ImageProvider fromBitmap(Bitmap bitmap) {
        return new ImageProvider(bitmap);
    }
}
