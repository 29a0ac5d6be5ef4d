/*
 * Logs an error message with its throwable through the caller's logger; the fatal variant then
 * ends the JVM with exit status 1.
 */
package com.db.reflex.reflexIIutils.exceptionhandler;

import org.apache.log4j.Logger;

public class ExceptionHandler {

	@SuppressWarnings( "all" )
	public static void logFatalException(Logger log, String fatalMsg, Throwable e) {
		log.error(fatalMsg, e);
		System.exit(1);
	}
	
	public static void logNonFatalException(Logger log, String logMsg, Throwable e) {
		log.error(logMsg, e);
	}
}
