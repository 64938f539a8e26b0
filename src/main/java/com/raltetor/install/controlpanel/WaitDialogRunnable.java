/*
 * Shows the WaitDialog; once setVisible(true) returns, a result of 6 sets the shared
 * ControlPanelFrame.waitCancelled flag before the dialog's release is called.
 */
package com.raltetor.install.controlpanel;

final class WaitDialogRunnable implements Runnable
{
    WaitDialogRunnable(WaitDialog dialog)
    {
        this.waitDialog = dialog;
    }
    
    @Override
    public void run()
    {
        waitDialog.setVisible(true);
        if (6 == waitDialog.getResult())
        {
            ControlPanelFrame.waitCancelled.set(true);
        }
        waitDialog.release();
    }

    final WaitDialog waitDialog;
}
