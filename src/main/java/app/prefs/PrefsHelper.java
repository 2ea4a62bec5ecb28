/*
 * Static helpers around one app-private SharedPreferences file named after the package, plus file
 * Uri, media path, file picker and external directory utilities. init must run first, typically
 * from the application, to fill the shared preferences and editor fields. Every preference method
 * calls checkInit and throws otherwise. Strings are read back by Base64-decoding and Triple DES
 * decrypting. getInt falls back to that string path when the key holds a non-int value.
 */
package app.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 工具方法:1.偏好设置读写 2.获取文件Uri 3.打开文件选择 4.获取外部私有目录
 */

public class PrefsHelper {

    /**
     * Single editor reused by all writes; set only by init.
     */
    public static SharedPreferences.Editor editor;
    public static SharedPreferences preferences;

    /**
     * 由Android系统提供的，用来存储基本数据的方法，该对象的增，删，改操作。
     * 是以xml的形式来存储数据的。
     */

    public static int getInt(String key, int defValue) {
        checkInit();
        int result;
        try {
            result = preferences.getInt(key, defValue);
        } catch (ClassCastException e) {
            // Reached when the key holds another type, such as a stored string; the decrypted text
            // is parsed, and a non-numeric value throws NumberFormatException.
            result = Integer.parseInt(getString(key, String.valueOf(defValue)));
        }

        return result;
    }

    public static void putInt(String key, int value) {

        checkInit();
        // commit writes synchronously before returning.
        editor.putInt(key, value).commit();
    }

    /**
     * 按照传递过来的key去读取xml中的数据，并解密
     *
     * @param key          将获取的值的"键"
     * @param defaultValue 获取"键"的默认值
     * @return 解密后的值，解密失败时返回原始值
     */
    public static String getString(String key, String defaultValue) {
        checkInit();
        String result = preferences.getString(key, defaultValue);
        // A value equal to the default, including a missing key, is returned as is without
        // decryption.
        if (!TextUtils.equals(result, defaultValue)) {
            try {
                // The key, IV, algorithm and mode must match whatever encrypted the stored value;
                // any failure, such as bad Base64 or padding, leaves result as the raw stored
                // string.
                SecretKey secretKey = SecretKeyFactory.getInstance("desede")
                        .generateSecret(new DESedeKeySpec("YOUR_DESEDE_KEY_PLACEHOLDER_32B".getBytes()));
                Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec("01234567".getBytes()));
                result = new String(cipher.doFinal(Base64.decode(result, Base64.DEFAULT)), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * Uri和使用FileProvider
     *
     * @param context
     * @param file
     * @return
     */
    public static Uri getFileUri(Context context, File file) {
        Uri outputUri = null;
        // From Android N on, files are shared through FileProvider with authority processName plus
        // ".fileprovider", which must match the provider declared for the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            outputUri = FileProvider.getUriForFile(context, (context == null ? "" :
                    context.getApplicationInfo().processName) + ".fileprovider", file);
        } else {
            outputUri = Uri.fromFile(file);
        }

        return outputUri;
    }

    /**
     * 在application中调用，初始化偏好设置
     */
    public static void init(Context context) {
        // The preference file name is the package name, opened in private mode.
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static void checkInit() {
        if (editor == null || preferences == null)
            throw new IllegalArgumentException("使用SPTool之前，应该在application中调用init()方法初始化");

    }

    /**
     * 媒体库Uri对应的文件路径，查不到时返回null
     */
    public static String getFilePath(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // The cursor is closed by try-with-resources; null is returned when the query yields
            // no cursor or no rows.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * 打开文件夹获取文件
     *
     * @param activity
     * @param requestCode
     * @param filetype
     */
    public static void openFilePicker(Activity activity, int requestCode, String filetype) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // A null or empty filetype widens the picker to all MIME types.
        intent.setType(TextUtils.isEmpty(filetype) ? "*/*" : filetype);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 获取内存卡私有路径
     */
    public static File getExternalDir(Context context, String type) {

        // May be null when external storage is unavailable; then nothing is created and null is
        // returned.
        File file = context.getExternalFilesDir(type);
        if (file != null && !file.exists()) {

            file.mkdirs();
        }


        // 忽略相册
        if (file != null && file.exists() && file.isDirectory()) {

            // An empty .nomedia file makes media scanners skip this directory; creation failures
            // are only logged.
            File nomedia = new File(file, ".nomedia");
            if (!nomedia.exists()) {

                try {
                    nomedia.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }


        return file;
    }


}
