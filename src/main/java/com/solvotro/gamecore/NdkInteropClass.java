package com.solvotro.gamecore;

import java.util.ArrayList;
import java.util.Map;

/**
 * The JNI bridge into the native game library panzerlib, which MainActivity loads.
 */
public class NdkInteropClass {
	/** Hands the native game the data files (name -> raw resource id) and the names that have "ja_" counterparts. */
	public static native void initResource(Map<String, Integer> res, ArrayList<String> mulLangResList);

	public static native void androidGmaeResume();

	public static native void androidGamePause();

	public static native void stopAllSound();

	public static native void androidGameShutdown();
}
