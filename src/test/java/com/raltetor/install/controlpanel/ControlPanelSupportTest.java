package com.raltetor.install.controlpanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ControlPanelSupportTest
{
    @Test
    void historyRecordGoesToThePidLogOfTheRegisteredWriter()
    {
        // the history directory and file suffix are hidden strings (blank): the log is /<pid>;
        // the record's text stops at Messages.localize (hidden bundle name), so the file stays empty
        File history = new File(File.separator + Install.getPid());
        history.delete();

        LogHistoryWriter writer = new LogHistoryWriter(true);
        try
        {
            CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(CPLogHistoryMsg.SOURCE_INSTALL,
                    CPLogHistoryMsg.ERROR_TYPE_INFO, "installed"));
            assertTrue(history.isFile());
        }
        finally
        {
            writer.removeAllMsgListeners();
            history.delete();
            CPLogHistoryMsg.getInstance().resetErrorStatus();
        }
    }

    @Test
    void registryQueryOutputGivesKeyValueAndDirectory()
    {
        RegistryKey key = new RegistryKey(new ArrayList<String>(List.of("",
                "HKEY_LOCAL_MACHINE\\SOFTWARE\\Vendor\\Product",
                "    InstallDir    REG_SZ    C:\\Program Files\\Product 2",
                "")));
        assertEquals("HKEY_LOCAL_MACHINE\\SOFTWARE\\Vendor\\Product", key.keyName);
        assertEquals("InstallDir", key.valueName);
        assertEquals("C:\\Program Files\\Product 2", key.directory);
    }
}
