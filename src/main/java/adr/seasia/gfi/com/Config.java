/*
 * Checks and records, one game at a time, a privacy timestamp stored in Config rows behind a
 * content provider URI. useUserPrivacy stamps the current time for a game, and checkUserPrivacy
 * then reports true for that game.
 */
package adr.seasia.gfi.com;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Config {

    /**
     * Returns true only when the first row for the game has a non-null privacy column. No matching
     * row, or a null value, gives false.
     */
    public static boolean checkUserPrivacy(ContentResolver contentResolver,String game) {
        Uri uri = Uri.parse("content://com.ConfigProvider/Config/");

        Cursor c = contentResolver.query(uri, null, "game=?", new String[]{game}, null);

        // The finally block closes the cursor on both the early true return and the fall-through.
        try {
            if (c.moveToFirst()) {
                String privacy = c.getString(c.getColumnIndex("privacy"));
                if (privacy != null) {
                    return true;
                }
            }
        } finally {
            //关闭游标
            c.close();
        }
        return false;
    }

    public static void useUserPrivacy(ContentResolver contentResolver,String game) {

        Uri uri = Uri.parse("content://com.ConfigProvider/Config/");
        ContentValues values = new ContentValues();
        // Stores local time as text, for example in the form yyyy-MM-dd HH:mm:ss.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        values.put("privacy", df.format(new Date()));// 修改数据
        int count = contentResolver.update(uri, values, "game=?", new String[]{game});// 执行修改
        // Zero updated rows means the game had no row yet, so the game key is added to the same
        // values and the row is inserted. Calling this again for that game refreshes the timestamp
        // instead of adding a row.
        if (count == 0) {
            values.put("game", game);
            contentResolver.insert(uri, values);// 插入一条新的记录
        }
    }
}
