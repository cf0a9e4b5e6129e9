/*
 * Asks the server whether an account is bound to another source and stores the answer. The result
 * account copies game, name, source and source id from the request. When error is 0 and
 * bind-status is 1, it also gets the target source and id and, if a third-party record exists for
 * that target, that record's name. With error 0, the account is written via db.updateAccount
 * whatever the bind status.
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

public class BindAccStatusPostTaskDetail implements IPostTaskExecuteDetail<Account, Account> {

    private Account account;
    private Account reqAccount;

    private BindAccStatusPostTaskDetail() {
    }

    public BindAccStatusPostTaskDetail(Account account) {
        this.reqAccount = account;
    }

    @Override
    public void onPostTaskCompletionResult(String result, IDB db) throws JSONException {
        //以請求帳號建立回傳帳號物件
        this.account = new Account().setGame(reqAccount.getGame()).setName(reqAccount.getName()).setSrc(reqAccount.getSrc())
                .setSrcUID(reqAccount.getSrcUID());

        JSONObject ret = new JSONObject(result);
        if (ret.getInt("error") == 0) {
            int bindStatus = ret.getJSONObject("data").getInt("bind-status");
            // Any other status leaves the target fields unset here and keeps the request's name.
            if (bindStatus == 1) {
                //寫入
                account.setTargetSrc(QuickRegisterType.valueOf(ret.getJSONObject("data").getString("targetSrc")));
                account.setTargetSrcuid(ret.getJSONObject("data").getString("targetSrcuid"));
                ThrdData thrdData = db.selectThrdDataByTypeAndId(account.getTargetSrc(), account.getTargetSrcuid());
                if (thrdData != null) {
                    account.setName(thrdData.getName());
                }
            }
            db.updateAccount(account);
        }
    }

    private void updateNotBinind(final Account account, AccountDAO db) {
        db.updateAccount(account);
    }

    @Override
    public String getExecuteUrl(Context ctx) {
        // The game goes in the path, while source and source id go as the query parameters srcSrc
        // and srcSrcuid.
        return String.format("%s%s/%s?srcSrc=%s&srcSrcuid=%s", ResourceUtil.getValueString(ctx, "domain")
                , ResourceUtil.getValueString(ctx, "bindAccStatus")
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
