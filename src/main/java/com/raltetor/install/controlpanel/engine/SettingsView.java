package com.raltetor.install.controlpanel.engine;

/**
 * Read-only view of a ControlGroup instance.
 */
public class SettingsView {
    /** Reference to object */
    final ControlGroup controlGroup;

    /**
     * Constructor
     * 
     * @param controlGroup  - Real ControlGroup instance
     */
    public SettingsView(ControlGroup controlGroup) {
        this.controlGroup = controlGroup;
    }

    /**
     * Get setting by name
     * 
     * @param name  - Name of setting to return
     */
    public String getSetting(final String name) {
        if (null == this.controlGroup.options) {
            return null;
        };

        return (String) this.controlGroup.options.get(name);
    }

    /**
     * Get name of this group
     */
    public String getName() {
        return this.controlGroup.getRootPath();
    }

    /**
     * Get all items listed by this group
     */
    public ProductSelectionController[] getItems() {
        final boolean halt = BaseSettings.halted;

        int countof;

        if (null == this.controlGroup.children) {
            return null;
        };

        countof = this.controlGroup.children.size();

        if (countof < 1) {
            return null;
        };

        ProductSelectionController[] result = new ProductSelectionController[countof];

        for (int index = 0; index < countof; index++) {
            result[index] = ((PackageRegistry) this.controlGroup.children.get(index)).getContext();

            if (halt) break;
        };

        return result;
    }

    /**
     * Get value of specific attribute
     * 
     * @param name  - Name of attribute
     */
    public String getAttribute(String name) {
        if (null == name) {
            return null;
        };

        if (null == this.controlGroup.attributes) {
            return null;
        };

        return (String) this.controlGroup.attributes.get(name);
    }
}
