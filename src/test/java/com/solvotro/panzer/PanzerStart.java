package com.solvotro.panzer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs MainActivity under Robolectric, its host here, through its whole lifecycle,
 * with every NdkInteropClass call reaching panzerlib (the stand-in in stubs/panzerlib.c, which
 * prints what it is handed). Left out of the default test run; the README starts it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class PanzerStart {
	@Test
	public void start() {
		Robolectric.buildActivity(MainActivity.class).create().start().resume().pause().stop().destroy();
	}
}
