// Stand-in for the Anyline SDK's camera features: the preferred focus mode of the scan camera.
package at.bravalia.anyline.camera;

public class CameraFeatures {
    public enum FocusMode { AUTO, CONTINUOUS, FIXED }

    private FocusMode focusMode = FocusMode.CONTINUOUS;

    public FocusMode getFocusMode() { return focusMode; }

    public void setFocusMode(FocusMode focusMode) { this.focusMode = focusMode; }
}
