// Stand-in for the Anyline SDK's base scan view. The camera and its drawing are not rebuilt: this
// view keeps the config, the scale and crop rect, the auto-flash light counter and the feedback to
// draw, and starts runs on the engine controller.
package at.bravalia.anyline.modules;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import at.bravalia.anyline.AnylineController;
import at.bravalia.anyline.camera.AnylineViewConfig;
import at.bravalia.anyline.camera.CameraFeatures;
import at.bravalia.anyline.core.RunFailure;
import at.bravalia.anyline.models.AnylineImage;

import java.util.Arrays;
import java.util.List;

import org.opencv.core.Rect;

public abstract class AnylineBaseModuleView<T extends AnylineModuleResultListener<?>> extends FrameLayout {
    private static final String TAG = "AnylineBaseModuleView";

    protected AnylineController anylineController;
    protected final Object lock = new Object();
    protected boolean isDebug;
    protected boolean isCancelOnResult = true;

    private final CameraFeatures preferredCameraConfig = new CameraFeatures();
    private AnylineViewConfig config = new AnylineViewConfig();
    private float scale = 1f;
    private Rect cropRect;
    private Object feedback;
    // Auto flash: brightness below darkLevel / above brightLevel for darkCount / brightCount frames
    // switches the flash on / off.
    private int darkLevel, brightLevel, darkCount, brightCount, darkFrames, brightFrames;
    private boolean flashOn;

    public AnylineBaseModuleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void initAnyline(String licenseKey, T resultListener);

    public CameraFeatures getPreferredCameraConfig() { return preferredCameraConfig; }

    public void setConfig(AnylineViewConfig config) {
        this.config = config;
        updateCutoutView();
    }

    public AnylineViewConfig getConfig() { return config; }

    protected void setLevelsForAutoFlash(int darkLevel, int brightLevel, int minLevel, int maxLevel) {
        this.darkLevel = darkLevel;
        this.brightLevel = brightLevel;
    }

    protected void setCountsForAutoFlash(int darkCount, int brightCount, int minCount, int maxCount) {
        this.darkCount = darkCount;
        this.brightCount = brightCount;
    }

    protected void calculateBrightnessCount(double brightness) {
        if (config.getFlashMode() != AnylineViewConfig.FlashMode.AUTO) return;
        darkFrames = brightness < darkLevel ? darkFrames + 1 : 0;
        brightFrames = brightness > brightLevel ? brightFrames + 1 : 0;
        if (!flashOn && darkFrames >= darkCount) flashOn = true;
        if (flashOn && brightFrames >= brightCount) flashOn = false;
    }

    protected void resetLightLevelCounter() {
        darkFrames = 0;
        brightFrames = 0;
    }

    protected void setScale(float scale) { this.scale = scale; }

    protected void setCropRect(Rect cropRect) { this.cropRect = cropRect; }

    /** The rect's corners (clockwise from top left), moved by the crop rect offset and scaled. */
    protected List<PointF> getViewRelativePointListFromCutoutRelativeRect(Rect rect) {
        float x = (cropRect == null ? 0 : cropRect.x) + rect.x, y = (cropRect == null ? 0 : cropRect.y) + rect.y;
        return Arrays.asList(new PointF(x * scale, y * scale), new PointF((x + rect.width) * scale, y * scale),
                new PointF((x + rect.width) * scale, (y + rect.height) * scale), new PointF(x * scale, (y + rect.height) * scale));
    }

    protected void drawFeedback(Object feedback) {
        this.feedback = feedback;
        invalidate();
    }

    protected void clearFeedback() { drawFeedback(null); }

    protected void cancelFeedback() { drawFeedback(null); }

    protected void clearDrawing() { drawFeedback(null); }

    protected void updateCutoutView() { requestLayout(); }

    protected boolean isVariableAllowedForDebugReporting(String key) { return isDebug; }

    protected void reportDebugVariable(String key, Object value) {
        Log.d(TAG, "variable " + key + " = " + value);
    }

    protected void reportDebugRunSkipped(RunFailure failure) {
        Log.d(TAG, "run skipped: (" + failure.errorCode() + ") " + failure.getMessage());
    }

    /** No camera runs here, so there is no full-size frame. */
    protected AnylineImage getLastImageWithFullSize() { return null; }

    protected void commonOnFinishedAction() { resetLightLevelCounter(); }

    public void startScanning() { anylineController.start(); }

    public void cancelScanning() { cancelFeedback(); }

    public void setCancelOnResult(boolean cancelOnResult) {
        isCancelOnResult = cancelOnResult;
        if (anylineController != null) anylineController.setCancelOnResult(cancelOnResult);
    }

    public boolean isRunning() { return anylineController != null && anylineController.isRunning(); }
}
