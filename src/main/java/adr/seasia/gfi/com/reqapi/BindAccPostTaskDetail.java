/*
 * Builds the request that binds an account's source to a target source. The response is not parsed
 * and no database change is made here, so getResult stays null. The URL path carries game, source,
 * source id, target source and target id, in that order.
 */
package adr.seasia.gfi.com.reqapi;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.IDB;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.Account;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ResourceUtil;

import android.content.Context;

import org.json.JSONException;

public class BindAccPostTaskDetail implements IPostTaskExecuteDetail<Account, Account> {

    private Account reqAccount;
    private Account account;

    private BindAccPostTaskDetail() {
    }

    public BindAccPostTaskDetail(Account account) {
        this.reqAccount = account;
    }

    @Override
    public void onPostTaskCompletionResult(String result, IDB db) throws JSONException {
        //nothing to do.
    }

    @Override
    public String getExecuteUrl(Context ctx) {
        return String.format("%s%s/%s/%s/%s/%s/%s", ResourceUtil.getValueString(ctx, "domain")
                , ResourceUtil.getValueString(ctx, "bindAcc")
                , reqAccount.getGame()
                , reqAccount.getSrc()
                , reqAccount.getSrcUID()
                , reqAccount.getTargetSrc()
                , reqAccount.getTargetSrcuid()
        );
    }

    @Override
    public Account getReqParam() {
        return reqAccount;
    }

    @Override
    public Account getResult() {
        return account;
    }
}
