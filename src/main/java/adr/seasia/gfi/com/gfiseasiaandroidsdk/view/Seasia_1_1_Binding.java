/*
 * Shows an account-binding dialog for one game account, with a guest button, a Facebook button and
 * an icon showing whether the account is linked to another source. The account arrives serialized
 * in the arguments, and onCreate creates an AccountDAO. Each onResume reloads the account through
 * the DAO by source, source UID and game, picks a bound or unbound Facebook state from the
 * account's target fields, and restyles both buttons from their state objects. A Facebook click
 * handler is attached only while unbound, activity results go to FBUtil's callback manager, and
 * onDetach releases FBUtil and notifies SDKManager.
 */
package adr.seasia.gfi.com.gfiseasiaandroidsdk.view;

import adr.seasia.gfi.com.accountstate.IAccountBtnState;
import adr.seasia.gfi.com.accountstate.IThrdAccountBindBtnState;
import adr.seasia.gfi.com.accountstate.QuickVisitedState;
import adr.seasia.gfi.com.bindview.FbBtnBind;
import adr.seasia.gfi.com.bindview.FbBtnNotBind;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.SDKManager;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.account.AccountDAO;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.bean.Account;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.FBUtil;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ResourceUtil;
import adr.seasia.gfi.com.reqapi.IPostTaskExecuteDetail;
import adr.seasia.gfi.com.reqapi.IReqAPIChainFinish;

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

public class Seasia_1_1_Binding extends DialogFragment implements DialogInterface.OnDismissListener, IReqAPIChainFinish {
    public static final String TAG = Seasia_1_1_Binding.class.getSimpleName();

    private View layoutView;
    private ImageButton btnSetting;
    private Button returnBtn;

    private ImageView bindStatus;
    private Button quickBtn;
    private Button fbBtn;

    private Account account;
    private AccountDAO accountDAO;
    private IAccountBtnState quickState;
    /**
     * Replaced on every onResume; the click listener reads this field at click time, so a click
     * uses the latest state.
     */
    IThrdAccountBindBtnState fbState;

    public static Seasia_1_1_Binding newInstance(Account account) {
        Seasia_1_1_Binding f = new Seasia_1_1_Binding();
        Bundle args = new Bundle();
        // The whole Account is serialized into the bundle; onCreate casts it back, but onResume
        // replaces it with the stored copy.
        args.putSerializable("account", account);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate:"+this.toString());
        account = (Account) getArguments().getSerializable("account");
        // Built once per fragment instance and shared by onResume, both button states and the
        // Facebook click handler.
        accountDAO = new AccountDAO(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.d(TAG, "onCreateView:"+this.toString());
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        layoutView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "gfiseasia_1_1_binding"), container);

        bindStatus = layoutView.findViewById(ResourceUtil.getId(getActivity(), "bindStatus"));
        quickBtn = layoutView.findViewById(ResourceUtil.getId(getActivity(), "bindGuest"));
        fbBtn = layoutView.findViewById(ResourceUtil.getId(getActivity(), "bindFB"));

        returnBtn = layoutView.findViewById(ResourceUtil.getId(getActivity(), "btnReturn"));
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through SDKManager.closeAllDialog with the activity instead of dismissing
                // only this fragment, as the settings dialog's return button does.
                SDKManager.closeAllDialog(getActivity());
            }
        });

        btnSetting = layoutView.findViewById(ResourceUtil.getId(getActivity(), "btnSetting"));
        initBtnSetting(btnSetting);

        return layoutView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume:"+this.toString());

        // Reloading on each resume means changes stored while another screen was in front, such as
        // a completed Facebook bind, show here; the lookup key comes from the previous account
        // object.
        account = accountDAO.selectAccountByTypeGameAndId(account.getSrc(), account.getSrcUID(), account.getGame());

        quickState = new QuickVisitedState(account.getSrc(), account.getSrcUID(), account.getGame());
        // One check chooses both the Facebook state object and the chain icon, so after a resume
        // the icon and the button always agree.
        if (isBindingState(account)) {
            fbState = new FbBtnBind(account.getGame());
            bindStatus.setBackgroundResource(ResourceUtil.getDrawable(getActivity(), "icon_chain"));
        } else {
            fbState = new FbBtnNotBind(account.getGame());
            ((FbBtnNotBind) fbState).setFragment(this);
            bindStatus.setBackgroundResource(ResourceUtil.getDrawable(getActivity(), "icon_chain_broken"));
        }

        // A failure in either initializer is only logged; if initQuickButton throws, initFbButton
        // is skipped and the Facebook button keeps its previous look and listener.
        try {
            initQuickButton(quickBtn);
            initFbButton(fbBtn);
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach:"+this.toString());

        // Cleanup runs on detach: the FBUtil singleton is reset, wait dialogs are closed and
        // SDKManager is told this class's dialog exited.
        FBUtil.getInstance().cleanUp();
        SDKManager.sendCloseWaitDialogs();
        SDKManager.onNotifyExitDialog(Seasia_1_1_Binding.class);
    }

    private void initView() {

    }

    private void initBtnSetting(ImageButton btnSetting){
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the settings dialog for the same game through the activity's
                // FragmentManager, tagged with the settings class name.
                SDKManager.showDialog(getActivity().getFragmentManager(), SeasiaSettings.newInstance(account.getGame()), SeasiaSettings.class.getSimpleName());
            }
        });
    }

    private void initQuickButton(Button button) throws Exception{
        button.setText(quickState.getBtnText(getActivity()));
        button.setBackgroundResource(quickState.getBackgroundResourceId(getActivity()));
        // The state returns a color resource id, which is resolved through the activity's
        // resources before being applied.
        button.setTextColor(getActivity().getResources().getColor(quickState.getTextColor(getActivity())));
    }

    private void initFbButton(Button button) throws Exception{
        button.setText(fbState.getBtnText(getActivity(), accountDAO));
        button.setBackgroundResource(fbState.getBackgroundResourceId(getActivity()));
        button.setTextColor(getActivity().getResources().getColor(fbState.getTextColor(getActivity())));
        // setView gets the layout, the button and the activity only after the text, background and
        // color are applied.
        fbState.setView(layoutView, button, getActivity());

        // The handler is set only while unbound; for a bound account this method attaches no
        // listener.
        if (!isBindingState(account)) {
            fbBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // fbState is read when the click happens, so the handler uses whichever
                        // state the last onResume stored.
                        fbState.onClickProcess(getActivity(), accountDAO);
                    } catch (Exception e) {
                        Log.e(TAG, "", e);
                    }
                }
            });
        }
    }

    @Override
    public void notifyFinish(List<IPostTaskExecuteDetail> taskList, List<String> afterResultList) {
        // Completion of a request chain only triggers SDKManager.sendDialogResume; the task list
        // and results are ignored.
        SDKManager.sendDialogResume();
    }

    private boolean isBindingState(Account account) {
        // Bound means both target source and target source UID are non-null; for example, a target
        // source with a null UID counts as unbound.
        return !(account.getTargetSrc() == null || account.getTargetSrcuid() == null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        Log.d(TAG, "onActivityResult:"+ this.toString());
        // Every result is forwarded regardless of request code, so the Facebook callback manager
        // receives results for activities started through this fragment.
        FBUtil.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }
}
