package com.lannorel.amindpdf.module.scan;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.base.BaseMvpActivity;
import com.lannorel.amindpdf.databinding.ActivityScanBinding;
import com.lannorel.amindpdf.module.scan.crop.CropActivity;
import com.lannorel.amindpdf.utils.CacheHelper;
import com.mine.tools.ImageTool;
import com.mine.tools.LogTool;
import com.mine.tools.view.ToastUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.List;

/**
 * Takes a page to scan: a camera picture (preview, shutter, flash) or a picture picked from the
 * device. The page goes to CropActivity as a Bitmap in CacheHelper under "scan_bmp".
 */
public class ScanActivity extends BaseMvpActivity<ActivityScanBinding, ScanViewAndModel.ScanView, ScanPresenter>
        implements ScanViewAndModel.ScanView {

    private static final String TAG = "ScanActivity";
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PICK_IMAGE = 2;
    /** Largest side of a picked picture, in pixels. */
    private static final int MAX_SIDE = 2048;

    private ImageCapture imageCapture;
    private boolean flashOn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    public ScanPresenter initPresenter() {
        return new ScanPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBinding().takePicBtn.setOnClickListener(v -> takePicture());
        getBinding().pickPicBtn.setOnClickListener(v -> Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .maxSelectable(1)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_PICK_IMAGE));
        getBinding().switchFlashBtn.setOnClickListener(v -> switchFlash());
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                ToastUtil.showToast(getString(R.string.pdf_main_permission_denied));
            }
        }
    }

    /** Binds the back camera's preview and capture to this screen; without a camera only picking works. */
    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(this);
        future.addListener(() -> {
            try {
                ProcessCameraProvider provider = future.get();
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(getBinding().previewView.getSurfaceProvider());
                ImageCapture capture = new ImageCapture.Builder().setFlashMode(ImageCapture.FLASH_MODE_OFF).build();
                provider.unbindAll();
                provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, capture);
                imageCapture = capture;
            } catch (Exception e) {
                LogTool.e(TAG, "camera unavailable: " + e.getMessage());
            }
        }, ContextCompat.getMainExecutor(this));
    }

    private void takePicture() {
        if (imageCapture == null) {
            return;
        }
        imageCapture.takePicture(ContextCompat.getMainExecutor(this), new ImageCapture.OnImageCapturedCallback() {
            @Override
            public void onCaptureSuccess(@NonNull ImageProxy image) {
                Bitmap bitmap = image.toBitmap();
                int rotation = image.getImageInfo().getRotationDegrees();
                image.close();
                if (rotation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                toCrop(bitmap);
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                LogTool.e(TAG, "capture failed: " + exception.getMessage());
            }
        });
    }

    private void switchFlash() {
        if (imageCapture == null) {
            return;
        }
        flashOn = !flashOn;
        imageCapture.setFlashMode(flashOn ? ImageCapture.FLASH_MODE_ON : ImageCapture.FLASH_MODE_OFF);
        getBinding().switchFlashBtn.setSelected(flashOn);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
            List<String> paths = Matisse.obtainPathResult(data);
            if (paths != null && !paths.isEmpty()) {
                Bitmap bitmap = ImageTool.getBitmap(paths.get(0), MAX_SIDE, MAX_SIDE);
                if (bitmap != null) {
                    toCrop(bitmap);
                }
            }
        }
    }

    /** Shows the page over the preview and hands it on to cropping. */
    private void toCrop(Bitmap bitmap) {
        getBinding().pvAnimView.setImageBitmap(bitmap);
        CacheHelper.getInstance().putData("scan_bmp", bitmap);
        startActivity(new Intent(this, CropActivity.class));
        overridePendingTransition(R.anim.activity_anim_open_enter, R.anim.activity_anim_open_exit);
        finish();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }
}
