/*
 * Checks the local database helpers without the server: a user record that is saved, read, given
 * points and deleted, and cached url records that keep one row per url and are removed by prefix.
 */
package com.branezo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.branezo.bean.UrlInfo;
import com.branezo.bean.User;
import com.branezo.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBUtilTest {

	@Test
	public void userIsSavedSelectedUpdatedAndDeleted() {
		AppConfig.user = new User();
		AppConfig.user.setPhone("13800000001");
		DBUtil.saveUser("13800000001");
		// The same phone saved twice still reads back; updateUserPoint then sets its points to 30.
		DBUtil.saveUser("13800000001");
		assertEquals("13800000001", DBUtil.selectUser().getPhone());
		DBUtil.updateUserPoint(30);
		assertEquals(30, DBUtil.selectUser().getPoint());
		DBUtil.deleteUser();
		assertNull(DBUtil.selectUser());
	}

	@Test
	public void urlInfoKeepsOneRowPerUrlAndRefreshDeletesByPrefix() {
		DBUtil.saveUrlInfo(urlInfo("a/list.do?p=1", 1));
		// A second save of the same url replaces its ts, 1 becoming 2, instead of adding a row, so
		// three saves leave two rows.
		DBUtil.saveUrlInfo(urlInfo("a/list.do?p=1", 2));
		DBUtil.saveUrlInfo(urlInfo("b/list.do", 3));
		assertEquals(2, DBUtil.getAllUrlInfo().size());
		assertEquals(2, DBUtil.getUrlInfo("a/list.do?p=1").getTs());
		// Removes only rows whose url starts with a/, leaving the b/ row.
		DBUtil.refreshUrl("a/");
		List<UrlInfo> left = DBUtil.getAllUrlInfo();
		assertEquals(1, left.size());
		assertEquals("b/list.do", left.get(0).getUrl());
	}

	private static UrlInfo urlInfo(String url, long ts) {
		UrlInfo ui = new UrlInfo();
		ui.setUrl(url);
		ui.setTs(ts);
		return ui;
	}
}
