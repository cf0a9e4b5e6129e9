package adr.seasia.gfi.com.listener;

/**
 * Callback
 */
public interface IOnReqToken {
    /**
     * Called with a game, a source user ID and an array of tokens.
     */
    void onReqToken(String game, long srcUID, String[] tokenArr);
}
