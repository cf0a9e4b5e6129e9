/*
 * Requests a new account for a source and builds the stored account from the response. The source
 * comes from the request; the id and game come from the response data. When error is 0 the account
 * is written with db.updateAccount and returned by getResult; otherwise getResult stays null.
 */
package adr.seasia.gfi.com.reqapi;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.IDB;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.Account;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ResourceUtil;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAccountPostTaskDetail implements IPostTaskExecuteDetail<Account, Account> {
    Account account;
    Account reqAccount;

    private NewAccountPostTaskDetail() {
    }

    public NewAccountPostTaskDetail(Account account) {
        this.reqAccount = account;
    }

    @Override
    public void onPostTaskCompletionResult(String result, IDB db) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        if (jsonObject.getInt("error") == 0) {
            account = new Account()
                    .setSrc(reqAccount.getSrc())
                    .setSrcUID(jsonObject.getJSONObject("data").getString("srcuid"))
                    .setGame(jsonObject.getJSONObject("data").getString("game"));

            // Example: a request with no name and a response srcuid of abc gives an account named
            // abc.
            if (reqAccount.getName() != null) {
                account.setName(reqAccount.getName());
            } else {
                account.setName(jsonObject.getJSONObject("data").getString("srcuid"));
            }
            db.updateAccount(account);
        }
    }

    @Override
    public String getExecuteUrl(Context ctx) {
        // The path order here is source, source id, then game.
        return String.format("%s%s/%s/%s/%s", ResourceUtil.getValueString(ctx, "domain")
                , ResourceUtil.getValueString(ctx, "newLoginAccount")
                , reqAccount.getSrc()
                , reqAccount.getSrcUID()
                , reqAccount.getGame()
        );
    }

    @Override
    public Account getResult() {
        return account;
    }

    @Override
    public Account getReqParam() {
        return reqAccount;
    }
}
