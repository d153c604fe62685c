package com.jalderia.dbconfig.gui;

import com.jalderia.dbconfig.gui.util.TxtSplashScreen;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Answers the modal dialogs a job opens as a user would: OK or Yes, the next queued text for an
 * input dialog, the next queued files for a file chooser. Keeps the messages it was shown.
 * A dialog is answered only after its COMPONENT_SHOWN event was dispatched: JOptionPane's dialog
 * resets the pane's value when that event arrives, which would undo an earlier answer.
 */
public final class Dialogs implements ActionListener, AWTEventListener, AutoCloseable {
	public final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
	private final Deque<Object> answers;
	private final Timer timer = new Timer(50, this);
	private final Set<Component> shown = new HashSet<Component>();

	public Dialogs(Object... answers) {
		this.answers = new ArrayDeque<Object>(Arrays.asList(answers));
		Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.COMPONENT_EVENT_MASK);
		timer.start();
	}

	public void eventDispatched(AWTEvent e) {
		if (e.getID() == ComponentEvent.COMPONENT_SHOWN) {
			shown.add(((ComponentEvent) e).getComponent());
		} else if (e.getID() == ComponentEvent.COMPONENT_HIDDEN) {
			shown.remove(((ComponentEvent) e).getComponent());
		}
	}

	public void actionPerformed(ActionEvent e) {
		for (Window w : Window.getWindows()) {
			if (!(w instanceof JDialog) || !shown.contains(w) || !w.isShowing() || w instanceof TxtSplashScreen) {
				continue;
			}
			JOptionPane pane = find(w, JOptionPane.class);
			JFileChooser chooser = find(w, JFileChooser.class);
			if (pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
				messages.add(String.valueOf(pane.getMessage()));
				if (pane.getWantsInput()) {
					pane.setInputValue(answers.poll());
				}
				pane.setValue(JOptionPane.OK_OPTION);
			} else if (chooser != null && !answers.isEmpty()) {
				chooser.setSelectedFiles((File[]) answers.poll());
				chooser.approveSelection();
			}
		}
	}

	public void close() {
		timer.stop();
		Toolkit.getDefaultToolkit().removeAWTEventListener(this);
	}

	public static <T extends Component> T find(Component c, Class<T> type) {
		List<T> all = findAll(c, type);
		return all.isEmpty() ? null : all.get(0);
	}

	public static <T extends Component> List<T> findAll(Component c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(c)) {
			found.add(type.cast(c));
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				found.addAll(findAll(child, type));
			}
		}
		return found;
	}

	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Waits until the condition, read on the event thread, holds. */
	public static void waitFor(final Callable<Boolean> condition) throws Exception {
		final boolean[] ok = new boolean[1];
		for (int i = 0; i < 400 && !ok[0]; i++) {
			Thread.sleep(50);
			onEdt(new Runnable() {
				public void run() {
					try {
						ok[0] = condition.call();
					} catch (Exception e) {
						ok[0] = false;
					}
				}
			});
		}
		if (!ok[0]) {
			throw new AssertionError("condition not reached");
		}
	}
}
