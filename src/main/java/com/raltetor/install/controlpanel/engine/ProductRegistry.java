package com.raltetor.install.controlpanel.engine;

import java.util.ArrayList;

/**
 * The products of the session's source repository (EngineRegistry.session).
 */
public class ProductRegistry
{

    public static final ProductRegistry instance = new ProductRegistry();

    /** Whether the product terms were accepted; cleared when a run is cancelled. */
    public static boolean accepted = false;

    private ProductRegistry()
    {
    }

    /**
     * @param selected true for the selected products only
     */
    public ArrayList getProducts(final boolean selected)
    {
        if (EngineRegistry.session == null)
        {
            return new ArrayList();
        }
        return EngineRegistry.session.collectEntries(selected);
    }
}
