/*
 * Lets the user trim and straighten a scanned photo before it moves on to TransformPicActivity.
 * The bitmap arrives under the "scan_bmp" key of the CacheHelper singleton. loadScanPoints shows
 * it, runs SmartCropper edge detection off the main thread and preselects the full image, and the
 * rotate buttons rerun the same pipeline on a rotated copy. Confirming crops the image, stores it
 * under "crop_bmp" and finishes, while cancelling drops "scan_bmp" and finishes.
 */
package com.lannorel.amindpdf.module.scan.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.base.BaseAppCompatActivity;
import com.lannorel.amindpdf.databinding.ActivityCropBinding;
import com.lannorel.amindpdf.utils.CacheHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.Rotate;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.mine.tools.LogTool;
import com.mine.tools.view.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import me.pqpo.smartcropperlib.SmartCropper;

public class CropActivity extends BaseAppCompatActivity<ActivityCropBinding> {
    /**
     * Edge points from the most recent SmartCropper scan, which the full-image toggle reapplies.
     */
    private Point[] cropPoints;
    private final CacheHelper cacheHelper = CacheHelper.getInstance();
    private final CompositeDisposable loadDisposables = new CompositeDisposable();
    /**
     * Starts true because a completed load preselects the full image whenever cropping is
     * possible; cropFullSelect flips it.
     */
    private boolean fullImageSelected = true;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop;
    }
    //加载图片并检测裁剪边缘
    private void loadScanPoints(final boolean isRotated, final int angle) {
        // A rotation shows its wait dialog at once, while a first load shows the scanning dialog
        // only after the bitmap is on screen.
        if (isRotated) {
            WaitDialog.show(getString(R.string.crop_rotating));
        }

        // Each step switches thread: the bitmap is fetched on io, shown on the main thread,
        // scanned on io, and its points are applied on the main thread, since views may only be
        // touched there.
        loadDisposables.add(Observable.just(isRotated).map(new Function<Boolean, Bitmap>() {
            @Override
            public Bitmap apply(@io.reactivex.annotations.NonNull Boolean aBoolean) throws Exception {
                Bitmap bitmap;
                // A rotation starts from the bitmap currently shown, so turns add up: left then
                // right gives back the starting orientation. Glide's submit().get() blocks, which
                // is why this step runs on io.
                if (aBoolean) {
                    //如果是旋转，通过Glide进行Bitmap的旋转
                    bitmap = Glide.with(CropActivity.this).asBitmap()
                            .load(getBinding().cropImgView.getBitmap())
                            .transform(new Rotate(angle)).submit().get();
                } else {
                    // A first load reads the bitmap cached under "scan_bmp", and angle plays no
                    // part here.
                    bitmap = (Bitmap) cacheHelper.getData("scan_bmp");
                }
                return bitmap;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Bitmap, Bitmap>() {
                    @Override
                    public Bitmap apply(@io.reactivex.annotations.NonNull Bitmap bitmap) throws Exception {
                        if (!isRotated) {
                            //进行扫描加载显示提示
                            WaitDialog.show(CropActivity.this, getString(R.string.scanning));
                        }
                        //显示要裁剪的Bitmap
                        getBinding().cropImgView.setImageBitmap(bitmap);
                        return bitmap;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<Bitmap, Point[]>() {
                    @Override
                    public Point[] apply(@io.reactivex.annotations.NonNull Bitmap bitmap) throws Exception {
                        //通过SmartCropper检测边缘坐标
                        cropPoints = SmartCropper.scan(bitmap);
                        return cropPoints;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Point[]>() {
                    @Override
                    public void accept(Point[] points) throws Exception {
                        WaitDialog.dismiss();
                        // After the detected points are applied, the selection widens to the whole
                        // image whenever canRightCrop allows it.
                        getBinding().cropImgView.setCropPoints(points);
                        //可裁剪时默认选中整图
                        if (getBinding().cropImgView.canRightCrop()) {
                            getBinding().cropImgView.setFullImgCrop();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure in fetching, rotating or scanning ends here; the dialog is
                        // dismissed, the message is logged, and the crop points already in the
                        // view stay unchanged.
                        WaitDialog.dismiss();
                        LogTool.d(throwable.getMessage());
                    }
                }));

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The angle is ignored when isRotated is false.
        loadScanPoints(false, 0);
        getBinding().loadingView.setVisibility(View.GONE);
        getBinding().confirmTextViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入TransformPicActivity，将裁剪之后的图片Bitmap暂存到CacheHelper
                if (getBinding().cropImgView.canRightCrop()) {
                    //裁剪拉伸后的图片的Bitmap
                    Bitmap bitmap = getBinding().cropImgView.crop();
                    cacheHelper.putData("crop_bmp", bitmap);
                    Intent intent = new Intent(CropActivity.this, TransformPicActivity.class);
                    // The extra carries only the key name, and the bitmap itself travels through
                    // CacheHelper; finishing takes this screen off the back stack.
                    intent.putExtra("crop_bmp", "crop_bmp");
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.showToast(getString(R.string.crop_tip_toast));
                }
            }
        });
        getBinding().cancelTextViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling drops the cached scan so the bitmap is not held after this screen
                // closes.
                cacheHelper.removeData("scan_bmp");
                finish();
            }
        });
        getBinding().cropFullSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //通过按钮切换当前图片是否需要全图裁剪
                if (fullImageSelected) {
                    getBinding().cropImgView.setCropPoints(cropPoints);
                    fullImageSelected = false;
                } else {
                    if (getBinding().cropImgView.canRightCrop()) {
                        getBinding().cropImgView.setFullImgCrop();
                    }
                    fullImageSelected = true;
                }
            }
        });
        getBinding().cropLeftRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //左旋转
                loadScanPoints(true, -90);
            }
        });
        getBinding().cropRightRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Right rotation is +90, the mirror of the left button's -90.
                loadScanPoints(true, 90);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops every in-flight load so its callbacks do not touch the destroyed views.
        loadDisposables.dispose();
    }
}
