/*
 * Base for Facebook Graph requests that reshape replies into a fixed JSON form of error, errorMsg
 * and subclass data. call registers a login listener on FBUtil and then starts the login. Once the
 * login completes, a Me or Friends instance requests "me", and requestAndExecute sends an async
 * GET with the current access token. The reply passes through getResponse and onCompleted to the
 * caller's notify.
 */
package com.zenvivel.android.util.facebook;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.Account;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.FBUtil;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.IThrdLoginComplete;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 處理 Facebook 資料
 */
public abstract class GraphAPIs {
    /**
     * 基底 Tag
     */
    public static final String TAG = GraphAPIs.class.getName();

    /**
     * 取得結果前置作業
     *
     * @param url 網址
     * @param param 參數
     * @param update 通知
     * @return 連線工具
     */
    protected GraphRequestAsyncTask requestAndExecute(String url, Bundle param, final IFbGraphAPIsNotify update){
        // Captured so the callback calls this instance's onCompleted, including any subclass
        // override.
        final GraphAPIs is = this;
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), url, param, HttpMethod.GET, new GraphRequest.Callback()
        {
            public void onCompleted(GraphResponse response)
            {
                JSONObject ret = getResponse(response);
                is.onCompleted(update, ret);

            }
        });

        return request.executeAsync();

    }

    /**
     * 取得結果處理
     *
     * @param response Graph API 回應
     *
     * @return 處理結果
     */
    public JSONObject getResponse(GraphResponse response){
        // Graph errors take the getError path and never reach the subclass's response method.
        return (response.getError() != null)
                ? getError(response.getError())
                : response(response.getJSONObject());
    }

    /**
     * 處理回應
     *
     * @param response 回應
     * @return 自定義回應格式
     */
    abstract protected JSONObject response(JSONObject response);

    /**
     * Builds an object of error code and user message; if a put fails, the error is logged and the
     * partial object is returned.
     */
    private JSONObject getError(FacebookRequestError error){
        JSONObject ret = new JSONObject();

        try{
            ret
                    .put("error", error.getErrorCode())
                    .put("errorMsg", error.getErrorUserMessage());
        }catch (Exception e){
            Log.e(TAG, "getError", e);
        }

        return ret;
    }


    /**
     * 要求取得結果
     *
     * @param notify 詢問結果
     */
    public abstract void request(IFbGraphAPIsNotify notify, String id);

    /**
     * 通知完成
     *
     * @param update 通知對象
     * @param ret 回應結果
     */
     public void onCompleted(IFbGraphAPIsNotify update, JSONObject ret){
         // Success needs error to be present and equal to zero. If errorMsg is absent (org.json
         // removes keys put with null), getString throws JSONException, and the same object is
         // reported as UNKNOWN_ERROR.
         if(update != null)
             try {
                update.onCompleted(ret.has("error") && ret.getInt("error") == 0, ret.getString("errorMsg"), ret);
            }catch (JSONException e){
                update.onCompleted(false, "UNKNOWN_ERROR", ret);
            }
     }


    /**
     * 通用呼叫
     *
     * @param act 目前組件
     * @param apitype 呼叫種類
     * @param update 詢問結果取得
     */
    public static void call(final Activity act, final Class<? extends GraphAPIs> apitype, final IFbGraphAPIsNotify update){

        // The listener is set before doLogin so it is ready when the login finishes. The login
        // result is ignored, and any class other than Me or Friends returns with no notification.
        FBUtil.getInstance().setOnLoginComplete(new IThrdLoginComplete() {
            @Override
            public void onThrdLoginComplete(boolean isSuccess, Exception exception, Account account) {
                GraphAPIs api = null;

                if (apitype == Me.class) {
                    api = new Me();
                } else if (apitype == Friends.class) {
                    api = new Friends();
                } else {
                    return;
                }

                api.request(update, "me");
            }
        });
        FBUtil.getInstance().doLogin(act);

    }
}
