package adr.seasia.gfi.com.listener;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.Account;

/**
 * Reports whether the binding page should be shown, together with the account it is for.
 */
public interface IShowBindingPageCallback {
    /**
     * Binding Page Result
     */
    void showBindingPageResult(boolean isShow, Account account);
}
