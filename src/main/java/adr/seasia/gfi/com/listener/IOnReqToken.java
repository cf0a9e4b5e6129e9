package adr.seasia.gfi.com.listener;

/**
 * Callback
 */
public interface IOnReqToken {
    /**
     * Called with a token, its expiry and the purposes it was requested for.
     */
    void onReqToken(String token, long expire, String[] scopes);
}
