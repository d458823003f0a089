/*
 * Runs text recognition on camera frames through an AnylineController and turns each finished run
 * into an AnylineOcrResult for the listener given to initAnyline. The controller reports values by
 * key (images, brightness, scale, crop and text rects, contours, confidence), and the listener
 * keeps some of them, hands others to the base view for feedback, and forwards allowed ones as
 * debug values. An AnylineOcrConfig picks the script: a custom script, a custom command file, or
 * the line or grid command file with start variables. startScanning registers an accelerometer
 * listener that reports "$shake" while running, and cancelScanning unregisters it. initAnyline
 * must run before startScanning, because reportOcrConfig uses the controller.
 */
package at.bravalia.anyline.modules.ocr;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

import at.bravalia.anyline.AnylineController;
import at.bravalia.anyline.AnylineListener;
import at.bravalia.anyline.camera.AnylineViewConfig;
import at.bravalia.anyline.core.RunFailure;
import at.bravalia.anyline.core.Vector_Contour;
import at.bravalia.anyline.models.AnylineImage;
import at.bravalia.anyline.models.AnylineRawResult;
import at.bravalia.anyline.modules.AnylineBaseModuleView;
import at.bravalia.anyline.util.AssetUtil;
import at.bravalia.anyline.util.NumUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.core.Rect;

/**
 * Create Views to read Texts using OCR
 */
public class AnylineOcrScanView extends AnylineBaseModuleView<AnylineOcrResultListener> {

    private static final String TAG = AnylineOcrScanView.class.getSimpleName();

    /**
     * Obtained once in the constructor; the accelerometer is registered in startScanning and
     * unregistered in cancelScanning.
     */
    private final SensorManager sensorManager;
    private final Sensor accelerometer;

    /**
     * Magnitudes of the current and previous accelerometer vectors, and a decaying sum of their
     * differences.
     */
    private float currentAcceleration;
    private float previousAcceleration;
    private float smoothedAccelerationDelta;

    /**
     * shakeSum always equals the sum of the entries in shakeHistory, which holds at most the last
     * 4 smoothed deltas, so shakeSum / size is their average.
     */
    private Float shakeSum = Float.valueOf(0);
    private ArrayDeque<Float> shakeHistory = new ArrayDeque<Float>(4);

    /**
     * Set in initAnyline; the shake listener ignores events while it is null.
     */
    private AnylineOcrResultListener resultListener;
    
    /**
     * Also used as the base folder when copying traineddata in copyTrainedData.
     */
    public final static String ANYLINE_OCR_BUNDLE_PATH = "anyline/module_anyline_ocr";

    /**
     * Both flags are passed to the controller in initAnyline; debugEnabled also gates the
     * run-failure log.
     */
    private boolean debugEnabled = false;
    private boolean reportingEnabled = true;

    /**
     * When set before initAnyline, this script is loaded instead of the default line command file.
     */
    private String customScript;

    private AnylineOcrConfig ocrConfig;

    public AnylineOcrScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

    }

    public AnylineOcrScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setConfig(AnylineViewConfig config) {        
        // Auto-flash levels and counts are set before super.setConfig, except on models whose name
        // contains "bt2pro".
        if (config.getFlashMode() == AnylineViewConfig.FlashMode.AUTO && !Build.MODEL.contains("bt2pro")) {
            setLevelsForAutoFlash(120, 200, 4, 25);
            setCountsForAutoFlash(5, 10, 10, 20);
        }
        super.setConfig(config);
    }    
    
    @Override
    public void initAnyline(final String pLicenseKey, final AnylineOcrResultListener pAnylineOcrResultListener) {
        resultListener = pAnylineOcrResultListener;
        AnylineListener anylineListener = new AnylineListener() {
            // State kept across reports within the listener; textRect and confidence are cleared
            // after each result, while the images are replaced as new ones arrive.
            private AnylineImage image;
            private AnylineImage thresholdedImage;
            public Rect textRect;
            public Integer confidence;

            @Override
            public final void onReportsVariable(String key, Object value) {

                // The value passed to debug reporting; for "$textRect" it is replaced by
                // view-relative points.
                Object reported = value;

                if ("$image".equals(key) && value instanceof AnylineImage) {
                    // Only the latest image is kept, so the previous one is released before it is
                    // replaced.
                    if(image != null) {
                        image.release();
                    }
                    image = (AnylineImage) value;
                }

                if ("$thresholdedImage".equals(key) && value instanceof AnylineImage) {
                    if(thresholdedImage != null) {
                        thresholdedImage.release();
                    }
                    thresholdedImage = (AnylineImage) value;
                }

                /*
                 * use this value to switch flashCount
                 */
                if ("$brightness".equals(key) && value != null) {
                    // The brightness is converted to a double and feeds the base view's auto-flash
                    // counting.
                    double brightness = NumUtil.asDouble(value);
                    calculateBrightnessCount(brightness);
                }

                /*
                 * the scaleFactor is needed to calculate the pixel positions in the Camera image
                 * from the pixel positions of a scaled image
                 */
                if ("$resizeWidth".equals(key) && image != null) {
                    //get the factor between the original image and the scaled image
                    float scaleFactor = image.getWidth()/NumUtil.asFloat(value);
                    // Ignored until an "$image" has arrived; for example, an image 1280 wide with
                    // a reported resize width of 640 gives a scale of 2.
                    setScale(scaleFactor);
                }

                /*
                 * pass the reported crop rect on to the view
                 */
                if ("$cropRect".equals(key) && value instanceof Rect) {
                    setCropRect((Rect) value);
                }

                if ("$textRect".equals(key) && value instanceof Rect) {
                    // Kept so onFinishedWithOutput can build the result border from it.
                    textRect = (Rect) value;
                    drawFeedback(textRect);
                    reported = getViewRelativePointListFromCutoutRelativeRect(textRect);
                }
                /*
                 * draw the reported contours as feedback
                 */
                if ("$contours".equals(key) && value instanceof Vector_Contour) {
                    drawFeedback(value);
                }

                if ("$confidence".equals(key)) {
                    // Stored for the result; a value that is not an Integer throws here.
                    confidence = (Integer) value;
                }

                // Only keys the base view allows are sent as debug variables.
                if (isVariableAllowedForDebugReporting(key)) {
                    reportDebugVariable(key, reported);
                }
            }

            @Override
            public final void onFinishedWithOutput(Object rawResult) {
                // Shared finish handling runs first, then the drawn feedback is cancelled.
                commonOnFinishedAction();
                cancelFeedback();
                // Without a "$textRect" in this run, the result's border is null.
                List transformedBorder = null;
                if (textRect != null)
                    transformedBorder = getViewRelativePointListFromCutoutRelativeRect(textRect);

                // The images are cloned because the held ones are released when the next ones
                // arrive; rawResult must be an AnylineRawResult or the cast fails.
                AnylineOcrResult anylineOcrResult = new AnylineOcrResult(transformedBorder, confidence, image.clone(), getLastImageWithFullSize(),
                        thresholdedImage != null ? thresholdedImage.clone() : null, ((AnylineRawResult)rawResult).getResult("text"));
                // The next run reports its own text rect and confidence.
                textRect = null;
                confidence = null;
                // The result is delivered after the per-run fields are cleared, so a listener that
                // restarts scanning sees fresh state.
                resultListener.onResult(anylineOcrResult);
            }

            @Override
            public final void onAbortRun(RunFailure failure) {
                // Every skipped run is reported; the log line appears only when debug is enabled.
                reportDebugRunSkipped(failure);
                if(debugEnabled) {
                    Log.d(TAG, "RunFailure: (" + failure.errorCode() + ") " + failure.getMessage());
                }

                // Only these four error codes clear the drawn feedback; other failures leave it on
                // screen.
                if (failure.errorCode() == 5001
                        || failure.errorCode() == 5016
                        || failure.errorCode() == 5017
                        || failure.errorCode() == 5018) {
                    clearFeedback();
                }
            }
        };

        // Create the AnylineController
        anylineController = new AnylineController(getContext(), pLicenseKey, this, anylineListener);
        anylineController.setAssetJsonPaths(ANYLINE_OCR_BUNDLE_PATH + "/anyline_assets.json");
        // Values stored by setters called before initAnyline are applied to the new controller
        // here.
        anylineController.setCancelOnResult(isCancelOnResult);
        anylineController.setDebug(debugEnabled);
        anylineController.setReportingEnabled(reportingEnabled);
        // A default script is loaded first; applyOcrConfig below may load a different one and set
        // start variables.
        if (customScript == null) {
            anylineController.loadCmdFile("anyline_ocr_line", ANYLINE_OCR_BUNDLE_PATH);
        } else {
            anylineController.loadScript(customScript);
        }

        applyOcrConfig();
    }

    @Override
    public void setCancelOnResult(boolean cancelOnResult) {
        // Stored so initAnyline applies it if the controller does not exist yet.
        this.isCancelOnResult = cancelOnResult;
        if (anylineController != null) {
            anylineController.setCancelOnResult(cancelOnResult);
        }
    }

    public void setReportingEnabled(boolean pReportingEnabled) {
        // Same pattern: stored for initAnyline, and forwarded at once if the controller exists.
        reportingEnabled = pReportingEnabled;
        if(anylineController != null) {
            anylineController.setReportingEnabled(pReportingEnabled);
        }
    }

    @Override
    public void startScanning() {
        // Starting both magnitudes at standard gravity (about 9.81) keeps the first reading of a
        // resting device from producing a large delta against zero.
        currentAcceleration = SensorManager.GRAVITY_EARTH;
        previousAcceleration = SensorManager.GRAVITY_EARTH;
        smoothedAccelerationDelta = 0f;
        sensorManager.registerListener(shakeListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
        // Requires initAnyline to have created the controller.
        reportOcrConfig();
        super.startScanning();
    }

    @Override
    public void cancelScanning() {
        // The cancel trigger is reported only while the controller is running.
        if (anylineController != null && anylineController.isRunning()) {
            anylineController.reportTriggerScanningCanceled();
        }
        super.cancelScanning();
        sensorManager.unregisterListener(shakeListener);
    }
    
    public void copyTrainedData(String assetPath, String assetHash) {
        long startCopy = System.currentTimeMillis();
        // An assetPath starting with "tessdata" is copied into the bundle path itself, for example
        // "tessdata/deu.traineddata"; any other path, such as "deu.traineddata", goes into the
        // bundle's "tessdata" folder.
        String tessdir = ANYLINE_OCR_BUNDLE_PATH + (assetPath.startsWith("tessdata") ? "" : "/tessdata");
        File localDir = new File(getContext().getFilesDir(), tessdir);
        try {
            // Without a hash the copy uses the boolean overload with false; with a hash it uses
            // the hash overload.
            if (assetHash == null) {
                AssetUtil.copyAssetFile(getContext(), assetPath, localDir, false);
            } else {
                AssetUtil.copyAssetFile(getContext(), assetPath, localDir, assetHash);
            }
            Log.d(TAG, "Check/Copy custom traineddata duration(ms): " + (System.currentTimeMillis() - startCopy));
        } catch (IOException e) {
            // Copy failures are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * If the controller does not exist yet, applyOcrConfig does nothing now and initAnyline
     * applies the config later; while scanning, the new config is also reported.
     */
    public void setAnylineOcrConfig(AnylineOcrConfig config) {
        this.ocrConfig = config;
        applyOcrConfig();

        if (anylineController != null && anylineController.isRunning()) {
            reportOcrConfig();
        }
    }

    /**
     * A custom script wins over a custom command file, which wins over the scan mode; a mode other
     * than LINE or GRID loads no command file but still sets the shared start variables.
     */
    private void applyOcrConfig() {
        if (anylineController == null || ocrConfig == null) {
            return;
        }
        
        if (ocrConfig.getCustomScript() != null) {
            customScript = ocrConfig.getCustomScript();
            anylineController.loadScript(customScript, ANYLINE_OCR_BUNDLE_PATH);
        } else if (ocrConfig.getCustomCmdFile() != null) {
            try {
                // The command file's contents are read and loaded exactly like a custom script,
                // and kept in customScript.
                customScript = AssetUtil.readFile(getContext(), ocrConfig.getCustomCmdFile());
                anylineController.loadScript(customScript, ANYLINE_OCR_BUNDLE_PATH);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } else {
            if (ocrConfig.getScanMode() == AnylineOcrConfig.ScanMode.LINE) {
                anylineController.loadCmdFile("anyline_ocr_line", ANYLINE_OCR_BUNDLE_PATH);
                // Booleans are passed to the script as 1 or 0.
                anylineController.setStartVariable("$removeSmallContours", ocrConfig.isRemoveSmallContours() ? 1 : 0);
                anylineController.setStartVariable("$removeWhitespaces", ocrConfig.isRemoveWhitespaces() ? 1 : 0);
                anylineController.setStartVariable("$minSharpness", ocrConfig.getMinSharpness());
            } else if (ocrConfig.getScanMode() == AnylineOcrConfig.ScanMode.GRID) {
                anylineController.loadCmdFile("anyline_ocr_grid", ANYLINE_OCR_BUNDLE_PATH);
                anylineController.setStartVariable("$elementCountX", ocrConfig.getCharCountX());
                anylineController.setStartVariable("$elementCountY", ocrConfig.getCharCountY());
                anylineController.setStartVariable("$paddingFactorX", ocrConfig.getCharPaddingXFactor());
                anylineController.setStartVariable("$paddingFactorY", ocrConfig.getCharPaddingYFactor());
                anylineController.setStartVariable("$isBrightTextOnDark", ocrConfig.isBrightTextOnDark() ? 1 : 0);
            }

            // A negative minimum confidence is treated as not configured and is not sent.
            if (ocrConfig.getMinConfidence() >= 0) anylineController.setStartVariable("$minConfidence", ocrConfig.getMinConfidence());

            anylineController.setStartVariable("$tesseractLanguages", ocrConfig.getTesseractLanguagesAsJsonString());
            anylineController.setStartVariable("$tesseractParameterDict", ocrConfig.getTesseractParametersAsJsonString());
            anylineController.setStartVariable("$validationRegexString", ocrConfig.getValidationRegex());

            /*
             * minCharHeight / maxCharHeight are only set when configured
             */
            if (ocrConfig.getMinCharHeight() >= 0) anylineController.setStartVariable("$minCharHeight", ocrConfig.getMinCharHeight());
            // Unlike the minimum, a maximum of 0 is not sent: a minimum of 0 is passed, but a
            // maximum of 0 is skipped.
            if (ocrConfig.getMaxCharHeight() > 0) anylineController.setStartVariable("$maxCharHeight", ocrConfig.getMaxCharHeight());

        }
    }

    /**
     * Report the current OCR config for debugging
     */
    private void reportOcrConfig() {

        // Without a config the object stays empty and "{}" is still reported.
        JSONObject debugJson = new JSONObject();
        try {
            // Needs anylineController set; without a config the scan runs on the default line
            // script and no config is reported.
            if (ocrConfig != null) debugJson.put("debugConfig", ocrConfig.toString());
        } catch (JSONException e) {
            Log.e(TAG, "Error while preparing the camera settings for reporting: " + e.getMessage());
        }
        anylineController.reportIncludeValues(debugJson.toString());
    }

    /**
     * Shake listener to recognize shakes and report them
     */
    private SensorEventListener shakeListener = new SensorEventListener() {

        @Override
        public final void onSensorChanged(SensorEvent se) {
            // Events are ignored until initAnyline has set both the controller and the listener.
            if (anylineController == null || resultListener == null) {
                return;
            }
            if (se.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
                return;
            }
            float x = se.values[0];
            float y = se.values[1];
            float z = se.values[2];
            previousAcceleration = currentAcceleration;
            // The magnitude of the acceleration vector; at rest it is close to gravity.
            currentAcceleration = (float) Math.sqrt(x * x + y * y + z * z);
            float delta = Math.abs(currentAcceleration - previousAcceleration);
            // Each new delta is added to 0.9 times the previous sum, so a steady delta of 1 makes
            // the sum approach 10.
            smoothedAccelerationDelta = delta + smoothedAccelerationDelta * 0.9f;

            // The window holds at most 4 entries; the oldest is subtracted from the sum as it
            // leaves.
            if (shakeHistory.size() >= 4)
                shakeSum -= shakeHistory.removeFirst();
            shakeHistory.add(smoothedAccelerationDelta);
            shakeSum += smoothedAccelerationDelta;

            // Averages the window; for example, smoothed values 2, 3, 3 and 4 average 3, which
            // passes the 2.7 threshold.
            float shake = shakeSum / shakeHistory.size();
            // A shake is reported only while scanning runs.
            if (shake > 2.7f && isRunning()) {
                reportDebugVariable("$shake", true);
            }
        }

        @Override
        public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
}
