/*
 * Static entry point that keeps the host Activity, shows the SDK's login and binding dialog
 * fragments, and runs chains of server requests through ReqAPIChainMain. init must be called
 * before anything else: it stores the Activity in APPLICATION_CONTEXT and creates the two listener
 * lists, and the add and notify methods synchronize on those lists, so calling them earlier throws
 * NullPointerException. Callers post Message objects to uiHandler through the send helpers, and
 * the handler's thread then touches the dialogs and toasts. startLogin and startBind each run a
 * two-step account status chain and open their dialog when it finishes, while the token status
 * requests report to registered listeners instead.
 */
package adr.seasia.gfi.com.gfiseasiaandroidsdk;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.AccountDAO;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.IDB;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.Account;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.QuickRegisterType;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.FBUtil;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.LogHandler;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.PostUrlContentTask;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ResourceUtil;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.TelephoneManagerUtil;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ToastUtil;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.WaitDialog;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.view.ProfilePictureView;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.view.Seasia_1_1_Binding;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.view.Seasia_1_1_FirstLogin;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.view.Seasia_Agreement;
import adr.seasia.gfi.com.listener.IOnExitDialog;
import adr.seasia.gfi.com.listener.IOnReqToken;
import adr.seasia.gfi.com.listener.IShowBindingPageCallback;
import adr.seasia.gfi.com.reqapi.AccStatusPostTaskDetail;
import adr.seasia.gfi.com.reqapi.BindAccStatusPostTaskDetail;
import adr.seasia.gfi.com.reqapi.IPostTaskExecuteDetail;
import adr.seasia.gfi.com.reqapi.IReqAPIChainFinish;
import adr.seasia.gfi.com.reqapi.IRequestAPIResponse;
import adr.seasia.gfi.com.reqapi.NewAccountPostTaskDetail;
import adr.seasia.gfi.com.reqapi.ReqAPIChainMain;
import adr.seasia.gfi.com.reqapi.ReqAPIResponse;
import adr.seasia.gfi.com.reqapi.ReqTokenPostTaskDetail;
import adr.seasia.gfi.com.reqapi.ReqTokenStatusPostTaskDetail;
import adr.seasia.gfi.com.reqapi.ReqTokenStatusPostTaskDetail2;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SDKManager {
    public static final int FB_ACTIVITY_REQUEST_CODE = 64206;
    public static final int SHOW_ALERT = 1;
    public static final int SHOW_TOAST = 2;
    public static final int CLOSE_WAIT_DIALOG = 3;
    public static final int DIALOG_RESUME = 31;
    public static final int RECV_SUCCESS = 0;
    public static final int UNKNOWN_ERROR = -999;
    public static final int AGREEMENT_ACTIVITY_REQUEST_CODE_QUICK = 10001;
    public static final int AGREEMENT_ACTIVITY_REQUEST_CODE_FB = 10002;
    public static final int AGREEMENT_ACTIVITY_REQUEST_CODE_NONE = 10003;
    public static final int FB_ON_LOGIN = 101;
    public static final String TAG = SDKManager.class.getSimpleName();
    /**
     * Activity used by the dialogs, DAOs and request chains in this class; init sets it and
     * startReqBindAccStatus overwrites it, so the Activity from the most recent of those calls is
     * the one used.
     */
    public static Activity APPLICATION_CONTEXT;
    /**
     * Created by init and also used as the lock for adding and notifying, so they must not be
     * reassigned while listeners are being called.
     */
    private static List<IOnReqToken> onLoginReqTokenRegisters;
    private static List<IShowBindingPageCallback> showBindingPageCallbacks;
    /**
     * Only one exit listener is kept: startLogin and requestShowBindPage each replace it, and
     * onNotifyExitDialog forwards to whichever was set last.
     */
    private static IOnExitDialog onExitDialog;
    /**
     * Built with the no-argument Handler constructor, so messages run on the Looper of the thread
     * that first loads SDKManager; the "title" and "body" keys it reads are filled by
     * sendWaitDialog and sendToast.
     */
    public static final Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_ALERT:
                    // The current wait dialog is closed first and then a new one is shown with the
                    // message's title and body, so repeated alerts do not stack.
                    WaitDialog.getInstance().close();
                    String title = msg.getData().getString("title");
                    String body = msg.getData().getString("body");
                    WaitDialog.getInstance().show(APPLICATION_CONTEXT, title, body);
                    break;
                case SHOW_TOAST:
                    String body2 = msg.getData().getString("body");
                    ToastUtil.showToastCenterLong(APPLICATION_CONTEXT, body2);
                    break;
                case CLOSE_WAIT_DIALOG:
                    WaitDialog.getInstance().close();
                    break;
                case FB_ON_LOGIN:
                    // Expects a Serializable Account under the key "account"; the toast is
                    // re-posted through sendToast, so it appears on a later pass of this same
                    // handler.
                    Account account = (Account) msg.getData().getSerializable("account");
                    if (account != null) {
                        Log.d(TAG, "Login account:" + account.getSrcUID() + "," + account.getName());
                        sendToast("Login account:" + account.getSrcUID());
                    } else {
                        sendToast("Login account:null");
                    }
                    break;
                case DIALOG_RESUME:
                    // Calls onResume on whichever of the two SDK dialogs are currently attached,
                    // found by tag in getExistFragments.
                    List<Fragment> list = getExistFragments(APPLICATION_CONTEXT);
                    for (Fragment fragment : list) {
                        fragment.onResume();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Shared finish listener that scans every response string for data.token and passes each token
     * found to the login listeners with expire 0; for example {"data":{"token":"abc"}} leads to
     * notifyOnLoginReqTokenRegisters("abc", 0), while responses without data or token are skipped.
     * A string that is not JSON throws, which stops the scan of the remaining results and is only
     * logged.
     */
    public static IReqAPIChainFinish reqAPIChainFinish = new IReqAPIChainFinish() {
        @Override
        public void notifyFinish(List<IPostTaskExecuteDetail> postTaskExecuteDetails, List<String> results) {
            Log.d(TAG, "reqAPIChainFinish-reqAPIChainFinish");
            try {
                for (String result : results) {
                    JSONObject json = new JSONObject(result);
                    if (json.has("data")) {
                        JSONObject jdata = json.getJSONObject("data");
                        if (jdata.has("token")) {
                            String token = jdata.getString("token");
                            SDKManager.notifyOnLoginReqTokenRegisters(token, 0);
                            Log.d(TAG, "reqAPIChainFinish：token received");
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, "", ex);
            }
        }
    };

    /**
     * Queues a SHOW_ALERT message; the handler closes any open wait dialog and shows a new one
     * with this title and body.
     */
    public static void sendWaitDialog(String title, String body) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("body", body);
        msg.setData(bundle);
        msg.what = SDKManager.SHOW_ALERT;
        SDKManager.uiHandler.sendMessage(msg);
    }

    /**
     * Queues a SHOW_TOAST message so the long centered toast is shown on the handler's thread.
     */
    public static void sendToast(String body) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("body", body);
        msg.setData(bundle);
        msg.what = SDKManager.SHOW_TOAST;
        SDKManager.uiHandler.sendMessage(msg);
    }

    /**
     * Queues CLOSE_WAIT_DIALOG with no data; the close happens when the handler processes it, not
     * during this call.
     */
    public static void sendCloseWaitDialogs() {
        Message msg = new Message();
        msg.what = SDKManager.CLOSE_WAIT_DIALOG;
        SDKManager.uiHandler.sendMessage(msg);
    }

    /**
     * Queues DIALOG_RESUME so the attached SDK dialogs get onResume on the handler's thread.
     */
    public static void sendDialogResume() {
        Message msg = new Message();
        msg.what = SDKManager.DIALOG_RESUME;
        SDKManager.uiHandler.sendMessage(msg);
    }

    /**
     * Calling init again creates fresh listener lists, which drops every listener registered
     * before.
     */
    public static void init(Activity applicationContext) throws Exception {
        APPLICATION_CONTEXT = applicationContext;
        FBUtil.getInstance().init(APPLICATION_CONTEXT);
        onLoginReqTokenRegisters = new ArrayList<>();
        showBindingPageCallbacks = new ArrayList<>();
    }

    /**
     * Loads the stored QUICK accounts for the game through an AccountDAO wrapped by
     * LogHandler.newInstance and cast to IDB, then runs the account status chain for each one. The
     * DAO is built from APPLICATION_CONTEXT rather than the applicationContext argument, so it
     * uses the Activity from init until startReqBindAccStatus replaces it.
     */
    public static void startLogin(final Activity applicationContext, final String game, final IOnExitDialog notify) throws Exception {
        SDKManager.onExitDialog = notify;
        LogHandler logger = new LogHandler();
        IDB accountDAO = (IDB) logger.newInstance(new AccountDAO(APPLICATION_CONTEXT));

        List<Account> accountList = accountDAO.getAccount(QuickRegisterType.QUICK, game);
        // No stored quick account yet: use one keyed by the device's unique id
        if (accountList.size() == 0) {
            Account account = new Account().setGame(game).setSrc(QuickRegisterType.QUICK).setSrcUID(TelephoneManagerUtil.getUniqueIDAndSave(APPLICATION_CONTEXT));
            accountList.add(account);
        }
        // With N stored accounts, N chains run, and each finish calls showDialog under the
        // FirstLogin tag, replacing the dialog it finds under that tag.
        for (Account account : accountList) {
            startReqBindAccStatus(applicationContext, account, new IReqAPIChainFinish() {
                @Override
                public void notifyFinish(List<IPostTaskExecuteDetail> postTaskExecuteDetails, List<String> results) {
                    Log.d(TAG, "finish");
                    showDialog(APPLICATION_CONTEXT.getFragmentManager(), Seasia_1_1_FirstLogin.newInstance(game), Seasia_1_1_FirstLogin.class.getSimpleName());
                }
            });
        }
    }

    /**
     * Runs the same account status chain for one account and, when it finishes, opens the binding
     * dialog for that account under its class-name tag.
     */
    public static void startBind(Activity applicationContext, final Account account) throws Exception {
        startReqBindAccStatus(applicationContext, account, new IReqAPIChainFinish() {
            @Override
            public void notifyFinish(List<IPostTaskExecuteDetail> postTaskExecuteDetails, List<String> results) {
                Log.d(TAG, "finish");
                showDialog(APPLICATION_CONTEXT.getFragmentManager(), Seasia_1_1_Binding.newInstance(account), Seasia_1_1_Binding.class.getSimpleName());
            }
        });
    }

    /**
     * Chains an account status request and then a bind status request for the same account, with
     * the finish listener supplied by the caller.
     */
    private static void startReqBindAccStatus(
            Activity applicationContext,
            Account account,
            IReqAPIChainFinish onFinish
    ) throws Exception {
        APPLICATION_CONTEXT = applicationContext;
        IPostTaskExecuteDetail<Account, Account> accstatus = new AccStatusPostTaskDetail(account);
        IPostTaskExecuteDetail<Account, Account> postTaskExecuteDetail = new BindAccStatusPostTaskDetail(account);
        AccountDAO accountDAO = new AccountDAO(APPLICATION_CONTEXT);

        ReqAPIChainMain reqAPIChainMain = new ReqAPIChainMain(APPLICATION_CONTEXT);
        reqAPIChainMain.addPostTaskExecuteDetail(accstatus);
        reqAPIChainMain.addPostTaskExecuteDetail(postTaskExecuteDetail);
        reqAPIChainMain.setiReqAPIChainFinish(onFinish);
        // One PostUrlContentTask is created per queued detail, so the list length matches the
        // detail count, which is 2 here.
        List<PostUrlContentTask> postUrlContentTask = new ArrayList<PostUrlContentTask>();
        for (int i = 0; i < reqAPIChainMain.getPostTaskExecuteDetailSize(); i++) {
            postUrlContentTask.add(new PostUrlContentTask(APPLICATION_CONTEXT));
        }
        reqAPIChainMain.execute(APPLICATION_CONTEXT, accountDAO, postUrlContentTask);
    }

    /**
     * The view is found by resource name through ResourceUtil; the profile id is only set when
     * visible, and hiding uses INVISIBLE, so the view keeps its layout space.
     */
    public static void setFbProfilePictureView(Context ctx, View layoutView, String resourceName, String profileId, boolean visible) {
        ProfilePictureView profilePictureView = layoutView.findViewById(ResourceUtil.getId(ctx, resourceName));
        if (visible) {
            profilePictureView.setProfileId(profileId);
        }
        profilePictureView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Removes any fragment already under the same tag within the same transaction that adds the
     * new one, so this path leaves one dialog per tag; the tag parameter shadows the class TAG
     * field, and the passed fragment is returned unchanged.
     */
    public static DialogFragment showDialog(FragmentManager fragmentManager, DialogFragment newFragment, String TAG) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.add(newFragment, TAG);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.commit();
        return newFragment;
    }

    /**
     * Removes only the SDK's two dialog types found by tag, all in a single committed transaction;
     * other fragments of the Activity are left alone.
     */
    public static void closeAllDialog(Activity activity) {
        List<Fragment> list = getExistFragments(activity);
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        for (Fragment fragment : list) {
            ft.remove(fragment);
        }
        ft.commit();
    }

    /**
     * Forwards the result to each attached SDK dialog; only when none is attached does the
     * Facebook CallbackManager receive it from here.
     */
    public static void onActivityResult(FragmentManager fragmentManager, int requestCode, int resultCode, Intent data) {
        List<Fragment> list = getExistFragments(APPLICATION_CONTEXT);
        for (Fragment fragment : list) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        if (list.size() == 0) {
            FBUtil.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Looks fragments up by the simple class name, which is the tag startLogin and startBind pass
     * to showDialog; the list is in FirstLogin, Binding order and may be empty.
     */
    private static List<Fragment> getExistFragments(Activity activity) {
        List<Fragment> ret = new ArrayList<Fragment>();
        Class fragmentClass[] = {Seasia_1_1_FirstLogin.class, Seasia_1_1_Binding.class};
        FragmentManager fm = activity.getFragmentManager();
        for (Class dialogClass : fragmentClass) {
            Fragment prev = fm.findFragmentByTag(dialogClass.getSimpleName());
            if (prev != null) {
                ret.add(prev);
            }
        }
        return ret;
    }


    /**
     * Sends the game and token as a single token status request and replaces the exit listener.
     */
    public static void requestShowBindPage(final String game, final String token, IOnExitDialog notify) {
        onExitDialog = notify;
        AccountDAO accountDAO = new AccountDAO(APPLICATION_CONTEXT);
        final IPostTaskExecuteDetail<String[], Account> task = new ReqTokenStatusPostTaskDetail(new String[]{game, token});
        ReqAPIChainMain reqAPIChainMain = new ReqAPIChainMain(APPLICATION_CONTEXT);
        reqAPIChainMain.addPostTaskExecuteDetail(task);
        List<PostUrlContentTask> postUrlContentTask = new ArrayList<PostUrlContentTask>();
        postUrlContentTask.add(new PostUrlContentTask(APPLICATION_CONTEXT));

        reqAPIChainMain.setiReqAPIChainFinish(new IReqAPIChainFinish() {
            @Override
            public void notifyFinish(List<IPostTaskExecuteDetail> postTaskExecuteDetails, List<String> results) {
                // An account whose source is QUICK tells the binding listeners to show the page
                // (true); any other source reports false with the same account.
                Account account = task.getResult();
                if (account.getSrc() == QuickRegisterType.QUICK) {
                    notifyOnShowBindingPageRegisters(true, account);
                } else {
                    notifyOnShowBindingPageRegisters(false, account);
                }
            }
        });
        // Only exceptions thrown while starting the chain are caught here; in that case the
        // listeners get false and a null account.
        try {
            reqAPIChainMain.execute(APPLICATION_CONTEXT, accountDAO, postUrlContentTask);
        } catch (Exception e) {
            Log.e(TAG, "", e);
            notifyOnShowBindingPageRegisters(false, null);
        }
    }

    /**
     * Reads the most recently stored token from AccountDAO and the "gameid" string resource, then
     * sends both as one token status request.
     */
    public static void requestLatestTokenStatus(Context context, IRequestAPIResponse notify) {
        AccountDAO accountDAO = new AccountDAO(APPLICATION_CONTEXT);
        String token = accountDAO.selectLatestToken();
        ResourceUtil resourceUtil = new ResourceUtil(context);
        String game = resourceUtil.getValueString("gameid");
        final IPostTaskExecuteDetail<String[], ReqAPIResponse> task = new ReqTokenStatusPostTaskDetail2(new String[]{game, token});
        ReqAPIChainMain reqAPIChainMain = new ReqAPIChainMain(APPLICATION_CONTEXT);
        reqAPIChainMain.addPostTaskExecuteDetail(task);
        List<PostUrlContentTask> postUrlContentTask = new ArrayList<PostUrlContentTask>();
        postUrlContentTask.add(new PostUrlContentTask(APPLICATION_CONTEXT));

        reqAPIChainMain.setiReqAPIChainFinish(new IReqAPIChainFinish() {
            @Override
            public void notifyFinish(List<IPostTaskExecuteDetail> postTaskExecuteDetails, List<String> results) {
                // Success flag, error text and result object are taken from the task's
                // ReqAPIResponse and passed to notify when it is not null.
                boolean success = task.getResult().isSuccess();
                String errorMsg = task.getResult().getErrorMsg();
                if (notify != null) {
                    notify.notify(success, errorMsg, task.getResult().getObject());
                }
            }
        });
        // If the chain fails to start, notify receives false with the exception message and a null
        // object.
        try {
            reqAPIChainMain.execute(APPLICATION_CONTEXT, accountDAO, postUrlContentTask);
        } catch (Exception e) {
            Log.e(TAG, "", e);
            if (notify != null) {
                notify.notify(false, e.getMessage(), null);
            }
        }
    }

    public static void getLastTokenStatus() {
    }

    /**
     * The wait-dialog close is only queued, while the Facebook cleanup runs immediately, so the
     * dialog closes after FBUtil has already been cleaned up.
     */
    public static void cleanUp() {
        sendCloseWaitDialogs();
        FBUtil.getInstance().cleanUp();
    }

    /**
     * Passes the class of the closed dialog to the last registered exit listener; nothing happens
     * if none was set.
     */
    public static void onNotifyExitDialog(Class closeDialog) {
        if (onExitDialog != null) {
            onExitDialog.notify(closeDialog);
        }

    }

    /**
     * Null listeners are ignored; duplicates are not checked, so a listener added twice is called
     * twice.
     */
    public static void addOnLoginReqTokenRegisters(IOnReqToken onReqToken) {
        if (onReqToken != null) {
            synchronized (onLoginReqTokenRegisters) {
                onLoginReqTokenRegisters.add(onReqToken);
            }
        }
    }

    /**
     * Each listener receives the token, the expire value and the scope array {"login"}; the return
     * value is the number of registered listeners, 0 when none are registered.
     */
    public static int notifyOnLoginReqTokenRegisters(String token, long expire) {
        Log.d(TAG, "notifyOnLoginReqTokenRegisters:" + Long.toString(expire));
        synchronized (onLoginReqTokenRegisters) {
            for (IOnReqToken notify : onLoginReqTokenRegisters) {
                notify.onReqToken(token, expire, new String[]{"login"});
            }
        }
        return onLoginReqTokenRegisters.size();
    }

    /**
     * Same rules as the login list: null ignored, duplicates kept, lock taken on the list itself.
     */
    public static void addShowBindingPageCallbackRegisters(IShowBindingPageCallback showBindingPageCallback) {
        if (showBindingPageCallback != null) {
            synchronized (showBindingPageCallbacks) {
                showBindingPageCallbacks.add(showBindingPageCallback);
            }
        }
    }

    /**
     * Each binding listener gets the show flag and account, which may be null; the return value is
     * the listener count.
     */
    public static int notifyOnShowBindingPageRegisters(boolean isShow, Account account) {
        Log.d(TAG, "notifyShowBindingPageCallbacks:" + isShow);
        synchronized (showBindingPageCallbacks) {
            for (IShowBindingPageCallback notify : showBindingPageCallbacks) {
                notify.showBindingPageResult(isShow, account);
            }
        }
        return showBindingPageCallbacks.size();
    }

    /**
     * Only builds the chain: a new-account request followed by a token request for the same
     * account, in that order. The caller still has to supply the PostUrlContentTask list and call
     * execute, as the other methods here do.
     */
    public static ReqAPIChainMain createNormalLoginReqAPIChainMain(Context context, Account reqAccount, IReqAPIChainFinish iReqAPIChainFinish) {
        ReqAPIChainMain reqAPIChainMain = new ReqAPIChainMain(context);
        reqAPIChainMain.setiReqAPIChainFinish(iReqAPIChainFinish);
        reqAPIChainMain.addPostTaskExecuteDetail(new NewAccountPostTaskDetail(reqAccount));
        reqAPIChainMain.addPostTaskExecuteDetail(new ReqTokenPostTaskDetail(reqAccount));
        return reqAPIChainMain;
    }

    /**
     * URL and title are resolved from resource names and passed as the "url" and "title" extras;
     * the result returns through the caller's onActivityResult with requestCode.getValue().
     */
    public static void openAgreementActivity(Activity caller, String urlResName, String titleResName, ActivityRequestCode requestCode) {
        Intent agreement = new Intent(caller, Seasia_Agreement.class);
        String url = ResourceUtil.getValueString(caller, urlResName);
        String title = ResourceUtil.getValueString(caller, titleResName);
        agreement.putExtra("url", url);
        agreement.putExtra("title", title);
        caller.startActivityForResult(agreement, requestCode.getValue());
    }

    /**
     * onCreate and onResume both activate Facebook app event logging for APPLICATION_CONTEXT, so
     * init must have run first.
     */
    public static void onCreate() {
        AppEventsLogger.activateApp(APPLICATION_CONTEXT);
    }

    public static void onResume() {
        AppEventsLogger.activateApp(APPLICATION_CONTEXT);
    }

    /**
     * Pairs with onResume to mark the app as inactive for Facebook app event logging.
     */
    public static void onPause() {
        AppEventsLogger.deactivateApp(APPLICATION_CONTEXT);
    }

}
