package com.jalderia.dbconfig.gui.util;

import javax.swing.event.ChangeEvent;

/**
 * Tells the listeners that a long running work starts or stops, so that they can show or hide a
 * progress display.
 */
public class ProgressEvent extends ChangeEvent {
	private static final long serialVersionUID = 1L;

	public enum Progress { START, STOP }

	private Progress m_progress;

	public ProgressEvent(Object source, Progress progress) {
		super(source);
		m_progress = progress;
	}

	public Progress getProgress() {
		return m_progress;
	}
}
