// Stand-in for the Anyline SDK's scan result base: outline, confidence, images and the value found.
package at.bravalia.anyline.models;

import android.graphics.PointF;

import java.util.List;

public class AnylineScanResult<T> {
    private final List<PointF> cornerPoints;
    private final Integer confidence;
    private final AnylineImage cutoutImage, fullImage;
    private final T result;

    public AnylineScanResult(List<PointF> cornerPoints, Integer confidence, AnylineImage cutoutImage, AnylineImage fullImage, T result) {
        this.cornerPoints = cornerPoints;
        this.confidence = confidence;
        this.cutoutImage = cutoutImage;
        this.fullImage = fullImage;
        this.result = result;
    }

    public List<PointF> getCornerPoints() { return cornerPoints; }

    public Integer getConfidence() { return confidence; }

    public AnylineImage getCutoutImage() { return cutoutImage; }

    public AnylineImage getFullImage() { return fullImage; }

    public T getResult() { return result; }
}
