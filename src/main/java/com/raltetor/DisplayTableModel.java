package com.raltetor;

import java.util.ArrayList;

/**
 * Table model whose data columns depend on the display mode.
 */
public class DisplayTableModel extends CheckableTableModel {

  private final static String[] labels=new String[]{"","",""};
  private  String [ ] columnNames3 = {"",com.raltetor.install.controlpanel.Messages.localize(labels[1]),com.raltetor.install.controlpanel.Messages.localize(labels[2]),com.raltetor.install.controlpanel.Messages.localize(labels[0])};
  private int mode = 1;
  
  public void setMode(int mode) {
  	this.mode = mode;
  }
  
  public boolean isCellEditable(int row, int column) {
  	
    return 0 == column; // only column 0 is editable
  }
  
  public DisplayTableModel(ArrayList<FileItem> fileList) {
  	
      super(fileList);
      columnNames = columnNames3;
  }
  
  /**
   * Returns the value of a cell.
   */
  public Object getValueAt(int x, int y) {
  	
    FileItem var = (FileItem)items.get(x);
    
    switch (y) {
    
    case 0: // 1st column contains the selection status of the element
      
      return var.isSelected();
      
    case 1: // 2nd column depends on the mode; unknown modes fall through to the 3rd column
    	
    	switch(mode) {
    	
        case DisplayTableModel.MODE_PRIMARY:
        	
          return var.getPrimaryValue();
          
        case DisplayTableModel.MODE_SECONDARY:
        	
          return var.getSecondaryValue();
          
        case DisplayTableModel.MODE_TERTIARY:
        	
          return var.getTertiaryValue();
          
    	}

    case 2: // 3rd column depends on the mode
    	
      switch(mode) {

      case DisplayTableModel.MODE_PRIMARY:

        return var.getVersion();
        
      case DisplayTableModel.MODE_SECONDARY:

        return var.getControlGroup();
        
      case DisplayTableModel.MODE_TERTIARY:

        return var.getName();
        
      default:
        return var.getPath().toString();

      }
    case 3: // 4th column contains the path of the element
      return var.getPath().toString();
    }
    
    return null;
    
  }
  
  /**
   * Method used to set the edited value in the table.
   */
  public void setValueAt(Object val, int x, int y) {
  	
    FileItem var = (FileItem)items.get(x);
    
    if (0 == y) { 
    	
      var.setSelected(((Boolean)val).booleanValue());
      fireTableCellUpdated(x, y);
    }
  }
  
  
  public static final int MODE_PRIMARY = 1;
  public static final int MODE_SECONDARY = 2;
  public static final int MODE_TERTIARY = 3;
}
