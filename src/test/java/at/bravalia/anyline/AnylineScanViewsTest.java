/*
 * Robolectric tests of the two scan views' lifecycle and of copying OCR trained data. Starting an
 * energy view before initAnyline must throw IllegalStateException. After init with the key
 * some-key, the energy view and the OCR view, configured or not, must be refused: not running, no
 * result delivered and the licence error logged. The copy test checks that an asset lands under
 * the app's files directory, is kept when its MD5 matches the given hash and is copied again when
 * it does not.
 */
package at.bravalia.anyline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import at.bravalia.anyline.modules.AnylineModuleResultListener;
import at.bravalia.anyline.modules.energy.EnergyScanView;
import at.bravalia.anyline.modules.ocr.AnylineOcrConfig;
import at.bravalia.anyline.modules.ocr.AnylineOcrScanView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

// The scan views do not need the lottery app, so a plain Application keeps its start-up out.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnylineScanViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every listener in these tests adds to this list, so an empty list shows that no result was
     * delivered. JUnit creates a new instance for each test, so the list starts empty every time.
     */
    private final List<Object> results = new ArrayList<>();

    @Test(expected = IllegalStateException.class)
    public void energyStartBeforeInitThrows() {
        new EnergyScanView(context, null).startScanning();
    }

    @Test
    public void energyScanIsRefusedByLicence() {
        EnergyScanView view = new EnergyScanView(context, null);
        view.setScanMode(EnergyScanView.ScanMode.DIGITAL_METER);
        view.initAnyline("some-key", results::add);
        view.startScanning();
        assertRefused(view.isRunning());
        view.cancelScanning();
    }

    @Test
    public void ocrScanIsRefusedByLicence() {
        AnylineOcrScanView view = new AnylineOcrScanView(context, null);
        AnylineOcrConfig config = new AnylineOcrConfig();
        // A grid of 3 columns by 2 rows of characters, so this test covers a configured OCR view
        // rather than the default one checked below.
        config.setScanMode(AnylineOcrConfig.ScanMode.GRID);
        config.setCharCountX(3);
        config.setCharCountY(2);
        config.setTesseractLanguages("eng");
        view.setAnylineOcrConfig(config);
        view.initAnyline("some-key", results::add);
        view.startScanning();
        assertRefused(view.isRunning());
        view.cancelScanning();
    }

    @Test
    public void ocrScanWithoutConfigRunsTheDefaultScriptAndIsRefusedByLicence() {
        AnylineOcrScanView view = new AnylineOcrScanView(context, null);
        view.initAnyline("some-key", results::add);
        view.startScanning();
        assertRefused(view.isRunning());
    }

    private void assertRefused(boolean running) {
        assertFalse(running);
        assertTrue(results.isEmpty());
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // OR-ing over every log line means one matching line anywhere in the test's log is
            // enough.
            logged |= item.msg.contains("(5002) license key invalid");
        }
        assertTrue(logged);
    }

    @Test
    public void copyTrainedDataCopiesAndKeepsUnchangedFile() throws Exception {
        AnylineOcrScanView view = new AnylineOcrScanView(context, null);
        // With a null hash the asset is copied, and the length check below shows the file was
        // written.
        view.copyTrainedData("fonts/helvetica-neue-regular.ttf", null);
        File file = new File(context.getFilesDir(), "anyline/module_anyline_ocr/tessdata/helvetica-neue-regular.ttf");
        assertTrue(file.length() > 0);

        // A file whose hash matches the given one is left as it is.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Overwrites the copy with a single byte so that its hash is known.
            out.write('x');
        }
        view.copyTrainedData("fonts/helvetica-neue-regular.ttf", "9dd4e461268c8034f5c8564e155c67a6"); // MD5 of "x"
        assertEquals(1, file.length());

        // Any other hash makes it copy the asset again.
        view.copyTrainedData("fonts/helvetica-neue-regular.ttf", "00000000000000000000000000000000");
        // A length above one shows that the asset's bytes replaced the single written byte.
        assertTrue(file.length() > 1);
    }
}
