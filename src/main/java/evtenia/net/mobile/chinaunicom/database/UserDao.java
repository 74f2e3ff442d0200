/*
 * Stores and looks up user accounts in the user table for offline login. saveUser writes the
 * password through Md5Util.md5. findUser compares the password argument directly with the stored
 * column, so a lookup only matches if the caller passes the same hashed form. Accounts are matched
 * by username plus siteName.
 */
package evtenia.net.mobile.chinaunicom.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;

import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.model.user.User;
import evtenia.net.mobile.chinaunicom.utils.Md5Util;

public class UserDao {
	private DbHelper		 dbHelper;
	MlsApplication application;
	private SimpleDateFormat	dateFormat	= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Gets the helper from DbHelper.getInstance and sets no application.
	 */
	public UserDao(Context mContext) {
		dbHelper = DbHelper.getInstance(mContext);
	}
	public UserDao(DbHelper dbHelper,MlsApplication application) {
		this.dbHelper = dbHelper;
		this.application = application;
	}
 

	/**
	 * 检查用户是否存在.存在则把其取出.
	 */
	public User findUser(String username, String password,String siteName) {
		User oUser = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db != null) {
			// All three of username, password and siteName must match; the first matching row is
			// used and null is returned when there is none.
			Cursor cursor = db.rawQuery(
									"SELECT userid, siteid, name ,department ,lastlogintime  from user where username=? and password=? and siteName=?",
									new String[] { username, password,siteName });
			if (cursor != null) {
				if (cursor.moveToNext()) {
					oUser = new User();
					// The User is built from the stored columns plus the username argument;
					// siteName and password are not set on it.
					oUser.setUserId(cursor.getInt(0));
					oUser.setSiteId(cursor.getInt(1));
					oUser.setUsername(username);
					oUser.setName(cursor.getString(2));
					oUser.setDepartment(cursor.getString(3));
					oUser.setLastLoginTime(cursor.getString(4));

				}
				cursor.close();
			}
		}
		return oUser;
	}

	/**
	 * 保存数据.
	 */
	public void saveUser(User oUser) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			
			// Counts accounts with this username and siteName to choose between update and insert.
			Cursor c = db.rawQuery("SELECT    count(*)  from user WHERE  username=? and siteName=?", new String[] {oUser.getUsername(),oUser.getSiteName() });
			c.moveToFirst(); 
			int count =  c.getInt(0); 
			c.close();
			if (count != 0){
				
				// Existing accounts get their id, site, hashed password, name, department and
				// last-login time overwritten with the given user's values.
				db.execSQL("update user set userid=? , siteid=? ,password=? , name=?  ,department=?  ,lastlogintime=?  where userid=?",
						new Object[] { oUser.getUserId(), oUser.getSiteId(),
								Md5Util.md5(oUser.getPassword()), oUser.getName(),
								oUser.getDepartment(), oUser.getLastLoginTime(),
								oUser.getUserId() });
			}else {
				// New accounts store the password hashed by Md5Util.md5 along with siteName, which
				// findUser and the count above match on.
				db.execSQL("INSERT INTO user(userid ,siteid ,username , password  , name ,department ,lastlogintime ,siteName) VALUES(?,?,?,?,?,?,?,?)",
						new Object[] { oUser.getUserId(), oUser.getSiteId(),
								oUser.getUsername(), Md5Util.md5(oUser.getPassword()),
								oUser.getName(), oUser.getDepartment(),
								oUser.getLastLoginTime(), oUser.getSiteName() });
			
			}
 
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The handle is closed in finally, whether the write succeeded or threw.
			if (db != null)
				db.close();
		}
	}
 

}
