/*
 * A window that shows a logo once it receives its init update. updateData takes an ID from the
 * window's config ID and stores it. init then builds a PanelLogo for that ID, clears the window
 * and adds the logo layer.
 */
package com.jalderia.dbconfig.gui;

import com.jalderia.fabgui.webgui.data.Selector;
import com.jalderia.fabgui.webgui.gui.update.InitUpdateData;
import com.jalderia.fabgui.webgui.plugin.UIException;
import com.jalderia.fabgui.webgui.plugin.UIUpdateData;
import com.jalderia.fabgui.webgui.plugin.UIWindow;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogoDBConfigWindow extends UIWindow {

	private static final long serialVersionUID = 1L;
	private Logger logger = LoggerFactory.getLogger(LogoDBConfigWindow.class);
	private PanelLogo m_logo = null;
	private String m_theID = "";

	public LogoDBConfigWindow(Selector theSelector) {
		super(theSelector);
	}

	private void init() {
		logger.info("init");
		final JPanel theLayer = new JPanel(new BorderLayout());
		m_logo = new PanelLogo(m_theID);
		theLayer.add(m_logo, BorderLayout.CENTER);
		removeAll();
		// removeAll runs at once on the caller's thread. Adding the layer and refreshing the UI
		// are deferred to the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				add(theLayer, BorderLayout.CENTER);
				updateUI();
			}
		});
	}

	/**
	 * Updates this window.
	 * @param theEvent the user interface update data
	 * @throws UIException on error
	 */
	@Override
	public void updateData(UIUpdateData theEvent) throws UIException {
		logger.info("updateData(" + theEvent + ")");
		super.updateData(theEvent);
		if (theEvent instanceof InitUpdateData) {
			String theWindowID = getConfigID();
			// Keeps the text before the first dot, so "abc.logo" gives "abc". The config ID must
			// contain a dot, because otherwise indexOf returns -1 and substring throws.
			m_theID = theWindowID.substring(0, theWindowID.indexOf("."));
			init();
		}
	}

}
