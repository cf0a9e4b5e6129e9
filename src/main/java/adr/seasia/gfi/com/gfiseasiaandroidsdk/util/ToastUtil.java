/*
 * Shows long or short toasts centred on screen with zero offsets. Calls belong on a thread with a
 * Looper, such as the UI thread.
 */
package adr.seasia.gfi.com.gfiseasiaandroidsdk.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

	public static void showToastCenterLong(Context ctx,String msg){
		showToastCenter(ctx,msg,Toast.LENGTH_LONG);
	}
	public static void showToastCenterShort(Context ctx,String msg){
		showToastCenter(ctx,msg,Toast.LENGTH_SHORT);
	}
	public static void showToastCenter(Context ctx,String msg,int duration){
		Toast toast = Toast.makeText(ctx, msg, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
