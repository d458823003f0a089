/*
 * Robolectric example that drives both scan views on a plain Activity. It takes the licence key
 * from the anyline.key system property and sets up an energy view in digital meter mode and an OCR
 * view reading English, each with a listener that prints its result. run then starts and at once
 * cancels each scan, printing the running state and any log lines that begin with run skipped.
 * Nothing is asserted, so it fails only if a call throws.
 */
package at.bravalia.anyline;

import android.app.Activity;
import android.app.Application;

import at.bravalia.anyline.modules.AnylineBaseModuleView;
import at.bravalia.anyline.modules.energy.EnergyScanView;
import at.bravalia.anyline.modules.ocr.AnylineOcrConfig;
import at.bravalia.anyline.modules.ocr.AnylineOcrScanView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Example use of both scan views. Run with
 * mvn -q test -Dtest=AnylineExample -Dsurefire.failIfNoSpecifiedTests=false [-Danyline.key=KEY]
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnylineExample {

    @Test
    public void scan() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // When the property is unset, the literal default is passed as the key.
        String key = System.getProperty("anyline.key", "no-licence-key");

        EnergyScanView energy = new EnergyScanView(activity, null);
        energy.setScanMode(EnergyScanView.ScanMode.DIGITAL_METER);
        energy.initAnyline(key, result -> System.out.println("energy result: " + result.getResult()));
        run("energy", energy);

        AnylineOcrScanView ocr = new AnylineOcrScanView(activity, null);
        AnylineOcrConfig config = new AnylineOcrConfig();
        config.setTesseractLanguages("eng");
        ocr.setAnylineOcrConfig(config);
        ocr.initAnyline(key, result -> System.out.println("ocr result: " + result.getResult()));
        run("ocr", ocr);
    }

    private static void run(String name, AnylineBaseModuleView<?> view) {
        // Cleared first so that the lines printed for each view hold only that view's logs.
        ShadowLog.clear();
        view.startScanning();
        System.out.println(name + " running: " + view.isRunning());
        view.cancelScanning();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith("run skipped")) System.out.println(name + " " + item.msg);
        }
    }
}
