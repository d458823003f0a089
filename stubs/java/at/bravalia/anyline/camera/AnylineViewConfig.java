// Stand-in for the Anyline SDK's scan view config: the cutout and flash settings the views set.
package at.bravalia.anyline.camera;

public class AnylineViewConfig {
    public enum FlashMode { MANUAL, AUTO, NONE }

    public enum CutoutAlignment { TOP, CENTER, BOTTOM }

    private FlashMode flashMode = FlashMode.MANUAL;
    private CutoutAlignment cutoutAlignment = CutoutAlignment.CENTER;
    private int previewWidth, previewHeight, cutoutWidth, cutoutOffsetX, cutoutOffsetY;
    private int cutoutMaxWidthPercent = 100, cutoutMaxHeightPercent = 100;
    private float cutoutRatio = 1f;

    public FlashMode getFlashMode() { return flashMode; }

    public void setFlashMode(FlashMode flashMode) { this.flashMode = flashMode; }

    public void setCutoutAlignment(CutoutAlignment alignment) { this.cutoutAlignment = alignment; }

    public void setPreferredPreviewWidth(int width) { this.previewWidth = width; }

    public void setPreferredPreviewHeight(int height) { this.previewHeight = height; }

    public void setCutoutWidth(int width) { this.cutoutWidth = width; }

    public void setCutoutOffsetX(int x) { this.cutoutOffsetX = x; }

    public void setCutoutOffsetY(int y) { this.cutoutOffsetY = y; }

    public void setCutoutMaxWidthPercent(int percent) { this.cutoutMaxWidthPercent = percent; }

    public void setCutoutMaxHeightPercent(int percent) { this.cutoutMaxHeightPercent = percent; }

    public void setCutoutRatio(float ratio) { this.cutoutRatio = ratio; }
}
