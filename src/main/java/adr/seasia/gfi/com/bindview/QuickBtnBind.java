/*
 * Gives the guest button its look for a quick login: the label is the device ID from
 * TelephoneManagerUtil.getUniqueIDAndSave, background and text colour come from resources, and
 * setView and onClickProcess do nothing.
 */
package adr.seasia.gfi.com.bindview;

import adr.seasia.gfi.com.accountstate.IAccountBtnState;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.AccountDAO;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ResourceUtil;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.TelephoneManagerUtil;

import android.content.Context;
import android.widget.Button;

/**
 * guest的btn型態
 */
public class QuickBtnBind implements IAccountBtnState
{
    public void setView(Button button)
    {

    }

    public String getBtnText(Context ctx)
    {
        return TelephoneManagerUtil.getUniqueIDAndSave(ctx);
    }
    public int getBackgroundResourceId(Context ctx)
    {
        return ResourceUtil.getDrawable(ctx, "btn_login_guest_visited_normal");
    }
    public int getTextColor(Context ctx)
    {
        return ResourceUtil.getColor(ctx,"gfiForeground_2");
    }
    public void onClickProcess(Context ctx,AccountDAO accountDAO) throws Exception{}
}
