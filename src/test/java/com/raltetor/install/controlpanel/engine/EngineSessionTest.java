package com.raltetor.install.controlpanel.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltetor.install.controlpanel.gui.BatchToolPojo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The batch file: the batch tool saves it (BTAdvancedCA.saveBatchFile, EngineManager.writeBatchFile)
 * and loads it back (BTAdvancedCA.loadBatchFile), and a batch run reads it (Install.runInstall,
 * EngineManager.setCacheFile). BTAdvancedCA never loads: its static initialiser stops in
 * Messages.localize (BTAdvancedCA.java:88), and writeBatchFile takes the marker, line separator
 * and keywords from its table, so the save stops there, and so does the loader of the installer
 * and options (populateFromFile). The engine reads the file by line and runs here, on a file as
 * writeBatchFile lays it out on this platform with that table blank; blank keywords leave the
 * silent, verify and declined-licence lines empty whether set or not.
 */
class EngineSessionTest
{
    @TempDir
    File dir;

    @Test
    void aSavedBatchFileLoadsBackIntoTheSession() throws IOException
    {
        EngineManager engine = EngineManager.getInstance();
        File batch = new File(dir, "run");
        write(batch, "\n \"/src/a/setup\"\n\"/src/a\"\n\"/opt/b\"\n\n\n\n2\n\"" + dir + "/run.log\"\n");

        // a batch run: the file's folder holds the install options, the file gives source and target
        engine.setCacheFile(batch);
        assertTrue(engine.isBatchFileValid());
        assertEquals(dir.getPath(), Settings.getInstance().getInstallOptionsDir());
        assertEquals("/src/a", engine.getSourceDirectory());
        assertEquals("/opt/b", engine.getInstallDirectory());
        BatchToolPojo data = engine.getBatchData();
        assertEquals("/src/a/setup", data.getBatchServerMSI());
        assertEquals(2, data.getEulaCount());
        assertEquals(batch.getPath(), data.getFilename());
        assertFalse(data.isWindows());

        // the batch tool's load of a file whose licence count is no number: refused, session kept
        write(batch, "\n \"/src/c/setup\"\n\"/src/c\"\n\"/opt/d\"\n\n\n\ntwo\n\n");
        engine.clearSession();
        engine.setBatchLoading(true);
        engine.readBatchFile(batch);
        assertFalse(engine.isBatchFileValid());
        assertFalse(engine.isBusy());
        assertNull(engine.getBatchData());
        assertEquals("/opt/b", engine.getInstallDirectory());
    }

    private static void write(File file, String text) throws IOException
    {
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
    }
}
