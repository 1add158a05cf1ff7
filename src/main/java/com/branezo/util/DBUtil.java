/*
 * Persistence helpers over ActiveAndroid queries for the stored User row and for UrlInfo rows,
 * which pair a request location with the timestamp RequestManager puts in cache keys.
 */
package com.branezo.util;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.branezo.bean.UrlInfo;
import com.branezo.bean.User;
import com.branezo.config.AppConfig;

import java.util.List;

public class DBUtil {
	
	public void refreshDB(){
	}

	public static void saveUser(String phone) {
		// Deletes all stored users first, so AppConfig.user is left as the only row.
		deleteUser();
		AppConfig.user.save();
	}

	public static void deleteUser() {
		new Delete().from(User.class).execute();
	}

	public static User selectUser() {
		return new Select().from(User.class).executeSingle();
	}

	public static void updateUserPoint(int point) {
		// Matches on AppConfig.user's id, so that user must already be saved.
		new Update(User.class).set("point=?", point).where("id=?",AppConfig.user.getId())
				.execute();
	}

	//保存对应URL的修改日期
	public static void saveUrlInfo(UrlInfo ui){
		// Upsert by url: an existing row keeps its id and only its timestamp changes.
		UrlInfo tempUi = new Select().from(UrlInfo.class).where("url=?", ui.getUrl()).executeSingle();
		//检索是否已经保存，不存在保存，存在则修改信息
		if(tempUi ==null){
			ui.save();
		} else {
			tempUi.setTs(ui.getTs());
			tempUi.save();
		}
	}

	public static UrlInfo getUrlInfo(String key) {
		return new Select().from(UrlInfo.class).where("url=?",key).executeSingle();
	}
	
	public static List<UrlInfo> getAllUrlInfo() {
		return new Select().from(UrlInfo.class).execute();
	}
	
	public static void deleteUrlInfo(String key) {
		new Delete().from(UrlInfo.class).where("url = ?",key).execute();
	}

	public static void refreshUrl(String key) {
		// LIKE prefix delete; a % or _ inside key also acts as a wildcard.
		new Delete().from(UrlInfo.class).where("url like ?",key+"%").execute();
	}

}
