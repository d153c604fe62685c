/*
 * Shows a transparent header with the configured application title centered in bold. It can also
 * paint a logo image from the classpath at its left edge. A missing or failing image is only
 * logged, and the title is still shown.
 */
package com.jalderia.dbconfig.gui;

import com.jalderia.dbconfig.DBCFConstants;
import com.jalderia.dbconfig.bl.DBConfigService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PanelLogo extends JPanel
{
	private static final long serialVersionUID = 7748818839054859292L;
	private Logger logger = LoggerFactory.getLogger(PanelLogo.class);
	private Image image = null;
	private String m_sLogo = "amdv.jpg";
	private String m_theID = "";

	//------------------------------------------------
	public PanelLogo(String theID)
	{
		m_theID = theID;
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			logger.error("PanelLogo",ex);
		}
	}

	//------------------------------------------------
	public PanelLogo(String theID, String logo)
	{
		m_theID = theID;
		m_sLogo = logo;
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			logger.error("PanelLogo",ex);
		}
	}

	/**
	 * Loads the logo relative to this class and waits on a MediaTracker until it is fully loaded.
	 * An empty or null logo name skips the image altogether.
	 */
	private void jbInit() throws Exception
	{
		this.setOpaque(false);
		ImageIcon theIcon = null;

		if(m_sLogo != null && m_sLogo.length() > 0 )
		{
			try
			{
				// A missing resource makes getResource return null, and the ImageIcon constructor
				// then throws; the catch below leaves image null so no logo is painted.
				theIcon = new ImageIcon(getClass().getResource(m_sLogo));
				image = theIcon.getImage();
			}
			catch(Exception ex)
			{
				logger.error("PanelLogo resouce not found", ex);
			}

			// Waiting for the image here means paintComponent draws it complete from the first
			// paint.
			MediaTracker tracker = new MediaTracker(this);
			if(image != null)
			{
				tracker.addImage(image, 0);
				try
				{
					try
					{
						tracker.waitForID(0);
						if (tracker.isErrorID(0))
						{
							Object o = tracker.getErrorsID(0);
							logger.error("init, Error :"+o.toString()); 
						}
					}
					catch (InterruptedException e)
					{
						logger.error("jbInit1", e);
					}
				}catch(Exception ex)
				{
					logger.error("jbInit2", ex);
				}
			}
		}

		this.setLayout(new BorderLayout());

		JLabel jLabel1 = new JLabel();
		jLabel1.setFont(new Font("Dialog", Font.BOLD, 14));
		jLabel1.setForeground(DBCFConstants.DBCONF_COLOR);

		String myTitle = DBConfigService.getInstance(m_theID).getConfigManager().getTitle();
		jLabel1.setText(myTitle);
		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		this.add(jLabel1, BorderLayout.CENTER);

	}

	//------------------------------------------------
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Dimension d = this.getSize();
		if (image != null)
		{
			// The logo is scaled to a square that follows the panel height: height 40 gives a 35
			// by 35 image drawn at x 10, y 3.
			g.drawImage(image, 10, 3, d.height-5, d.height-5, this);

		}
	}
}
