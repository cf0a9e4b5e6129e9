/*
 * Drives a Facebook login button. The constructor stores the context, DAO and game, then picks a
 * display state from the stored FB accounts for that game. That state supplies the button's text,
 * background and colour. A click registers this agent as FBUtil's login callback and starts the
 * login. onThrdLoginComplete then either shows a failure toast, or stamps the game on the returned
 * account, runs the normal login request chain and saves the third-party data.
 */
package adr.seasia.gfi.com.accountstate.agent;

import adr.seasia.gfi.com.accountstate.IThrdAccountBtnState;
import adr.seasia.gfi.com.accountstate.IThrdUtil;
import adr.seasia.gfi.com.accountstate.statebuilder.FbStateBuilder;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.SDKManager;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.IDB;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.Account;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.QuickRegisterType;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.ThrdData;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.FBUtil;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.IThrdLoginComplete;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.PostUrlContentTask;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ResourceUtil;
import adr.seasia.gfi.com.reqapi.IPostTaskExecuteDetail;
import adr.seasia.gfi.com.reqapi.IReqAPIChainFinish;
import adr.seasia.gfi.com.reqapi.ReqAPIChainMain;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FbBtnAgent implements IReqAPIChainFinish,
		IThrdLoginComplete{

    public static final String TAG = FbBtnAgent.class.getSimpleName();

    private  IThrdAccountBtnState state;
    private Context ctx;
    private IThrdUtil thrdUtil;

    private IDB acountDAO;

    private String game;

    private ReqAPIChainMain reqAPIChainMain;


    public FbBtnAgent(Context ctx, IDB accountDAO, IThrdUtil thrdUtil , String game){
        this.setThrdUtil(thrdUtil);
        this.setCtx(ctx);
        this.setAccountDAO(accountDAO);
        this.setGame(game);
        // This must run after the setters above, because reloadState reads acountDAO, game and
        // ctx. If game or ctx were still null, FbStateBuilder.build would throw
        // IllegalArgumentException.
        this.state = reloadState();

    }

    public IThrdAccountBtnState reloadState(){
        boolean isVisited = false;
        // One or more stored FB accounts for this game counts as visited. For example, a list of
        // size 1 gives FbVisitedState, and an empty list gives FbNormalState.
        if( acountDAO.getAccount(QuickRegisterType.FB , game).size() > 0 ){
            isVisited = true;
        }

        // The new state replaces the current one, so later calls to the button getters reflect
        // this choice.
        this.setState(new FbStateBuilder()
            .setVisited(isVisited)
            .setGame(game)
            .setFbUtil(FBUtil.getInstance())
            .setCtx(ctx)
            .setAccountDAO(acountDAO)
            .build());

        return this.getState();
    }

    /**
     * The ctx argument is cast to Activity, so passing a plain Context throws ClassCastException.
     * The outcome is not returned here; it arrives through onThrdLoginComplete.
     */
    public void onClickProcess(Context ctx, IDB accountDAO) throws Exception {

        // The callback is registered before doLogin so that the login result is routed to this
        // agent.
        FBUtil.getInstance().setOnLoginComplete(this);
        FBUtil.getInstance().doLogin((Activity) ctx);
    }



    @Override
    public void notifyFinish(List<IPostTaskExecuteDetail> postTaskExecuteDetails, List<String> results) {
        Log.d(TAG, "notifyFinish");

    }


    @Override
    public void onThrdLoginComplete(boolean successFlag, Exception e, Account account) {
        Log.d(TAG, "onThrdLoginComplete");

        if(!successFlag){
            // The failure text comes from the "fbLoginFail" string resource. The login chain is
            // not run in this case.
            SDKManager.sendToast( ResourceUtil.getValueString(ctx, "fbLoginFail"));

        }else{
            // Tags the account with this agent's game before it is passed into the request chain.
            account.setGame( this.getGame());

            this.reqAPIChainMain = SDKManager.createNormalLoginReqAPIChainMain(
                    ctx, account, SDKManager.reqAPIChainFinish);

            // The chain receives two separate PostUrlContentTask instances, both built on the same
            // context.
            List<PostUrlContentTask> postUrlContentTask = new ArrayList<PostUrlContentTask>();
            postUrlContentTask.add(new PostUrlContentTask(ctx));
            postUrlContentTask.add(new PostUrlContentTask(ctx));
            try {
                // Any exception from execute is only logged. Control still continues to
                // updateThrdData below.
                this.reqAPIChainMain.execute(ctx, acountDAO, postUrlContentTask);
            } catch (Exception exception) {
                Log.e(TAG, "", exception);
            }

            // Saves the account's source type, source UID and name as ThrdData through the DAO.
            acountDAO.updateThrdData(new ThrdData().setType(account.getSrc()).setId(account.getSrcUID()).setName(account.getName()));

        }

    }

    /**
     * Delegates to whichever state reloadState last installed. This one also passes the DAO,
     * unlike the colour and background getters.
     */
    public String getBtnText() {

        return this.getState().getBtnText(this.getCtx(), this.getAccountDAO());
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

    public IThrdUtil getThrdUtil() {
        return thrdUtil;
    }

    public void setThrdUtil(IThrdUtil thrdUtil) {
        this.thrdUtil = thrdUtil;
    }

    public IDB getAccountDAO() {
        return acountDAO;
    }

    public void setAccountDAO(IDB acountDAO) {
        this.acountDAO = acountDAO;
    }


    public IThrdAccountBtnState getState(){
        return state;
    }

    /**
     * Returns this so that calls can be chained.
     */
    public FbBtnAgent setState(IThrdAccountBtnState eState){
        state = eState;

        return this;
    }

    public String getGame() {
        return game;
    }

    public FbBtnAgent setGame(String game) {
        this.game = game;
        return this;
    }




    // getter setter.............................

    public FbBtnAgent setReqAPIChainMain(ReqAPIChainMain reqAPIChainMain) {
        this.reqAPIChainMain = reqAPIChainMain;
        return this;
    }

    public ReqAPIChainMain getReqAPIChainMain() {
        return reqAPIChainMain;
    }



}
