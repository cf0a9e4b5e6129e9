/*
 * Shows an agreement page in a WebView, with the URL and title taken from the launching intent's
 * "url" and "title" extras. Tapping Agree sets RESULT_OK and closes the activity. Leaving any
 * other way keeps the default RESULT_CANCELED, which callers treat as not accepted.
 */
package adr.seasia.gfi.com.gfiseasiaandroidsdk.view;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.util.ResourceUtil;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

public class Seasia_Agreement extends Activity {
    private View layoutView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this,"agreement_dialog"));
        // getExtras returns null when the intent has no extras, so the url and title lookups below
        // would then throw.
        Bundle extras = getIntent().getExtras();

        //Webview
        WebView webView = findViewById(ResourceUtil.getId(this,"webAgreement"));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(extras.getString("url"));

        //Title
        TextView title = findViewById(ResourceUtil.getId(this, "viewTitle"));
        title.setText(extras.getString("title"));

        //Button agree
        Button button = findViewById(ResourceUtil.getId(this, "btnAgree"));
        button.setText(ResourceUtil.getValueString(this, "szBtnAgree"));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result must be set before finish() so that the caller receives it.
                setResult(RESULT_OK);
                finish();
            }
        });

    }
}
