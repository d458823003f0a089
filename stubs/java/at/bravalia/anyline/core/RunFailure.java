// Stand-in for the Anyline SDK's run failure: why the engine ended a run without a result.
package at.bravalia.anyline.core;

public class RunFailure {
    private final int code;
    private final String message;

    public RunFailure(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int errorCode() { return code; }

    public String getMessage() { return message; }
}
