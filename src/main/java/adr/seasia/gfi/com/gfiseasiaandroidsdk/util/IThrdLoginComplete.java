/*
 * Reports an outside login. FBUtil passes an account on success and an exception on failure.
 */
package adr.seasia.gfi.com.gfiseasiaandroidsdk.util;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.Account;

public interface IThrdLoginComplete {
    public void onThrdLoginComplete(boolean isSuccess, Exception ex, Account accountObj);
}
