/*
 * Picks and holds the display state of a quick-register button, and runs the normal login request
 * chain when clicked. The full constructor chooses the state from the stored QUICK accounts for
 * the game and builds an Account from the game, source and source UID. The second constructor
 * takes a ready-made state and sets no account. The button text, background and colour getters all
 * delegate to the current state with the stored context.
 */
package adr.seasia.gfi.com.accountstate.agent;

import adr.seasia.gfi.com.accountstate.IAccountBtnState;
import adr.seasia.gfi.com.accountstate.QuickBind;
import adr.seasia.gfi.com.accountstate.QuickNormalState;
import adr.seasia.gfi.com.accountstate.QuickVisitedState;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.SDKManager;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.AccountDAO;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.IDB;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.Account;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.QuickRegisterType;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.PostUrlContentTask;
import adr.seasia.gfi.com.reqapi.IReqAPIChainFinish;
import adr.seasia.gfi.com.reqapi.ReqAPIChainMain;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class QuickBtnAgent {

    private IAccountBtnState state;
    private Context ctx;
    private Account account;


    public QuickBtnAgent(Context ctx, IDB db, QuickRegisterType src, String srcuid,  String game , IReqAPIChainFinish lastChain){
        // reloadState does not read ctx, so it is safe to call it before setCtx.
        this.setState(reloadState(db, src,  srcuid, game, lastChain));
        this.setCtx(ctx);
        account = new Account().setGame(game).setSrc(src).setSrcUID(srcuid);
    }

    public QuickBtnAgent(Context ctx, IAccountBtnState initialState){
        setState(initialState);
        setCtx(ctx);
    }



    /**
     * A convenience overload that forwards with a null lastChain.
     */
    public IAccountBtnState reloadState(AccountDAO accountDAO , QuickRegisterType src, String srcuid,  String game){

        return reloadState( accountDAO,  src,  srcuid,  game, null) ;
    }

    public IAccountBtnState reloadState(IDB accountDAO , QuickRegisterType src, String srcuid,  String game , IReqAPIChainFinish lastChain ){

        // Only the first stored QUICK account is examined. With no accounts the state is
        // QuickNormalState. If the first account has a targetSrc and a targetSrcuid of "123", the
        // state is QuickBind. If its targetSrcuid is "  ", the trimmed length is 0, so the state
        // is QuickVisitedState.
        List<Account> accountList = accountDAO.getAccount(QuickRegisterType.QUICK, game);
        if( accountList.size() == 0 ){
            setState(new QuickNormalState( src, srcuid, game, lastChain));
        } else if( accountList.get(0).getTargetSrc() != null &&
                accountList.get(0).getTargetSrcuid() != null &&
                accountList.get(0).getTargetSrcuid().trim().length() != 0) {

            setState(new QuickBind(game));
        } else {
            setState(new QuickVisitedState( src, srcuid, game, lastChain));
        }

        return this.getState();
    }


    /**
     * Uses the account built in the constructor, not anything derived from the arguments.
     * Exceptions from execute propagate to the caller here, unlike in FbBtnAgent.
     */
    public void onClickProcess(Context ctx, IDB accountDAO) throws Exception {

        ReqAPIChainMain reqAPIChainMain =
                SDKManager.createNormalLoginReqAPIChainMain(ctx, account, SDKManager.reqAPIChainFinish);

        // Two separate PostUrlContentTask instances are handed to the chain, both on the same
        // context.
        List<PostUrlContentTask> postUrlContentTask = new ArrayList<PostUrlContentTask>();
        postUrlContentTask.add(new PostUrlContentTask(ctx));
        postUrlContentTask.add(new PostUrlContentTask(ctx));
        reqAPIChainMain.execute(ctx, accountDAO, postUrlContentTask);
    }


    public IAccountBtnState getState() {
        return state;
    }

    public void setState(IAccountBtnState state) {
        this.state = state;
    }

    public String getBtnText() {

        return this.getState().getBtnText(this.getCtx());
    }

    public int getBackgroundResourceId() {
        return this.getState().getBackgroundResourceId(this.getCtx());
    }

    public int getTextColor() {
        return this.getState().getTextColor(this.getCtx());
    }

    public Context getCtx() {
        return ctx;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }


}
