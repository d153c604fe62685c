package com.jalderia.dbconfig.gui.util;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
* Diese Klasse realisiert einen SplashScreen mit Textausgabe
*/
public class TxtSplashScreen extends JDialog {
	private static final long serialVersionUID = 1L;

	JTextArea 			m_taRuntimeText = null;
	MyWindowListener	m_ownWindowListener = null;

	private String m_retText = STR_INIT;
	private static final String STR_INIT = "";
	
	/**
	 * Closes and disposes the splash as soon as it is deactivated, for example when the user
	 * clicks another window.
	 */
	private class MyWindowListener extends WindowAdapter {
		public void windowDeactivated(final WindowEvent e) {
			stopSplash();
		}
	}
	
	/**
	*   @param editable Falls <code>true</code> ist der angezeigte Text editierbar
	*/
	public TxtSplashScreen(boolean editable) {
		JPanel p = new JPanel(new BorderLayout());
		m_taRuntimeText = new JTextArea(STR_INIT);
		JScrollPane scroll = new JScrollPane(m_taRuntimeText);
		p.add(scroll, BorderLayout.CENTER);
		init(p, editable);
	}

	private void init(final JComponent component, boolean editable) {
		component.setBorder(BorderFactory.createLoweredBevelBorder());
		JPanel pH = new JPanel(new BorderLayout());
		pH.add(component, BorderLayout.CENTER);
		pH.setBorder(BorderFactory.createRaisedBevelBorder());
		Container content = getContentPane();
		content.add(pH);
		// Fenster-Ausmaße
		final int width = 450;
		final int height = 200;
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		int x = (screen.width - width) / 2;
		int y = (screen.height - height) / 2;
		// Centred on the screen: on 1920x1080, x = (1920-450)/2 = 735 and y = (1080-200)/2 = 440.
		setBounds(x, y, width, height);
		
		setEditable(editable);
		
		// Must be assigned before addWindowListener, because the override removes
		// m_ownWindowListener and then adds its argument, here that same listener.
		m_ownWindowListener = new MyWindowListener();
		addWindowListener(m_ownWindowListener);
	}

	public void setEditable(boolean b) {
		m_taRuntimeText.setEditable(b);
	}
	
	/**
	 * Leite das Starten ein.
	 */
	public void startSplash() {
		setVisible(true);
	}

	/**
	 * Gibt den Startbildschirm wieder frei.
	 */
	public void stopSplash() {
		setText(null);
		m_retText = STR_INIT;
		setVisible(false);
		dispose();
	}

	/**
	 * Zeigt den Splash an, wartet die übergebene Zeit und gibt ihn wieder frei.
	 * 
	 * @param ms Mindestanzeigzeit in ms
	 */
	public void startSplash(long ms) {
		startSplash();
		try {
			// Blocks the calling thread for ms. An interrupt ends the wait early, and the splash
			// is still stopped.
			Thread.sleep(ms);
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		stopSplash();
	}
	
	/**
	 * @param text Der in der Ausgabe anzuzeigende Text
	 */
	public void setText(String text) {
		if (text == null) {
			text = STR_INIT;
		}
		
		// Text setzen
		m_retText = text;
		m_taRuntimeText.setText(text);
		m_taRuntimeText.revalidate();
	}

	/**
	 * Diese Methode gibt die letzte Veränderung des TxtField zurück
	 * 
	 * @return <code>!m_retText.equals(m_taRuntimeText.getText() </code> 
	 */
	public boolean hasChanged() {
		// Compares against the last text passed to setText, so typing in an editable splash makes
		// this true. stopSplash resets both sides to "".
		return !m_retText.equals(getText());
	}
	
	/**
	 * Sets the splash's title.
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		super.setTitle(title);
	}

	/**
	 * Replaces the splash's own window listener with the given one.
	 * 
	 * @param wl the listener to add
	 */
	public void addWindowListener(WindowListener wl) {
		// Any later call drops the deactivation listener, so the splash then stays open when it
		// loses focus.
		super.removeWindowListener(m_ownWindowListener);
		super.addWindowListener(wl);
	}

	/**
	 * Liefert den Text, welcher gerade angezeigt wird.
	 * 
	 * @return aktueller Text im Splash
	 */	
	public String getText() {
		return m_taRuntimeText.getText();
	}
}
