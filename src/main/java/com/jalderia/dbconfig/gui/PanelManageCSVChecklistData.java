/*
 * Lets an admin pick local CSV files, have the server parse them, preview the parsed tables as
 * HTML, push them to the server, and view or delete the checklists already stored there.
 * FileSelection reads the chosen files and asks the server to parse each one, filling clientData
 * and lstFiles. LoadServerData fills serverData and lstRecords. Selecting an entry in either list
 * renders it into the shared preview pane and clears the other list's selection. UploadFiles sends
 * a snapshot of clientData and RemoveServerRecord deletes one key; both then reload the server
 * list. The workers make their server calls on background threads and change Swing state only in
 * their constructors or in done().
 */
package com.jalderia.dbconfig.gui;

import com.jalderia.dbconfig.bl.DBConfigService;
import com.jalderia.dbconfig.rmi.DBConfigRmiServerInterface;
import com.jalderia.dbconfig.serializables.CSVData;
import com.jalderia.dbconfig.serializables.SerConfigTableItem;
import com.jalderia.dbconfig.serializables.SessionUser;
import com.jalderia.dbconfig.util.IOUtils;
import com.jalderia.dbconfig.util.TextUtils;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import net.miginfocom.swing.MigLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * UI panel for uploading CSV files.
 * 
 */
public class PanelManageCSVChecklistData extends JPanel {


    /**
     * Placeholder shown in the preview pane whenever neither list has a selected entry.
     */
    private static final String TEXT_PREVIEW = "<html><center><font size='8' color='#888888'><br/><br/><br/><br/>Preview</font></center></html>";

    private Logger logger = LoggerFactory.getLogger(PanelManageCSVChecklistData.class);
    private String theID;
    private SerConfigTableItem table;
    /**
     * Checklists stored on the server, keyed by name; its keys are the entries of lstRecords and
     * are replaced together with them in LoadServerData.done.
     */
    private Map<String, CSVData> serverData = new HashMap<>();
    /**
     * Parsed local files not yet uploaded, keyed by file base name without extension; two files
     * with the same base name from different folders end up as one entry, because the later put
     * overwrites the earlier one.
     */
    private Map<String, CSVData> clientData = new HashMap<>();
    private SessionUser sessionUser;
    /**
     * Remembers the chooser's directory between dialogs; it is stored even when the dialog is
     * cancelled.
     */
    private File lastFileSelectionDirectory;
    
    private JLabel lblSelectFiles = new JLabel("Select files to upload:");
    private JLabel lblVerifyFileContent = new JLabel("Verify the CSV content:");
    private JLabel lblAdministerStoredFiles = new JLabel("Administer stored CSV files:");
    private JButton btnSelectFiles = new JButton("Select files from file system");
    private JButton btnUploadFiles = new JButton("Push all files to server");
    private JButton btnRemoveRecord = new JButton("Remove check list from server");
    private JList lstFiles = new JList(new DefaultListModel<String>());
    private JTextPane paneCSVContent = new JTextPane();
    private JList lstRecords = new JList(new DefaultListModel<String>());

    /**
     * Set while one list's handler runs. Each handler clears the other list's selection, which
     * fires the other listener; the flag makes that listener return early so it neither clears the
     * first list back nor overwrites the preview.
     */
    private boolean transferringFocus = false;
    
    /**
     * Create the panel.
     */
    public PanelManageCSVChecklistData(String theID, SerConfigTableItem table) {
        this.theID = theID;
        this.table = table;
        // Read before initializeComponents, which uses it to enable the buttons.
        this.sessionUser = DBConfigService.getInstance(this.theID).getSessionUser();
        this.initializeComponents();
        this.initializeLayout();
        // Only admins get the stored checklists loaded; other users see empty lists.
        if (sessionUser.isAdmin()) {
            new LoadServerData().execute();
        }
    }
    
    private void initializeComponents() {
        this.btnSelectFiles.setEnabled(this.sessionUser.isAdmin());
        // Both lists are still empty here, so the remove and upload buttons start disabled.
        this.btnRemoveRecord.setEnabled(this.lstRecords.getSelectedValue() != null);
        this.btnUploadFiles.setEnabled(!((DefaultListModel)this.lstRecords.getModel()).isEmpty());
        
        Insets buttonInsets = new Insets(15, 30, 15, 30);
        this.btnUploadFiles.setMargin(buttonInsets);
        this.btnRemoveRecord.setMargin(buttonInsets);
        this.btnSelectFiles.setMargin(buttonInsets);
        
        HTMLEditorKit kit = new HTMLEditorKit();
        // The rules must be added before createDefaultDocument below, so that the new document's
        // style sheet includes them.
        this.configureCSS(kit);
        
        this.paneCSVContent.setEditorKit(kit);
        this.paneCSVContent.setContentType("text/html");        
        this.paneCSVContent.setBackground(Color.WHITE);
        Document htmlDocument = kit.createDefaultDocument();
        this.paneCSVContent.setDocument(htmlDocument);
        this.paneCSVContent.setText(TEXT_PREVIEW);
        this.paneCSVContent.setEditable(false);
        
        // Single selection matters because the handlers read only getSelectedValue to choose what
        // to preview.
        this.lstFiles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.lstFiles.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.lstRecords.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.lstRecords.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        this.btnSelectFiles.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new FileSelection().execute();
            }
        });
        
        this.btnUploadFiles.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new UploadFiles().execute();
            }
        });
        
        this.btnRemoveRecord.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The button is enabled only while lstRecords has a selection, so this value is
                // not null when the button is clicked.
                String selectedValue = (String)PanelManageCSVChecklistData.this.lstRecords.getSelectedValue();
                new RemoveServerRecord(selectedValue).execute();
            }
        });
        
        this.lstFiles.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (PanelManageCSVChecklistData.this.transferringFocus) {
                    return;
                }
                PanelManageCSVChecklistData.this.transferringFocus = true;
                PanelManageCSVChecklistData.this.updateFileSelection(e);
                PanelManageCSVChecklistData.this.transferringFocus = false;
            }
        });

        this.lstRecords.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Runs before the flag check so the button follows the selection even when
                // lstFiles' handler clears it.
                PanelManageCSVChecklistData.this.btnRemoveRecord.setEnabled(PanelManageCSVChecklistData.this.lstRecords.getSelectedValue() != null);
                if (PanelManageCSVChecklistData.this.transferringFocus) {
                    return;
                }
                PanelManageCSVChecklistData.this.transferringFocus = true;
                PanelManageCSVChecklistData.this.updateRecordSelection(e);
                PanelManageCSVChecklistData.this.transferringFocus = false;
            }
        });
    }

    private void initializeLayout() {
        // Three columns: a 200 px file list, a growing preview and a 200 px record list, with 30
        // px gaps; the middle row fills the height.
        this.setLayout(new MigLayout("fill", "[200]30[grow]30[200]", "[][fill][]"));
        this.add(this.lblSelectFiles, "");
        this.add(this.lblVerifyFileContent, "");
        this.add(this.lblAdministerStoredFiles, "wrap");
        this.add(new JScrollPane(this.lstFiles), "grow");
        this.add(new JScrollPane(this.paneCSVContent), "grow");
        this.add(new JScrollPane(this.lstRecords), "grow, wrap");
        this.add(this.btnSelectFiles, "align center");
        this.add(this.btnUploadFiles, "align center");
        this.add(this.btnRemoveRecord, "align center, wrap");
    }
    
    private void configureCSS(HTMLEditorKit kit) {
        // Unless a sheet is set on the kit, HTMLEditorKit shares this default sheet across
        // instances, so these rules also reach other HTML panes that use a default kit.
        StyleSheet styleSheet = kit.getStyleSheet();
        
        styleSheet.addRule("body { font-family: sans-serif; }");
        styleSheet.addRule("h1 { font-size: 120%; }");
        styleSheet.addRule("h2 { font-size: 110%; }");
        styleSheet.addRule("span.highlight { background-color: lime; }");
        // The black table background shows through the 1 px cellspacing set in renderHtml, drawing
        // grid lines between the white cells.
        styleSheet.addRule("table { background-color: black; border-width: 0px; border-style: solid; border-color: black; }");
        styleSheet.addRule("td { background-color: white; border-width: 0px; padding: 2px; width: 40%; }");
    }
    
    public String getTitle() {
        return this.table.getTitle();
    }
    
    private void updateFileSelection(ListSelectionEvent e) {
        this.lstRecords.clearSelection();
        if (this.lstFiles.getSelectedValue() == null) {
            this.paneCSVContent.setText(TEXT_PREVIEW);
            this.paneCSVContent.setCaretPosition(0);
            return;
        }
        
        String key = (String)this.lstFiles.getSelectedValue();
        // A key missing from clientData yields null, which renderHtml shows as "no content".
        CSVData csvData = this.clientData.get(key);
        String htmlData = renderHtml(key, csvData);
        this.paneCSVContent.setText(htmlData);
        this.paneCSVContent.setCaretPosition(0);
    }

    private void updateRecordSelection(ListSelectionEvent e) {
        this.lstFiles.clearSelection();
        if (this.lstRecords.getSelectedValue() == null) {
            this.paneCSVContent.setText(TEXT_PREVIEW);
            this.paneCSVContent.setCaretPosition(0);
            return;
        }
        
        String key = (String)this.lstRecords.getSelectedValue();
        CSVData csvData = this.serverData.get(key);
        String htmlData = renderHtml(key, csvData);
        this.paneCSVContent.setText(htmlData);
        this.paneCSVContent.setCaretPosition(0);
    }
    
    /**
     * Builds the heading, an optional last-update line, an optional validation list and the table.
     * Example: tableData {{"a","b"},{"c","d"}} gives two rows of two cells, each cell escaped with
     * TextUtils.escapeHTML.
     */
    private static String renderHtml(String key, CSVData csvData) {
        if (csvData == null || csvData.getTableData() == null) {
            return "<center>no content</center>";
        }
        
        String[][] csvTable = csvData.getTableData();
        StringBuilder result = new StringBuilder();
        result.append("<h1>").append(key).append("</h1>\n")
            .append(csvData.getLastUpdate() == null ? "" : String.format("Last update: %tc<br/><br/>", csvData.getLastUpdate()))
            .append(csvData.getValidationResult().isEmpty() ? "" : renderValidationResultHtml(csvData.getValidationResult()))
            .append("<table cellspacing='1'>");
        for (String[] row : csvTable) {
            result.append("<tr>");
            for (String cell : row) {
                result.append("<td valign='top'>")
                    .append(TextUtils.escapeHTML(cell))
                    .append("</td>");
            }
            result.append("</tr>\n");
        }
        result.append("</table>");
        return result.toString();
    }
    
    private static String renderValidationResultHtml(List<String> validationResult) {
        StringBuilder result = new StringBuilder();
        result.append("<p>Validation errors:</p>")
            .append("<ul>");
        // Each message becomes one bullet, in list order.
        for (String errorMessage : validationResult) {
            result.append("<li>").append(errorMessage).append("</li>");
        }
        result.append("</ul>\n");
        return result.toString();
    }
    
    private class FileSelection extends SwingWorker<Map<String, CSVData>, Void> {
        /**
         * Runs during construction, and the constructor is called from the button listener on the
         * event thread, so the modal dialog has closed before execute starts the background work;
         * the field is null when the user cancels.
         */
        private File[] selectedFiles = selectFiles();

        public FileSelection() {
        }

        private File[] selectFiles() {
            Frame parent = JOptionPane.getRootFrame();
            final JFileChooser fc = new JFileChooser();
            fc.setMultiSelectionEnabled(true);
            // Only the CSV filter is offered, so files without the extension cannot be chosen
            // through the filter list.
            fc.setAcceptAllFileFilterUsed(false);
            fc.addChoosableFileFilter(new CSVFileFilter());
            if (PanelManageCSVChecklistData.this.lastFileSelectionDirectory != null) {
                fc.setCurrentDirectory(PanelManageCSVChecklistData.this.lastFileSelectionDirectory);
            }
            int returnVal = fc.showOpenDialog(parent);
            PanelManageCSVChecklistData.this.lastFileSelectionDirectory = fc.getCurrentDirectory();

            if (returnVal == JFileChooser.APPROVE_OPTION) {
                return fc.getSelectedFiles();
            }
            return null;
        }

        @Override
        protected Map<String, CSVData> doInBackground() throws Exception {
            // A cancelled dialog yields null, and done returns early, keeping the previous file
            // list.
            if (this.selectedFiles == null) {
                return null;
            }
            
            DBConfigRmiServerInterface dbInterface = DBConfigService.getInstance(PanelManageCSVChecklistData.this.theID).getServerInterface();
            Map<String, CSVData> result = new HashMap<>();
            // The files are read and parsed one at a time. An exception from any file ends the
            // whole batch; get() in done rethrows it, it is logged, and the file list stays as it
            // was.
            for (File file : this.selectedFiles) {
                String basename = IOUtils.getBaseNameWithoutExtension(file);
                byte[] fileContent = IOUtils.readFile(file);
                CSVData csvData = dbInterface.parseCSVData(fileContent);
                result.put(basename, csvData);
            }
            return result;
        }

        @Override
        protected void done() {
            try {
                Map<String, CSVData> result = get();
                if (result ==  null) {
                    return;
                }
                // Sorted so the list shows the names alphabetically; a new selection replaces the
                // earlier one instead of adding to it.
                List<String> names = new ArrayList<>(result.keySet());
                Collections.sort(names);
                DefaultListModel<String> listModel = (DefaultListModel<String>)PanelManageCSVChecklistData.this.lstFiles.getModel();
                listModel.removeAllElements();
                for (String name : names) {
                    listModel.addElement(name);
                }
                // Replaced wholesale so clientData keeps the same keys as the list model.
                PanelManageCSVChecklistData.this.clientData.clear();
                PanelManageCSVChecklistData.this.clientData.putAll(result);
                // Upload is possible only while at least one parsed file is listed.
                PanelManageCSVChecklistData.this.btnUploadFiles.setEnabled(!listModel.isEmpty());
            } catch (Exception e) {
                PanelManageCSVChecklistData.this.logger.error("FileSelection", e);
            }
        }
    }
    
    private class LoadServerData extends SwingWorker<Map<String, CSVData>, Void> {
        @Override
        protected Map<String, CSVData> doInBackground() throws Exception {
            Map<String, CSVData> result = new HashMap<>();
            DBConfigRmiServerInterface dbInterface = DBConfigService.getInstance(PanelManageCSVChecklistData.this.theID).getServerInterface();
            try {
                result = dbInterface.getChecklistData();
            } catch (RemoteException e) {
                // On a remote error the empty map is returned, so done empties the
                // stored-checklist list.
                PanelManageCSVChecklistData.this.logger.error("LoadServerData", e);
            }
            return result;
        }

        @Override
        protected void done() {
            try {
                Map<String, CSVData> result = get();
                List<String> names = new ArrayList<>(result.keySet());
                Collections.sort(names);
                DefaultListModel<String> listModel = (DefaultListModel<String>)PanelManageCSVChecklistData.this.lstRecords.getModel();
                // Clearing the model drops any selection, whose listener then resets the preview
                // and the remove button.
                listModel.removeAllElements();
                for (String name : names) {
                    listModel.addElement(name);
                }
                PanelManageCSVChecklistData.this.serverData.clear();
                PanelManageCSVChecklistData.this.serverData.putAll(result);
            } catch (Exception e) {
                PanelManageCSVChecklistData.this.logger.error("LoadServerData", e);
            }
        }
    }
    
    private class UploadFiles extends SwingWorker<Boolean, Void> {
        // The files to send, taken on the event thread, so a selection made during the upload
        // does not change the map while it is sent.
        private final Map<String, CSVData> files = new HashMap<>(PanelManageCSVChecklistData.this.clientData);

        public UploadFiles() {
            // Disabled at construction on the event thread, so another click cannot start a
            // parallel upload before done re-enables it.
            PanelManageCSVChecklistData.this.btnUploadFiles.setEnabled(false);
        }
        @Override
        protected Boolean doInBackground() throws Exception {
            DBConfigRmiServerInterface dbInterface = DBConfigService.getInstance(PanelManageCSVChecklistData.this.theID).getServerInterface();
            try {
                // All files go to the server in one call.
                dbInterface.insertOrUpdateChecklistData(this.files);
                return true;
            } catch (RemoteException e) {
                PanelManageCSVChecklistData.this.logger.error("LoadServerData", e);
                return false;
            }
        }

        @Override
        protected void done() {
            DefaultListModel<String> listModel = (DefaultListModel<String>)PanelManageCSVChecklistData.this.lstFiles.getModel();
            // The dialog reports the number actually sent.
            int size = this.files.size();
            try {
                Boolean result = get();
                // The reference comparison holds because doInBackground autoboxes true, and
                // autoboxing true yields Boolean.TRUE.
                if (result == Boolean.TRUE) {
                    // A selection made during the upload replaced the sent files and stays pending.
                    if (PanelManageCSVChecklistData.this.clientData.equals(this.files)) {
                        listModel.clear();
                        PanelManageCSVChecklistData.this.clientData.clear();
                    }
                    JOptionPane.showMessageDialog(PanelManageCSVChecklistData.this, 
                        String.format("Successfully uploaded %s check lists.", size), 
                        "Check list upload completed", 
                        JOptionPane.INFORMATION_MESSAGE);
                } else {
                    showErrorMessage();
                }
            } catch (Exception e) {
                PanelManageCSVChecklistData.this.logger.error("LoadServerData", e);
                showErrorMessage();
            }
            // Re-enabled only if files remain listed, either after a failure or because a newer
            // selection is still pending.
            PanelManageCSVChecklistData.this.btnUploadFiles.setEnabled(!listModel.isEmpty());
            // Reloaded after success and after failure, so the record list shows what the server
            // actually holds.
            new LoadServerData().execute();
        }

        private void showErrorMessage() {
            JOptionPane.showMessageDialog(PanelManageCSVChecklistData.this, 
                "Internal error while uploading checklists", 
                "Internal Error", 
                JOptionPane.ERROR_MESSAGE);
        }
    }
    
    private class RemoveServerRecord extends SwingWorker<Void, Void> {
        private String key;

        /**
         * The key is the name selected in lstRecords when the remove button was clicked.
         */
        public RemoveServerRecord(String key) {
            super();
            this.key = key;
        }

        @Override
        protected Void doInBackground() throws Exception {
            DBConfigRmiServerInterface dbInterface = DBConfigService.getInstance(PanelManageCSVChecklistData.this.theID).getServerInterface();
            try {
                // A remote error is only logged; the user gets no message, and done reloads the
                // list either way.
                dbInterface.removeChecklistData(key);
            } catch (RemoteException e) {
                PanelManageCSVChecklistData.this.logger.error("RemoveServerRecord", e);
            }
            return null;
        }

        @Override
        protected void done() {
            // The reload runs whether or not the removal succeeded.
            new LoadServerData().execute();
        }
    }
    
    private static class CSVFileFilter extends FileFilter {

        @Override
        public String getDescription() {
            return "CSV Files";
        }

        @Override
        public boolean accept(File f) {
            // Directories are accepted so the chooser can navigate into them; the extension check
            // is case-sensitive, so "DATA.CSV" is not shown.
            return !f.isFile() || f.getName().endsWith(".csv");
        }
    }
}
