/*
 * Receives a Graph result's success flag, error message and reshaped JSON.
 */
package com.zenvivel.android.util.facebook;

import org.json.JSONObject;

public interface IFbGraphAPIsNotify {
    void onCompleted(boolean success, String errorMsg, JSONObject response);
}
