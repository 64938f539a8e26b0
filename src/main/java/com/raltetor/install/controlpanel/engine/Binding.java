/*
 * Holds one engine target (a ComponentVersion, FileRecord, FileEntry or NamedItem) with an integer
 * kind, and turns that kind into a display label. Each constructor fills one target field and
 * leaves the other three null. The two-argument constructors use kind 3. getLabel reads the
 * Engine's kindLabels for kinds 0 to 3, and otherwise uses a prefix built once in the static
 * initializer.
 */
package com.raltetor.install.controlpanel.engine;

public class Binding {
    /**
     * Starts at 3, the kind the two-argument constructors also pass.
     */
    private int kind = 3;
    private ComponentVersion model = null;
    private FileRecord layout = null;
    private FileEntry item = null;
    private NamedItem key = null;

    final Engine engine;
    public Binding(Engine e, ComponentVersion model, int kind) {
        engine = e;
        this.kind = kind;
        this.model = model;
    }

    public Binding(Engine e, ComponentVersion model) {
        this(e, model, 3);
    }

    public ComponentVersion getModel() { return model; }
    /**
     * Setting one target leaves the others as they are, so a Binding can hold more than one.
     */
    public void setModel(ComponentVersion model) { this.model = model; }

    public Binding(Engine e, FileRecord layout, int kind) {
        engine = e;
        this.kind = kind;
        this.layout = layout;
    }

    public Binding(Engine e, FileRecord layout) {
        this(e, layout, 3);
    }

    public FileRecord getLayout() { return layout; }
    public void setLayout(FileRecord layout) { this.layout = layout; }

    public Binding(Engine e, FileEntry item, int kind) {
        engine = e;
        this.kind = kind;
        this.item = item;
    }

    public Binding(Engine e, FileEntry item) {
        this(e, item, 3);
    }

    public FileEntry getItem() { return item; }
    public void setItem(FileEntry item) { this.item = item; }

    public Binding(Engine e, NamedItem key, int kind) {
        engine = e;
        this.kind = kind;
        this.key = key;
    }

    public Binding(Engine e, NamedItem key) {
        this(e, key, 3);
    }

    public NamedItem getKey() { return key; }
    public void setKey(NamedItem key) { this.key = key; }

    public int getKind() { return kind; }
    public void setKind(int kind) { this.kind = kind; }

    public String getLabel() {
        // Kinds 0 to 3 index engine.kindLabels, so that array needs at least four entries. Any
        // other kind, such as 7 or -1, gives the prefix followed by that number as text.
        return ((kind >= 0) && (kind < 4)) ? engine.kindLabels[kind] : new String(labelPrefix + kind + "");
    }

    // Decodes the label prefix.
    static {
        // Each character is XORed with a key chosen by its position modulo 5, so position 5 starts
        // over with case 0.
        char[] c = "".toCharArray();
        for (int j = 0; j < c.length; j++) {
            int i;
            switch (j % 5) {
                default: i = 0x78; break;
                case 0: i = 0x28; break;
                case 1: i = 0x61; break;
                case 2: i = 0x64; break;
                case 3: i = 0x1D; break;
            }
            c[j] = (char) (c[j] ^ i);
        }
        labelPrefix = (new String(c)).intern();
    }
    private static final String labelPrefix;
}
