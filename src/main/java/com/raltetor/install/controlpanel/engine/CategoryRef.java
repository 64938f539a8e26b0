package com.raltetor.install.controlpanel.engine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;

/**
 * A root node of a release's category tree (PackageRegistry.rootNodes): its attributes
 * (such as the image name), its Category and the products filed under it by name.
 */
public class CategoryRef
{

    private final String name;
    private final Hashtable attributes = new Hashtable();
    private final Hashtable products = new Hashtable();
    private Category category = null;

    public CategoryRef(final String name, final char separator, final PackageRegistry owner)
    {
        this.name = name;
    }

    public static Category createInfo(final String name)
    {
        return new Category(name);
    }

    public void setInfo(final Category category)
    {
        this.category = category;
    }

    public Category getCategory()
    {
        return this.category;
    }

    public String getName()
    {
        return this.name;
    }

    /** Sets an attribute; a null value removes it. */
    public void setAttribute(final String key, final String value)
    {
        if (value == null)
        {
            this.attributes.remove(key);
        }
        else
        {
            this.attributes.put(key, value);
        }
    }

    public String getAttribute(final String key)
    {
        return (String)this.attributes.get(key);
    }

    /**
     * Adds the sub-category path below this root.
     */
    public void addChild(final String path, final String imageName, final char sep)
    {
        this.category.getOrCreateChild(path, sep);
    }

    /**
     * Files the product under this root, or under the sub-category path when one is given.
     */
    public void addProduct(final String prodName, final String subNodeName, final Product prod, final char sep)
    {
        final Category target = subNodeName == null ? this.category : this.category.getOrCreateChild(subNodeName, sep);
        target.addProduct(prod);
        this.products.put(prodName, prod);
    }

    /** All products of this tree. */
    public Collection getProducts()
    {
        final ArrayList list = new ArrayList();
        this.category.collectProducts(list);
        return list;
    }

    /** The products of this tree by name. */
    public Hashtable getId()
    {
        return this.products;
    }

    public void dispose()
    {
        this.category.clear();
        this.products.clear();
        this.attributes.clear();
    }
}
