/*
 * Contract for a login button state: it supplies the text, background and colour, can style a
 * Button, and runs the click action.
 */
package adr.seasia.gfi.com.accountstate;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.AccountDAO;

import android.content.Context;
import android.widget.Button;

public interface IAccountBtnState {
    String getBtnText(Context ctx);

    int getBackgroundResourceId(Context ctx);

    int getTextColor(Context ctx);

    void setView(Button btnView);

    /**
     * Implementations may throw, so callers must handle failure.
     */
    void onClickProcess(Context ctx,AccountDAO accountDAO)throws Exception;
}
