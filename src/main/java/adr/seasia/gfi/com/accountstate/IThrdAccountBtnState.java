/*
 * Contract for a third-party login button's look. The text may depend on stored accounts read
 * through the given IDB.
 */
package adr.seasia.gfi.com.accountstate;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.IDB;

import android.content.Context;
import android.view.View;
import android.widget.Button;

public interface IThrdAccountBtnState {
    String getBtnText(Context ctx, IDB accountDAO);
    int getBackgroundResourceId(Context ctx);
    int getTextColor(Context ctx);
    void setView(View layoutView, Button btnView, Context ctx);
}
