/*
 * Declares converting a Graph reply or raw JSON into a result object.
 */
package com.zenvivel.android.util.facebook;

import com.facebook.GraphResponse;

import org.json.JSONObject;

public interface IGetResponse {
    JSONObject getResponse(GraphResponse response);

    JSONObject getResponse(JSONObject response);
}
