// Stand-in for the AR SDK's InsightARResult: one tracking update of the native engine (never produced here: no engine).
package com.netease.insightar.ar;

import java.nio.ByteBuffer;

public class InsightARResult {
    public static class Camera {
        public float[] center_u3d = new float[3];
        public float[] quaternion_u3d = new float[4];
    }

    public static class VideoBuffer {
        /** The camera frame as RGBA bytes, or null. */
        public ByteBuffer rgbaData;
    }

    public int sceneType;
    public int state;
    public int reason;
    public InsightARCameraParam param = new InsightARCameraParam();
    public Camera camera = new Camera();
    public VideoBuffer videoBuffer = new VideoBuffer();
}
