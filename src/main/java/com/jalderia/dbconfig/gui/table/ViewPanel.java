package com.jalderia.dbconfig.gui.table;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class ViewPanel extends JPanel 
                        implements TableModelListener {

  private static final long serialVersionUID = 1L;

  protected static int DUMMY_SIZE = 1;
  
  /**
  * Hoehe der Zeilen bei einem Tabelleview
  */
  public final static int ROW_HEIGHT = 20;
  
  /**
   * Farbe des currently selected column header.
   */
  public final static Color CCOLUMN_COLOR = Color.blue;
  
  IViewModel                 m_theIViewModel   = null; 
  public StatusTable              m_theTable        = null;
  
  /**
  * Konstruktor.
  * 
  * Erzeuge das Editview und setze Komponenten.
  *
  */
  public ViewPanel(IViewModel p_imodel){

    // The model must already supply a table model with a column model, because createGUI reads
    // both. setPanel runs first so the model can reach this panel.
    m_theIViewModel = p_imodel;

    p_imodel.setPanel(this);

    createGUI();

    // Changes to column selection and to row selection both refresh the position display.
    m_theTable.getColumnModel().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
         @Override
         public void valueChanged(ListSelectionEvent lse){
           
           displayCursorPosition();
           
         } // valueChanged(ListSelectionEvent)
    });
    
    m_theTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
      @Override
      public void valueChanged(ListSelectionEvent lse){
          
         displayCursorPosition();     
         
      } // valueChanged(ListSelectionEvent)
    });

    // jump to the next column whose name starts with the typed letter or digit
    m_theTable.addKeyListener(new KeyAdapter(){
      @Override
      public void keyPressed(KeyEvent ke){
      
        char c = ke.getKeyChar();
        
        if (Character.isLetterOrDigit(c)){
            
          int n = m_theTable.getColumnCount();
 
          // The search starts after the selected column, or at column 0 when none is selected. It
          // does not wrap around to the start.
          for(int i = m_theTable.getSelectedColumn()+1; i<n;i++){
            
            String col = m_theTable.getColumnName(i);

            if (col.length()>0 && String.valueOf(col.charAt(0))
                                  .equalsIgnoreCase(String.valueOf(c))){

               // The current row is kept. With no selected row (-1), setCursorPosition ignores the
               // call.
               setCursorPosition(m_theTable.getSelectedRow(), i);
                             
               break;
            } // if

          } // for
                 
        } // if
        
      } // keyPressed(KeyEvent)  
    });

  } // ViewPanel
 
  
  
  
  /**
  * Number of real table row
  */
  public int getRealTabRowIdx(int row){
        
    // The model must be the TableSorterModel installed by createGUI. It maps a view row to the row
    // of the wrapped model.
    return ((TableSorterModel)m_theTable.
                                   getModel()).getRealRowIndex(row);
  }


  /** 
  * createGUI.
  *
  */
  private void createGUI(){
  
    setLayout(new BorderLayout(15,5));

    String[] filter = new String[]{""};

    TableFilterModel l_FilterModel=new TableFilterModel(
                                            m_theIViewModel.getTableModel(),
                                            filter);

    // The table shows the sorter. The sorter wraps the filter model, which wraps the view model's
    // table model.
    TableSorterModel l_sorter = new TableSorterModel(l_FilterModel);

    m_theTable = new StatusTable(l_sorter);
    
    l_sorter.addMouseListenerToHeaderInTable(m_theTable);    
   
    
    m_theTable.setRowHeight(ROW_HEIGHT);
    m_theTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    m_theTable.setRowSelectionAllowed(true);
    
    // The column model is replaced after the table was built on the sorter. Columns come from the
    // view model's table model.
    m_theTable.setColumnModel(m_theIViewModel.getTableModel().
                              getColumnModel( ));
                              
    // Spaltenbreite nicht veraendern lassen ...
    m_theTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    
    // With this JTable property, an edit in progress ends when focus leaves the table.
    m_theTable.putClientProperty("terminateEditOnFocusLost", 
                                  Boolean.TRUE);

    JScrollPane scrollPane = new JScrollPane(m_theTable);
    add(scrollPane, BorderLayout.CENTER);

    scrollPane.
      setHorizontalScrollBarPolicy(JScrollPane.
                                   HORIZONTAL_SCROLLBAR_AS_NEEDED);

    scrollPane.setVerticalScrollBarPolicy(JScrollPane.
                               VERTICAL_SCROLLBAR_AS_NEEDED);      

    m_theTable.requestFocus();
    
  } // createGUI

  
  /**
  * tableChanged
  *
  * Repaint for every change except inserts.
  */
  @Override
  public void tableChanged(TableModelEvent e){
  
    // Inserts do not trigger a repaint here.
    if (e.getType() != TableModelEvent.INSERT){
      repaint();   
    }
  
  } // tableChanged(TableModelEvent)
  
  
  
  /**
  * Display current position in table.
  *
  */
  public void displayCursorPosition() {

    // The user/role tabs share one selection model, and a new row exists only in its own tab, so
    // the selected row can be beyond this table's rows.
    if (m_theTable.getSelectedRow() !=-1 && m_theTable.getSelectedRow() < m_theTable.getRowCount()) {
    
     String[] l_rocols = m_theIViewModel.getPrimKeyCol();
           
     String l_text = "";
      
     for(int i=0;i<l_rocols.length;i++){ 
       // Primary key values are joined by " * ", for example "A * 7". getColumnIndex throws
       // IllegalArgumentException if a key column is not in the header's column model.
       l_text+=   m_theTable.getModel().getValueAt(
                  m_theTable.getSelectedRow(),
                  m_theTable.getTableHeader().
                             getColumnModel()
                             .getColumnIndex(l_rocols[i]));
                             
       if ((i+1)<l_rocols.length){
         l_text+=" * ";
       }
     } // for 
    } // if
    if (m_theTable.getSelectedColumn() !=-1) {}
  } // displayCursorPosition


  /**
  * setCursorPosition
  *
  * @param row Zeile (startet bei 0)
  * @param column Spalte (startet bei 0)
  *
  * Negative Werte werden ignoriert.
  * 	
  */
  public void setCursorPosition(int row, int column) {
    // Indices beyond the table size are not checked here.
    if (row <0 || column<0){return;}

    m_theTable.requestFocus();
    m_theTable.setColumnSelectionInterval(column, column);
    m_theTable.setRowSelectionInterval(row, row);
      
    // Bring cursor in visible area.
    m_theTable.scrollRectToVisible(m_theTable.getCellRect(row, column, true));
     
  } // setCursorPosition


  
  public void fitColumns(){

    m_theTable.fitColumns();

  }  
    

} // ViewPanel
