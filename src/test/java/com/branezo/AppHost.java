package com.branezo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.branezo.bean.Article;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for a phone: launches the manifest's launcher activity (the backend is reached through
 * -Dhttp.proxyHost/-Dhttp.proxyPort), waits for the first page of articles and prints the first screen.
 * Run: mvn -B test -Dtest=AppHost -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8080
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.articleList);
		long end = System.currentTimeMillis() + 30000;
		while (list.getCount() == 0 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		System.out.println("Tabs: " + text(activity, R.id.news_text) + " | " + text(activity, R.id.scan_text) + " | "
				+ text(activity, R.id.box_text) + " | " + text(activity, R.id.user_text));
		System.out.println("Articles:");
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println("  " + ((Article) list.getItemAtPosition(i)).getTitle());
		}
	}

	private static CharSequence text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText();
	}
}
