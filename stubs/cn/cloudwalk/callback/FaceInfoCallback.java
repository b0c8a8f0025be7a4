// Stand-in for the face-liveness engine's face callback (cn.cloudwalk.callback.FaceInfoCallback):
// the engine reports the faces it finds in each camera frame.
package cn.cloudwalk.callback;

import cn.cloudwalk.jni.FaceInfo;

public interface FaceInfoCallback {
    void detectFaceInfo(FaceInfo[] faceInfos, int faceCount);
}
