/*
 * Mirrors a check box's selection into the WaitDialog through _access$102, then enables the shared
 * ControlPanelFrame action button only when the value returned by _access$100 is false.
 */
package com.raltetor.install.controlpanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class CheckBoxActionListener implements ActionListener
{
    final WaitDialog waitDialog;
    
    CheckBoxActionListener(WaitDialog box)
    {
        waitDialog = box;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        JCheckBox checkBox = (JCheckBox) e.getSource();
        WaitDialog._access$102(waitDialog, checkBox.isSelected());
        ControlPanelFrame.actionButton.setEnabled(!WaitDialog._access$100(waitDialog));
    }
}
