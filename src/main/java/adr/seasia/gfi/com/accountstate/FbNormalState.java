/*
 * Button state for the FbNormal look of a third-party login button. The text, background and text
 * colour are each looked up from resources by a fixed name. The setters return this, so the
 * context, DAO, request account, util and game can be set in one chained expression.
 */
package adr.seasia.gfi.com.accountstate;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.IDB;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.Account;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ResourceUtil;

import android.content.Context;
import android.view.View;
import android.widget.Button;

public class FbNormalState implements IThrdAccountBtnState {
    private Context ctx;
    private IDB accountDAO;
    private Account reqAccount;
    private String game;

    private IThrdUtil fbUtil;

    public FbNormalState() {

    }

    @Override
    public String getBtnText(Context ctx, IDB accountDAO) {
        // The accountDAO argument is not used. The text is always the string resource
        // loginFbNormal.
        return ResourceUtil.getValueString(ctx, "loginFbNormal");
    }

    @Override
    public int getBackgroundResourceId(Context ctx) {
        // The drawable id is resolved by name, so renaming the resource changes what is returned.
        return ResourceUtil.getDrawable(ctx, "btn_login_facebook_normal");
    }

    @Override
    public int getTextColor(Context ctx) {
        // Returns a colour resource id, not a colour value.
        return ResourceUtil.getColor(ctx, "gfiForeground_2");
    }

    @Override
    public void setView(View layoutView, Button btnView, Context ctx) {
    }

    public Account getReqAccount() {
        return reqAccount;
    }

    /**
     * Returns this so calls can chain, for example new
     * FbNormalState().setCtx(c).setGame(g).setFbUtil(u).
     */
    public FbNormalState setReqAccount(Account reqAccount) {
        this.reqAccount = reqAccount;
        return this;
    }

    public Context getCtx() {
        return ctx;
    }

    public FbNormalState setCtx(Context ctx) {
        this.ctx = ctx;
        return this;
    }

    public IDB getAccountDAO() {
        return accountDAO;
    }

    public FbNormalState setAccountDAO(IDB accountDAO) {
        this.accountDAO = accountDAO;
        return this;
    }

    public IThrdUtil getFbUtil() {
        return fbUtil;
    }

    public FbNormalState setFbUtil(IThrdUtil fbUtil) {
        this.fbUtil = fbUtil;
        return this;
    }

    public String getGame() {
        return game;
    }

    public FbNormalState setGame(String game) {
        this.game = game;
        return this;
    }
}
