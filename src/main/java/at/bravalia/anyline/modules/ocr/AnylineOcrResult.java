package at.bravalia.anyline.modules.ocr;

import android.graphics.PointF;

import at.bravalia.anyline.models.AnylineImage;
import at.bravalia.anyline.models.AnylineScanResult;

import java.util.List;

/**
 * Result of an OCR scan: the text found plus the thresholded image the text was read from.
 */
public class AnylineOcrResult extends AnylineScanResult<String> {

    private final AnylineImage thresholdedImage;

    /**
     * The text is passed to the base class as the scan value; this class keeps only the
     * thresholded image.
     */
    public AnylineOcrResult(List<PointF> cornerPoints, Integer confidence, AnylineImage cutoutImage, AnylineImage fullImage, AnylineImage thresholdedImage, String text) {
        super(cornerPoints, confidence, cutoutImage, fullImage, text);
        this.thresholdedImage = thresholdedImage;
    }

    public AnylineImage getThresholdedImage() {
        return thresholdedImage;
    }
}
