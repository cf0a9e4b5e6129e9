package com.zenvivel.android.util.facebook;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.SDKManager;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 好友清單
 */
public class Friends extends GraphAPIs {
    /**
     * 取得好友清單
     */
    @Override
    public void request(IFbGraphAPIsNotify notify, String id){
        requestAndExecute("/" + id + "/friends", null, notify);
    }


    /**
     * 處理回應
     *
     * @param response 回應
     * @return 自定義回應格式
     */
    protected JSONObject response(JSONObject response) {
        JSONObject ret = new JSONObject();
        JSONArray datas = new JSONArray();
        try{
            // As in Me, the failure defaults stay when the body lacks a field.
            ret
                    .put("error", SDKManager.UNKNOWN_ERROR)
                    .put("errorMsg", "Unknown error");

            // Expects data as a list of friends, each with id and name.
            JSONArray friends = response.getJSONArray("data");
            for (int i = 0; i < friends.length(); i++) {
                JSONObject friend = friends.getJSONObject(i);
                datas.put(new JSONObject()
                        .put("id", friend.getString("id"))
                        .put("name", friend.getString("name")));
            }

            // Success shape is {"error":0,"errorMsg":"","datas":[{"id","name"}, ...]}.
            ret
                    .put("error", 0)
                    .put("errorMsg", "")
                    .put("datas", datas);

        }catch (Exception e){
            Log.e(TAG, "getFriends", e);
        }

        return ret;
    }
}
