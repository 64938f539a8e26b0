package com.raltetor.install.controlpanel.engine;

import java.util.ArrayList;

/**
 * A node of a release's category tree: its products and its sub-categories.
 * Ordered by name.
 */
public class Category implements Comparable
{

    private final String name;
    private final ArrayList products = new ArrayList();
    private final ArrayList children = new ArrayList();

    public Category(final String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return this.name;
    }

    /**
     * Returns the sub-category with the given path below this one ("a" or "a<sep>b"),
     * creating the missing levels.
     */
    Category getOrCreateChild(final String path, final char separator)
    {
        final int cut = path.indexOf(separator);
        final String first = cut < 0 ? path : path.substring(0, cut);
        Category child = null;
        for (int i = 0; i < this.children.size(); i++)
        {
            if (((Category)this.children.get(i)).name.equals(first))
            {
                child = (Category)this.children.get(i);
                break;
            }
        }
        if (child == null)
        {
            child = new Category(first);
            this.children.add(child);
        }
        return cut < 0 ? child : child.getOrCreateChild(path.substring(cut + 1), separator);
    }

    void addProduct(final Product product)
    {
        if (!this.products.contains(product))
        {
            this.products.add(product);
        }
    }

    /** Adds the products of this category and of all below it to the list. */
    void collectProducts(final ArrayList list)
    {
        list.addAll(this.products);
        for (int i = 0; i < this.children.size(); i++)
        {
            ((Category)this.children.get(i)).collectProducts(list);
        }
    }

    /**
     * Drops the product with the given key from this category.
     */
    public void applyTo(final FeatureKey key)
    {
        for (int i = this.products.size() - 1; i >= 0; i--)
        {
            if (((Product)this.products.get(i)).getFeatureKey().equals(key))
            {
                this.products.remove(i);
            }
        }
    }

    /** The states of the products of this category, or null when it has none. */
    public ProductInfo[] getProducts()
    {
        if (this.products.isEmpty())
        {
            return null;
        }
        final ProductInfo[] infos = new ProductInfo[this.products.size()];
        for (int i = 0; i < infos.length; i++)
        {
            infos[i] = ((Product)this.products.get(i)).getInfo();
        }
        return infos;
    }

    /** The sub-categories, or null when there are none. */
    public Category[] getChildren()
    {
        if (this.children.isEmpty())
        {
            return null;
        }
        return (Category[])this.children.toArray(new Category[this.children.size()]);
    }

    /**
     * A category is selected when it holds products and all of them, and all
     * sub-categories, are selected.
     */
    public boolean isSelected()
    {
        final ArrayList all = new ArrayList();
        collectProducts(all);
        if (all.isEmpty())
        {
            return false;
        }
        for (int i = 0; i < all.size(); i++)
        {
            if (!((Product)all.get(i)).getInfo().isSelected())
            {
                return false;
            }
        }
        return true;
    }

    void clear()
    {
        for (int i = 0; i < this.children.size(); i++)
        {
            ((Category)this.children.get(i)).clear();
        }
        this.children.clear();
        this.products.clear();
    }

    public int compareTo(final Object o)
    {
        return this.name.compareTo(((Category)o).name);
    }
}
