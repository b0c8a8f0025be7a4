/*
 * Keeps the camera in step with the view's surface. startPreview records the request and opens the
 * camera only once the surface is ready, and surfaceCreated carries out a request that arrived too
 * early. stopPreview or losing the surface releases the camera. Each frame goes to the engine with
 * the preview size read when the camera opened and the chosen camera id.
 */
package cn.org.bjca.livecheckplugin.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import cn.cloudwalk.CloudwalkSDK;
import cn.org.bjca.livecheckplugin.util.LogUtil;

/**
 * Shows the camera picture and hands each preview frame to the face engine. The camera opens on
 * startPreview once the surface exists (or as soon as it does) and is released on stopPreview.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private int screenOrientation = Configuration.ORIENTATION_PORTRAIT;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private Camera camera;
    private boolean surfaceReady;
    /**
     * Set by startPreview and cleared by stopPreview, so a recreated surface reopens the camera
     * only while a preview is still wanted.
     */
    private boolean wanted;
    private int previewWidth;
    private int previewHeight;

    public CameraPreview(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setScreenOrientation(int orientation) {
        this.screenOrientation = orientation;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public void startPreview() {
        wanted = true;
        // Without a surface, surfaceCreated opens the camera later; an open camera is not opened
        // twice.
        if (!surfaceReady || camera != null) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
            // Landscape screens need no rotation; every other orientation turns the picture by 90
            // degrees.
            camera.setDisplayOrientation(screenOrientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 90);
            camera.setPreviewDisplay(getHolder());
            // Frames are sized by this preview size, so onPreviewFrame passes these stored values
            // rather than asking the camera each time.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            LogUtil.log("camera not available: " + e);
            // A failed open or setup leaves no camera, so a later startPreview can try again.
            release();
        }
    }

    public void stopPreview() {
        wanted = false;
        release();
    }

    private void release() {
        if (camera != null) {
            // Detaches the frame callback first, so no frame reaches the engine after the camera
            // stops.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        CloudwalkSDK.getInstance().cwPushFrame(data, previewWidth, previewHeight, cameraId);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (wanted) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The request flag stays as it is, so a new surface reopens the camera.
        release();
    }
}
