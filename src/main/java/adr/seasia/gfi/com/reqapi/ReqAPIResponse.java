/*
 * Generic holder for a request outcome: a success flag, an error message and a payload of type T.
 * Setters return this so calls can be chained; their return type is the raw ReqAPIResponse.
 */
package adr.seasia.gfi.com.reqapi;

public class ReqAPIResponse<T> {
    boolean isSuccess;
    String errorMsg;
    T object;

    public boolean isSuccess() {
        return isSuccess;
    }

    public ReqAPIResponse setSuccess(boolean success) {
        isSuccess = success;
        return this;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public ReqAPIResponse setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public T getObject() {
        return object;
    }

    public ReqAPIResponse setObject(T object) {
        this.object = object;
        return this;
    }
}
