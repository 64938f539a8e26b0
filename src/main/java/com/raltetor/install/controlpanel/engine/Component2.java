package com.raltetor.install.controlpanel.engine;

import java.util.ArrayList;
import java.util.Objects;

/**
 * A component of a Feature: name, version and location handed to
 * EngineManager.selectComponent. It stands for the product of that label and
 * version; its selection, check mark (the product is installed on the
 * target), release notes, visibility and option (the product has configured
 * options) are that product's.
 * Ordered by name.
 */
public class Component2 implements Comparable
{

    private final String name;
    private final String version;
    private final String location;

    public Component2(final String name, final String version, final String location)
    {
        this.name = name;
        this.version = version;
        this.location = location;
    }

    public String getName()
    {
        return this.name;
    }

    public String getVersion()
    {
        return this.version;
    }

    public String getLocation()
    {
        return this.location;
    }

    /** The selected product of the session's source that this component stands for, or null. */
    private Product getSelectedProduct()
    {
        final ArrayList products = ProductRegistry.instance.getProducts(true);
        for (int i = 0; i < products.size(); i++)
        {
            final Product product = (Product)products.get(i);
            if (Objects.equals(this.name, product.getLabel()) && Objects.equals(this.version, product.getVersion()))
            {
                return product;
            }
        }
        return null;
    }

    public boolean isSelected()
    {
        return getSelectedProduct() != null;
    }

    public boolean isChecked()
    {
        final Product product = getSelectedProduct();
        return product != null && product.getInfo().isActive();
    }

    public boolean hasReleaseNotes()
    {
        final Product product = getSelectedProduct();
        return product != null && !product.getNoteFiles().isEmpty();
    }

    public boolean isHidden()
    {
        final Product product = getSelectedProduct();
        return product != null && !product.getInfo().isVisible();
    }

    public boolean hasOption()
    {
        final Product product = getSelectedProduct();
        return product != null && product.hasConfiguredOptions();
    }

    public int compareTo(final Object o)
    {
        return this.name.compareTo(((Component2)o).name);
    }
}
