/*
 * Video counterpart of the photo handler. Once every requested permission is granted, it chooses a
 * timestamped MP4 file in the camera directory and stores it on the host for the later result. It
 * then starts the system video-capture activity, writing to that file, with request code 1206. A
 * denied request does nothing, and the toast shows only when CAMERA itself is not granted.
 */
package app.statusbar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.prefs.PrefsHelper;
import app.prefs.ToastUtils;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;

import java.io.File;
import java.util.List;

import jse.edu.cn.cloudCourse.support.web.LMWebView;

public class VideoPermissionHandler implements RequestCallback {
    public final LMWebView.DelegatingChromeClient host;

    public VideoPermissionHandler(LMWebView.DelegatingChromeClient host) {
        this.host = host;
    }

    @Override
    public void onResult(boolean isAllGranted, List<String> grantedList, List<String> deniedList) {
        if (isAllGranted) {
            // 视频回调
            // Create the file where the video should go
            String errMsg = "";
            String timeStamp = String.valueOf(System.currentTimeMillis());
            File rootDir = PrefsHelper.getExternalDir(this.host.webView.getContext(), "camera");
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
            // Shares cameraFile with the photo handler, so whichever capture was started last
            // decides the path; only the VID_ prefix and .mp4 extension differ in naming.
            this.host.cameraFile = new File(rootDir, "VID_" + timeStamp + ".mp4");
            Activity activity = (Activity) this.host.webView.getContext();
            // CAMERA is checked on its own because isAllGranted covers only the permissions that
            // were requested.
            if (PermissionX.isGranted(activity, Manifest.permission.CAMERA)) {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // EXTRA_VIDEO_QUALITY 1 asks the recorder for high quality; 0 would ask for low.
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, PrefsHelper.getFileUri(activity, this.host.cameraFile));
                activity.startActivityForResult(intent, 1206);
            } else {
                errMsg = "相机异常，请开启手机拍照权限";
            }
            if (!TextUtils.isEmpty(errMsg)) {
                ToastUtils.show(this.host.webView.getContext(), errMsg);
            }
        }
    }
}
