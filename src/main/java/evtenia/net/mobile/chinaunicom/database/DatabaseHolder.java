/*
 * Stores the DbHelper given at construction in a private field.
 */
package evtenia.net.mobile.chinaunicom.database;

/**
 * 持有数据库帮助类的引用。
 */
public class DatabaseHolder {

    private DbHelper dbHelper;

    public DatabaseHolder(DbHelper holder) {
        this.dbHelper = holder;
    }
}
