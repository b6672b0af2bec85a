package com.netease.insightar.ar;

/**
 * Description: InsightAR Camera parameters <br>
 */
public class InsightARCameraParam {
    /**
     * camera fov
     */
    public float[] fov;

    public float[] focalLength;

    /**
     * camera height used for AR-rendering
     */
    public int height;

    /**
     * camera width used for AR-rendering
     */
    public int width;

    /**
     * AR-Engines image orientation
     */
    public int orientation;

    /**
     * Both arrays always hold two entries, so reset() and callers can index 0 and 1 without a null
     * or length check.
     */
    public InsightARCameraParam() {
        fov = new float[2];
        focalLength = new float[2];
    }

    public void reset() {
        height = 0;
        width = 0;
        fov[0] = focalLength[0] = 0;
        fov[1] = focalLength[1] = 0;
        // Orientation goes back to 3, not 0, while sizes, fov and focal lengths go back to zero.
        orientation = 3;
    }
}
