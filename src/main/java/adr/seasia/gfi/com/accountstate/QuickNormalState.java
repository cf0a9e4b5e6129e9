/*
 * Button state for the normal guest login button. Each constructor builds an Account from src,
 * srcuid and game, then chains a new-account request and a token request on it. A click runs that
 * chain with two fresh PostUrlContentTask objects and the given DAO. setView applies this state's
 * text, background and colour to a Button.
 */
package adr.seasia.gfi.com.accountstate;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.AccountDAO;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.Account;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.QuickRegisterType;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.PostUrlContentTask;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ResourceUtil;
import adr.seasia.gfi.com.reqapi.IReqAPIChainFinish;
import adr.seasia.gfi.com.reqapi.NewAccountPostTaskDetail;
import adr.seasia.gfi.com.reqapi.ReqAPIChainMain;
import adr.seasia.gfi.com.reqapi.ReqTokenPostTaskDetail;

import android.content.Context;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class QuickNormalState implements IAccountBtnState {
    private ReqAPIChainMain reqAPIChainMain;
    private IReqAPIChainFinish lastChain;

    /**
     * Not callable from outside the class, so instances come only from the constructors that build
     * the chain.
     */
    private QuickNormalState() {

    }

    @Deprecated
    public QuickNormalState(QuickRegisterType src, String srcuid, String game) {
        // Delegates with null as the chain's finish callback.
        this(src, srcuid, game, null);
    }

    @Deprecated
    public QuickNormalState(QuickRegisterType src, String srcuid, String game, IReqAPIChainFinish lastChain) {
        // Both request details below receive this same Account object.
        Account account = new Account().setSrc(src).setSrcUID(srcuid).setGame(game);
        reqAPIChainMain = new ReqAPIChainMain();
        // Details are added in this order: new-account first, then token.
        reqAPIChainMain.addPostTaskExecuteDetail(new NewAccountPostTaskDetail(account));
        reqAPIChainMain.addPostTaskExecuteDetail(new ReqTokenPostTaskDetail(account));
        // The callback goes to the chain. The lastChain field is not assigned here.
        reqAPIChainMain.setiReqAPIChainFinish(lastChain);
    }

    @Override
    public void setView(Button btn) {
        //设置按钮样式
        Context context = btn.getContext();

        btn.setText(getBtnText(context));
        btn.setBackgroundResource(getBackgroundResourceId(context));
        // getTextColor returns a resource id, so Resources.getColor turns it into the colour value
        // that setTextColor expects.
        btn.setTextColor(btn.getContext().getResources().getColor(getTextColor(context)));
    }

    @Override
    public String getBtnText(Context ctx) {
        return ResourceUtil.getValueString(ctx, "loginGuestNormal");
    }

    @Override
    public int getBackgroundResourceId(Context ctx) {
        return ResourceUtil.getDrawable(ctx, "btn_login_guest_normal");
    }

    @Override
    public int getTextColor(Context ctx) {
        // Uses gfiForeground_1, unlike the visited and bind states, which use gfiForeground_2.
        return ResourceUtil.getColor(ctx, "gfiForeground_1");
    }

    @Override
    public void onClickProcess(Context ctx, AccountDAO accountDAO) throws Exception {
        // Two fresh tasks are built on each click, the same number as the details added to the
        // chain in the constructor.
        List<PostUrlContentTask> postUrlContentTask = new ArrayList<>();
        postUrlContentTask.add(new PostUrlContentTask(ctx));
        postUrlContentTask.add(new PostUrlContentTask(ctx));
        reqAPIChainMain.execute(ctx, accountDAO, postUrlContentTask);
    }
}
