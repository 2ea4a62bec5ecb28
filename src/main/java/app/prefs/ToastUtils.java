/*
 * Shows messages through one shared, centered, short toast built from the application context on
 * the first call; later calls only replace its text. Nothing shows until some call passes a
 * non-null context.
 */
package app.prefs;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils
{

    public static  Toast toast = null;

    public static void show(Context context,String msg)
    {
        if (toast ==null&&context!=null)
        {
            toast   = Toast.makeText(context.getApplicationContext(),"",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
        }

        if(toast!=null)
        {
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setText(msg);
            toast.show();
        }



    }


}
