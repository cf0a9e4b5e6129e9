/*
 * Button state for the visited guest login button. The constructors build the same two-step chain
 * as QuickNormalState, a new-account request then a token request on an Account made from src,
 * srcuid and game. A click runs that chain with two fresh PostUrlContentTask objects. The look
 * differs from QuickNormalState: the text is the device unique id from TelephoneManagerUtil, which
 * also saves it, and the background and colour are the visited resources.
 */
package adr.seasia.gfi.com.accountstate;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.AccountDAO;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.Account;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.QuickRegisterType;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.PostUrlContentTask;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ResourceUtil;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.TelephoneManagerUtil;
import adr.seasia.gfi.com.reqapi.IReqAPIChainFinish;
import adr.seasia.gfi.com.reqapi.NewAccountPostTaskDetail;
import adr.seasia.gfi.com.reqapi.ReqAPIChainMain;
import adr.seasia.gfi.com.reqapi.ReqTokenPostTaskDetail;

import android.content.Context;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class QuickVisitedState implements IAccountBtnState {
    private ReqAPIChainMain reqAPIChainMain;

    @Deprecated
    public QuickVisitedState(QuickRegisterType src, String srcuid, String game) {
        // Delegates with null as the chain's finish callback.
        this(src, srcuid, game, null);
    }

    @Deprecated
    public QuickVisitedState(QuickRegisterType src, String srcuid, String game, IReqAPIChainFinish lastChain) {
        // The same Account instance feeds both the new-account and the token request details.
        Account account = new Account().setSrc(src).setSrcUID(srcuid).setGame(game);
        reqAPIChainMain = new ReqAPIChainMain();
        // Order matters: the new-account detail is added before the token detail.
        reqAPIChainMain.addPostTaskExecuteDetail(new NewAccountPostTaskDetail(account));
        reqAPIChainMain.addPostTaskExecuteDetail(new ReqTokenPostTaskDetail(account));
        reqAPIChainMain.setiReqAPIChainFinish(lastChain);
    }

    @Override
    public void setView(Button btn) {
    }

    @Override
    public String getBtnText(Context ctx) {
        // Returns the device id and saves it as a side effect, so every call to getBtnText writes
        // as well as reads.
        return TelephoneManagerUtil.getUniqueIDAndSave(ctx);
    }

    @Override
    public int getBackgroundResourceId(Context ctx) {
        return ResourceUtil.getDrawable(ctx, "btn_login_guest_visited_normal");
    }

    @Override
    public int getTextColor(Context ctx) {
        return ResourceUtil.getColor(ctx, "gfiForeground_2");
    }

    @Override
    public void onClickProcess(Context ctx, AccountDAO accountDAO) throws Exception {
        // Two new tasks are created per click, matching the two details added in the constructor.
        List<PostUrlContentTask> postUrlContentTask = new ArrayList<>();
        postUrlContentTask.add(new PostUrlContentTask(ctx));
        postUrlContentTask.add(new PostUrlContentTask(ctx));
        reqAPIChainMain.execute(ctx, accountDAO, postUrlContentTask);
    }
}
