/*
 * Contract for a third-party bind button state. Text lookup and the click action both take an
 * AccountDAO, and setView receives the surrounding layout as well as the button.
 */
package adr.seasia.gfi.com.accountstate;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.AccountDAO;

import android.content.Context;
import android.view.View;
import android.widget.Button;

public interface IThrdAccountBindBtnState {
    String getBtnText(Context ctx, AccountDAO accountDAO);
    int getBackgroundResourceId(Context ctx);
    int getTextColor(Context ctx);
    void setView(View layoutView, Button btnView, Context ctx);
    void onClickProcess(Context ctx, AccountDAO accountDAO)throws Exception;
}
