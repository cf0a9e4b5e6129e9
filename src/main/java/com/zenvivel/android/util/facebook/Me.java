/*
 * Fetches the user's picture and name from the Graph API and reshapes them into error, errorMsg
 * and a datas object. The request goes out through GraphAPIs.requestAndExecute, and the result
 * reaches the notify via GraphAPIs.onCompleted.
 */
package com.zenvivel.android.util.facebook;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.SDKManager;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

/**
 * 自己的個人資訊
 */
public class Me extends GraphAPIs {
    /**
     * 取得自己的個人資訊
     */
    @Override
    public void request(IFbGraphAPIsNotify notify, String id){
        Bundle parameters = new Bundle();
        // Requests only picture and name, though the reply is also read for id.
        parameters.putString("fields", "picture,name");
        requestAndExecute("/" + id, parameters, notify);
    }


    /**
     * 處理回應
     *
     * @param response 回應
     * @return 自定義回應格式
     */
    protected JSONObject response(JSONObject response) {
        JSONObject ret = new JSONObject();
        JSONObject datas = new JSONObject();
        try{
            // Error defaults are written first, so a missing field leaves an unknown-error result
            // rather than success. A full reply gives error 0, empty errorMsg and datas with
            // imgUrl, id and name.
            ret
                    .put("error", SDKManager.UNKNOWN_ERROR)
                    .put("errorMsg", "Unknown error");

            String imgUrl = response.getJSONObject("picture").getJSONObject("data").getString("url");
            String id = response.getString("id");
            String name = response.getString("name");

            ret
                    .put("error", 0)
                    .put("errorMsg", "")
                    .put("datas", datas
                            .put("imgUrl", imgUrl)
                            .put("id", id)
                            .put("name", name));

        }catch (Exception e){
            Log.e(TAG, "getMe", e);
        }

        return ret;
    }
}
