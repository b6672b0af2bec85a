// Stand-in for the AR SDK's InsightARAnchorData: an anchor the native engine reports (never, in this build: no engine).
package com.netease.insightar.ar;

public class InsightARAnchorData {
    /** 2 for a recognized image mark. */
    public int type;
    public String identifier;
    public int isValid;
    /** A 4x4 column-major transform. */
    public float[] transform = new float[16];
    public float[] extent = new float[3];
}
