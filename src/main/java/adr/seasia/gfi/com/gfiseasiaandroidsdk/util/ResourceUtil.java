/*
 * Looks up resource ids by name and type in the app's own package, and loads strings and drawables
 * through those ids. The instance form keeps a Context for string lookups.
 */
package adr.seasia.gfi.com.gfiseasiaandroidsdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourceUtil {

	private Context context;

	public ResourceUtil(Context context) {
		this.context = context;
	}

	public static int getLayoutId(Context ctx, String name) {
		return getRes(ctx, "layout", name);
	}

	public static int getId(Context ctx, String name) {
		return getRes(ctx, "id", name);
	}

	public static int getDrawable(Context ctx, String name) {
		return getRes(ctx, "drawable", name);
	}
	public static int getColor(Context ctx, String colorName) {
		return getRes(ctx,"color",colorName);
	}

	public static String getValueString(Context ctx, String name) {
		int id = getRes(ctx, "string", name);
		return ctx.getResources().getString(id);
	}

	public static Drawable getDrawableContent(Context ctx, String name) {
		int id = getDrawable(ctx, name);
		return ctx.getResources().getDrawable(id);
	}

	public static int getRes(Context ctx, String defType, String name) {
		// getIdentifier returns 0 when no resource matches, and getString or getDrawable then
		// throws Resources.NotFoundException.
		return ctx.getResources().getIdentifier(name, defType,
				ctx.getPackageName());
	}

	public String getValueString(String name) {
		int id = getRes(context, "string", name);
		return context.getResources().getString(id);
	}

}
