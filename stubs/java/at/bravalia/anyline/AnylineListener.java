// Stand-in for the Anyline SDK's engine listener: the callbacks the engine makes during a run.
package at.bravalia.anyline;

import at.bravalia.anyline.core.RunFailure;

public interface AnylineListener {
    void onReportsVariable(String key, Object value);

    void onFinishedWithOutput(Object result);

    void onAbortRun(RunFailure failure);
}
