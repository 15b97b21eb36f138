/*
 * Static helpers: building share, email, view and activity intents, reading screen and status-bar
 * metrics, checking the stored login and membership state through PreferenceUtil, turning a camera
 * frame into a Bitmap, comparing dotted version strings, and moving bytes between streams, files
 * and toast text. The methods share no state of their own. The user and member checks read
 * whatever PreferenceUtil holds at call time, and hasRight takes its clock from getNetTime.
 */
package com.lannorel.amindpdf.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageProxy;

import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.app.APPApplication;
import com.lannorel.amindpdf.model.ClientUserEntity;
import com.lannorel.amindpdf.model.MemberInfo;
import com.mine.tools.LogTool;
import com.mine.tools.NetTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class Utils {
    /**
     * Wraps an ACTION_SEND carrying subject, body and an attached stream URI in a system chooser
     * titled title, so the user picks the receiving app each time.
     */
    static Intent buildShareIntent(String subject, String content, String title, Uri uri){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/email");
        intent.putExtra(Intent.EXTRA_SUBJECT,subject);
        intent.putExtra(Intent.EXTRA_TEXT,content);
        intent.putExtra(Intent.EXTRA_STREAM,uri);
        return Intent.createChooser(intent,title);
    }

    /**
     * EXTRA_EMAIL expects a string array, so the single receivers string becomes a one-element
     * array; the result is again wrapped in a chooser.
     */
    static Intent buildEmailIntent(String receivers,String subject,String content,String title){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/email");
        intent.putExtra(Intent.EXTRA_EMAIL,new String[]{receivers});
        intent.putExtra(Intent.EXTRA_SUBJECT,subject);
        intent.putExtra(Intent.EXTRA_TEXT,content);
        return Intent.createChooser(intent,title);
    }
    static Intent buildViewIntent(String uri){
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }
    static Intent buildIntent(Context context,Class cls) {
        return new Intent(context, cls);
    }

    public static long getNetTime(){
        if(NetTool.isAvailable(APPApplication.getInstance())){
            return System.currentTimeMillis();
        }
        return System.currentTimeMillis();
    }
    /**
     * Divides display width by height in pixels, with float casts so the fraction is kept; for
     * example 1080 / 2340 gives about 0.46 in portrait.
     */
    public static float getScreenRatio(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return (float) metrics.widthPixels / (float) metrics.heightPixels;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(@NonNull Activity activity) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension. An id of 0 means it was not found,
        // and the method then returns 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * Returns the stored client user's id as a string, or an empty string when no user entity or
     * no client user is stored.
     */
    public static String getUserID(){
        ClientUserEntity user =  PreferenceUtil.getUserInfo();
        if(user!=null && user.getClientUser()!=null){
            return String.valueOf(user.getClientUser().getId());
        }
        return "";
    }
    /**
     * True only when a member record is stored, its end timestamp is positive, the current time is
     * at or before that end, and isExpired() is false. Example: with end 2000 and now 1500, 1500 -
     * 2000 = -500 ≤ 0 gives true unless isExpired() is true; with now 2500 it gives false.
     */
    public static boolean hasRight(){
        MemberInfo memberInfo = PreferenceUtil.getMemberInfo();
        if(memberInfo==null){
            if(PreferenceUtil.getUserInfo()!=null){
                memberInfo = PreferenceUtil.getMemberInfo();
            }else{
                memberInfo = null;
            }
        }
        if(memberInfo==null){
            return false;
        }

        long endTime = memberInfo.getMemberEndTimeStamp();
        if(endTime<=0){
            return false;
        }
        // getNetTime returns System.currentTimeMillis, so the comparison uses the device clock.
        long currentTime = getNetTime();

        boolean expired = false;
        if(currentTime>0){
            expired = currentTime-endTime<=0;
        }
        if(expired){
            if(memberInfo.isExpired()){
                expired = false;
            }
        }

        return expired;
    }

    /**
     * Copies plane 0 into a byte array and decodes it as a compressed image, so a single-plane
     * encoded frame such as JPEG is expected. BitmapFactory returns null when the bytes cannot be
     * decoded.
     */
    public static Bitmap imgProxy2Bitmap(ImageProxy image){
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] bytes = new byte[buffer.capacity()];
        buffer.get(bytes);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;// 禁止自动演算图片大小
        // RGB_565 stores two bytes per pixel and no alpha, which halves memory compared with
        // ARGB_8888.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;// 设置 RGB 质量
        Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
        return bmp;
    }

    /**
     * Logged in means only that a user entity is stored in preferences.
     */
    public static boolean login(){
        ClientUserEntity user =  PreferenceUtil.getUserInfo();

        return user!=null;

    }

    /**
     * Returns true only when version is strictly higher than originVersion. It compares the
     * dot-separated parts as integers from left to right after padding the shorter one with zeros.
     * Example: "1.2" against "1.2.1" pads to 1.2.0, and the third part, 0 < 1, returns true. Equal
     * versions return false. A non-numeric part makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static boolean needUpdate(String originVersion,String version){
        // 判断云端版本号是否高于当前版本号
        // 通过 . 将版本号分割开来
        LogTool.d("current "+ originVersion);
        LogTool.d("cloud "+ version);
        String[] originVersionArray = originVersion.split("\\.");
        String[] versionArray = version.split("\\.");
        LogTool.d("currentSplit:" + originVersionArray.length);
        LogTool.d("cloudSplit:" + versionArray.length);

        // 比较每个位置上的数字大小
        int len = originVersionArray.length - versionArray.length;
        // 若长度不同，补0
        if (len > 0) {
            // Arrays.copyOf fills the extra slots with null, which the loop replaces with "0" so
            // parseInt never sees null.
            String[] temp = Arrays.copyOf(versionArray, originVersionArray.length);
            for (int i = 0; i < len; i++) {
                temp[versionArray.length + i] = "0";
            }
            versionArray = temp;
        } else if (len < 0) {
            len = Math.abs(len);
            String[] temp = Arrays.copyOf(originVersionArray, versionArray.length);
            for (int i = 0; i < len; i++) {
                temp[originVersionArray.length + i] = "0";
            }
            originVersionArray = temp;
        }
        for (int i = 0; i < versionArray.length; i++) {

            int currentValue = Integer.parseInt(originVersionArray[i]);
            int cloudValue = Integer.parseInt(versionArray[i]);
            LogTool.d("currentValue:" + currentValue);
            LogTool.d("cloudValue:" + cloudValue);

            if (currentValue > cloudValue) {
                return false;
            }else if(currentValue < cloudValue){
                return true;
            }
        }
        return false;
    }


    /**
     * Reads in chunks until read returns -1 and returns everything collected. The stream is left
     * open for the caller to close.
     */
    public static byte[] readBytesToEnd(InputStream stream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        byte[] data = new byte[8192]; // Read in 8kb chunks
        int len;

        while ((len = stream.read(data)) != -1){
            buffer.write(data, 0, len);
        }
        return buffer.toByteArray();
    }

    /**
     * Needs a toast built with a custom view that contains R.id.toast_text.
     */
    public static void setText4Toasty(Toast toast,String str){
        TextView tv = toast.getView().findViewById(R.id.toast_text);
        tv.setText(str);
    }

    /**
     * Creates or overwrites dir/fileName with the given bytes. try-with-resources closes the
     * stream even when write throws.
     */
    public static void writeBytesToFile(File dir,String fileName,byte[] bytes) throws IOException{
        File file = new File(dir,fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(bytes);
        }
    }



    public static  void setText4Toasty(Toast toast, int resId) {
        TextView tv = toast.getView().findViewById(R.id.toast_text);
        // Resolves the resource through the toast view's context, so the text follows that
        // context's resources and locale.
        tv.setText(toast.getView().getContext().getText(resId));
    }
}
