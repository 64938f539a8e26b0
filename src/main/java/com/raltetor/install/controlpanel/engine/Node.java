/*
 * Groups the symbols offered for one feature key, creating each by name on demand and counting
 * selection requests. The graph uses it to reject multiple selections and, through open, to decide
 * whether the solution search must pick a symbol here.
 */
package com.raltetor.install.controlpanel.engine;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class Node {
  FeatureKey component = null;
  /**
   * Incremented on every select request, even for a symbol already selected: selecting prefix a
   * twice gives count 2 while collectSelected returns one symbol.
   */
  int count = 0;
  Hashtable symbols = new Hashtable();
  
  boolean open = true;
  boolean resolved = false;
  boolean flagged = false;

  final DependencyGraph graph;
  
  public Node(DependencyGraph graph, FeatureKey component){
    super();
    this.graph = graph;

    this.component = component;
  }

  public Symbol symbolFor(String name, boolean select) {
    Symbol symbol = (Symbol)this.symbols.get(name);
    if (symbol == null) {
      symbol = new Symbol(this.graph, this.component, name);
      this.symbols.put(name, symbol);
    }

    if (select) {
      symbol.selected = true;
      ++this.count;
    }

    return symbol;
  }

  /**
   * Returns the distinct selected symbols and marks every unselected one visited, which removes it
   * from findConflict and the search; with count 0 nothing is scanned.
   */
  public ArrayList collectSelected() {
    ArrayList result = new ArrayList();
    if (this.count > 0) {
      Enumeration symbolElements = this.symbols.elements();

      do {
        if (!symbolElements.hasMoreElements()) {
          return result;
        }

        Symbol symbol = (Symbol)symbolElements.nextElement();
        if (symbol.selected) {
          result.add(symbol);
          if (!Settings.S) {
            continue;
          }
        }

        symbol.visited = true;
      } while(!Settings.S);
    }

    return result;
  }

  /**
   * Closes the node, then reopens it only if it is flagged and has a symbol with neighbors;
   * symbols of unflagged nodes and neighborless symbols become visited. Example: a flagged node
   * whose one symbol has two neighbors stays open.
   */
  public void close() {
    this.open = false;
    Enumeration symbolElements = this.symbols.elements();

    while(symbolElements.hasMoreElements()) {
      Symbol symbol = (Symbol)symbolElements.nextElement();
      if (!this.flagged) {
        symbol.visited = true;
        if (!Settings.S) {
          continue;
        }
      }

      if (symbol.neighbors.isEmpty()) {
        symbol.visited = true;
        if (Settings.S) {
          this.open = true;
        }
      } else {
        this.open = true;
      }

      if (Settings.S) {
        return;
      }
    }

  }

  public boolean equals(Object other) {
    if (other == this) {
      return true;
    } else if (!(other instanceof Node)) {
      return false;
    } else {
      Node node = (Node)other;
      return this.component.equals(node.component);
    }
  }

  public int hashCode() {
    return this.component.hashCode();
  }
}
