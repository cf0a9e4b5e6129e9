/*
 * Generic listener notified with a Class object of type T.
 */
package adr.seasia.gfi.com.listener;

public interface IOnExitDialog<T> {
    void notify(Class<T> closeDialog);
}
