package com.raltetor;

import java.util.ArrayList;

/**
 * Table model with a selection column followed by four data columns.
 */
@SuppressWarnings("serial")
public class SelectionTableModel extends CheckableTableModel {

	private final static String[] labels=new String[]{"","","",""};
  private String [ ] columnNames2 = {"",com.raltetor.install.controlpanel.Messages.localize(labels[3]),com.raltetor.install.controlpanel.Messages.localize(labels[1]),com.raltetor.install.controlpanel.Messages.localize(labels[2]),com.raltetor.install.controlpanel.Messages.localize(labels[0])};
  
  public SelectionTableModel(ArrayList<FileItem> fileList) {
    super(fileList);
    columnNames = columnNames2;
  }
  
  public boolean isCellEditable(int row, int column) {
    return 0 == column;
  }

  public Object getValueAt(int x, int y) {
    FileItem var = (FileItem)items.get(x);
    switch (y) {
      case 0:
        return var.isSelected();
      case 1:
        return var.getName();
      case 2:
        return var.getVersion();
      case 3:
        return var.getControlGroup();
      case 4:
        return var.getPath().toString();
    }
    return null;
  }

  public void setValueAt(Object val, int x, int y) {
    FileItem var = (FileItem) items.get(x);
    if (0 == y) {
      var.setSelected(((Boolean) val).booleanValue());
      fireTableCellUpdated(x, y);
    }
  }
  
  
  
}
