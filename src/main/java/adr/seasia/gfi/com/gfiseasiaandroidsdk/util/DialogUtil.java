/*
 * Builds dialogs by reflection from a class object and sizes each to wrap its content, centred on
 * screen. It also wires click handlers to views found by resource name.
 */
package adr.seasia.gfi.com.gfiseasiaandroidsdk.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import java.lang.reflect.Constructor;

public class DialogUtil{


	/**
	 * The id is resolved by name in the app's package. If the dialog has no such view,
	 * findViewById returns null and setOnClickListener then throws.
	 */
	public static void setBtnOnclick(Dialog dlg, String btnResID, OnClickListener listener){
		int rid=ResourceUtil.getId(dlg.getContext(), btnResID);
		View v = dlg.findViewById(rid);
		v.setOnClickListener(listener);
	}

	private static void setDialogSize(Dialog dialog){
		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
	}

	public static Dialog createDialog(Context context,
									  Class<? extends Dialog> dialogClass) throws Throwable {
		// getConstructor finds only public constructors, so the class needs a public (Context)
		// constructor or NoSuchMethodException is thrown.
		Constructor<? extends Dialog> constructor = dialogClass
				.getConstructor(Context.class);
		Dialog dialog = constructor.newInstance(context);
		setDialogSize(dialog);
		return dialog;
	}

	public static Dialog createDialog(Context context,
									  Class<? extends Dialog> dialogClass, final Object... params) throws Throwable {
		// params.getClass() is Object[].class, so the target needs a public (Context, Object...)
		// constructor. The whole array is passed as its one varargs argument.
		Constructor<? extends Dialog> constructor = dialogClass
				.getConstructor(Context.class, params.getClass());
		Dialog dialog = constructor.newInstance(context, params);
		setDialogSize(dialog);
		return dialog;
	}

}
