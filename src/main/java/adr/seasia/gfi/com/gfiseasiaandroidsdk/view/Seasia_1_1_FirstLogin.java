/*
 * Shows a first-login dialog with a guest (quick) login button, a Facebook login button and a
 * settings button. onCreate runs preInit, which builds one IDB account store (from
 * LogHandler.newInstance around an AccountDAO) and two button agents sharing it. onResume rebuilds
 * both login buttons from the agents' current state each time the dialog comes back to the
 * foreground. A login click first checks that the user-privacy agreement was accepted for this
 * game; if it was not, the agreement screen opens and onActivityResult resumes the login on
 * RESULT_OK. When the quick agent's request chain finishes, notifyFinish passes the newest stored
 * token to SDKManager.
 */
package adr.seasia.gfi.com.gfiseasiaandroidsdk.view;

import adr.seasia.gfi.com.Config;
import adr.seasia.gfi.com.accountstate.FbVisitedState;
import adr.seasia.gfi.com.accountstate.QuickBind;
import adr.seasia.gfi.com.accountstate.agent.FbBtnAgent;
import adr.seasia.gfi.com.accountstate.agent.QuickBtnAgent;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.ActivityRequestCode;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.SDKManager;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.AccountDAO;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.IDB;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.Account;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.QuickRegisterType;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.FBUtil;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.LogHandler;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ResourceUtil;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.TelephoneManagerUtil;
import adr.seasia.gfi.com.reqapi.IPostTaskExecuteDetail;
import adr.seasia.gfi.com.reqapi.IReqAPIChainFinish;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.List;

public class Seasia_1_1_FirstLogin extends DialogFragment implements DialogInterface.OnDismissListener, IReqAPIChainFinish {
    public static final String TAG = SDKManager.TAG + ":" + Seasia_1_1_FirstLogin.class.getSimpleName();
    private ImageButton btnSetting;
    private View layoutView;
    private ImageView bindStatus;
    private IDB accountDAO;
    private QuickBtnAgent agent;
    private FbBtnAgent fbAgent;
    private String game;
    /**
     * Guards preInit so the store and agents are built once per attach; newInstance, onCreate and
     * onDetach reset it to false.
     */
    private boolean isPreInit;
    private QuickRegisterType src;
    private String srcuid;

    /**
     * Factory
     */
    public static Seasia_1_1_FirstLogin newInstance(String game) {
        // The game key travels in the arguments bundle, which preInit reads back, so the fragment
        // must be created here or given the same "game" argument.
        Seasia_1_1_FirstLogin f = new Seasia_1_1_FirstLogin();
        Bundle args = new Bundle();
        args.putString("game", game);
        f.setArguments(args);
        f.setPreInit(false);
        return f;
    }

    /**
     * Needs arguments to be set: getArguments() returns null on a fragment created without them,
     * and the getString call would then throw.
     */
    public void preInit(Activity activity) {
        if (!isPreInit()) {
            game = getArguments().getString("game");
            srcuid = TelephoneManagerUtil.getUniqueIDAndSave(activity);
            src = QuickRegisterType.QUICK;
            // The same accountDAO instance goes to both agents, so an account one agent writes is
            // seen by the other.
            accountDAO = (IDB) new LogHandler().newInstance(new AccountDAO(activity));
            // Passes this fragment as the IReqAPIChainFinish, which is how notifyFinish gets
            // called for the quick-login chain.
            setAgent(new QuickBtnAgent(activity, accountDAO, src, srcuid, game, this));
            setFbAgent(new FbBtnAgent(activity, accountDAO, FBUtil.getInstance(), game));
            Log.d(TAG, "preInit");
            setPreInit(true);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate:" + this.toString());
        // Clearing the flag first forces preInit to run again, so a recreated fragment builds its
        // agents against the current activity.
        setPreInit(false);
        if (savedInstanceState != null) {
            // The saved flag is only logged; onSaveInstanceState always stores true, and nothing
            // else reads it.
            Log.d(TAG, "setLastChain:" + savedInstanceState.getBoolean("setLastChain"));
        }

        preInit(getActivity());

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.d(TAG, "onCreateView:" + this.toString());

        // requestWindowFeature must run before the dialog's content is set, which is why it comes
        // before inflating the layout.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Layout and view ids are looked up by resource name at runtime through ResourceUtil.
        layoutView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "gfiseasia_1_1_firstlogin"), container);
        bindStatus = layoutView.findViewById(ResourceUtil.getId(getActivity(), "bindStatus"));

        btnSetting = layoutView.findViewById(ResourceUtil.getId(getActivity(), "btnSetting"));
        initBtnSetting(btnSetting);
        return layoutView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume:" + this.toString());
        // Runs on every resume, so the buttons reflect any state change made while the agreement
        // or Facebook screens were in front. Any exception is logged and leaves the buttons partly
        // set up.
        try {
            Button button = layoutView.findViewById(ResourceUtil.getId(getActivity(), "loginGuest"));
            initQuickButton(button);
            initFbButton(layoutView, game);
            reloadFbButtonView(game);
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause:" + this.toString());
    }

    private void initBtnSetting(ImageButton btnSetting) {
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKManager.showDialog(getActivity().getFragmentManager(), SeasiaSettings
                        .newInstance(game), SeasiaSettings.class.getSimpleName()
                );

            }
        });
    }


    private void initQuickButton(Button button) throws Exception {

        // Text, background and text color all come from the agent, so they follow its current
        // state.
        button.setText(agent.getBtnText());
        button.setBackgroundResource(agent.getBackgroundResourceId());
        button.setTextColor(getActivity().getResources().getColor(agent.getTextColor()));
        tmpInitBindFbStatus();

        //設定UI
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (isOpendAgreementUserPrivacy(ActivityRequestCode.AGREEMENT_QUICK)) {
                        getAgent().onClickProcess(getActivity(), accountDAO);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                }

            }

        });
    }

    /**
     * Only when the quick agent is in the QuickBind state does this show the bound Facebook
     * picture and the bind badge; in other states it leaves both at whatever visibility they
     * already have.
     */
    private void tmpInitBindFbStatus() throws Exception {
        if (agent.getState() instanceof QuickBind) {
            Account account = accountDAO.getLatestAccount(QuickRegisterType.QUICK, game);
            ProfilePictureView profilePictureView = layoutView.findViewById(ResourceUtil.getId(getActivity(), "imgFbPicGuestBind"));
            // The picture's profile id is set only when the account has a target srcuid, but the
            // picture is made visible either way.
            if (account.getTargetSrcuid() != null) {
                profilePictureView.setProfileId(account.getTargetSrcuid());
            }
            profilePictureView.setVisibility(View.VISIBLE);
            bindStatus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only attaches the click listener; the button's text and colors are set in
     * reloadFbButtonView.
     */
    private void initFbButton(View view, String game) {
        final Button button = view.findViewById(ResourceUtil.getId(getActivity(), "loginFB"));

        //設定UI

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isOpendAgreementUserPrivacy(ActivityRequestCode.AGREEMENT_FB)) {
                        getFbAgent().onClickProcess(getActivity(), accountDAO);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                }
            }
        });
    }

    private void reloadFbButtonView(String game) throws Exception {
        Button fbLogoutBtn = layoutView.findViewById(ResourceUtil.getId(getActivity(), "logoutFB"));
        ProfilePictureView profilePictureView = layoutView.findViewById(ResourceUtil.getId(getActivity(), "imgFbPic"));
        Button fbBtn = layoutView.findViewById(ResourceUtil.getId(getActivity(), "loginFB"));

        fbBtn.setText(fbAgent.getBtnText());
        fbBtn.setBackgroundResource(fbAgent.getBackgroundResourceId());
        fbBtn.setTextColor(getActivity().getResources().getColor(fbAgent.getTextColor()));

        // Compares exact classes, so a subclass of FbVisitedState takes the else branch, unlike
        // the instanceof check used for QuickBind.
        if (getFbAgent().getState().getClass() == FbVisitedState.class) {
            fbLogoutBtn.setVisibility(View.VISIBLE);
            initFbLogoutButton(fbLogoutBtn);
            Account account = accountDAO.getLatestAccount(QuickRegisterType.FB, game);
            // In the visited state the picture shows the srcUID of the newest FB account stored
            // for this game.
            profilePictureView.setProfileId(account.getSrcUID());
            profilePictureView.setVisibility(View.VISIBLE);

        } else {
            fbLogoutBtn.setVisibility(View.INVISIBLE);
            profilePictureView.setVisibility(View.INVISIBLE);
        }

    }

    private void initFbLogoutButton(Button button) {

        //設定UI

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout revokes the permission through FBUtil, then deletes the newest FB account
                // before reloadState, so the agent reloads its state after the account is deleted.
                // Calling onResume afterwards rebuilds the buttons from that new state.
                FBUtil.getInstance().delPermission();
                try {
                    Account account = accountDAO.getLatestAccount(QuickRegisterType.FB, game);
                    accountDAO.deleteAccount(account);
                    getFbAgent().reloadState();
                    onResume();
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                }
            }
        });
    }


    public QuickBtnAgent getAgent() {
        return agent;
    }

    public void setAgent(QuickBtnAgent agent) {
        this.agent = agent;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult:" + this.toString());
        try {
            // The two agreement codes run the matching agent's click process on RESULT_OK and then
            // record acceptance for this game, so later clicks skip the agreement. Any other
            // result does nothing. The Facebook code is forwarded to the callback manager whatever
            // the result, and unknown codes are ignored.
            switch (requestCode) {
                case SDKManager.AGREEMENT_ACTIVITY_REQUEST_CODE_QUICK:
                    if (resultCode == Activity.RESULT_OK) {
                        getAgent().onClickProcess(getActivity(), accountDAO);
                        Config.useUserPrivacy(getActivity().getContentResolver(), getGame());
                    }
                    break;
                case SDKManager.AGREEMENT_ACTIVITY_REQUEST_CODE_FB:
                    if (resultCode == Activity.RESULT_OK) {
                        getFbAgent().onClickProcess(getActivity(), accountDAO);
                        Config.useUserPrivacy(getActivity().getContentResolver(), getGame());
                    }
                    break;
                case SDKManager.FB_ACTIVITY_REQUEST_CODE:
                    FBUtil.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.d(TAG, "onDismiss:" + this.toString());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView:" + this.toString());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState:" + this.toString());
        // Always writes true; onCreate only logs it.
        outState.putBoolean("setLastChain", true);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop:" + this.toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy:" + this.toString());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach:" + this.toString());
        // Clears the Facebook helper and resets the preInit flag, so the next attach builds new
        // agents.
        FBUtil.getInstance().cleanUp();
        SDKManager.sendCloseWaitDialogs();
        SDKManager.onNotifyExitDialog(Seasia_1_1_FirstLogin.class);
        setPreInit(false);
    }


    public FbBtnAgent getFbAgent() {
        return fbAgent;
    }

    public void setFbAgent(FbBtnAgent fbAgent) {
        this.fbAgent = fbAgent;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public boolean isPreInit() {
        return isPreInit;
    }

    public void setPreInit(boolean preInit) {
        isPreInit = preInit;
    }

    @Override
    public void notifyFinish(List<IPostTaskExecuteDetail> postTaskExecuteDetails, List<String> results) {


        SDKManager.notifyOnLoginReqTokenRegisters(accountDAO.selectLatestToken(), 0L);
    }

    /**
     * Returns true only when acceptance is already stored for this game. Otherwise it opens the
     * agreement screen and returns false, so the caller does not start a login now and the login
     * resumes from onActivityResult.
     */
    private boolean isOpendAgreementUserPrivacy(ActivityRequestCode requestCode) {
        boolean result = false;
        if (Config.checkUserPrivacy(getActivity().getContentResolver(), getGame())) {
            result = true;
        } else {
            SDKManager.openAgreementActivity(getActivity(), "user_agree_url", "user_agree_title", requestCode);
        }
        return result;
    }


}
