package com.raltetor.install.controlpanel;

/**
 * The header stored at the end of an installer archive, as read by
 * Install.readArchiveHeader: where the archive was found, the system it
 * was built for and the offsets and sizes of its parts.
 */
public class InstallState
{
    public String path;
    public String version;
    public String system;
    public String release;
    public String osVersion;

    public long startOffset;
    public long endOffset;
    public long headerSize;
    public long archiveSize;
    public long payloadSize;
    public long fileCount;
    public long dirCount;
    public long extraOffset;
    public long extraSize;
    public long signatureOffset;
    public long signatureSize;
}
