/*
 * Requests a login token for an account's source, source id and game, and stores the returned
 * token in the database. There is no result object; getResult always returns null.
 */
package adr.seasia.gfi.com.reqapi;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.IDB;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.Account;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ResourceUtil;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqTokenPostTaskDetail implements IPostTaskExecuteDetail<Account, Account> {
    private Account reqAccount;

    private ReqTokenPostTaskDetail() {
    }

    public ReqTokenPostTaskDetail(Account req) {
        this.reqAccount = req;
    }

    @Override
    public void onPostTaskCompletionResult(String result, IDB db) throws JSONException {
        JSONObject ret = new JSONObject(result);
        // Reads data.token without checking error; inside ReqAPIChainMain, checkResult has already
        // thrown for a negative error before this runs.
        String token = ret.getJSONObject("data").getString("token");
        //token存入db
        db.insertToken(token);
    }

    @Override
    public String getExecuteUrl(Context ctx) {
        // permission=login is fixed for every request from this step.
        return String.format("%s%s/%s/%s/%s?permission=login", ResourceUtil.getValueString(ctx, "domain")
                , ResourceUtil.getValueString(ctx, "reqToken")
                , reqAccount.getSrc()
                , reqAccount.getSrcUID()
                , reqAccount.getGame()
        );
    }

    @Override
    public Account getReqParam() {
        return reqAccount;
    }

    @Override
    public Account getResult() {
        return null;
    }
}
