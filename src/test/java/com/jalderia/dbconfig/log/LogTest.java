/*
 * Checks how Log turns its numeric levels into log4j events and filters them by the threshold of
 * the logger of the object passed in. Before each test an appender that only collects events is
 * added to this class's logger, whose level is set to WARN; after each test the appender is
 * removed and the level cleared so later tests inherit again.
 */
package com.jalderia.dbconfig.log;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LogTest {

	private final List<LoggingEvent> events = new ArrayList<>();
	private final AppenderSkeleton appender = new AppenderSkeleton() {
		protected void append(LoggingEvent event) {
			events.add(event);
		}

		public void close() {
		}

		public boolean requiresLayout() {
			return false;
		}
	};
	private final Logger logger = Logger.getLogger(LogTest.class);

	@Before
	public void setUp() {
		logger.addAppender(appender);
		logger.setLevel(Level.WARN);
	}

	@After
	public void tearDown() {
		logger.removeAppender(appender);
		logger.setLevel(null);
	}

	@Test
	public void logsAtItsNumericLevelsAboveTheClassThreshold() {
		// With the threshold at WARN, the INFO call is dropped, leaving three events.
		Log.log(Log.ERROR, this, "failed");
		Log.log(Log.INFO, this, "dropped");
		Log.log(Log.WARNING, this, "rows", 12);
		Log.log(Log.EVER, this, "with cause", new IllegalStateException("x"));

		assertEquals(3, events.size());
		assertEquals(Level.ERROR, events.get(0).getLevel());
		assertEquals("failed", events.get(0).getRenderedMessage());
		assertEquals(Level.WARN, events.get(1).getLevel());
		// An extra value is appended to the message after " | ".
		assertEquals("rows | 12", events.get(1).getRenderedMessage());
		assertEquals(Level.FATAL, events.get(2).getLevel());
		// EVER is logged at FATAL, and a Throwable passed in becomes the event's throwable instead
		// of part of the text.
		assertEquals("x", events.get(2).getThrowableInformation().getThrowable().getMessage());
		assertEquals(Level.WARN.toInt(), Log.getLogLevel(this));
	}

	@Test
	public void takesTheLevelOfTheNearestAncestorThatHasOne() {
		logger.setLevel(null);
		Logger parent = Logger.getLogger(LogTest.class.getPackage().getName());
		// With this logger's level cleared and its package logger unset, the effective level is
		// inherited from the root logger.
		assertEquals(null, parent.getLevel());
		Log.log(Log.WARNING, this, "kept");
		assertEquals(1, events.size());
		assertEquals(Logger.getRootLogger().getLevel().toInt(), Log.getLogLevel(this));
	}
}
