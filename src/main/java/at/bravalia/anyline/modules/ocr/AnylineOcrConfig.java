/*
 * Holds the settings of one OCR scan as plain fields with getters and setters, and turns them into
 * JSON text: the Tesseract languages as an array, the Tesseract parameters as an object, and every
 * value together in toString. No setter checks its value, so any range rule on these values is
 * left to whoever reads them. The languages array and the parameters map are kept as the caller's
 * own objects, so changes the caller makes to them after the setter call still show up in the
 * JSON.
 */
package at.bravalia.anyline.modules.ocr;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Settings for an OCR scan, applied by AnylineOcrScanView. A custom script or command file replaces
 * the built-in LINE / GRID modes. minConfidence and minCharHeight below 0 and maxCharHeight of 0
 * count as unset.
 */
public class AnylineOcrConfig {

    /**
     * The setter also accepts null, which toString writes as the text "null".
     */
    public enum ScanMode { LINE, GRID }

    /**
     * LINE is the mode until setScanMode is called.
     */
    private ScanMode scanMode = ScanMode.LINE;
    private String customScript, customCmdFile, validationRegex;
    private boolean removeSmallContours, removeWhitespaces, brightTextOnDark;
    private int minSharpness, charCountX, charCountY;
    private double charPaddingXFactor, charPaddingYFactor;
    private int minConfidence = -1, minCharHeight = -1, maxCharHeight = 0;
    /**
     * Starts as an empty array, so getTesseractLanguagesAsJsonString gives [] instead of failing
     * when no language was set.
     */
    private String[] tesseractLanguages = new String[0];
    /**
     * Starts empty, so the parameters JSON is {} until setTesseractParameters replaces the map.
     */
    private Map<String, String> tesseractParameters = new LinkedHashMap<>();

    public ScanMode getScanMode() { return scanMode; }
    public void setScanMode(ScanMode scanMode) { this.scanMode = scanMode; }
    public String getCustomScript() { return customScript; }
    public void setCustomScript(String customScript) { this.customScript = customScript; }
    public String getCustomCmdFile() { return customCmdFile; }
    public void setCustomCmdFile(String customCmdFile) { this.customCmdFile = customCmdFile; }
    public String getValidationRegex() { return validationRegex; }
    public void setValidationRegex(String validationRegex) { this.validationRegex = validationRegex; }
    public boolean isRemoveSmallContours() { return removeSmallContours; }
    public void setRemoveSmallContours(boolean remove) { this.removeSmallContours = remove; }
    public boolean isRemoveWhitespaces() { return removeWhitespaces; }
    public void setRemoveWhitespaces(boolean remove) { this.removeWhitespaces = remove; }
    public boolean isBrightTextOnDark() { return brightTextOnDark; }
    public void setBrightTextOnDark(boolean brightTextOnDark) { this.brightTextOnDark = brightTextOnDark; }
    public int getMinSharpness() { return minSharpness; }
    public void setMinSharpness(int minSharpness) { this.minSharpness = minSharpness; }
    public int getCharCountX() { return charCountX; }
    public void setCharCountX(int charCountX) { this.charCountX = charCountX; }
    public int getCharCountY() { return charCountY; }
    public void setCharCountY(int charCountY) { this.charCountY = charCountY; }
    public double getCharPaddingXFactor() { return charPaddingXFactor; }
    public void setCharPaddingXFactor(double factor) { this.charPaddingXFactor = factor; }
    public double getCharPaddingYFactor() { return charPaddingYFactor; }
    public void setCharPaddingYFactor(double factor) { this.charPaddingYFactor = factor; }
    public int getMinConfidence() { return minConfidence; }
    public void setMinConfidence(int minConfidence) { this.minConfidence = minConfidence; }
    public int getMinCharHeight() { return minCharHeight; }
    public void setMinCharHeight(int minCharHeight) { this.minCharHeight = minCharHeight; }
    public int getMaxCharHeight() { return maxCharHeight; }
    public void setMaxCharHeight(int maxCharHeight) { this.maxCharHeight = maxCharHeight; }
    /**
     * With no arguments the varargs call stores a new empty array; passing an existing array
     * stores that very array, not a copy.
     */
    public void setTesseractLanguages(String... languages) { this.tesseractLanguages = languages; }
    /**
     * Stores the given map itself, so the map's own iteration order replaces the insertion order
     * of the default LinkedHashMap.
     */
    public void setTesseractParameters(Map<String, String> parameters) { this.tesseractParameters = parameters; }

    /** The languages as a JSON array, e.g. ["eng","deu"]. */
    public String getTesseractLanguagesAsJsonString() {
        // Arrays.asList wraps the array without copying it, so the JSON shows the array's contents
        // at the moment of this call.
        return new JSONArray(Arrays.asList(tesseractLanguages)).toString();
    }

    /** The parameters as a JSON object of names to values. */
    public String getTesseractParametersAsJsonString() {
        return new JSONObject(tesseractParameters).toString();
    }

    /** The values as JSON text, for the debug report. */
    @Override
    public String toString() {
        // Collects every field under its own name; the LinkedHashMap keeps the entries in the
        // order they are put.
        Map<String, Object> m = new LinkedHashMap<>();
        // String.valueOf turns a null mode into the text "null" where scanMode.toString() would
        // throw.
        m.put("scanMode", String.valueOf(scanMode));
        m.put("customScript", customScript);
        m.put("customCmdFile", customCmdFile);
        m.put("validationRegex", validationRegex);
        m.put("removeSmallContours", removeSmallContours);
        m.put("removeWhitespaces", removeWhitespaces);
        m.put("brightTextOnDark", brightTextOnDark);
        m.put("minSharpness", minSharpness);
        m.put("charCountX", charCountX);
        m.put("charCountY", charCountY);
        m.put("charPaddingXFactor", charPaddingXFactor);
        m.put("charPaddingYFactor", charPaddingYFactor);
        m.put("minConfidence", minConfidence);
        m.put("minCharHeight", minCharHeight);
        m.put("maxCharHeight", maxCharHeight);
        m.put("tesseractLanguages", tesseractLanguages);
        m.put("tesseractParameters", tesseractParameters);
        return new JSONObject(m).toString();
    }
}
