/*
 * Holds the table model, cell renderer, cell editor and primary key column names that a ViewPanel
 * reads through IViewModel. The constructors set only the key names; the model, renderer and
 * editor start as null and are never assigned here. ViewPanel registers itself through setPanel
 * and joins the values of the key columns for the selected row.
 */
package com.jalderia.dbconfig.gui.table;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class ViewModel implements IViewModel{
  
  StatusTableModelXML    m_theTableModel = null;
  
  TableCellRenderer m_theCellRenderer = null;
  
  TableCellEditor m_theCellEditor        = null;
  
  String[]          m_theColumnChoice    = new String[]{};
  
  String[]          m_thePrimKeyColName  = new String[]{};
  
  // table data
  String[][]        m_theTableData       = new String[][]{new String[]{}};

  ViewPanel m_myPanel = null;

	public ViewModel(String p_readonlyCol){

    // A single column name is wrapped into a one-element array.
    String p_readonlyCols[] = new String[]{p_readonlyCol};

    init(p_readonlyCols);
    
  } // ViewModel(p_readonlyCol)
  
  public ViewModel(String[] p_readonlyCols){
    
    init(p_readonlyCols); 
    
  } // ViewModel(p_readonlyCols)
  
  private void init(String[] p_readonlyCols){
    
    // The array is stored as given; ViewPanel looks up each name with getColumnIndex, which throws
    // IllegalArgumentException for an unknown column.
    m_thePrimKeyColName  = p_readonlyCols;                           

  } // init(p_readonlyCols)
	
  
  @Override
  public void setPanel(ViewPanel p){
    
    m_myPanel = p;
    
  } // setPanel(p)
  
  protected ViewPanel getPanel(){
    
    return(m_myPanel);
    
  } // getPanel
    
  
  @Override
  public void performBack(){
    
  } // performBack
    
  
  @Override
  public StatusTableModelXML getTableModel(){
    return(m_theTableModel);
  } // getTableModel
    

  @Override
  public TableCellRenderer getCellRenderer(){
    return(m_theCellRenderer);
  } // getCellRenderer
    

  @Override
  public TableCellEditor getCellEditor(){
    return(m_theCellEditor);
  } // getCellEditor
    

  @Override
  public String[] getPrimKeyCol(){
    return(m_thePrimKeyColName);
  } // getPrimKeyCol   
    
    
}
