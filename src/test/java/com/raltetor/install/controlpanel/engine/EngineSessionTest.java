package com.raltetor.install.controlpanel.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The batch tool's batch file, written and read back through the EngineManager. */
class EngineSessionTest
{
    @TempDir
    File dir;

    @Test
    void aBatchFileBringsBackItsSourceAndTarget() throws IOException
    {
        EngineManager engine = EngineManager.getInstance();
        File batch = new File(dir, "run");
        assertTrue(engine.writeBatchFile(batch, "/src/a", "/opt/b", "/src/a/setup", true, false, true,
                                         true, false, 2, null));

        engine.setTargetPath("/elsewhere");
        engine.clearSession();
        engine.setBatchLoading(true);
        engine.readBatchFile(batch);
        assertTrue(engine.isBatchFileValid());
        assertFalse(engine.isBusy());
        assertEquals("/src/a", engine.getSourceDirectory());
        assertEquals("/opt/b", engine.getInstallDirectory());
        assertEquals("/src/a", Settings.getInstance().getSourceDir());

        // a file cut short is refused and leaves the session as it was
        FileWriter out = new FileWriter(batch);
        out.write("/src/c\n/opt/d\n");
        out.close();
        engine.readBatchFile(batch);
        assertFalse(engine.isBatchFileValid());
        assertEquals("/opt/b", engine.getInstallDirectory());
        assertEquals("/elsewhere", Settings.getInstance().getOldPlatformTarget());
    }
}
