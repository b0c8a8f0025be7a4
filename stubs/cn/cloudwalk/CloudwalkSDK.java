// Stand-in for the face-liveness engine (cn.cloudwalk.CloudwalkSDK), a device: it reads the camera
// frames, finds faces and checks the asked actions, and reports through the registered callbacks.
// No engine is here: cwInit is a licence check and always refuses. The device's events (faces
// found, face in place, action passed...) are handed in through the deliver* methods, which fire
// the callbacks the caller registered, as the engine would.
package cn.cloudwalk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

import cn.cloudwalk.callback.FaceInfoCallback;
import cn.cloudwalk.callback.LivessCallBack;
import cn.cloudwalk.jni.FaceInfo;

public class CloudwalkSDK {
    /** cwInit's answer when the licence is not accepted (it never is here). */
    public static final int CW_LICENSE_FAIL = 720;
    /** cwVerifyBestImg's answer when there is no best face to verify. */
    public static final int CW_NO_BEST_FACE = 8;

    public enum DetectType {LIVE_DETECT}

    private static CloudwalkSDK instance;

    private FaceInfoCallback faceInfoCallback;
    private LivessCallBack livessCallBack;
    private int stageflag;
    private int livessAction;
    private byte[] bestFace;
    private FaceInfo bestInfo;
    private byte[] nextFace;
    private FaceInfo nextInfo;

    public static synchronized CloudwalkSDK getInstance() {
        if (instance == null) {
            instance = new CloudwalkSDK();
        }
        return instance;
    }

    /** Engine settings: there is no engine here to set them on. */
    public void setOperator(int operator) {
    }

    public void cwSetLivessLevel(int level) {
    }

    /** The licence check: always refused, no key is accepted by this stand-in. */
    public int cwInit(Context context, String licenseKey) {
        return CW_LICENSE_FAIL;
    }

    public void cwFaceInfoCallback(FaceInfoCallback callback) {
        this.faceInfoCallback = callback;
    }

    public void cwLivessInfoCallback(LivessCallBack callback) {
        this.livessCallBack = callback;
    }

    /** The engine's detection mode: there is no engine here to switch. */
    public void setWorkType(DetectType type) {
    }

    public void setStageflag(int flag) {
        this.stageflag = flag;
    }

    /** Starts checking one action (1000 head left, 1001 head right, 1004 eye blink, 1005 mouth open). */
    public void cwStartLivess(int action) {
        this.livessAction = action;
    }

    public void cwStopLivess() {
        this.livessAction = 0;
    }

    public void cwResetLivenessTarget() {
        this.livessAction = 0;
        this.stageflag = 0;
    }

    /** A camera preview frame (NV21) for the engine: no engine here analyses it; faces and actions come from the deliver calls. */
    public void cwPushFrame(byte[] data, int width, int height, int cameraId) {
    }

    public byte[] cwGetOriBestFace() {
        return bestFace;
    }

    /** The best face cut out of its picture (JPEG); the whole picture when it cannot be decoded. */
    public byte[] cwGetClipedBestFace() {
        if (bestFace == null || bestInfo == null) {
            return bestFace;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bestFace, 0, bestFace.length);
        if (bitmap == null) {
            return bestFace;
        }
        int x = Math.max(0, Math.min(bestInfo.x, bitmap.getWidth() - 1));
        int y = Math.max(0, Math.min(bestInfo.y, bitmap.getHeight() - 1));
        int w = Math.max(1, Math.min(bestInfo.width, bitmap.getWidth() - x));
        int h = Math.max(1, Math.min(bestInfo.height, bitmap.getHeight() - y));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(bitmap, x, y, w, h).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    public byte[] cwGetNextFace() {
        return nextFace;
    }

    public FaceInfo cwGetBestInfo() {
        return bestInfo;
    }

    public FaceInfo cwGetNextInfo() {
        return nextInfo;
    }

    public void cwClearBestFace() {
        bestFace = null;
        bestInfo = null;
        nextFace = null;
        nextInfo = null;
    }

    /** 0 when a best face was caught to verify, CW_NO_BEST_FACE otherwise. */
    public int cwVerifyBestImg() {
        return bestFace != null ? 0 : CW_NO_BEST_FACE;
    }

    /** Ends the engine: callbacks, action and the faces caught go, so a new check starts with none. */
    public void cwDestory() {
        cwClearBestFace();
        faceInfoCallback = null;
        livessCallBack = null;
        livessAction = 0;
    }

    // ---- the device's state and events (what the camera and the engine would produce) ----

    /** The action the engine is now checking, 0 when none. */
    public int getLivessAction() {
        return livessAction;
    }

    public int getStageflag() {
        return stageflag;
    }

    /**
     * Faces found in a picture (JPEG). With one face, the picture becomes the best face when its
     * quality beats the best so far (the one it replaces becomes the next face).
     */
    public void deliverFaces(FaceInfo[] faces, byte[] picture) {
        if (faces.length == 1 && picture != null && (bestInfo == null || faces[0].quality > bestInfo.quality)) {
            nextFace = bestFace;
            nextInfo = bestInfo;
            bestFace = picture;
            bestInfo = faces[0];
        }
        if (faceInfoCallback != null) {
            faceInfoCallback.detectFaceInfo(faces, faces.length);
        }
    }

    public void deliverReady() {
        if (livessCallBack != null) {
            livessCallBack.detectReady();
        }
    }

    public void deliverInfo(int code) {
        if (livessCallBack != null) {
            livessCallBack.detectInfo(code);
        }
    }

    public void deliverActionNotStandard(int code) {
        if (livessCallBack != null) {
            livessCallBack.OnActionNotStandard(code);
        }
    }

    /** The action being checked passed (code 600 to 605) with the face image of that moment. */
    public void deliverLivess(int code, byte[] face) {
        if (livessCallBack != null) {
            livessCallBack.detectLivess(code, face);
        }
    }

    public void deliverFinished() {
        if (livessCallBack != null) {
            livessCallBack.detectFinished();
        }
    }
}
