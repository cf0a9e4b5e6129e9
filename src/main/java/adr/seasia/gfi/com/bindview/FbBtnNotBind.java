/*
 * Drives the Facebook button while the game's guest account is not yet linked. A click stores the
 * context and DAO, loads the latest quick account and starts a Facebook login with this object as
 * its callback. On success the callback saves the Facebook profile, points the quick account at it
 * and sends a bind request followed by a bind-status request through one request chain, then
 * resumes the dialog when the chain finishes. The callback reads fields set by onClickProcess, so
 * it only works after a click.
 */
package adr.seasia.gfi.com.bindview;

import adr.seasia.gfi.com.accountstate.IThrdAccountBindBtnState;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.SDKManager;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.AccountDAO;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.Account;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.QuickRegisterType;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.ThrdData;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.FBUtil;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.IThrdLoginComplete;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.PostUrlContentTask;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ResourceUtil;
import adr.seasia.gfi.com.reqapi.BindAccPostTaskDetail;
import adr.seasia.gfi.com.reqapi.BindAccStatusPostTaskDetail;
import adr.seasia.gfi.com.reqapi.IPostTaskExecuteDetail;
import adr.seasia.gfi.com.reqapi.IReqAPIChainFinish;
import adr.seasia.gfi.com.reqapi.ReqAPIChainMain;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * fb尚未綁定的btn型態
 */
public class FbBtnNotBind implements IThrdAccountBindBtnState,IThrdLoginComplete
{
    /**
     * Kept only for callers through getFragment and setFragment; nothing in this class reads it.
     */
    private DialogFragment fragment;
    private String game;
    private Account quickAccount;
    private AccountDAO accountDAO;
    private Context ctx;
    private ReqAPIChainMain reqAPIChainMain;


    private FbBtnNotBind(){};

    public FbBtnNotBind(String game)
    {
        this.game = game;
    }

    public String getBtnText(Context ctx,AccountDAO accountDAO)
    {
        return ResourceUtil.getValueString(ctx, "szBtnFbBind");
    }

    public int getBackgroundResourceId(Context ctx)
    {
        return ResourceUtil.getDrawable(ctx,"btn_login_facebook_normal");
    }

    public int getTextColor(Context ctx)
    {
        return ResourceUtil.getColor(ctx,"gfiForeground_2");
    }
    public void setView(View layoutView, Button btnView, Context ctx)
    {
        SDKManager.setFbProfilePictureView(ctx,layoutView,"imgFbPic", "",false);
    }
    public void onClickProcess(Context ctx,AccountDAO accountDAO) throws Exception
    {
        // Stored for onThrdLoginComplete, which gets no context or DAO of its own.
        this.ctx = ctx;
        this.accountDAO = accountDAO;

        quickAccount = accountDAO.getLatestAccount(QuickRegisterType.QUICK, game);

        FBUtil.getInstance().setOnLoginComplete(this);
        // The context must be an Activity, otherwise the cast throws ClassCastException out of
        // this method before any login starts.
        FBUtil.getInstance().doLogin((Activity)ctx);
    }


    @Override
    public void onThrdLoginComplete(boolean isSuccess, Exception exception, Account account)
    {
        if(!isSuccess)
        {
            // On failure only a toast is shown; nothing is stored and the quick account keeps its
            // old target.
            SDKManager.sendToast(ResourceUtil.getValueString(ctx, "fbLoginFail"));
        }
        else
        {
            // Saves type, id and name of the logged-in account, the row that a linked button later
            // looks up by type and id to build its label.
            accountDAO.updateThrdData(new ThrdData()
                                            .setType(account.getSrc())
                                            .setId(account.getSrcUID())
                                            .setName(account.getName())
                                      );

            // The bind requests below are built from this quick account, so its target source and
            // uid must be set before they are created.
            quickAccount.setTargetSrc(account.getSrc())
                        .setTargetSrcuid(account.getSrcUID());

            reqAPIChainMain = new ReqAPIChainMain(ctx);
            reqAPIChainMain.setiReqAPIChainFinish(new IReqAPIChainFinish() {
                @Override
                public void notifyFinish(List<IPostTaskExecuteDetail> postTaskExecuteDetails, List<String> results)
                {
                    SDKManager.sendDialogResume();
                }
            });

            reqAPIChainMain.clearPostTaskExecuteDetail();
            // The order of adds is the order of requests: bind first, then bind status.
            reqAPIChainMain.addPostTaskExecuteDetail(new BindAccPostTaskDetail(quickAccount));
            reqAPIChainMain.addPostTaskExecuteDetail(new BindAccStatusPostTaskDetail(quickAccount));

            // One PostUrlContentTask for each detail added above, so both lists hold two entries.
            List<PostUrlContentTask> postUrlContentTask = new ArrayList<>();
            postUrlContentTask.add(new PostUrlContentTask(ctx));
            postUrlContentTask.add(new PostUrlContentTask(ctx));

            try
            {
                reqAPIChainMain.execute(ctx,accountDAO,postUrlContentTask);
            }
            catch (Exception ex)
            {
                // An exception from starting the chain is only logged; no toast is shown.
                Log.e("","",ex);
            }
        }
    }

    public DialogFragment getFragment()
    {
        return fragment;
    }

    public FbBtnNotBind setFragment(DialogFragment fragment)
    {
        this.fragment = fragment;
        return this;
    }

}
