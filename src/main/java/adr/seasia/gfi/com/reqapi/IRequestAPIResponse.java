/*
 * Callback reporting a success flag, a message and an untyped result.
 */
package adr.seasia.gfi.com.reqapi;

public interface IRequestAPIResponse {
    /**
     * 通知
     */
    void notify(boolean success, String message, Object object);
}
