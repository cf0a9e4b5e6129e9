/*
 * Deprecated step that looks up the account behind a token for a game. The constructor takes the
 * game and token as one array. When error is 0, the response fills the account with the source
 * type and source id. When bind-status is non-zero, it also fills in the bound target source and
 * id.
 */
package adr.seasia.gfi.com.reqapi;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.IDB;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.Account;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.QuickRegisterType;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ResourceUtil;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ReqTokenStatusPostTaskDetail implements IPostTaskExecuteDetail<String[], Account> {
    private Account account;
    private String game;
    private String token;

    /**
     * params must hold at least two entries: index 0 is the game and index 1 the token.
     */
    public ReqTokenStatusPostTaskDetail(String[] params) {
        this.game = params[0];
        this.token = params[1];
    }

    @Override
    public void onPostTaskCompletionResult(String result, IDB db) throws JSONException {
        // Created before parsing, so getResult returns an Account once a response has been
        // handled, with no fields set here when error is non-zero.
        account = new Account();
        JSONObject ret = new JSONObject(result);
        if (ret.getInt("error") == 0) {
            account.setGame(game);
            account.setSrc(QuickRegisterType.valueOf(ret.getJSONObject("data").getString("srcSrc")));
            account.setSrcUID(ret.getJSONObject("data").getString("srcSrcuid"));
            // Source names from the response must be accepted by QuickRegisterType.valueOf.
            if (ret.getJSONObject("data").getInt("bind-status") != 0) {
                account.setTargetSrc(QuickRegisterType.valueOf(ret.getJSONObject("data").getString("targetSrc")));
                account.setTargetSrcuid(ret.getJSONObject("data").getString("targetSrcuid"));
            }
        }
    }

    @Override
    public String getExecuteUrl(Context ctx) {
        return String.format("%s%s/%s/%s", ResourceUtil.getValueString(ctx, "domain")
                , ResourceUtil.getValueString(ctx, "reqTokenStatus")
                , game
                , token
        );
    }

    @Override
    public String[] getReqParam() {
        // Builds a new array on each call, in the constructor's order.
        String[] args = new String[2];
        args[0] = game;
        args[1] = token;
        return args;
    }

    @Override
    public Account getResult() {
        return account;
    }
}
