/*
 * Fetches game info for one game in the device's locale and builds a GameInfo from the response.
 * It holds a customer service recipient, a subject, and a text body filled in with the current
 * time and device details. The response data is read only when error is 0; otherwise the result
 * stays null.
 */
package adr.seasia.gfi.com.reqapi;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.IDB;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.GameInfo;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ResourceUtil;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGameInfoTaskDetail implements IPostTaskExecuteDetail<String, GameInfo> {
    private String reqGame;
    private GameInfo returnResult;

    private GetGameInfoTaskDetail() {
    }

    public GetGameInfoTaskDetail(String game) {
        this.reqGame = game;
    }

    @Override
    public void onPostTaskCompletionResult(String result, IDB db) throws JSONException, InterruptedException {
        JSONObject ret = new JSONObject(result);
        if (ret.getInt("error") == 0) {
            // Turns each literal backslash-n sequence into a newline and drops each literal
            // backslash-r sequence, before the text is used as a format string.
            String textContent = ret.getJSONObject("data").getString("textContent")
                    .replaceAll("\\\\n", "\n").replaceAll("\\\\r", "");
            returnResult = new GameInfo()
                    .setCsRecipients(ret.getJSONObject("data").getString("csRecipients"))
                    .setCsSubject(ret.getJSONObject("data").getString("csSubject"))
                    .setTextContent(getTextContent(textContent));
        }
    }

    /**
     * textContent is a format string filled in order with the time as yyyy/MM/dd HH:mm:ss, then
     * Android: plus the device name, then the OS release, then the SDK level. Arguments it does
     * not use are ignored, and a literal percent sign must appear as %%.
     */
    private String getTextContent(String textContent) {
        DateTimeFormatter dtfOut = DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss");
        return String.format(textContent, dtfOut.print(new DateTime().getMillis()), "Android:" + Build.DEVICE,
                Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
    }

    @Override
    public String getExecuteUrl(Context ctx) {
        // Locale.getDefault().toString() gives a form such as en_US as the last path segment.
        return String.format("%s%s/%s/%s", ResourceUtil.getValueString(ctx, "domain")
                , ResourceUtil.getValueString(ctx, "getGameInfo")
                , reqGame
                , Locale.getDefault().toString()
        );
    }

    @Override
    public String getReqParam() {
        // No request parameter is kept; the game is only used in the URL.
        return null;
    }

    @Override
    public GameInfo getResult() {
        return this.returnResult;
    }
}
