/*
 * Supplies the look of the Facebook button once the game's guest account is linked to a Facebook
 * identity: the label names the linked profile, the background and text colour come from
 * resources, and the view shows that profile's picture. getBtnText loads the latest quick account
 * and its Facebook data into fields that setView reads afterwards, so getBtnText must be called
 * first; clicking does nothing.
 */
package adr.seasia.gfi.com.bindview;

import adr.seasia.gfi.com.accountstate.IThrdAccountBindBtnState;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.SDKManager;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.AccountDAO;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.Account;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.QuickRegisterType;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.ThrdData;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ResourceUtil;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;

/**
 * fb綁定的btn型態
 */
public class FbBtnBind implements IThrdAccountBindBtnState
{
    /**
     * Latest quick account for the game, set by getBtnText; its target source uid is the Facebook
     * id that setView uses for the picture.
     */
    private Account account;
    private ThrdData thrdData;
    private String game;

    private FbBtnBind(){};
    public FbBtnBind(String game)
    {
        this.game = game;
    }

    public String getBtnText(Context ctx,AccountDAO accountDAO)
    {
        String ret = "";
        try
        {
            account = accountDAO.getLatestAccount(QuickRegisterType.QUICK, game);
            thrdData = accountDAO.selectThrdDataByTypeAndId(QuickRegisterType.FB,account.getTargetSrcuid());
            ret = ResourceUtil.getValueString(ctx,"szBtnFbBindedPrefix")+thrdData.getName();
        }
        catch (Exception ex)
        {
            // If any step fails, for example no quick account or no stored Facebook row, the error
            // is logged and the label returned is the empty string.
            Log.e("","",ex);
        }
        return ret;
    }
    public int getBackgroundResourceId(Context ctx)
    {
        return ResourceUtil.getDrawable(ctx,"btn_login_facebook_visited_normal");
    }
    public int getTextColor(Context ctx)
    {
        return ResourceUtil.getColor(ctx,"gfiForeground_2");
    }
    public void onClickProcess(Context ctx,AccountDAO accountDAO) throws Exception
    {

    }
    public void setView(View layoutView, Button btnView, Context ctx)
    {
        SDKManager.setFbProfilePictureView(ctx,layoutView,"imgFbPic", account.getTargetSrcuid(),true);
    }
}
