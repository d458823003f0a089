package at.bravalia.anyline.modules.energy;

import android.graphics.PointF;

import at.bravalia.anyline.models.AnylineImage;
import at.bravalia.anyline.models.AnylineScanResult;

import java.util.List;

/**
 * Result with information and content from energy meter scan.
 */
public class EnergyResult extends AnylineScanResult<String> {


    /**
     * Set once in the constructor and never changed, so a result keeps the mode active when it was
     * found even if the view switches modes later.
     */
    private final EnergyScanView.ScanMode scanMode;

    public EnergyResult(List<PointF> cornerPoints, Integer confidence, AnylineImage cutoutImage, AnylineImage fullImage, EnergyScanView.ScanMode mode, String result) {
        super(cornerPoints, confidence, cutoutImage, fullImage, result);
        this.scanMode = mode;

    }

    /**
     * Get the mode used by the scan which found this result.
     *
     * @return The scan mode
     */
    public EnergyScanView.ScanMode getScanMode() {
        // Returns one of the ScanMode values.
        return scanMode;
    }

}
