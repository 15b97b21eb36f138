/*
 * Persists app settings, flags and cached user data in the default SharedPreferences of the
 * application instance, plus a few side files. Typed getters and putters wrap single keys, and
 * each write commits synchronously. The named helpers (rate-us, open count, first-start flags,
 * night mode and so on) only fix a key and a default on top of them. Objects go through Gson under
 * a key derived from their Type, so getUserInfo, updateUserInfo and removeUserInfo share one
 * entry. A multi-process file, a '#'-joined list file and per-key Java-serialized files live
 * outside the default preferences, and reset does not touch them.
 */
package com.lannorel.amindpdf.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.lannorel.amindpdf.app.APPApplication;
import com.lannorel.amindpdf.model.ClientUserEntity;
import com.lannorel.amindpdf.model.MemberInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mine.tools.AppTool;
import com.mine.tools.FileTool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *   SharedPreferences is a feature provided by Android,
 *   The property of this thing looks similar to a file,
 *   and it is just a kind of key - value pair storage.
 *   It is usually used to save some simple configuration information
 * */
public final class PreferenceUtil {

    /**
     * 清理SharedPreferences文件current
     */
    public static void reset(final Context context) {
        // Only the default preferences file is cleared; the 'preference_mu', 'temp' and per-key
        // serialized files keep their data. Flags such as isFirstStart read as true again
        // afterwards because they test for a missing key.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 根据key值从SharedPreferences文件中删除数据
     */
    public static void remove(String... key) {
        // A null varargs array is ignored. All listed keys are removed in one commit, and keys
        // that are absent are simply skipped.
        if (null != key) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(APPApplication.getInstance()).edit();
            for (String k : key) {
                editor.remove(k);
            }
            editor.commit();
        }
    }

    public static void put(String key, String value) {
        putString(key, value);
    }

    /**
     * Deletes the Gson entry that getUserInfo reads and updateUserInfo writes; all three build the
     * same key from TypeToken<ClientUserEntity>.
     */
    public static void removeUserInfo() {
        removeObject(new TypeToken<ClientUserEntity>() {
        }.getType());
    }

    /**
     * Returns null when nothing is stored or the stored JSON no longer parses, so callers must
     * null-check.
     */
    public static ClientUserEntity getUserInfo() {
        return getObject(new TypeToken<ClientUserEntity>() {
        }.getType());
    }

    public static MemberInfo getMemberInfo() {
        return getObject(new TypeToken<MemberInfo>() {
        }.getType());
    }


    public static void putTempPurchase(String purchaseJson) {
        putString("purchase", purchaseJson);
    }

    public static String getTempPurchase() {
        return getString("purchase", "");
    }

    /**
     * Needs both a stored user and a non-null client user before it reads the token; otherwise it
     * returns an empty string, never null.
     */
    public static String getToken() {
        ClientUserEntity user = getUserInfo();
        if (null != user && null != user.getClientUser()) {
            return user.getToken();
        }
        return "";
    }

    /**
     * 更改用户信息
     *
     * @param user
     */
    public static void updateUserInfo(ClientUserEntity user) {
        putObject(user, new TypeToken<ClientUserEntity>() {
        }.getType());
    }

    /**
     * Writes the member info twice: inside the stored user entity, only if one exists, and under
     * its own MemberInfo key, which getMemberInfo reads. With no stored user only the standalone
     * copy is updated.
     */
    public static void updateMemberInfo(MemberInfo memberInfo) {
        ClientUserEntity user = getUserInfo();
        if (null != user) {
            user.setMemberInfo(memberInfo);
            updateUserInfo(user);
        }
        putObject(memberInfo, new TypeToken<MemberInfo>() {
        }.getType());
    }


    /**
     * Stores the current app version code under 'fontCode'; getFontCode returns 0 until this has
     * run once.
     */
    public static void updateFontCode() {
        putInt("fontCode", AppTool.getAppVersionCode(APPApplication.getInstance()));
    }

    public static int getFontCode() {
        return getInt("fontCode", 0);
    }

    /**
     * Goes through put(String, boolean), so the key holds a boolean and must be read with
     * getBoolean; needToRateUs defaults to true until this runs.
     */
    public static void completeRateUs() {
        PreferenceUtil.put("rateUs", false);
    }

    public static boolean needToRateUs() {
        return PreferenceUtil.getBoolean("rateUs", true);
    }

    public static int getOpenCount() {
        return PreferenceUtil.getInt("openCount", 0);
    }

    /**
     * Reads the count with getInt and writes it back with put(String, int), keeping the key an
     * int; a stored 4 becomes 5.
     */
    public static void countOpen() {
        PreferenceUtil.put("openCount", getOpenCount() + 1);
    }

    public static void agreeShowAgreement() {
        putBoolean("showAgreement", false);
    }

    public static boolean needShowAgreement() {
        return getBoolean("showAgreement", true);
    }

    /* -----------------------------
        ------Generics
      */
    public static String getKey(Type type) {
        // The key is the Type's string form, which for a plain class contains the fully qualified
        // class name. Renaming or moving the model class therefore changes the key, and data saved
        // earlier is no longer found.
        return type.toString();
    }

    public static void putObject(Object value, Type type) {
        // Overwrites any previous value for that type. A null value is written by Gson as the text
        // 'null', which getObject later turns back into null.
        putString(getKey(type), new Gson().toJson(value));
    }

    public static <T> T getObject(Type type) {
        // Missing or empty entries return null without calling Gson.
        String json = getString(getKey(type), null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // The result is cast unchecked to whatever T the caller expects. Any parse failure,
            // for example after a model field changes type, is swallowed and reported as null.
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static void removeObject(Type type) {
        remove(getKey(type));
    }

    /* - Generics --------------------
       */

    public static void putNightMode(boolean value) {
        putBoolean("night", value);
    }

    public static boolean isNightMode() {
        return getBoolean("night", false);
    }

    public static void setAndroidID(String androidID) {
        putString("androidID", androidID);
    }

    public static String getAndroidID() {
        return getString("androidID", "");
    }

    public static String getIgnoreVersion() {
        return getString("ignore", "");
    }

    public static void ignoreVersion(String version) {
        putString("ignore", version);
    }

    /**
     * First-start flags are presence checks: any stored value means the step is done. putFirstUse
     * stores 'false', yet isFirstUse still returns false afterwards.
     */
    public static boolean isFirstStart() {
        return getString("first", null) == null;
    }

    public static void putFirstStart() {
        putString("first", "true");
    }

    public static void putFirstUse() {
        putString("firstUse", "false");
    }

    public static boolean isFirstUse() {
        return getString("firstUse", null) == null;
    }

    public static boolean isFirstStartPDF() {
        return getString("firstPDF", null) == null;
    }

    public static void putFirstStartPDF() {
        putString("firstPDF", "true");
    }

    public static boolean isFirstStartMain() {
        return getString("firstMain", null) == null;
    }

    public static void putFirstStartMain() {
        putString("firstMain", "true");
    }

    public static boolean isFirstInit() {
        return getString("firstInit", null) == null;
    }

    public static void putFirstInit() {
        putString("firstInit", "true");
    }

    public static void autoSave(boolean auto) {
        putBoolean("autoSave", auto);
    }

    public static boolean getAutoSave() {
        return getBoolean("autoSave", true);
    }

    public static long getTipTime() {
        // -1 means the time was never set.
        return getLong("tipTime", -1);
    }

    public static void setTipTime(long time) {
        putLong("tipTime", time);
    }

    public static String getSubsInfo() {
        return getString("subs", "");
    }

    public static void setSubsInfo(String subsInfo) {
        putString("subs", subsInfo);
    }

    /**
     * These overloads pick the stored type from the Java type of the value. Reading a key back
     * with a getter of another type throws ClassCastException from SharedPreferences.
     */
    public static void put(String key, int value) {
        putInt(key, value);
    }

    public static void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void put(String key, float value) {
        putFloat(key, value);
    }

    public static long getLong(String key, long defValue) {
        return PreferenceManager.getDefaultSharedPreferences(APPApplication.getInstance()).getLong(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(APPApplication.getInstance()).getBoolean(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return PreferenceManager.getDefaultSharedPreferences(APPApplication.getInstance()).getFloat(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(APPApplication.getInstance()).getInt(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(APPApplication.getInstance()).getString(key, defValue);
    }

    public static boolean hasString(String key) {
        // Tests only whether the key is present, whatever type its value has, not only strings.
        return PreferenceManager.getDefaultSharedPreferences(APPApplication.getInstance()).contains(key);
    }

    //支持多进程的SharedPreferences
    public static void putStringProcess(String key, String value) {
        // Uses a separate file named 'preference_mu' opened with MODE_MULTI_PROCESS. Values here
        // cannot be seen by getString or cleared by reset, and must be read with getStringProcess.
        SharedPreferences sp = APPApplication.getInstance().getSharedPreferences("preference_mu", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getStringProcess(String key, String defValue) {
        SharedPreferences sp = APPApplication.getInstance().getSharedPreferences("preference_mu", Context.MODE_MULTI_PROCESS);
        return sp.getString(key, defValue);
    }


    public static void putString(String key, String value) {
        // commit writes to disk synchronously on the calling thread, and its success result is
        // ignored. Each putter opens its own editor, so consecutive calls produce separate writes.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(APPApplication.getInstance()).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(APPApplication.getInstance()).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(APPApplication.getInstance()).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putFloat(String key, float value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(APPApplication.getInstance()).edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(APPApplication.getInstance()).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * 直接由{@link PreferenceManager #getDefaultSharedPreferences(Context) }获取
     */
    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(APPApplication.getInstance());
    }

    /**
     * 用于集合的SharedPreference
     *
     * @param sList 集合
     */
    public static void setSharedPreference(List<String> sList) {
        // The list lives in its own 'temp' file under the key 'temp'. A null or empty list stores
        // an empty string.
        SharedPreferences sp = APPApplication.getInstance().getSharedPreferences("temp", 0);
        String storedStr = "";
        if (sList == null || sList.size() <= 0) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("temp", "");
            editor.commit();
        } else {
            // Every entry is followed by '#', so ['a.pdf', 'b.pdf'] becomes 'a.pdf#b.pdf#'.
            // Entries must not contain '#', or they come back split.
            for (Iterator iterator = sList.iterator(); iterator.hasNext(); ) {
                String s = (String) iterator.next();
                storedStr = (new StringBuilder()).append(storedStr).append(s).toString();
                storedStr = (new StringBuilder()).append(storedStr).append("#").toString();
            }

            SharedPreferences.Editor editor = sp.edit();
            editor.putString("temp", storedStr);
            editor.commit();
        }
    }

    public static List<String> getSharedPreference() {
        SharedPreferences sharedPreferences = APPApplication.getInstance().getSharedPreferences("temp", 0);
        String tempStr = sharedPreferences.getString("temp", "");
        // String.split drops the trailing empty piece, so 'a.pdf#b.pdf#' yields exactly two
        // entries.
        String[] results = tempStr.split("#");
        List<String> resultList = new ArrayList<>();
        for (String s : results) {
            // Keeps only entries for which FileTool.isFileExists returns true, so the returned
            // list can be shorter than the one stored.
            if (FileTool.isFileExists(s)) {
                resultList.add(s);
            }
        }
        return resultList;
    }

    //保存class
    @Deprecated
    public static void serializePreferences(Object o, String key) {
        serializePreferences(APPApplication.getInstance(), o, key);
    }


    public static void serializePreferences(Application application, Object o, String key) {
        try {
            // 序列化
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Uses Java serialization, so o and everything it references must implement
            // Serializable. Otherwise the IOException is caught below and nothing is stored.
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(o);
            // 将对象放到OutputStream中
            // 将对象转换成字符串，并将其进行URL编码
            String objectVal = new String(baos.toString("ISO-8859-1"));

            // ISO-8859-1 maps each byte to one char, so the bytes survive as a String; URL
            // encoding then makes them printable text for storage.
            objectVal = URLEncoder.encode(objectVal, "UTF-8");
            // 将编码后的字符串写入到preferences中
            SharedPreferences preferences = application.getSharedPreferences(key, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Each key gets its own preferences file named after the key, and the value is stored
            // under that same key.
            editor.putString(key, objectVal);
            editor.commit();
            oos.close();
            baos.close();
        } catch (IOException e) {
            System.out.println("序列化对像时出错:" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Deprecated
    public static Object getSerializePreferences(String key) {
        return getSerializePreferences(APPApplication.getInstance(), key);
    }

    /**
     * 将序列化的字符串对象转换成对象，使用SharedPreferences的方式。
     *
     * @param key
     */
    public static Object getSerializePreferences(Application application, String key) {
        // 将编码后的字符串从preferences中读取出来
        SharedPreferences preferences = application.getSharedPreferences(
                key, Context.MODE_PRIVATE);
        Object object = null;
        // Returns null when nothing was saved for this key.
        String objectVal = preferences.getString(key, null);
        if (TextUtils.isEmpty(objectVal)) {
            return null;
        }
        try {
            // Reverses the save: URL-decode, recover the ISO-8859-1 bytes, then deserialize. Any
            // failure, such as a class that changed incompatibly, is logged and null is returned.
            objectVal = URLDecoder.decode(objectVal, "UTF-8");
            // 反序列化
            ByteArrayInputStream bais = new ByteArrayInputStream(objectVal.getBytes("ISO-8859-1"));
            ObjectInputStream ois = new ObjectInputStream(bais);
            // 读取对象
            object = ois.readObject();
            ois.close();
            bais.close();
        } catch (Exception e) {
            System.out.println("反序列化失败：" + e);
            e.printStackTrace();
        }
        return object;
    }

}
