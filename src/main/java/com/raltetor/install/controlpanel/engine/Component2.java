package com.raltetor.install.controlpanel.engine;

/**
 * A component of a Feature: name, version and location handed to
 * EngineManager.selectComponent, with its selection and display flags.
 * Ordered by name.
 */
public class Component2 implements Comparable {

    private final String name;
    private final String version;
    private final String location;
    boolean selected;
    boolean checked;
    boolean releaseNotes;
    boolean hidden;
    boolean option;

    public Component2( final String name, final String version, final String location ) {
        this.name = name;
        this.version = version;
        this.location = location;
    }

    public String getName() {
        return this.name;
    }

    public String getVersion() {
        return this.version;
    }

    public String getLocation() {
        return this.location;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public boolean hasReleaseNotes() {
        return this.releaseNotes;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public boolean hasOption() {
        return this.option;
    }

    public int compareTo( final Object o ) {
        return this.name.compareTo(((Component2)o).name);
    }
}
