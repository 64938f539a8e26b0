package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.ControlPanelController;

import java.util.ArrayList;

/**
 * The selection state of one {@link Product}: what the user and the rules chose
 * for it (selected, default, required, skipped, remove or install requested), the
 * state code of the last change, and the views of the product that the screens and
 * the selection rules read.  Each Product owns one, see {@link Product#getInfo()}.
 */
public class ProductInfo implements Comparable
{
    final Product product;

    private int state = Product.STATE_READY;
    private int lastState = Product.STATE_READY;
    private boolean selected = false;
    private boolean markedForSelection = false;
    private boolean required = false;
    private boolean removeRequested = false;
    private boolean installRequested = false;
    private String validationMessage = "";

    public ProductInfo(Product product)
    {
        this.product = product;
    }

    /* ---------------------------------------------------------------
     * Identity
     * --------------------------------------------------------------- */

    public FeatureKey getFeatureKey()
    {
        return product.getFeatureKey();
    }

    public FeatureKey getId()
    {
        return product.getFeatureKey();
    }

    public String getName()
    {
        return product.getFeatureKey().getDisplayName();
    }

    public String getTitle()
    {
        return product.getFeatureKey().getDisplayName();
    }

    /** The sub-path of the product below its repository, or null. */
    public String getSubtitle()
    {
        return product.getLocation();
    }

    /** The name the install utility's answers are keyed by. */
    public String getInstallName()
    {
        if (product.getLabel() != null && product.getLabel().length() > 0)
            return product.getLabel();
        return getName();
    }

    public PackageRegistry getSource()
    {
        return product.getOwner();
    }

    public ArrayList getExtraNames()
    {
        return product.extraNames;
    }

    /** Products whose conflict lists share a name cannot be selected together. */
    public ArrayList getConflicts()
    {
        return product.extraNames;
    }

    public ArrayList getItems()
    {
        return product.items;
    }

    public int getNumericValue()
    {
        return product.numericValue;
    }

    public int getMode()
    {
        return product.getStatus();
    }

    /** The product's details as HTML. */
    public StringBuffer buildReport()
    {
        return product.buildReport();
    }

    /* ---------------------------------------------------------------
     * Install state
     * --------------------------------------------------------------- */

    public boolean isInstalled()
    {
        return product.installed;
    }

    /** Sets the install state of the product and the code of this change. */
    public void setState(boolean installed, int state)
    {
        product.installed = installed;
        setState(state);
    }

    public void setState(int state)
    {
        this.lastState = this.state;
        this.state = state;
    }

    public int getState()
    {
        return state;
    }

    public int getLastState()
    {
        return lastState;
    }

    /** Remembers the current selection, so that it can be applied again. */
    public void resetState()
    {
        markedForSelection = selected;
        lastState = state;
        validationMessage = "";
    }

    public boolean isMarkedForSelection()
    {
        return markedForSelection;
    }

    /** Re-evaluates the product: what is disabled or skipped cannot stay selected. */
    public void updateState()
    {
        if (product.disabled || product.skipped)
        {
            if (selected)
                setSelected(false, Product.STATE_SKIP);
        }
        else if (required && !selected)
        {
            setSelected(true, state);
        }
    }

    /* ---------------------------------------------------------------
     * Selection
     * --------------------------------------------------------------- */

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public void setSelected(boolean selected, int state)
    {
        this.selected = selected;
        setState(state);
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setDefault(boolean isDefault)
    {
        product.defaulted = isDefault;
    }

    public boolean isPreselected()
    {
        return product.defaulted;
    }

    public void setRequired(boolean required)
    {
        this.required = required;
    }

    public boolean isMandatory()
    {
        return required;
    }

    public boolean isRequiredState()
    {
        return required;
    }

    /** A product the user may change: neither locked nor disabled nor required. */
    public boolean isOptional()
    {
        return !product.locked && !product.disabled && !required;
    }

    public void setVisible(boolean visible)
    {
        product.hidden = !visible;
    }

    public boolean isVisible()
    {
        return !product.hidden;
    }

    /** Whether the product is part of the install: selected, or preselected and not skipped. */
    public boolean isIncluded()
    {
        return selected || (product.defaulted && !product.skipped);
    }

    public void setSkipped(boolean skipped)
    {
        product.skipped = skipped;
    }

    public void setDisabled(boolean disabled)
    {
        product.disabled = disabled;
    }

    public boolean isDisabled()
    {
        return product.disabled;
    }

    public boolean isUnavailable()
    {
        return product.disabled;
    }

    public boolean isEnabled()
    {
        return !product.disabled;
    }

    public void setLocked(boolean locked)
    {
        product.setLocked(locked);
    }

    /** The product is already installed on the target. */
    public boolean isActive()
    {
        return product.isFlagged();
    }

    public boolean isUpdate()
    {
        return product.isUpdated();
    }

    public int getKind()
    {
        return product.numericValue;
    }

    /** Skipped by its options, so the rules lock it unless it is installed already. */
    public boolean isBlocked()
    {
        return product.skipped;
    }

    /* ---------------------------------------------------------------
     * Requested actions
     * --------------------------------------------------------------- */

    public void setRemoveRequested(boolean requested)
    {
        removeRequested = requested;
    }

    public boolean isRemoveFlagged()
    {
        return removeRequested;
    }

    public void setInstallRequested(boolean requested)
    {
        installRequested = requested;
    }

    /** Selected, but not in the install state yet. */
    public boolean isPendingSelection()
    {
        return selected && !product.installed;
    }

    /** Flagged for install by its product or by an earlier request. */
    public boolean isPendingInstall()
    {
        return product.isPending() || installRequested;
    }

    /* ---------------------------------------------------------------
     * Platforms and install types
     * --------------------------------------------------------------- */

    /** The platform (VCO) of the selected group, else the one selected for all products. */
    public String getPlatform()
    {
        if (product.getSelectedGroup() != null)
            return product.getSelectedGroup().getName();
        return product.getSelectedVco();
    }

    public String getAccess()
    {
        return getPlatform();
    }

    public boolean isAccessible(String vco)
    {
        return !product.disabled && supportsPlatform(vco);
    }

    /** Whether one of the product's groups is named, or also named, like the platform. */
    public boolean supportsPlatform(String vco)
    {
        if (vco == null || product.getGroups() == null)
            return false;
        for (int g = 0; g < product.getGroups().size(); g++)
        {
            ConfigGroup group = (ConfigGroup) product.getGroups().get(g);
            if (vco.equalsIgnoreCase(group.getName()))
                return true;
            ArrayList names = group.getNames();
            if (names != null)
                for (int n = 0; n < names.size(); n++)
                    if (vco.equalsIgnoreCase((String) names.get(n)))
                        return true;
        }
        return false;
    }

    /** Doc-only installs need doc paths, software-only installs need components. */
    public boolean supportsInstallType(String installType)
    {
        if (installType == null)
            return true;
        if (installType.equals(ControlPanelController.installDocOnlyValue))
            return product.hasSecondOption();
        if (installType.equals(ControlPanelController.installSoftwareOnlyValue))
            return product.hasFirstOption();
        return true;
    }

    /* ---------------------------------------------------------------
     * Validation of the packages a product needs
     * --------------------------------------------------------------- */

    public boolean needsValidation()
    {
        return product.getSelectedGroup() != null && product.getSelectedGroup().getRequirements() != null
                && product.getSelectedGroup().getRequirements().size() > 0;
    }

    /** Every package the selected group requires must be known to the release. */
    public boolean validate()
    {
        StringBuffer missing = new StringBuffer();
        if (product.getSelectedGroup() != null && product.getSelectedGroup().getRequirements() != null)
        {
            ArrayList reqs = product.getSelectedGroup().getRequirements();
            for (int r = 0; r < reqs.size(); r++)
            {
                CacheKey req = (CacheKey) reqs.get(r);
                if (product.getOwner() == null || product.getOwner().findReleaseByKey(req) == null)
                    missing.append(req.getName()).append('\n');
            }
        }
        validationMessage = missing.toString();
        return missing.length() == 0;
    }

    public String getValidationMessage()
    {
        return validationMessage;
    }

    /* ---------------------------------------------------------------
     * Comparable, by product name
     * --------------------------------------------------------------- */

    public int compareTo(Object other)
    {
        return getName().compareToIgnoreCase(((ProductInfo) other).getName());
    }

    public boolean equals(Object other)
    {
        if (other == this)
            return true;
        if (!(other instanceof ProductInfo))
            return false;
        return getFeatureKey().equals(((ProductInfo) other).getFeatureKey());
    }

    public int hashCode()
    {
        return getFeatureKey().hashCode();
    }
}
