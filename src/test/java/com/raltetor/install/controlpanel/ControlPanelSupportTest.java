package com.raltetor.install.controlpanel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ControlPanelSupportTest
{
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
