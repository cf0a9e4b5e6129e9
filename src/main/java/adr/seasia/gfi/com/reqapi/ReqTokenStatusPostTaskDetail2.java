/*
 * Builds a token-status request for one game and token, then turns the JSON reply into a
 * ReqAPIResponse. The caller builds it from a two-element array and uses getExecuteUrl and
 * getReqParam to send the request. It then passes the reply text to onPostTaskCompletionResult,
 * and only after that reads getResult.
 */
package adr.seasia.gfi.com.reqapi;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.IDB;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ResourceUtil;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqTokenStatusPostTaskDetail2 implements IPostTaskExecuteDetail<String[], ReqAPIResponse>{

  private String game;
  private String token;

  private ReqAPIResponse reqAPIResponse;

  /**
   * Expects params[0] to be the game and params[1] the token; a shorter array throws
   * ArrayIndexOutOfBoundsException.
   */
  public ReqTokenStatusPostTaskDetail2(String[] params){
    this.game  = params[0];
    this.token = params[1];
  }

  @Override
  public void onPostTaskCompletionResult(String resultJson, IDB accountDAO) throws JSONException {
    // A fresh response per reply, so getResult reflects only the latest call.
    reqAPIResponse = new ReqAPIResponse();
    JSONObject json = new JSONObject(resultJson);

    int error = json.getInt("error");

    // Any nonzero error reads msg, and zero reads the data object; a missing key throws
    // JSONException to the caller.
    if (error != 0){
      reqAPIResponse.setSuccess(false);
      reqAPIResponse.setErrorMsg(json.getString("msg"));
    }else{
      reqAPIResponse.setSuccess(true);
      reqAPIResponse.setObject(json.getJSONObject("data"));
    }
  }

  public String getExecuteUrl(Context context){
    // With domain D and path P, game g1 and token t9 give DP/g1/t9, so P must carry any leading
    // slash.
    return String.format("%s%s/%s/%s"
        , ResourceUtil.getValueString(context, "domain")
        , ResourceUtil.getValueString(context, "reqTokenStatus")
        , game
        , token);
  }

  public String[] getReqParam(){
    return new String[]{game, token};
  }

  /**
   * Null until onPostTaskCompletionResult has run.
   */
  public ReqAPIResponse getResult(){
    return reqAPIResponse;
  }


}
