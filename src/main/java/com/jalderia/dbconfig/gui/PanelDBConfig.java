/*
 * The top-level configuration panel. init puts a logo at the top and a card container inside a
 * layered pane, and binds F1 to help. start reads the session user: registered users get the
 * tabbed editing card, which is built once and cached, and everyone else gets a no-rights card.
 * stop clears the cards so that the next start rebuilds them. A progress overlay on the layered
 * pane is shown and hidden directly or through events from child panels.
 */
package com.jalderia.dbconfig.gui;

import com.jalderia.dbconfig.bl.DBConfigService;
import com.jalderia.dbconfig.gui.util.ProgressEvent;
import com.jalderia.dbconfig.serializables.SerConfigTableItem;
import com.jalderia.dbconfig.serializables.SerConfigTablesObject;
import com.jalderia.dbconfig.serializables.SessionUser;
import com.jalderia.fabgui.webgui.gui.dialog.OverlayDialog;
import com.jalderia.fabgui.webgui.gui.style.LayeredPane;
import com.jalderia.fabgui.webgui.plugin.UIAction;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PanelDBConfig extends JPanel {
	private static final long serialVersionUID = 1812675095448304654L;
	/**
	 * Each instance shows and hides the progress dialog over its own layered pane.
	 */
	private LayeredPane m_LayeredPane;
	private OverlayDialog m_ProgrDlg;

	/**
	 * Created in jbInit, so init must run before start, stop or showPanelNoAdminRights.
	 */
	private CARDS m_panelDBConfigCard;
	private Logger logger = LoggerFactory.getLogger(PanelDBConfig.class);
	/**
	 * Set only after the edit card has been requested for a registered user, and cleared by stop.
	 * While it is set, repeated start calls do nothing.
	 */
	private boolean m_bStarted = false;
	private class CARDS extends JPanel {
		private static final long serialVersionUID = -5328660626519829943L;
		/**
		 * Mirrors the added cards by name so that getCardElement can find a built card, since
		 * CardLayout offers no lookup by name.
		 */
		private HashMap<String, JPanel> m_hashCards = new HashMap<String, JPanel>();
		static final String panelEditBasicData = "panelEditBasicData";
		static final String panelNoRights = "panelNoRights";

		public CARDS() {
			this.setLayout(new CardLayout());
			setBorder(new TitledBorder(""));
			setOpaque(false);

		}

		/**
		 * Clearing the map together with the components means the next showPanelEditBasicData
		 * rebuilds the tabs instead of finding a removed panel.
		 */
		@Override
		public void removeAll() {
			m_hashCards.clear();
			super.removeAll();
		}

		/**
		 * CardLayout.show does nothing when no card was added under this name.
		 */
		void showCard(String mode) {
			((CardLayout)getLayout()).show(this, mode);
			this.validate();
		}

		/**
		 * The same name serves as the map key and as the CardLayout constraint, so showCard and
		 * getCardElement refer to one card.
		 */
		void addCard(JPanel p, String mode) {
			m_hashCards.put(mode, p);
			add(p, mode);
		}

		JPanel getCardElement(String mode){
			return m_hashCards.get(mode);
		}

		/**
		 * Lists the card names in map order, for example "DBConfigCard  panelEditBasicData".
		 */
		public String toString() {
			String r = "";
			for (Map.Entry<String, JPanel> e : m_hashCards.entrySet()) {
				r += " " + e.getKey();
			}
			return "DBConfigCard " + r;
		}

	}

	private String m_theID = "";

	// listener for events from panels
	private ChangeListener progressListener = new ChangeListener() {
		// Only ProgressEvent instances have an effect. START shows the overlay, and any other
		// progress value hides it.
		public void stateChanged(ChangeEvent e) {
			if (e instanceof ProgressEvent) {
				ProgressEvent pe = (ProgressEvent) e;
				if (ProgressEvent.Progress.START.equals(pe.getProgress())) {
					displayProgress();
				} else {
					hideProgress();
				}
			}

		}
	};

	public PanelDBConfig(String theID) {
		logger.info("PanelDBConfig theID="+theID);
		m_theID = theID;
	}

	public void init(String logo) {
		logger.info("init");
		try {
			jbInit(logo);
		} catch (Exception e) {
			logger.error("init",e);
		}
	}

	public void start() {
		logger.info("start");
		if (m_bStarted) {
			logger.info("already started");
			return;
		}
		SessionUser su = DBConfigService.getInstance(m_theID).getSessionUser();
		logger.info("start: su="+su);
		// For a null or unregistered user the no-rights card is shown and m_bStarted stays false,
		// so a later start checks the user again.
		if (su != null && su.isRegisteredUser()) {
			UIAction uiAction = new UIAction() {
				public void onAction(ActionEvent e) {
					showPanelEditBasicData();
				}
			};
			uiAction.execute(this);
			m_bStarted = true;
		}
		else {
			showPanelNoAdminRights();
			logger.info("start: no rights for editing data");
		}
	}



	public void stop() {
		m_bStarted = false;
		// Because the map is cleared too, the next start rebuilds the tabs from a fresh table
		// configuration.
		m_panelDBConfigCard.removeAll();
	}



	private void jbInit(String logo) throws Exception {
		this.setLayout(new BorderLayout());
		setOpaque(false);

		m_panelDBConfigCard = new CARDS();
		add(new PanelLogo(m_theID, logo), BorderLayout.NORTH);
		// setLayeredPane also creates the progress dialog over this pane, so displayProgress and
		// hideProgress work only after this line.
		this.setLayeredPane(new LayeredPane(m_panelDBConfigCard));
		add(this.getLayeredPane(), BorderLayout.CENTER);

		ActionListener actionF1 = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DBConfigService.getInstance(m_theID).getHelpServer().help();
			}
		};

		KeyStroke keyStrokeF1 = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);
		unregisterKeyboardAction(keyStrokeF1);
		// While the window has focus, F1 asks the service's help server for help. Any earlier F1
		// binding on this panel is removed first.
		registerKeyboardAction(actionF1, keyStrokeF1, WHEN_IN_FOCUSED_WINDOW);
		validate();
	}

	private void showPanelEditBasicData() {
		logger.info("showPanelEditBasicData");
		// Works as a cache: the tabs are built only when no edit card exists yet.
		JPanel panel = m_panelDBConfigCard.getCardElement (CARDS.panelEditBasicData);
		// The progress overlay is hidden also when building the tabs throws.
		try {
			if ( panel == null) {
				logger.info("create panel");
				displayProgress();
				PanelEditBasicData basicDataPanel;

				panel = new JPanel();
				panel.setOpaque(false);
				SerConfigTablesObject serObject =  DBConfigService.getInstance(m_theID).getConfigManager().getTableConfiguration();
				panel.setLayout(new BorderLayout(5,5));
				JTabbedPane tbTables = new JTabbedPane();
				logger.info("create tabbed pane ");
				// Each table gets its panel by table name, compared ignoring case. For example
				// "erf_checklist" gets PanelManageCSVChecklistData, and any name not listed gets
				// the generic PanelEditBasicData.
				for (Iterator<SerConfigTableItem> iter = serObject.getTables().iterator(); iter.hasNext();) {
					SerConfigTableItem table = iter.next();

					logger.info(table.toString());
					if ("T_SPEC_USER_ROLE".equalsIgnoreCase(table.getTableName())) {
						PanelEditUserRoleData userRolePanel = new PanelEditUserRoleData(m_theID, table);
						// Of the panels built here, only the user-role panel reports progress back
						// to this panel.
						userRolePanel.addProgressListener(progressListener);
						tbTables.add(userRolePanel.getTitle(), userRolePanel);
						logger.info("PanelEditUserRoleData created: s=" + table);
					} else if ("ERF_VALIDATOR".equalsIgnoreCase(table.getTableName())) {
						basicDataPanel = new PanelEditValidators(m_theID, table);
						tbTables.add(basicDataPanel.getTitle(), basicDataPanel);
						logger.info("PanelEditValidators created: s=" + table);
					} else if ("ERF_CHECKLIST".equalsIgnoreCase(table.getTableName())) {
						PanelManageCSVChecklistData checklistPanel = new PanelManageCSVChecklistData(m_theID, table);
						tbTables.add(checklistPanel.getTitle(), checklistPanel);
						logger.info("PanelEditValidators created: s=" + table);
					} else if ("EMSADMIN_UI".equalsIgnoreCase(table.getTableName())) {
						PanelAdmin p = new PanelAdmin(m_theID, table);
						tbTables.add(p.getTitle(),p);
						logger.info("PanelAdminRepairErfs created: s=" + table);
					} else {
						basicDataPanel = new PanelEditBasicData(m_theID, table);
						tbTables.add(basicDataPanel.getTitle(), basicDataPanel);
						logger.info("PanelEditBasicData created: s=" + table);
					}
				}
				panel.add(tbTables, BorderLayout.CENTER);
				m_panelDBConfigCard.addCard(panel, CARDS.panelEditBasicData);
			}
		} finally {
			// This also runs when the card already existed and displayProgress was never called.
			hideProgress();
		}
		// If building threw, the exception leaves the method before this line and nothing was
		// cached, so the next call tries again.
		m_panelDBConfigCard.showCard(CARDS.panelEditBasicData);
	}

	public void showPanelNoAdminRights(){
		String s = "<html><div align=center>For editing configuration data it is nessecary to have Admin rights.</div></html>";
		JPanel p = new JPanel(new BorderLayout());
		JLabel l = new JLabel(s);
		l.setVerticalTextPosition(SwingConstants.CENTER);
		l.setForeground(Color.red);
		l.setFont(new Font("Dialog", Font.BOLD, 14));
		p.add(new JLabel("           "), BorderLayout.WEST);
		p.add(l, BorderLayout.CENTER);
		// Each call adds another panel under the panelNoRights name.
		m_panelDBConfigCard.addCard(p, CARDS.panelNoRights);
		m_panelDBConfigCard.showCard(CARDS.panelNoRights);
	}

	public void setLayeredPane(LayeredPane lp) {
		this.m_LayeredPane = lp;
		this.m_ProgrDlg = OverlayDialog.createProgressDialog(m_LayeredPane, "Please wait...");
	}

	public LayeredPane getLayeredPane() {
		return this.m_LayeredPane;
	}

	public void displayProgress() {
		logger.debug("displayProgress: m_LayeredPane="+ m_LayeredPane);
		// m_ProgrDlg is null until setLayeredPane runs, so calling this before init throws a
		// NullPointerException.
		this.m_ProgrDlg.show("", null);
	}

	public void hideProgress() {
		logger.debug("hideProgress: m_LayeredPane="+ m_LayeredPane);
		this.m_ProgrDlg.dispose();
	}

}
