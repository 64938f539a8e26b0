/*
 * Bucket of symbols sharing one script title inside a ConstraintGroup; equality and hashing use
 * the title only.
 */
package com.raltetor.install.controlpanel.engine;

import java.util.HashSet;

public class ValueGroup {
  private String name = null;
  HashSet members = new HashSet();

  final DependencyGraph graph;

  public ValueGroup(DependencyGraph dependencyGraph, String title){
    super();  
    graph = dependencyGraph;

    name = title;
  }

  /**
   * A set, so adding the same symbol twice keeps one entry.
   */
  public void addMember(Symbol symbol) {
    this.members.add(symbol);
  }

  public boolean equals(Object other) {
    if (other == this) {
      return true;
    } else if (!(other instanceof ValueGroup)) {
      return false;
    } else {
      ValueGroup group = (ValueGroup)other;
      return this.name.compareTo(group.name) == 0;
    }
  }

  public int hashCode() {
    return this.name.hashCode();
  }

}
