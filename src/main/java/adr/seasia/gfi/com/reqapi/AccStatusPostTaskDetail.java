/*
 * Checks whether an account exists on the server and, if it does, keeps it in the local database.
 * When error is 0, the request account is first removed from the database. If data.exist is also
 * true, the account is written back and becomes the result. For sources other than QUICK, its name
 * is then taken from the matching third-party record. In every other case getResult returns null.
 */
package adr.seasia.gfi.com.reqapi;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.AccountDAO;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.IDB;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.Account;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.QuickRegisterType;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.ThrdData;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ResourceUtil;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AccStatusPostTaskDetail implements IPostTaskExecuteDetail<Account, Account> {
    private Account reqAccount;
    private Account account;

    private AccStatusPostTaskDetail() {
    }

    public AccStatusPostTaskDetail(Account account) {
        this.reqAccount = account;
    }

    @Override
    public void onPostTaskCompletionResult(String result, IDB db) throws JSONException, InterruptedException {
        JSONObject ret = new JSONObject(result);
        if (ret.getInt("error") == 0) {
            db.deleteAccount(reqAccount);
            JSONObject jsonData = ret.getJSONObject("data");
            if (jsonData.has("exist") && jsonData.getBoolean("exist")) {
                db.deleteAccount(reqAccount);
                db.updateAccount(reqAccount);
                // account and reqAccount are the same object, so the name set below also changes
                // the request account.
                this.account = reqAccount;
                //非快速登入時 取第三方資料的名稱
                if (account.getSrc() != QuickRegisterType.QUICK) {
                    ThrdData thrdData = db.selectThrdDataByTypeAndId(account.getSrc(), account.getSrcUID());
                    if (thrdData != null) {
                        account.setName(thrdData.getName());
                    }
                }
            }
        }
    }

    private void updateNotBinind(final Account account, AccountDAO db) {
        db.updateAccount(account);
    }

    @Override
    public String getExecuteUrl(Context ctx) {
        // Example: game g, source S and id u give the domain, then the accStatus path, then
        // /g/S/u, each part in its string form.
        return String.format("%s%s/%s/%s/%s", ResourceUtil.getValueString(ctx, "domain")
                , ResourceUtil.getValueString(ctx, "accStatus")
                , reqAccount.getGame()
                , reqAccount.getSrc()
                , reqAccount.getSrcUID()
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
