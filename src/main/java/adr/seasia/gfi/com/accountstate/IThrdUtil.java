/*
 * Contract for a third-party login helper: start a login, query its result, register a completion
 * listener and release resources.
 */
package adr.seasia.gfi.com.accountstate;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.Account;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.IThrdLoginComplete;

import android.app.Activity;

public interface IThrdUtil {
    void doLogin(Activity context);

    boolean isLogin();

    Account getLoginAccount();

    void setOnLoginComplete(IThrdLoginComplete l);

    void cleanUp();
}
