package com.raltetor.install.controlpanel.engine;

/**
 * A release-note file of a product: its path and the title shown for it.
 * Two notes are equal when their paths are.
 */
public class NoteFile
{

    private final String path;
    private String title;

    public NoteFile(final String path, final String title)
    {
        this.path = path;
        this.title = title;
    }

    public String getPath()
    {
        return this.path;
    }

    public String getTitle()
    {
        return this.title;
    }

    public void setTitle(final String title)
    {
        this.title = title;
    }

    @Override
    public boolean equals(final Object o)
    {
        return (o instanceof NoteFile) && this.path.equals(((NoteFile)o).path);
    }

    @Override
    public int hashCode()
    {
        return this.path.hashCode();
    }
}
