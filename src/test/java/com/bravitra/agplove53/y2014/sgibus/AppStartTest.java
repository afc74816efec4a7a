/*
 * Robolectric test that resolves the launcher activity from the manifest and runs it through the
 * full start-up lifecycle. It prints the visible texts of the screen and of the newest dialog,
 * then checks that the screen is MyAround and that its showing dialog contains five listed
 * strings.
 */
package com.bravitra.agplove53.y2014.sgibus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Starts the app the way the launcher does and prints what the screen shows. Its main() is the
 * README's start command: the stub server, then this test under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	/**
	 * Starts the stub server before JUnit runs the class; the exit status is 0 only when every
	 * test passed.
	 */
	public static void main(String[] args) throws Exception {
		StubServer.ensureStarted();
		System.exit(JUnitCore.runClasses(AppStartTest.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launcherShowsLocationConsent() throws Exception {
		// Limiting the intent to this app's package makes resolveActivity pick this app's own
		// launcher entry.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		// setup() runs create, start, postCreate, resume and visible, so a dialog opened during
		// onCreate already exists when getLatestDialog is read.
		Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
		// Null when no dialog was shown; the test then fails at the first dialog access.
		Dialog dialog = ShadowDialog.getLatestDialog();

		List<String> texts = new ArrayList<>();
		texts(activity.getWindow().getDecorView(), texts);
		System.out.println("Screen " + screen.getSimpleName() + ": " + texts);
		List<String> dialogTexts = new ArrayList<>();
		texts(dialog.getWindow().getDecorView(), dialogTexts);
		System.out.println("Dialog: " + dialogTexts);

		assertEquals(MyAround.class, screen);
		assertTrue(dialog.isShowing());
		// Each string must equal a whole TextView text; text inside a longer string does not
		// count.
		for (int id : new int[]{R.string.msg_gps_title, R.string.msg_location_agree, R.string.msg_location_agree_14, R.string.msg_gps_agree, R.string.msg_gps_not_agree}) {
			assertTrue(dialogTexts.contains(activity.getString(id)));
		}
	}

	/**
	 * Depth-first walk that skips a view that is not VISIBLE, together with all its children, and
	 * leaves out empty texts.
	 */
	private static void texts(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
