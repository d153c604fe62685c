package com.jalderia.dbconfig.log;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

@Deprecated
/**
 * Log-Wrapper
 * 
 */
public class Log {
	/**
	 * The values are the log4j integer levels. INFO here logs at log4j DEBUG. INFO7 to INFO9 are
	 * log4j ALL and are logged only when the threshold is ALL.
	 */
	public static final int EVER = Level.FATAL_INT;      // Wird immer geloggt.
	public static final int ERROR = Level.ERROR_INT;		// Hat Fehler gegeben
	public static final int WARNING = Level.WARN_INT;	// Etwas hat nicht so geklappt, wir machen aber trotzdem weiter.
	public static final int FUNCTION = Level.INFO_INT;
	public static final int PARAMETER = Level.INFO_INT;
	public static final int VALUE = Level.DEBUG_INT;
	public static final int INFO = Level.DEBUG_INT;
	public static final int INFO7 = Integer.MIN_VALUE;
	public static final int INFO8 = Integer.MIN_VALUE;
	public static final int INFO9 = Integer.MIN_VALUE;
	
	private final static Logger Log = Logger.getLogger(Log.class); 
	
	private static Map<String, Logger> loggerTable = new HashMap<String, Logger>();
	
	
	/**
	 * @param theLevel
	 * @param theText
	 */
	public synchronized static void log(int theLevel, String theText) {
		// Passing "-" makes this log under the logger for java.lang.String.
		log(theLevel, "-", theText);
	}
	
	/**
	 * @param theLevel
	 * @param theClass
	 * @param theText
	 */
	public synchronized static void log(int theLevel, Object theClass, String theText) {
		// Get appropriate logger
		Logger classLog = getClassLogger(theClass);
		
		// Check if logging is needed
		if (theLevel >= getLogLevel(theClass)) {
			Level myLevel = Level.toLevel(theLevel);
			classLog.log(myLevel, theText);
		}
	}

	private static Logger getClassLogger(Object theClass) {
		// The key is the runtime class of theClass, so callers pass an instance; passing a Class
		// object gives the logger for java.lang.Class.
		Logger classLog = loggerTable.get(theClass.getClass().getName());
		if (classLog == null) {
			classLog = Logger.getLogger(theClass.getClass());
			loggerTable.put(theClass.getClass().getName(), classLog);
		}
		
		return classLog;
	}
	
	/**
	 * Does nothing.
	 * 
	 * @param theText
	 */
	public synchronized static void log(String theText) {
	}

    public static void log(int level, Object theClass, String theText, Object toLog) {
        // For example, text "rows" and value 12 log "rows | 12".
        String logTxt = theText + " | " + toLog;
        log(level, theClass, logTxt);
    }
	
	/**
	 * @param theClass
	 * @param theText
	 * @param e
	 */
	public synchronized static void log(int theLevel, Object theClass, String theText, Exception e) {
		Logger classLog =  Logger.getLogger(theClass.getClass()); 
		if (theLevel >= getLogLevel(theClass)) {
			Level myLevel = Level.toLevel(theLevel);
			classLog.log(myLevel, theText, e);
		}
	}

	/**
	 * @return loglevel as int
	 */
	public synchronized static int getLogLevel(Object theClass) {
		Logger classLog = getClassLogger(theClass);

		// A logger without its own level takes the level of its nearest ancestor that has one.
		if (classLog.getLevel() == null ) {
			return classLog.getEffectiveLevel().toInt();
		} else
			return classLog.getLevel().toInt();
	}	
	
	/**
	 * @return loglevel as int
	 */
	public static int getLogLevel() {
		if (Log.getLevel()  == null ) {
			return Log.getEffectiveLevel().toInt();
		} else
			return Log.getLevel().toInt();
	}

}
