// Stand-in for the Anyline SDK's engine controller. It keeps what the views give it; the engine
// itself is not rebuilt. The licence stays in force: the key is checked when a run starts, and no
// key passes here, so every run is refused with a RunFailure and nothing else runs.
package at.bravalia.anyline;

import android.content.Context;

import at.bravalia.anyline.core.RunFailure;
import at.bravalia.anyline.modules.AnylineBaseModuleView;

import java.util.HashMap;
import java.util.Map;

public class AnylineController {
    public static final int LICENSE_INVALID = 5002;

    private final Context context;
    private final String licenseKey;
    private final AnylineListener listener;
    private AnylineBaseModuleView<?> imageProvider;
    private String cmdFile, script, bundlePath, reportValues;
    private String[] assetJsonPaths;
    private final Map<String, Object> startVariables = new HashMap<>();
    private boolean cancelOnResult, debug, reportingEnabled;

    public AnylineController(Context context, String licenseKey, AnylineBaseModuleView<?> imageProvider, AnylineListener listener) {
        this.context = context;
        this.licenseKey = licenseKey;
        this.imageProvider = imageProvider;
        this.listener = listener;
    }

    public void loadCmdFile(String name, String bundlePath) {
        this.cmdFile = name;
        this.script = null;
        this.bundlePath = bundlePath;
    }

    public void loadScript(String script) {
        loadScript(script, bundlePath);
    }

    public void loadScript(String script, String bundlePath) {
        this.script = script;
        this.cmdFile = null;
        this.bundlePath = bundlePath;
    }

    public void setStartVariable(String name, Object value) {
        startVariables.put(name, value);
    }

    public void setImageProvider(AnylineBaseModuleView<?> imageProvider) {
        this.imageProvider = imageProvider;
    }

    public void setAssetJsonPaths(String... paths) {
        this.assetJsonPaths = paths;
    }

    public void setCancelOnResult(boolean cancelOnResult) {
        this.cancelOnResult = cancelOnResult;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setReportingEnabled(boolean reportingEnabled) {
        this.reportingEnabled = reportingEnabled;
    }

    public void reportIncludeValues(String json) {
        this.reportValues = json;
    }

    public void reportTriggerScanningCanceled() {
        this.reportValues = null;
    }

    /** Starts a run: the licence is checked first, and a refused key ends the run at once. */
    public void start() {
        if (!isLicenseValid(licenseKey)) {
            listener.onAbortRun(new RunFailure(LICENSE_INVALID, "license key invalid"));
        }
    }

    /** No run is ever started, since every key is refused. */
    public boolean isRunning() {
        return false;
    }

    /** This stand-in has no licence data to check a key against, so it refuses every key. */
    private static boolean isLicenseValid(String key) {
        return false;
    }
}
