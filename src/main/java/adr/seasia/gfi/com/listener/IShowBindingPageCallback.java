package adr.seasia.gfi.com.listener;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.Account;

/**
 * Reports whether binding succeeded, together with the affected account.
 */
public interface IShowBindingPageCallback {
    /**
     * Binding Page Result
     */
    void showBindingPageResult(boolean bindingState, Account account);
}
