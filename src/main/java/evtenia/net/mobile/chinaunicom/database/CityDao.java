/*
 * Reads city records from a separate SQLite file named by the caller. The file is opened once in
 * the constructor and held until close(). queryCities turns every row of the city table into a
 * CityInfo, so it is meant to be called while isOpen() is true.
 */
package evtenia.net.mobile.chinaunicom.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.model.city.CityInfo;

/**
 * 城市信息数据访问
 */
public class CityDao {

    private SQLiteDatabase db;

    public CityDao(Context context, String city_db) {
        // MODE_PRIVATE opens the file, creating it if it does not exist yet.
        db = context.openOrCreateDatabase(city_db,
                Context.MODE_PRIVATE, null);
    }

    public boolean isOpen() {
        return null != db && db.isOpen();
    }

    public void close() {
        if (null != db && db.isOpen()) {
            db.close();
        }
    }

    public List<CityInfo> queryCities() {
        List<CityInfo> cityInfos = new ArrayList<CityInfo>();
        Cursor cursor = db.rawQuery("SELECT * from city", null);
        while (cursor.moveToNext()) {
            // Columns are looked up by name, so their order in the table does not matter.
            String province = cursor.getString(cursor.getColumnIndex("province"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String number = cursor.getString(cursor.getColumnIndex("number"));
            String pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
            String py = cursor.getString(cursor.getColumnIndex("py"));
            cityInfos.add(new CityInfo(province, name, number, pinyin, py));

        }
        return cityInfos;
    }
}
