// Stand-in for the analytics SDK's MobileAnalyticsManager. The screens only resume a session when
// a manager was set up, which never happens here.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

public class MobileAnalyticsManager {

    public SessionClient getSessionClient() {
        return new SessionClient();
    }

    public static class SessionClient {

        /**
         * Does nothing here; the SDK resumes the paused analytics session.
         */
        public void resumeSession() {
        }
    }
}
