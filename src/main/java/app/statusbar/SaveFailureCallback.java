/*
 * Error callback for one save attempt: it keeps the target MediaStore URI for the caller and shows
 * any message as a toast through the application context.
 */
package app.statusbar;

import android.net.Uri;

import app.prefs.ToastUtils;
import app.transfer.ErrorCallback;

import jse.edu.cn.cloudCourse.app.base.MyApplication;

public class SaveFailureCallback extends ErrorCallback {
    public final Uri uri;

    public SaveFailureCallback(ImageMenuHandler menu, Uri uri) {
        this.uri = uri;
    }

    @Override
    public void onError(String message) {
        ToastUtils.show(MyApplication.instance, message);
    }
}
