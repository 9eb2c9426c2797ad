package com.synorio.autoearpickupcallerid;

public class AppConstants {

	/**
	 * Static and shared across the whole process. It is null until something assigns it and is
	 * lost when the process ends.
	 */
	public static String sharedValue ;

}
