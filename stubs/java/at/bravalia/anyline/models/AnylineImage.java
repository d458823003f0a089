// Stand-in for the Anyline SDK's image: a camera frame, here held as a Bitmap.
package at.bravalia.anyline.models;

import android.graphics.Bitmap;

public class AnylineImage {
    private Bitmap bitmap;

    public AnylineImage(Bitmap bitmap) { this.bitmap = bitmap; }

    public int getWidth() { return bitmap.getWidth(); }

    public void release() {
        bitmap.recycle();
    }

    @Override
    public AnylineImage clone() {
        return new AnylineImage(bitmap.copy(bitmap.getConfig(), false));
    }
}
