/*
 * Opens the camera onto a SurfaceView and runs each preview frame through a ZXing QR reader until
 * one decodes. openCamera needs the holder that surfaceCreated stores, so onResume opens the
 * camera only once a surface exists. onPause and surfaceDestroyed both stop the preview and
 * release the camera. A decoded frame closes the camera, sets the result and finishes, and callers
 * read it in onActivityResult under REQUEST_CODE.
 */
package com.quaralia.ui.component.scan;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quaralia.app.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

/**
 * Scans a QR code from the camera preview. On success the result is RESULT_OK with the text in
 * SCAN_RESULT; back leaves RESULT_CANCELED without data.
 */
public class ScanCaptureActivity extends FrmBaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Request code used by both go methods; onActivityResult should compare against it.
     */
    public static final int REQUEST_CODE = 0x5CA;
    public static final String SCAN_RESULT = "scan_result";

    private final QRCodeReader reader = new QRCodeReader();
    private SurfaceHolder holder;
    private Camera camera;
    private int previewWidth;
    private int previewHeight;

    public static void go(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ScanCaptureActivity.class), REQUEST_CODE);
    }

    public static void go(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ScanCaptureActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up front, so leaving by back, or any way other than a decode, returns
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        setLayout(R.layout.core_scan_activity);
        setTitle(getString(R.string.core_scan_title));
        SurfaceView preview = findViewById(R.id.core_scan_preview);
        preview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start the surface may not exist yet, and surfaceCreated opens the camera then.
        // After a pause that kept the surface, this reopens it.
        if (holder != null) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // Released before super, so the camera is given up while the page is paused.
        closeCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        holder = null;
        closeCamera();
    }

    private void openCamera() {
        // Guards against a second open when both onResume and surfaceCreated reach this.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            // The preview size is stored because the callback frames carry no dimensions;
            // onPreviewFrame passes these fields on.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            // Rotates only the on-screen preview; the frame bytes handed to the callback keep the
            // camera's own layout.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // Any failure releases whatever was opened and tells the user with a toast, while the
            // page stays open.
            closeCamera();
            toast(getString(R.string.core_scan_no_camera));
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is detached before stopping, so no frame arrives for a camera being
            // released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera c) {
        // Camera frames come through here. The public overload takes the size explicitly, so
        // frames can also be fed to it directly.
        onPreviewFrame(data, previewWidth, previewHeight);
    }

    /** Decodes one preview frame (NV21/YUV, luminance first); true when a QR code was read. */
    public boolean onPreviewFrame(byte[] yuv, int width, int height) {
        // Frames still queued after finish() are ignored.
        if (isFinishing() || yuv == null) {
            return false;
        }
        try {
            // The crop is the whole frame, and reverseHorizontal is false, so the image is read as
            // delivered.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            closeCamera();
            setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, result.getText()));
            finish();
            return true;
        } catch (ReaderException | IllegalArgumentException e) {
            return false;
        } finally {
            // Resets the reader after every frame, on success and on failure alike.
            reader.reset();
        }
    }
}
