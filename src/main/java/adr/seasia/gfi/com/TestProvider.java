/*
 * Activity that lists the rows of two content provider URIs, Account and ThrdData. Each set of
 * rows goes into its own TextView, and its row count into an EditText. The data is fetched again
 * in every onResume, so the screen reflects the provider's contents each time the activity comes
 * to the front.
 */
package adr.seasia.gfi.com;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.seasia.gfi.com.gfiseasiaandroidsdk.R;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class TestProvider extends Activity {
    public static String TAG = TestProvider.class.getSimpleName();
    private EditText countView, countView2;
    private Button btn;
    private TextView textAccount,textThrdData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        setContentView(R.layout.activity_testprovider);
        countView = findViewById(R.id.editText);
        countView2 = findViewById(R.id.editText2);
        btn = findViewById(R.id.btn_main_start);
        textAccount = findViewById(R.id.textAccount);
        textThrdData = findViewById(R.id.textThrdData);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Account rows are sorted by game and show five columns. ThrdData rows below are sorted by
        // cDate and show three.
        showData("content://com.AccountDBProdiver/Account",textAccount,new String[]{"game","src","srcUID","targetSrc", "targetSrcuid"},"game",countView);
        showData("content://com.AccountDBProdiver/ThrdData",textThrdData,new String[]{"type","id","name"},"cDate",countView2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Queries all columns with no filter, in the given sort order. Each row becomes one line of
     * the chosen columns, each value preceded by a full-width colon. For example, a ThrdData row
     * with type, id and name gives "：type：id：name".
     */
    private void showData(String URL, TextView textView, String[] cols, String order, EditText countView) {
        Uri uri = Uri.parse(URL);

        //通过ContentResolver 根据URI 去操作 ，获得该URI 点下的cursor （游标？）

        Cursor c = getContentResolver().query(uri, null, null, null, order);

        String result = "Results:";

        //如果没有记录，则游标结果为false
        if (!c.moveToFirst()) {
            Toast.makeText(this, result + " no content yet!",
                    Toast.LENGTH_LONG).show();
        } else {
            StringBuffer buffer = new StringBuffer();
            //遍历结果，取出columns 字段属性的 值
            do {
                for (String col:cols){
                    buffer.append("：").append(c.getString(c.getColumnIndex(col)));
                }
                buffer.append(System.lineSeparator());
            } while (c.moveToNext());
            textView.setText(buffer.toString());
            // getCount gives the total number of rows in the cursor, not how far the loop moved.
            countView.setText(String.valueOf(c.getCount()));
        }
        // The cursor is closed on both branches.
        c.close();
    }
}
