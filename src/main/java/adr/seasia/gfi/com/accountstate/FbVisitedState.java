/*
 * Button state for the FbVisited look of a third-party login button. The button text is the name
 * on the most recent FB-type account stored for the configured game. The background and colour are
 * fixed resources looked up by name. As with the other states, the setters return this so the
 * state can be built in one chain, and setGame should be called before getBtnText.
 */
package adr.seasia.gfi.com.accountstate;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.IDB;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.Account;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.QuickRegisterType;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ResourceUtil;

import android.content.Context;
import android.view.View;
import android.widget.Button;

public class FbVisitedState implements IThrdAccountBtnState {
    private Context ctx;
    private IDB accountDAO;
    private String game;
    private Account reqAccount;
    private IThrdUtil fbUtil;

    public FbVisitedState() {
    }

    @Override
    public String getBtnText(Context ctx, IDB accountDAO) {
        // Uses the passed DAO but the game field, not a parameter. Any exception leaves the text
        // empty. For example, when getLatestAccount returns null, calling getName throws a
        // NullPointerException, which is caught, and "" is returned.
        String s = "";
        try {
            Account account = accountDAO.getLatestAccount(QuickRegisterType.FB, game);
            s = account.getName();
        } catch (Exception ignored) {
        }
        return s;
    }

    @Override
    public int getBackgroundResourceId(Context ctx) {
        // The drawable id is looked up by its name btn_login_facebook_visited_normal.
        return ResourceUtil.getDrawable(ctx, "btn_login_facebook_visited_normal");
    }

    @Override
    public int getTextColor(Context ctx) {
        // Uses the same foreground colour resource as FbNormalState.
        return ResourceUtil.getColor(ctx, "gfiForeground_2");
    }

    @Override
    public void setView(View layoutView, Button btnView, Context ctx) {
    }

    public Account getReqAccount() {
        return reqAccount;
    }

    public FbVisitedState setReqAccount(Account reqAccount) {
        this.reqAccount = reqAccount;
        return this;
    }

    public Context getCtx() {
        return ctx;
    }

    public FbVisitedState setCtx(Context ctx) {
        this.ctx = ctx;
        return this;
    }

    public IDB getAccountDAO() {
        return accountDAO;
    }

    public FbVisitedState setAccountDAO(IDB accountDAO) {
        this.accountDAO = accountDAO;
        return this;
    }

    public IThrdUtil getFbUtil() {
        return fbUtil;
    }

    public FbVisitedState setFbUtil(IThrdUtil fbUtil) {
        this.fbUtil = fbUtil;
        return this;
    }

    public String getGame() {
        return game;
    }

    /**
     * The game must be set here before getBtnText, because that method reads this field.
     */
    public FbVisitedState setGame(String game) {
        this.game = game;
        return this;
    }
}
