/*
 * Runs a list of request steps one after another. Each call to execute advances a shared index and
 * sends the matching PostUrlContentTask to the URL its step builds. On the response it records the
 * raw text, validates it, lets the step update the database, counts down an optional latch and
 * calls itself for the next step. After the last step, or when a step is interrupted, the finish
 * listener gets the step list and the collected responses. The step list and the task list are
 * read by the same index, so they must line up, and tasks must hold at least as many entries.
 */
package adr.seasia.gfi.com.reqapi;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.SDKManager;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.IDB;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ITaskComplete;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.PostUrlContentTask;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ResourceUtil;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.SystemUtil;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ToastUtil;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqAPIChainMain {
    private static final String TAG = ReqAPIChainMain.class.getSimpleName();
    /**
     * Starts at -1 so the first execute moves it to 0; it is never reset in this class.
     */
    private AtomicInteger postIndex = new AtomicInteger(-1);
    /**
     * Raw response strings in step order; each is appended before validation, so a rejected
     * response is kept too.
     */
    private List<String> results = new ArrayList<>();
    private IReqAPIChainFinish iReqAPIChainFinish;
    private List<IPostTaskExecuteDetail> postTaskExecuteDetails = new ArrayList<>();
    private Object reqParam;
    private Context ctx;
    /**
     * Optional latch a caller can wait on; set it with setWaitSignal before execute.
     */
    private CountDownLatch waitSignal;


    /**
     * Leaves ctx null; requests use the Context passed to execute, not this field.
     */
    @Deprecated
    public ReqAPIChainMain() {
    }

    public ReqAPIChainMain(Context ctx) {
        this();
        this.setCtx(ctx);
    }

    /**
     * 發動執行HTTP POST
     */
    public void execute(final Context ctx, final IDB db, final List<PostUrlContentTask> tasks) throws Exception {
        // When offline, the chain stops quietly and notifyFinish is not called; a caller waiting
        // on the latch is released.
        if (!SystemUtil.isNeworkOnline(ctx)) {
            ToastUtil.showToastCenterLong(ctx, "Network error");
            releaseWaitSignal();
            return;
        }
        // Example: with two steps, the first two calls see index 0 and 1 and send requests, and
        // the third sees 2 >= 2 and notifies finish. An empty step list finishes on the first call
        // without sending anything.
        if (postIndex.addAndGet(1) >= postTaskExecuteDetails.size()) {
            if (iReqAPIChainFinish != null) {
                iReqAPIChainFinish.notifyFinish(postTaskExecuteDetails, results);
            }
            return;
        }

        // tasks.get throws if tasks is shorter than the step list.
        PostUrlContentTask postTask = tasks.get(postIndex.get());
        postTask.setDelegate(new ITaskComplete() {
            @Override
            public void taskCompletionResult(String result) {
                try {
                    results.add(result);
                    JSONObject ret = new JSONObject(result);
                    checkResult(ctx, ret);
                    // postIndex still names this step, because the next execute only runs after
                    // this handling.
                    IPostTaskExecuteDetail postTaskExecuteDetail = postTaskExecuteDetails.get(postIndex.get());
                    postTaskExecuteDetail.onPostTaskCompletionResult(result, db);
                    // The latch drops once per completed step; a latch counting N releases after N
                    // steps, or at once when the chain stops early.
                    if (ReqAPIChainMain.this.getWaitSignal() != null) {
                        ReqAPIChainMain.this.getWaitSignal().countDown();
                    }

                    // The next step starts only after this response has been fully handled, so
                    // steps run strictly in list order.
                    execute(ctx, db, tasks);
                } catch (InterruptedException itex) {
                    Log.e(TAG, "", itex);
                    if (iReqAPIChainFinish != null) {
                        iReqAPIChainFinish.notifyFinish(postTaskExecuteDetails, results);
                    }
                } catch (Exception e) {
                    // Any other failure shows a toast and ends the chain without notifyFinish, but
                    // releases a caller waiting on the latch.
                    Log.e(TAG, "", e);
                    SDKManager.sendToast(e.getMessage());
                    releaseWaitSignal();
                }
            }
        });
        // The URL comes from the step, not the task; the task only carries it.
        String url = postTaskExecuteDetails.get(postIndex.get()).getExecuteUrl(ctx);
        postTask.execute(url);
        Log.d(TAG, "execute:" + url);
    }

    /**
     * A chain that stops early counts no more steps, so the latch is counted down to zero.
     */
    private void releaseWaitSignal() {
        if (getWaitSignal() != null) {
            while (getWaitSignal().getCount() > 0) {
                getWaitSignal().countDown();
            }
        }
    }

    /**
     * 追加 ReqTask
     */
    public void addPostTaskExecuteDetail(IPostTaskExecuteDetail postTaskExecuteDetail) {
        // Locks on the current list object, which setPostTaskExecuteDetails can replace.
        synchronized (postTaskExecuteDetails) {
            postTaskExecuteDetails.add(postTaskExecuteDetail);
        }
    }

    /**
     * 清除 ReqTask
     */
    public void clearPostTaskExecuteDetail() {
        synchronized (postTaskExecuteDetails) {
            postTaskExecuteDetails.clear();
        }
    }

    public int getPostTaskExecuteDetailSize() {
        return postTaskExecuteDetails.size();
    }

    /**
     * 檢查回傳是否異常
     */
    public void checkResult(Context ctx, JSONObject ret) throws Exception {
        // Worked cases: error -3 throws with the text of resource SDKError_3, and error 0 or above
        // passes. A missing or non-integer error key, or a negative code with no matching
        // resource, throws with the text of SDKError_99. The inner throw is a plain Exception, so
        // the catch only sees failures from reading the key or looking up the resource.
        int error;
        try {
            if (ret.getInt("error") < 0) {
                error = ret.getInt("error");
                throw new Exception(ResourceUtil.getValueString(ctx, "SDKError_" + Math.abs(error)));
            }
        } catch (JSONException | Resources.NotFoundException nfex) {
            error = 99;
            throw new Exception(ResourceUtil.getValueString(ctx, "SDKError_" + error));
        }
    }

    public IReqAPIChainFinish getiReqAPIChainFinish() {
        return iReqAPIChainFinish;
    }

    public void setiReqAPIChainFinish(IReqAPIChainFinish iReqAPIChainFinish) {
        this.iReqAPIChainFinish = iReqAPIChainFinish;
    }

    public List<String> getResults() {
        return results;
    }

    public void setResults(List<String> results) {
        // Replaces the list that later steps append to.
        this.results = results;
    }

    public List<IPostTaskExecuteDetail> getPostTaskExecuteDetails() {
        return postTaskExecuteDetails;
    }

    public void setPostTaskExecuteDetails(List<IPostTaskExecuteDetail> postTaskExecuteDetails) {
        this.postTaskExecuteDetails = postTaskExecuteDetails;
    }

    public Context getCtx() {
        return ctx;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public CountDownLatch getWaitSignal() {
        return waitSignal;
    }

    public ReqAPIChainMain setWaitSignal(CountDownLatch waitSignal) {
        // Returns this so it can be chained after the constructor.
        this.waitSignal = waitSignal;
        return this;
    }

}
