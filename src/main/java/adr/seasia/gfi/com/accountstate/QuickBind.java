/*
 * Button state for binding the quick (guest) account. The button text is a device unique id from
 * TelephoneManagerUtil, which also saves it. A click looks up the latest QUICK account for the
 * game, builds a normal-login request chain for it through SDKManager with the shared finish
 * callback, and runs that chain with two fresh PostUrlContentTask objects.
 */
package adr.seasia.gfi.com.accountstate;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.SDKManager;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.AccountDAO;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.Account;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.QuickRegisterType;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.PostUrlContentTask;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ResourceUtil;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.TelephoneManagerUtil;
import adr.seasia.gfi.com.reqapi.ReqAPIChainMain;

import android.content.Context;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class QuickBind implements IAccountBtnState {

    private String game;

    /**
     * The game passed here decides which stored QUICK account a click will log in with.
     */
    public QuickBind(String game) {
        this.game = game;
    }

    @Override
    public void setView(Button btn) {

    }

    @Override
    public String getBtnText(Context ctx) {
        // The call both returns and saves the id, so reading the text has a side effect.
        return TelephoneManagerUtil.getUniqueIDAndSave(ctx);

    }

    @Override
    public int getBackgroundResourceId(Context ctx) {
        return ResourceUtil.getDrawable(ctx, "btn_login_guest_bind_normal_1");
    }

    @Override
    public int getTextColor(Context ctx) {
        return ResourceUtil.getColor(ctx, "gfiForeground_2");
    }

    @Override
    public void onClickProcess(Context ctx, AccountDAO accountDAO) throws Exception {
        // The account is read from the DAO at click time, so it reflects the latest stored record.
        Account account = accountDAO.getLatestAccount(QuickRegisterType.QUICK, game);
        ReqAPIChainMain reqAPIChainMain = SDKManager.createNormalLoginReqAPIChainMain(ctx, account,
                SDKManager.reqAPIChainFinish);
        // New task objects are created on every click rather than reused between clicks.
        List<PostUrlContentTask> postUrlContentTask = new ArrayList<>();
        postUrlContentTask.add(new PostUrlContentTask(ctx));
        postUrlContentTask.add(new PostUrlContentTask(ctx));
        reqAPIChainMain.execute(ctx, accountDAO, postUrlContentTask);
    }
}
