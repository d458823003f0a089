// Stand-in for the Anyline SDK's raw result: the named values the engine outputs at the end of a run.
package at.bravalia.anyline.models;

import java.util.Map;

public class AnylineRawResult {
    private final Map<String, String> values;

    public AnylineRawResult(Map<String, String> values) { this.values = values; }

    public String getResult(String name) { return values.get(name); }

    @Override
    public String toString() { return values.toString(); }
}
