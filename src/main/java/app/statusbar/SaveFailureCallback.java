package app.statusbar;

import android.net.Uri;

import jse.edu.cn.cloudCourse.app.base.MyApplication;

public class SaveFailureCallback extends b.g.a.d.a_2 {
    public final Uri uri;

    public SaveFailureCallback(ImageMenuHandler menu, Uri uri) {
        this.uri = uri;
    }

    @Override
    public void a(String message) {
        b.g.a.c_2.a(MyApplication.instance, "保存失败");
    }
}
