/*
 * Drives MainActivity under Robolectric with NdkInteropClass shadowed, so each native call is
 * appended to a static log and the arguments of initResource are kept for inspection.
 * Instrumenting the gamecore package is what lets the shadow replace the native methods; otherwise
 * the calls would go to panzerlib. The log is static and shared by both tests, so it is cleared
 * before each one. Assertions compare the whole ordered list since the last clear.
 */
package com.solvotro.panzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.solvotro.gamecore.GlobalValues;
import com.solvotro.gamecore.NdkInteropClass;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** MainActivity's jobs, with the NdkInteropClass calls recorded instead of reaching panzerlib. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.solvotro.gamecore", shadows = MainActivityTest.ShadowNdkInteropClass.class)
public class MainActivityTest {
	@Implements(NdkInteropClass.class)
	public static class ShadowNdkInteropClass {
		/**
		 * Names of the native calls in order of arrival. Order matters because the lifecycle test
		 * compares whole lists.
		 */
		static final List<String> calls = new ArrayList<String>();
		/**
		 * Last arguments handed to initResource. Unlike calls, these are never reset, only
		 * overwritten by the next initResource.
		 */
		static Map<String, Integer> res;
		static ArrayList<String> mulLangResList;

		@Implementation
		protected static void initResource(Map<String, Integer> res, ArrayList<String> mulLangResList) {
			calls.add("initResource");
			ShadowNdkInteropClass.res = res;
			ShadowNdkInteropClass.mulLangResList = mulLangResList;
		}

		@Implementation
		protected static void androidGmaeResume() {
			calls.add("androidGmaeResume");
		}

		@Implementation
		protected static void androidGamePause() {
			calls.add("androidGamePause");
		}

		@Implementation
		protected static void stopAllSound() {
			calls.add("stopAllSound");
		}

		@Implementation
		protected static void androidGameShutdown() {
			calls.add("androidGameShutdown");
		}
	}

	@Before
	public void clearCalls() {
		ShadowNdkInteropClass.calls.clear();
	}

	@Test
	public void launchSetsUpTheWindowAndHandsOnEveryDataFile() throws Exception {
		// create() alone is enough to reach initResource, and the test later checks that no other
		// native call ran.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();

		Window window = activity.getWindow();
		assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
		int wanted = LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_KEEP_SCREEN_ON;
		// Masking with wanted checks that both flags are set while ignoring any other window
		// flags.
		assertEquals(wanted, window.getAttributes().flags & wanted);
		assertEquals(320, GlobalValues.WindowWidth);
		assertEquals(480, GlobalValues.WindowHeight);
		assertEquals(activity.getFilesDir().getAbsolutePath() + File.separator, GlobalValues.DataPathRoot);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
		// Comparing against a fresh inflation's class avoids depending on which root type the
		// layout uses.
		assertEquals(LayoutInflater.from(activity).inflate(R.layout.main, null).getClass(), content.getChildAt(0).getClass());

		assertEquals(List.of("initResource"), ShadowNdkInteropClass.calls);
		Map<String, Integer> res = ShadowNdkInteropClass.res;
		assertEquals(219, res.size());
		assertEquals(7, ShadowNdkInteropClass.mulLangResList.size());
		for (String name : ShadowNdkInteropClass.mulLangResList) {
			// Each multi-language name needs a ja_ counterpart among the keys, so a name x
			// requires the key ja_x.
			assertTrue(name, res.containsKey("ja_" + name));
		}
		Resources resources = activity.getResources();
		for (Map.Entry<String, Integer> entry : res.entrySet()) {
			String key = entry.getKey();
			assertEquals(key, "raw", resources.getResourceTypeName(entry.getValue()));
			// A key must map to the raw entry named after it in lower case with dots turned to
			// underscores, so a key A.Txt must point at a_txt. Opening and closing the stream then
			// proves the resource can be read.
			assertEquals(key, key.toLowerCase().replace('.', '_'), resources.getResourceEntryName(entry.getValue()));
			resources.openRawResource(entry.getValue()).close();
		}
	}

	@Test
	public void lifecycleReachesTheGameAndDestroyRestartsThePackage() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
		List<String> calls = ShadowNdkInteropClass.calls;
		// Cleared after create and start so the assertions see only calls from resume on, leaving
		// out create's initResource.
		calls.clear();

		controller.resume();
		assertEquals(List.of("androidGmaeResume"), calls);
		controller.pause();
		assertEquals(List.of("androidGmaeResume", "androidGamePause"), calls);
		calls.clear();
		controller.stop();
		assertEquals(List.of("stopAllSound"), calls);
		// Coming back after leaving briefly finds the game still running.
		controller.restart().resume();
		// Restarting adds no native call of its own and no second initResource, so resume simply
		// continues the existing game.
		assertEquals(List.of("stopAllSound", "androidGmaeResume"), calls);
		calls.clear();

		controller.pause().stop().destroy();
		assertEquals(List.of("androidGamePause", "stopAllSound", "androidGameShutdown"), calls);
		MainActivity activity = controller.get();
		ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		// After destroy, the shadow ActivityManager reports the app's own package as its
		// background package.
		assertEquals(activity.getPackageName(), shadowOf(activityManager).getBackgroundPackage());
	}
}
