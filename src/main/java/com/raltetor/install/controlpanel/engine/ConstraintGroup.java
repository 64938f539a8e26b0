/*
 * Collects, for one script cache key, the symbols that reference it, split into ValueGroup buckets
 * by script title; the graph later makes symbols in different buckets neighbors of each other.
 */
package com.raltetor.install.controlpanel.engine;

import java.util.Hashtable;

public class ConstraintGroup {
  private CacheKey key = null;
  Hashtable entries = new Hashtable();

  final DependencyGraph graph;

  public ConstraintGroup(DependencyGraph dependencyGraph, CacheKey constraintKey){
    super();
    graph = dependencyGraph;

    key = constraintKey;
  }
  
  public void setName(String name) {
  }
  
  /**
   * Creates the title's bucket on first use, so a repeated title reuses its bucket and a repeated
   * symbol is kept once by the set.
   */
  public void addEntry(ScriptHandle script, Symbol symbol) {
    String title = script.getTitle();
    ValueGroup value = (ValueGroup)this.entries.get(title);
    if (value == null) {
      value = new ValueGroup(this.graph,title);
      this.entries.put(title, value);
    }

    value.addMember(symbol);
  }

    /**
     * Identity rests on the key alone; the buckets are ignored.
     */
    public boolean equals(Object other) {
    if (other == this) {
      return true;
    } else if (!(other instanceof ConstraintGroup)) {
      return false;
    } else {
      ConstraintGroup group = (ConstraintGroup)other;
    return this.key.equals(group.key);
    }
  }

  public int hashCode() {
    return this.key.hashCode();
  }
}
