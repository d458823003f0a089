// Stand-in for the Anyline SDK's number helper: reads an engine value given as a Number or a String.
package at.bravalia.anyline.util;

public final class NumUtil {
    private NumUtil() {
    }

    public static double asDouble(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString());
    }

    public static float asFloat(Object value) {
        return (float) asDouble(value);
    }
}
