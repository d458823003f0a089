/*
 * Configures a camera scanning view for one of several meter, barcode or serial-number modes and
 * turns the scanning controller's callbacks into on-screen feedback and EnergyResult objects.
 * initAnyline must run first: it creates the controller and its listener, registers both asset
 * lists, copies the cancel, debug and reporting flags, and then applies the current scan mode.
 * startScanning throws if that has not happened. setScanMode works under the inherited lock and
 * picks a command file, cutout geometry and auto-flash thresholds per mode, with a separate fixed
 * layout when the device model contains "bt2pro". While a run is active, reported variables update
 * the last frame, the drawing scale, the crop rect, the brightness count and the drawn contours,
 * and the listener holds the latest text rect and confidence until a result is built.
 */
package at.bravalia.anyline.modules.energy;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

import at.bravalia.anyline.AnylineController;
import at.bravalia.anyline.AnylineListener;
import at.bravalia.anyline.camera.AnylineViewConfig;
import at.bravalia.anyline.camera.CameraFeatures;
import at.bravalia.anyline.core.RunFailure;
import at.bravalia.anyline.models.AnylineImage;
import at.bravalia.anyline.models.AnylineRawResult;
import at.bravalia.anyline.modules.AnylineBaseModuleView;
import at.bravalia.anyline.util.NumUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.core.Rect;

public class EnergyScanView extends AnylineBaseModuleView<EnergyResultListener> {

    static {
        // Runs once when the class is first initialized, before any instance exists; if a library
        // cannot be found, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("opencv_java3");
        System.loadLibrary("anylineCore");
    }

    private static final String logTag = EnergyScanView.class.getSimpleName();

    /**
     * Default mode; initAnyline re-applies whatever mode is stored here, so a mode chosen before
     * init still takes effect once the controller exists.
     */
    private ScanMode scanMode = ScanMode.ANALOG_METER;
    private EnergyResultListener resultListener;

    /**
     * Kept so the value can be handed to a controller that initAnyline creates later.
     */
    private boolean reportingEnabled;
    /**
     * Most recent frame reported as $image; it is cloned into each result and released when a
     * newer frame replaces it.
     */
    private AnylineImage lastImage;

    public EnergyScanView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getPreferredCameraConfig().setFocusMode(CameraFeatures.FocusMode.AUTO);
    }

    public EnergyScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanMode getScanMode() {
        return scanMode;
    }

    @Override
    public void setConfig(AnylineViewConfig config) {
        // Forces a 1280x720 preview on the caller's config object before the base class stores it,
        // replacing any size it held.
        config.setPreferredPreviewHeight(720);
        config.setPreferredPreviewWidth(1280);
        super.setConfig(config);
    }

    /**
     * Without a controller (before initAnyline) only the view config changes; the command file and
     * heat-meter variables are applied when initAnyline calls this again. Scale, crop rect and
     * light counter are reset after the lock is released, and the cutout is redrawn only once the
     * view has a width.
     */
    public void setScanMode(final ScanMode scanMode) {
        synchronized (lock) {

            this.scanMode = scanMode;

            //  Optimized cutout
            getConfig().setCutoutMaxWidthPercent(90);
            // These 90% limits apply to every mode unless a case below sets its own; BARCODE
            // lowers them to 80%.
            getConfig().setCutoutMaxHeightPercent(90);

            // Default auto-flash thresholds for every mode except on bt2pro devices; BARCODE
            // replaces them with its own values further down.
            if (!Build.MODEL.contains("bt2pro")) {
                setLevelsForAutoFlash(12, 80, 14, 25);
                setCountsForAutoFlash(15, 15, 10, 20);
            }


            // All deprecated electric, gas and water constants fall through to the analog command
            // file and layout, the same as ANALOG_METER.
            switch (scanMode) {
                case ELECTRIC_METER:
                case ELECTRIC_METER_5_1:
                case ELECTRIC_METER_6_1:
                case WATER_METER_WHITE:
                case WATER_METER_BLACK:
                case GAS_METER:
                case GAS_METER_6:
                case ANALOG_METER:
                case ANALOG_METER_4:
                case ANALOG_METER_7:
                case ANALOG_METER_WHITE: {
                    if (anylineController != null) {
                        anylineController.loadCmdFile("analog_meter", "anyline/module_energy");
                    }
                    // Mobil cutout size
                    if (!Build.MODEL.contains("bt2pro")) {
                        getConfig().setCutoutWidth(
                                540);
                    } else {
                        // On bt2pro the cutout is centred in an assumed 640-pixel-wide view: (640
                        // - 300) / 2 = 170 from the left, matching the fixed 170 offsets used by
                        // the other modes.
                        int cutoutWidth = 300;
                        getConfig().setCutoutWidth(cutoutWidth);
                        int viewWidth = 640;
                        getConfig().setCutoutOffsetX(
                                (viewWidth - cutoutWidth) / 2);
                        getConfig().setCutoutOffsetY(170);
                    }

                    getConfig().setCutoutRatio(
                            4.3f);
                    break;
                }
                // Uses its own command file; on bt2pro the cutout is pinned to the top rather than
                // centred.
                case SERIAL_NUMBER:
                    if (anylineController != null) {
                        anylineController.loadCmdFile("energy_serial", "anyline/module_energy");
                    }
                    if (!Build.MODEL.contains("bt2pro")) {
                        setLevelsForAutoFlash(12, 80, 14, 25);
                        setCountsForAutoFlash(15, 15, 10, 20);
                        getConfig().setCutoutWidth(
                                420);
                    } else {
                        getConfig().setCutoutWidth(
                                300);
                        getConfig().setCutoutAlignment(AnylineViewConfig.CutoutAlignment.TOP);
                        getConfig().setCutoutOffsetY(170);
                        getConfig().setCutoutOffsetX(170);
                    }
                    getConfig().setCutoutRatio(
                            4.5f);
                    break;
                case DIGITAL_METER: {
                    if (anylineController != null) {
                        anylineController.loadCmdFile("digital_meter", "anyline/module_energy");
                    }
                    // Mobil cutout size
                    if (!Build.MODEL.contains("bt2pro")) {
                        setLevelsForAutoFlash(12, 80, 14, 25);
                        setCountsForAutoFlash(15, 15, 10, 20);
                        getConfig().setCutoutWidth(
                                540);
                    } else {
                        getConfig().setCutoutWidth(
                                300);
                        getConfig().setCutoutAlignment(AnylineViewConfig.CutoutAlignment.TOP);
                        getConfig().setCutoutOffsetY(170);
                        getConfig().setCutoutOffsetX(170);
                    }

                    // Optimized cutout
                    getConfig().setCutoutMaxWidthPercent(90);
                    getConfig().setCutoutMaxHeightPercent(90);
                    getConfig().setCutoutRatio(2.25f);
                    break;
                }
                // Loads its command file from the barcode module folder, which is why initAnyline
                // registers that module's asset list too.
                case BARCODE: {
                    if (anylineController != null) {
                        anylineController.loadCmdFile("ean", "anyline/module_barcode");
                    }
                    if (!Build.MODEL.contains("bt2pro")) {
                        setLevelsForAutoFlash(40, 90, 10, 25);
                        setCountsForAutoFlash(4, 4, 10, 20);
                    } else {
                        getConfig().setCutoutWidth(
                                300);
                        getConfig().setCutoutAlignment(AnylineViewConfig.CutoutAlignment.TOP);
                        getConfig().setCutoutOffsetY(170);
                        getConfig().setCutoutOffsetX(170);
                    }
                    // Adjust cutout
                    getConfig().setCutoutWidth(0);
                    getConfig().setCutoutMaxWidthPercent(80);
                    getConfig().setCutoutMaxHeightPercent(80);
                    getConfig().setCutoutRatio(1.25f);
                    break;
                }
                // The three heat-meter modes differ only in how many digits come before the
                // decimal point.
                case HEAT_METER_4: {
                    setHeatMeterMode(4);
                    break;
                }
                case HEAT_METER_5: {
                    setHeatMeterMode(5);
                    break;
                }
                case HEAT_METER_6: {
                    setHeatMeterMode(6);
                    break;
                }
                // Every current constant has its own case, so this branch changes nothing.
                default:
                    break;
            }
        }
        // Clears the scale and crop left over from the previous mode so feedback is not drawn with
        // stale geometry.
        setScale(1f);
        setCropRect(null);
        resetLightLevelCounter();

        // A zero width means the view is not laid out yet, so there is nothing to redraw.
        if (getWidth() > 0) {
            clearDrawing();
            clearFeedback();
            updateCutoutView();
        }
    }

    /**
     * Produces nested JSON with the inner object stored as a string, e.g.
     * {"debugConfig":"{\"scanMode\":\"BARCODE\"}"}; it is sent to the controller each time
     * scanning starts.
     */
    private String buildDebugConfig() {
        JSONObject obj = new JSONObject();
        JSONObject scanObj = new JSONObject();
        try {
            scanObj.put("scanMode", scanMode.toString());
            obj.put("debugConfig", scanObj.toString());
        } catch (JSONException ignored) {
        }
        return obj.toString();
    }

    /**
     * With 5 digits, the split pattern is ^(\d{5})(\d{0,3}), which breaks "12345678" into "12345"
     * and "678", and the validation pattern ^(\d{5})\.(\d{0,3}) accepts "12345.678". Both patterns
     * are passed to the command file as start variables.
     */
    private void setHeatMeterMode(int numberOfDigitsBeforeThePoint) {
        if (!Build.MODEL.contains("bt2pro")) {
            setLevelsForAutoFlash(12, 80, 14, 25);
            setCountsForAutoFlash(15, 15, 10, 20);
            getConfig().setCutoutWidth(
                    540);
        } else {
            getConfig().setCutoutWidth(
                    300);
            getConfig().setCutoutAlignment(AnylineViewConfig.CutoutAlignment.TOP);
            getConfig().setCutoutOffsetY(170);
            getConfig().setCutoutOffsetX(170);
        }
        resetLightLevelCounter();
        getConfig().setCutoutMaxWidthPercent(90);
        getConfig().setCutoutMaxHeightPercent(90);
        getConfig().setCutoutRatio(2.25f);

        // set CMD file if controller is already created
        if (anylineController != null) {
            anylineController.loadCmdFile("digital_heat_meter", "anyline/module_energy");
            String regexGroupBeforeAndAfterThePointString = "^(\\d{" + numberOfDigitsBeforeThePoint + "})(\\d{0,3})";
            anylineController
                    .setStartVariable("$regexGroupBeforeAndAfterThePointString", regexGroupBeforeAndAfterThePointString);

            String validationRegexString = "^(\\d{" + numberOfDigitsBeforeThePoint + "})\\.(\\d{0,3})";
            anylineController
                    .setStartVariable("$validationRegexString", validationRegexString);
        }
    }

    @Override
    public void initAnyline(final String licenseKey, EnergyResultListener resultListener) {
        this.resultListener = resultListener;
        // The anonymous listener's textRect and confidence hold state for the current run only and
        // are cleared after each result.
        anylineController = new AnylineController(getContext(), licenseKey, this, new AnylineListener() {

            private Rect textRect;
            private int confidence;

            // Each key is tested separately, so one report can match several branches; $textRect,
            // for example, is converted and then drawn.
            @Override
            public void onReportsVariable(String key, Object value) {
                //keep a reference to the last image if changed
                if ("$image".equals(key) && value instanceof AnylineImage) {
                    // Releasing the previous frame before replacing it keeps at most one frame
                    // held by the view.
                    if (lastImage != null) {
                        lastImage.release();
                    }
                    lastImage = (AnylineImage) value;
                }

                if ("$brightness".equals(key)) {
                    double brightness = NumUtil.asDouble(value);
                    calculateBrightnessCount(brightness);
                }

                // Ratio of the full frame width to the width the core resized to, e.g. 1280 / 640
                // = 2.0; skipped until a frame has been reported.
                if ("$resizeWidth".equals(key) && lastImage != null) {
                    float scaleFactor = EnergyScanView.this.lastImage.getWidth() / NumUtil.asFloat(value);
                    setScale(scaleFactor);
                }

                // Contour rects and crop rects both update the same crop rect.
                if (("$cropRect".equals(key) || "$contourRect".equals(key)) && value instanceof Rect) {
                    setCropRect((Rect) value);
                }

                if ("$textRect".equals(key) && value instanceof Rect) {
                    textRect = (Rect) value;
                    value = getViewRelativePointListFromCutoutRelativeRect(textRect);
                }

                // The $textRect value is drawn as the view-relative points it was converted to above.
                if ("$contours".equals(key) || key.contains("Contours") || "$filteredSegConts".equals(key) || "$textRect".equals(key)) {
                    drawFeedback(value);
                }

                if ("$confidence".equals(key)) {
                    // Cast directly, so a $confidence value that is not an Integer throws
                    // ClassCastException.
                    confidence = (Integer) value;
                }

                if (isVariableAllowedForDebugReporting(key)) {
                    reportDebugVariable(key, value);
                }
            }

            @Override
            public void onFinishedWithOutput(Object resultObject) {
                AnylineImage fullImage = null;
                // Barcode and serial-number results carry no full-size image; for the other modes
                // it is fetched before the common finish action runs.
                if (scanMode != ScanMode.BARCODE && scanMode != ScanMode.SERIAL_NUMBER) {
                    fullImage = getLastImageWithFullSize();
                }
                commonOnFinishedAction();
                cancelFeedback();

                AnylineRawResult result = (AnylineRawResult) resultObject;
                String energyResult;

                // Each mode's command file writes its reading under a different output key.
                switch (scanMode) {
                    case BARCODE:
                        energyResult = result.getResult("ean");
                        break;
                    case SERIAL_NUMBER:
                        energyResult = result.getResult("serial_number");
                        break;
                    default:
                        energyResult = result.getResult("$result");
                }

                // The rect is converted to view-relative corner points, or left null when this run
                // never reported $textRect.
                List cornerPoints = (textRect != null) ?
                        getViewRelativePointListFromCutoutRelativeRect(textRect) : null;
                // A clone is passed because the field itself is released when the next $image
                // report arrives.
                EnergyResult scanResult = new EnergyResult(cornerPoints, confidence, EnergyScanView.this.lastImage.clone(), fullImage, scanMode, energyResult);

                // The next run reports its own text rect and confidence.
                textRect = null;
                confidence = 0;
                // The listener is called last, after the per-run state has been cleared.
                EnergyScanView.this.resultListener.onResult(scanResult);
            }

            @Override
            public void onAbortRun(RunFailure runFailure) {

                // Logs only in debug mode; an aborted run clears its drawn feedback and is
                // reported as skipped but produces no result.
                if (isDebug) {
                    Log.d(logTag, "RunFailure: (" + runFailure.errorCode() + ") " + runFailure.getMessage());
                }
                clearFeedback();
                reportDebugRunSkipped(runFailure);
            }
        });

        // The view supplies camera frames to the controller.
        this.anylineController.setImageProvider(this);
        // Both asset lists are registered so that every mode, including BARCODE, can find its
        // command file.
        anylineController.setAssetJsonPaths("anyline/module_energy/anyline_assets.json", "anyline/module_barcode/anyline_assets.json");

        // These flags are copied once, when the controller is created; reporting can be changed
        // later through setReportingEnabled.
        anylineController.setCancelOnResult(isCancelOnResult);
        anylineController.setDebug(isDebug);
        anylineController.setReportingEnabled(reportingEnabled);

        // Applying the mode now loads its command file, since the controller exists at this point.
        setScanMode(scanMode);
    }

    /**
     * Can be called before or after initAnyline; the stored value is used when the controller is
     * created.
     */
    public void setReportingEnabled(boolean reportingEnabled) {
        this.reportingEnabled = reportingEnabled;
        if (anylineController != null) {
            anylineController.setReportingEnabled(reportingEnabled);
        }
    }

    @Override
    public void startScanning() {
        if (this.anylineController == null) {
            throw new IllegalStateException("Must call initAnyline before startScanning");
        }
        // Sends the current scan mode as debug config before every start, so a mode change between
        // runs is reported.
        anylineController.reportIncludeValues(buildDebugConfig());
        super.startScanning();
    }

    @Override
    public void cancelScanning() {
        // A cancel is reported only while a run is active; the base cancel runs in either case.
        if (this.anylineController != null && this.anylineController.isRunning()) {
            anylineController.reportTriggerScanningCanceled();
        }
        super.cancelScanning();
    }

    /**
     * Deprecated constants are still accepted and all use the analog meter setup.
     */
    public enum ScanMode {

        /**
         * Mode for scanning analog electric meters.
         */
        @Deprecated ELECTRIC_METER,

        /**
         * Mode for scanning analog electric meters.
         */
        @Deprecated ELECTRIC_METER_5_1,

        /**
         * Mode for scanning analog electric meters.
         */
        @Deprecated ELECTRIC_METER_6_1,

        /**
         * Mode for scanning analog gas meters.
         */
        @Deprecated GAS_METER,

        /**
         * Mode for scanning analog gas meters.
         */
        @Deprecated GAS_METER_6,

        /**
         * Mode for scanning analog water-meters with white background.
         */
        @Deprecated WATER_METER_WHITE,

        /**
         * Mode for scanning analog water-meters with black background.
         */
        @Deprecated WATER_METER_BLACK,

        /**
         * Mode for scanning analog gas or water meters.
         */
        @Deprecated ANALOG_METER_WHITE,

        /**
         * analog water meter with 4 digits before the point.
         */
        @Deprecated ANALOG_METER_4,

        /**
         * analog water meter.
         */
        @Deprecated ANALOG_METER_7,

        /**
         * analog meter - cutout ratio 4.3
         */
        ANALOG_METER,

        /**
         * Mode for scanning digital electric meters - cutout ratio 2.25
         */
        DIGITAL_METER,

        /**
         * mode for scanning multi-line digital heat meters with 4 digits before the point - cutout ratio - 2.25
         */
        HEAT_METER_4,
        /**
         * mode for scanning multi-line digital heat meters with 5 digits before the point - cutout ratio - 2.25
         */
        HEAT_METER_5,

        /**
         * mode for scanning multi-line digital heat meters with 6 digits before the point - cutout ratio - 2.25
         */
        HEAT_METER_6,

        /**
         * mode for scanning barcodes - cutout ratio - 1.25
         */
        BARCODE,

        /**
         * mode for scanning serial numbers
         */
        SERIAL_NUMBER
    }
}
