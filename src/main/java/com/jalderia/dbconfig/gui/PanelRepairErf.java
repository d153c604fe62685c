/*
 * Provides a Swing form that looks up a spec by id and revision and lets an admin overwrite its
 * revision state with a comment. The constructor takes the session user for the given id, fills
 * the state combo box from the server and wires the two buttons. Find runs SwingWorkerLoadSpec,
 * which loads the spec over RMI and selects its current state in the combo box. Correct State runs
 * SwingWorkerUpdateSpec, which checks the inputs, asks for confirmation, writes the new state with
 * an approval history record and reloads the spec to show the result. Both workers read the text
 * fields when the button is pressed and share the combo box model for the selection.
 */
package com.jalderia.dbconfig.gui;

import com.jalderia.dbconfig.bl.DBConfigService;
import com.jalderia.dbconfig.rmi.DBConfigRmiServerInterface;
import com.jalderia.dbconfig.serializables.SerConfigTableItem;
import com.jalderia.dbconfig.serializables.SessionUser;
import com.jalderia.dbconfig.util.Helper;
import com.jalderia.specsys.entities.SpecApprovalHistory;
import com.jalderia.specsys.entities.SpecRevState;
import com.jalderia.specsys.serializables.SubmitSpecRev;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.ListDataListener;

import net.miginfocom.swing.MigLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Input panel for repairing a SpecRevState of an ERF
 */
public class PanelRepairErf extends JPanel
{
	private Logger logger = LoggerFactory.getLogger(PanelRepairErf.class);
	
	private String theID;
	private SessionUser sessionUser;
	
	private JTextField txtSpecId = new JTextField();
	private JTextField txtSpecRev = new JTextField();
	
	private JButton btnFindSpecIdRev = new JButton("Find");
	private JButton btnSetState = new JButton("Correct State");
	
	private JComboBox cmbSpecRevStates = new JComboBox(new SpecRevStatesComboBoxModel());
	private JTextField txtComment = new JTextField();
	
	private SerConfigTableItem table;
	
	public PanelRepairErf(String theID, SerConfigTableItem table)
	{
		super();
		
		this.theID = theID;
		this.table = table;
		
		this.sessionUser = DBConfigService.getInstance(theID).getSessionUser();
		
		// Must run after sessionUser is set, because the admin check on the update button reads
		// it.
		initializeComponents();

		initializeLayout();
	}
	
	private void initializeComponents()
	{
		// Non-admin users can still look up a spec, but cannot start an update.
		this.btnSetState.setEnabled(this.sessionUser.isAdmin());
		
		// Stays null when loading fails; the model then reports size 0, so the combo box is empty
		// but the panel is still built.
		List<SpecRevState> srlst=null;
		try{
			srlst = loadSpecRevstates();
		}catch(Exception e){
			this.logger.error("initializeComponents", e);
		}
		
		((SpecRevStatesComboBoxModel)this.cmbSpecRevStates.getModel()).setLstSpecRevStates(srlst);
		
		this.btnFindSpecIdRev.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The field texts are captured now, so later typing does not affect a lookup that
				// is already running.
				SwingWorkerLoadSpec loadSpec = new SwingWorkerLoadSpec(
						PanelRepairErf.this.txtSpecId.getText(),
						PanelRepairErf.this.txtSpecRev.getText());
				loadSpec.execute();
			}
		});
		
		this.btnSetState.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Null when no state is selected; SwingWorkerUpdateSpec rejects that case before
				// contacting the server.
				SpecRevState srstate = ((SpecRevStatesComboBoxModel)cmbSpecRevStates.getModel()).getSelectedSRState();
				
				SwingWorkerUpdateSpec updateSpec = new SwingWorkerUpdateSpec(
						PanelRepairErf.this.txtSpecId.getText(),
						PanelRepairErf.this.txtSpecRev.getText(),
						srstate,
						PanelRepairErf.this.sessionUser.USERID,
						PanelRepairErf.this.txtComment.getText());
				updateSpec.execute();
			}
		});
		
	}
	
	private void initializeLayout()
	{
		JPanel p = new JPanel(new MigLayout());
		p.setBorder(BorderFactory.createTitledBorder("Repair ERF states"));
		
		p.add(new JLabel("SpecId/Rev:"), "");
		p.add(this.txtSpecId, "w 60");
		p.add(this.txtSpecRev, "w 30, wrap");
		
		p.add(new JLabel("SpecRevState:"), "");
		p.add(this.cmbSpecRevStates, "span 2, wrap");
		p.add(new JLabel("Comment:"), "");
		p.add(this.txtComment, "w 200, span 2, wrap");
		
		p.add(this.btnFindSpecIdRev, "gapleft 30");
		p.add(this.btnSetState, "");
		
		add(p);
	}
	
	public String getTitle()
	{
		return this.table.getTitle();
	}
	
	/**
	 * Backs the combo box with the loaded SpecRevState list, showing each state's name and keeping
	 * the selection as an index into that list, where -1 means nothing is selected.
	 */
	private class SpecRevStatesComboBoxModel implements ComboBoxModel
	{
		private List<SpecRevState> lstSpecRevStates;
		
		int index=-1;
		
		public void setLstSpecRevStates(List<SpecRevState> lstSpecRevStates)
		{
			this.lstSpecRevStates = lstSpecRevStates;
		}
		
		public void setSelectedItem(Object anItem)
		{
			// Selects the first state whose name equals the item. An item that is not in the list,
			// or a list that could not be loaded, clears the selection.
			if(this.lstSpecRevStates != null){
				for(SpecRevState sr: this.lstSpecRevStates){
					if(sr.getName().equals(anItem)){
						this.index = this.lstSpecRevStates.indexOf(sr);
						return;
					}
				}
			}
			this.index = -1;
		}
		
		/**
		 * Returns the name rather than the SpecRevState, matching what getElementAt shows and what
		 * setSelectedItem compares against.
		 */
		public Object getSelectedItem()
		{
			return this.index>=0?this.lstSpecRevStates.get(this.index).getName():null;
		}
		
		/**
		 * Gives the button handler the full state object, whose id is needed for the update call.
		 */
		public SpecRevState getSelectedSRState()
		{
			return this.index>=0?this.lstSpecRevStates.get(this.index):null;
		}
		
		public int getSize()
		{
			return this.lstSpecRevStates!=null?this.lstSpecRevStates.size():0;
		}

		@Override
		public Object getElementAt(int index)
		{
			return this.lstSpecRevStates!=null?this.lstSpecRevStates.get(index).getName():null;
		}

		/**
		 * Listeners are not stored, so the combo box is never told about model changes and must be
		 * repainted by hand, as SwingWorkerLoadSpec does with updateUI.
		 */
		@Override
		public void addListDataListener(ListDataListener l)
		{			
		}

		@Override
		public void removeListDataListener(ListDataListener l)
		{
		}	
	}	
	
	/**
	 * A RemoteException is logged and turned into null; any other exception reaches the caller,
	 * which in initializeComponents also leaves the list null.
	 */
	protected List<SpecRevState> loadSpecRevstates() throws Exception
	{	
		DBConfigRmiServerInterface dbInterface = DBConfigService.getInstance(this.theID).getServerInterface();
		try{
			return dbInterface.getSpecrevStates();
		}catch(RemoteException e){
			this.logger.error("loadSpecRevstates", e);
			return null;
		}
	}
	
	/**
	 * Looks up one spec revision off the event thread and hands the result to done(), which
	 * selects its state in the combo box.
	 */
	private class SwingWorkerLoadSpec extends SwingWorker<SubmitSpecRev, SubmitSpecRev>
	{
		private String specid;
		private String specrev;
		
		public SwingWorkerLoadSpec(String specid, String specrev)
		{
			super();
			this.specid = specid;
			this.specrev = specrev;
		}
		
		protected SubmitSpecRev doInBackground() throws Exception
		{
			// Both id and revision are required; returning null makes done() log that no data was
			// found.
			if(Helper.isStrEmpty(this.specid)||Helper.isStrEmpty(this.specrev)){
				JOptionPane.showMessageDialog(PanelRepairErf.this,
						"SpecId and or Rev is missing, "
						+"try again after you have entered both values",
						"Missing Data",
						JOptionPane.WARNING_MESSAGE);
				return null;
			}else{
				DBConfigRmiServerInterface dbInterface = DBConfigService.getInstance(theID).getServerInterface();
				try{
					SubmitSpecRev sr = dbInterface.loadSpec(this.specid,this.specrev);
					if(sr==null){
						JOptionPane.showMessageDialog(PanelRepairErf.this, "SpecId/Rev not found","",JOptionPane.INFORMATION_MESSAGE);
						PanelRepairErf.this.cmbSpecRevStates.setSelectedIndex(-1);
					}
					return sr;
				}catch(RemoteException e){
					logger.error("SwingWorkerLoadSpec", e);
					showErrorMessage();
					return null;
				}
			}
		}
		
		protected void done() 
		{
			try{
				PanelRepairErf.this.cmbSpecRevStates.setSelectedIndex(-1);
				SubmitSpecRev sr = get();
				if(sr!=null){
					// The spec's state value is matched against the state names; a value with no
					// matching name leaves the selection cleared by the earlier
					// setSelectedIndex(-1).
					PanelRepairErf.this.cmbSpecRevStates.setSelectedItem(sr.getSpecRevState());
					// Needed because the model does not notify the combo box of the new selection.
					PanelRepairErf.this.cmbSpecRevStates.updateUI();
					logger.warn("SwingWorkerLoadSpec"+PanelRepairErf.this.cmbSpecRevStates.getSelectedItem());
				}else{
					logger.info("SwingWorkerLoadSpec, no data found for this specid/rev");
				}
			}catch(Exception e){
				logger.error("SwingWorkerLoadSpec", e);
				showErrorMessage();
			}
		}
	}
	
	/**
	 * Updates a spec revision's state and returns the reloaded spec, or null when validation
	 * fails, the spec is not found, the user declines or a remote call fails.
	 */
	private class SwingWorkerUpdateSpec extends SwingWorker<SubmitSpecRev, SubmitSpecRev>
	{
		private String specid;
		private String specrev;
		private SpecRevState srstate;
		private String userid;
		private String comment;
		
		public SwingWorkerUpdateSpec(String specid, String specrev, SpecRevState srstate, String userid, String comment)
		{
			super();
			this.specid = specid;
			this.specrev = specrev;
			this.srstate = srstate;
			this.userid = userid;
			this.comment = comment;
		}
		
		protected SubmitSpecRev doInBackground() throws Exception
		{
			// The checks run in a fixed order: id and revision, then comment, then selected state,
			// so only the first missing input is reported.
			if(Helper.isStrEmpty(this.specid)||Helper.isStrEmpty(this.specrev)){
				JOptionPane.showMessageDialog(PanelRepairErf.this,
						"SpecId and or Rev is missing, "
						+"try again after you have entered both values",
						"Missing Data",
						JOptionPane.WARNING_MESSAGE);
				return null;
			}else if(Helper.isStrEmpty(this.comment)){
				JOptionPane.showMessageDialog(PanelRepairErf.this,
						"Updating a state without comment is not allowed, "
						+"try again after you have entered a comment",
						"Missing Data",
						JOptionPane.WARNING_MESSAGE);
				return null;
			}else if(this.srstate==null){
				JOptionPane.showMessageDialog(PanelRepairErf.this,
						"Updating to empty state isnt allowed, "
						+"try again after you have selected a state",
						"Missing Data",
						JOptionPane.WARNING_MESSAGE);
				return null;
			}else{
				DBConfigRmiServerInterface dbInterface = DBConfigService.getInstance(theID).getServerInterface();

				SubmitSpecRev sr=null;
				try{
					// Loading the spec first confirms it exists and supplies the old state shown
					// in the confirmation dialog.
					sr = dbInterface.loadSpec(this.specid,this.specrev);
					if(sr==null){
						JOptionPane.showMessageDialog(PanelRepairErf.this, "SpecId/Rev not found","",JOptionPane.INFORMATION_MESSAGE);
						return null;
					}
				}catch(RemoteException e){
					logger.error("SwingWorkerUpdateSpec", e);
					showErrorMessage();
					return null;
				}
				
				String msg = MessageFormat.format("Do you really want to update the named ERF with these data:\n"
						+"Specid/Rev: {0}/{1}\n"
						+"Old state: {2}\n"
						+"New state: {3}\n"
						+"Comment: {4}\n"
						+"UserId: {5}",												
						this.specid, this.specrev,
						sr.getSpecRevState(),
						this.srstate.getName(),
						this.comment,
						this.userid);
				int answer = JOptionPane.showConfirmDialog(PanelRepairErf.this, 
						msg,
						"Ask for confirmation", JOptionPane.YES_NO_OPTION);

				// Closing the dialog counts as no, so nothing is written unless the user picks
				// Yes.
				if(answer!=JOptionPane.YES_OPTION){
					return null;
				}

				try{							
					// The history record repeats the spec, new state id, user and comment so the
					// change is logged together with the state update.
					SpecApprovalHistory sah = new SpecApprovalHistory();
					sah.setSpecId(this.specid);
					sah.setSpecRev(this.specrev);
					sah.setSpecrevstateId((long) this.srstate.getSpecRevStateId());
					sah.setUserId(this.userid);
					sah.setComment(this.comment);
					
					dbInterface.updateSpecState(this.specid, this.specrev, this.srstate.getSpecRevStateId(), sah);
					
					// Reloading after the update lets done() show the state actually stored on the
					// server.
					return dbInterface.loadSpec(this.specid,this.specrev);
				}catch(RemoteException e){
					logger.error("SwingWorkerUpdateSpec", e);
					showErrorMessage();
					return null;
				}				
			}
		}
		
		/**
		 * Selects the reloaded spec's state; on an exception from the background work the
		 * selection is cleared before the error dialog is shown.
		 */
		protected void done() 
		{
			try{
				SubmitSpecRev sr = get();
				if(sr!=null){
					PanelRepairErf.this.cmbSpecRevStates.setSelectedItem(sr.getSpecRevState());
				}else{
					logger.info("SwingWorkerUpdateSpec, no data found for this specid/rev");
				}
			}catch(Exception e){
				logger.error("SwingWorkerUpdateSpec", e);
				PanelRepairErf.this.cmbSpecRevStates.setSelectedIndex(-1);
				showErrorMessage();
			}
		}
	}
	
	/**
	 * Shared by both workers and the panel for failures while talking to the server.
	 */
	private void showErrorMessage()
	{
		JOptionPane.showMessageDialog(PanelRepairErf.this,
				"Internal error while getting/updating server data", 
				"Internal Error",
				JOptionPane.ERROR_MESSAGE);
	}
}
