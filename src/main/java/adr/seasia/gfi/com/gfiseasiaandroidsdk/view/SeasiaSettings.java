/*
 * Shows a settings dialog for one game with a return button that dismisses it, two buttons that
 * open agreement screens for terms and privacy, and a customer-service button that fetches game
 * info before composing an email. The game name arrives through the arguments bundle written by
 * newInstance and read back in onCreate. The customer-service click builds a ReqAPIChainMain
 * holding one GetGameInfoTaskDetail and registers this fragment as its finish listener.
 * notifyFinish then takes that task's result, splits the recipient string and hands recipients,
 * subject and body to sendEmail, which opens a chooser of mail apps.
 */
package adr.seasia.gfi.com.gfiseasiaandroidsdk.view;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.ActivityRequestCode;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.SDKManager;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.PostUrlContentTask;
import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ResourceUtil;
import adr.seasia.gfi.com.reqapi.GetGameInfoTaskDetail;
import adr.seasia.gfi.com.reqapi.IPostTaskExecuteDetail;
import adr.seasia.gfi.com.reqapi.IReqAPIChainFinish;
import adr.seasia.gfi.com.reqapi.ReqAPIChainMain;

import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class SeasiaSettings extends DialogFragment implements DialogInterface.OnDismissListener, IReqAPIChainFinish {
    public static final String TAG = SeasiaSettings.class.getSimpleName();

    View layoutView;
    String game;

    Button btnTerms;
    Button btnPrivacy;
    Button btnCustomerService;
    ImageButton btnReturn;

    /**
     * Keeping the game in the arguments bundle rather than only in a field lets it survive the
     * system recreating the fragment; onCreate reads it back under the same "game" key.
     */
    public static SeasiaSettings newInstance(String game) {
        SeasiaSettings f = new SeasiaSettings();
        Bundle args = new Bundle();
        args.putString("game", game);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built with newInstance; otherwise getArguments() returns null
        // and this line throws.
        game = getArguments().getString("game");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Drops the dialog title bar and clears the window background so only the inflated layout
        // is visible; both are set on the dialog before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        layoutView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "gfiseasia_settings"), container);
        btnReturn = layoutView.findViewById(ResourceUtil.getId(getActivity(), "btnReturn"));
        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btnTerms = layoutView.findViewById(ResourceUtil.getId(getActivity(), "btnTerms"));
        btnTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both agreement buttons pass resource key names for the URL and the title, plus
                // AGREEMENT_NONE as the request code; only the key pair differs between terms and
                // privacy.
                SDKManager.openAgreementActivity(getActivity(), "user_agree_url", "user_agree_title", ActivityRequestCode.AGREEMENT_NONE);
            }
        });
        btnPrivacy = layoutView.findViewById(ResourceUtil.getId(getActivity(), "btnPrivacy"));
        btnPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SDKManager.openAgreementActivity(getActivity(), "privacy_agree_url", "privacy_title", ActivityRequestCode.AGREEMENT_NONE);
            }
        });
        btnCustomerService = layoutView.findViewById(ResourceUtil.getId(getActivity(), "btnCustomerService"));
        // Captured here because inside the anonymous click listener `this` would mean the
        // listener, not the fragment.
        final IReqAPIChainFinish reqAPIChainFinish = this;
        btnCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReqAPIChainMain reqAPIChainMain = new ReqAPIChainMain(getActivity());
                reqAPIChainMain.addPostTaskExecuteDetail(new GetGameInfoTaskDetail(game));
                // The chain is run with a single PostUrlContentTask and a null second argument.
                List<PostUrlContentTask> postUrlContentTask = new ArrayList<>();
                postUrlContentTask.add(new PostUrlContentTask(getActivity()));
                reqAPIChainMain.setiReqAPIChainFinish(reqAPIChainFinish);

                // Any exception from starting the chain is only logged, so on failure the user
                // sees neither an email screen nor a message.
                try {
                    reqAPIChainMain.execute(getActivity(), null, postUrlContentTask);
                }catch(Exception e){
                    Log.e(TAG,"",e);
                }
            }
        });
        return layoutView;
    }

    protected void sendEmail(String receiver[], String subject, String text) {
        Intent email = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
        // message/rfc822 is what lets the chooser below offer mail-capable apps rather than every
        // share target.
        email.setType("message/rfc822");//設定型別為e-mail
        //設定寄給誰 可同時寄給多人 直接在後方加上字串陣列即可
        email.putExtra(Intent.EXTRA_EMAIL, receiver);
        //設定主旨
        email.putExtra(Intent.EXTRA_SUBJECT, subject);

        email.putExtra(Intent.EXTRA_TEXT, text);

        // Only ActivityNotFoundException is caught; any other failure from startActivity
        // propagates to the caller, here notifyFinish.
        try {
            //呼叫系統的 email 系統
            startActivity(Intent.createChooser(email,
                    "Choose an email client from..."));
        } catch (ActivityNotFoundException ex) {
            //若無client安裝會提警告
            Toast.makeText(getActivity(), "No email client installed.",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void notifyFinish(List<IPostTaskExecuteDetail> taskList, List<String> afterResultList) {
        // Index 0 is the GetGameInfoTaskDetail added in the click handler, the only task in that
        // chain, so the cast holds for chains built there.
        GetGameInfoTaskDetail task =(GetGameInfoTaskDetail)taskList.get(0);
        // Recipients come as one semicolon-separated string; for example "a;b" splits into two
        // entries that EXTRA_EMAIL receives as an array, and a string without ';' gives a
        // one-element array.
        sendEmail(task.getResult().getCsRecipients().split(";"),task.getResult().getCsSubject(),task.getResult().getTextContent());
    }
}
