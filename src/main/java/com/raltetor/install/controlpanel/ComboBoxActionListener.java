/*
 * Passes the combo box's selected item, cast to String, to _access$202 for this listener's
 * WaitDialog; an item that is not a String throws ClassCastException.
 */
package com.raltetor.install.controlpanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class ComboBoxActionListener implements ActionListener
{
    final WaitDialog waitDialog;
    
    ComboBoxActionListener(WaitDialog dialog)
    {
        waitDialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        JComboBox comboBox = (JComboBox) e.getSource();
        WaitDialog._access$202(waitDialog, (String) comboBox.getSelectedItem());
    }
}
