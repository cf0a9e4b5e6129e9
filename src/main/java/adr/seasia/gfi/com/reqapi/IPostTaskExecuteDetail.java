/*
 * One step of a request chain: it builds its URL, handles the response text against the database,
 * and exposes its request and result.
 */
package adr.seasia.gfi.com.reqapi;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.IDB;

import android.content.Context;

import org.json.JSONException;

public interface IPostTaskExecuteDetail<T, R> {
    void onPostTaskCompletionResult(String result, IDB db) throws JSONException, InterruptedException;

    String getExecuteUrl(Context ctx);

    T getReqParam();

    R getResult();
}
