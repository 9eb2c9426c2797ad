package com.synorio.autoearpickupcallerid;

public class AppConstants {

	/**
	 * The number of the current call, for the call screens. Static and shared across the whole
	 * process. It is null until something assigns it and is lost when the process ends.
	 */
	public static String callNumber ;

}
