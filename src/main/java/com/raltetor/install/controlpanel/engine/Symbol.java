/*
 * One named option of a feature, identified by owner key and name; the graph marks it selected or
 * visited and links it to the symbols it excludes.
 */
package com.raltetor.install.controlpanel.engine;

import java.util.HashSet;

public class Symbol {
  FeatureKey owner = null;
  private String name = null;
  boolean selected = false;
  boolean visited = false;
  /**
   * Symbols filed under the same constraint group but a different script title; filled by
   * DependencyGraph.linkSiblings.
   */
  HashSet neighbors = new HashSet();

  final DependencyGraph graph;

  public Symbol(DependencyGraph dependencyGraph, FeatureKey featureKey, String symbolName)
  {
    super();
    graph = dependencyGraph;

    owner = featureKey;
    name = symbolName;
  }

  public FeatureKey getOwner() {
    return owner;
  }

  public String getName() {
    return name;
  }

  public boolean hasNeighbor(Symbol symbol)
  {
    return neighbors.contains(symbol);
  }

  public boolean equals(Object obj)
  {
    if(obj == this)
      return true;
    if(!(obj instanceof Symbol)) {
      return false;
    } else {
      Symbol symbol = (Symbol)obj;
      return name.equals(symbol.name) && owner.equals(symbol.owner);
    }
  }

  /**
   * Combines name and owner hashes, matching the fields equals compares.
   */
  public int hashCode()
  {
    int hash = 7;
    hash = 17 * hash + name.hashCode();
    hash = 17 * hash + owner.hashCode();
    return hash;
  }
}
