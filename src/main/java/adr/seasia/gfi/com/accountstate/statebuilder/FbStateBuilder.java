/*
 * Collects the dependencies for a Facebook button state and builds it. build checks that fbUtil,
 * ctx, accountDAO and game are all set. It then returns either a visited or a normal state,
 * configured with the same four values. The visited flag, set by the caller, is the only thing
 * that decides which type is returned.
 */
package adr.seasia.gfi.com.accountstate.statebuilder;

import adr.seasia.gfi.com.accountstate.FbNormalState;
import adr.seasia.gfi.com.accountstate.FbVisitedState;
import adr.seasia.gfi.com.accountstate.IThrdAccountBtnState;
import adr.seasia.gfi.com.accountstate.IThrdUtil;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.IDB;
import adr.seasia.gfi.com.reqapi.ReqAPIChainMain;

import android.content.Context;

public class FbStateBuilder {

    private IThrdUtil fbUtil;
    private Context ctx;
    private IDB accountDAO;
    private String game;
    /**
     * Defaults to false, so a builder that never calls setVisited yields FbNormalState.
     */
    private boolean visited ;
    private ReqAPIChainMain reqAPIChainMain;

    public IThrdAccountBtnState build(){

        // The checks run in order, so the exception message names the first missing value found.
        // Nothing is constructed until all four checks pass.
        if(fbUtil == null){ throw new IllegalArgumentException("fbUtil is null"); }
        if(ctx == null){ throw new IllegalArgumentException("ctx is null"); }
        if(accountDAO == null){ throw new IllegalArgumentException("accountDAO is null"); }
        if(game == null){ throw new IllegalArgumentException("game is null"); }




        // Both branches apply identical setters. For example, visited true gives FbVisitedState
        // with the same game, util, context and DAO that FbNormalState would have received.
        return  this.isVisited() ?
                (new FbVisitedState())
                        .setGame(game)
                        .setFbUtil(fbUtil)
                        .setCtx(ctx)
                        .setAccountDAO(accountDAO)
                :(new FbNormalState())
                        .setGame(game)
                        .setFbUtil(fbUtil)
                        .setCtx(ctx)
                        .setAccountDAO(accountDAO);
    }

    public IThrdUtil getFbUtil() {
        return fbUtil;
    }

    public FbStateBuilder setFbUtil(IThrdUtil fbUtil) {
        this.fbUtil = fbUtil;
        return this;
    }

    public Context getCtx() {
        return ctx;
    }

    public FbStateBuilder setCtx(Context ctx) {
        this.ctx = ctx;
        return this;
    }

    public IDB getAccountDAO() {
        return accountDAO;
    }

    public FbStateBuilder setAccountDAO(IDB accountDAO) {
        this.accountDAO = accountDAO;
        return this;
    }

    public String getGame() {
        return game;
    }

    public FbStateBuilder setGame(String game) {
        this.game = game;
        return this;
    }



    public boolean isVisited() {
        return visited;
    }

    public FbStateBuilder setVisited(boolean visited) {
        this.visited = visited;
        return this;
    }
}
