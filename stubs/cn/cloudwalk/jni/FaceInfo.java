// Stand-in for the face-liveness engine's face record (cn.cloudwalk.jni.FaceInfo): where a face
// is in a frame and how good a picture of it is.
package cn.cloudwalk.jni;

public class FaceInfo {
    public int x;
    public int y;
    public int width;
    public int height;
    /** 0 to 1; the engine keeps the face with the highest quality as the best face. */
    public float quality;

    public FaceInfo(int x, int y, int width, int height, float quality) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.quality = quality;
    }
}
