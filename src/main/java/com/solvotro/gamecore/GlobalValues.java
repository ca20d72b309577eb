package com.solvotro.gamecore;

/**
 * Values that MainActivity sets before the native game starts; panzerlib reads them.
 */
public class GlobalValues {
	public static int WindowWidth;
	public static int WindowHeight;
	/** The app's files directory, ending in a separator. */
	public static String DataPathRoot;
}
