/*
 * Builds a conflict graph over feature options and searches it for the smallest set of extra
 * choices. The constructor runs populate, linkSiblings and validate in that order: populate
 * creates a Node per feature key and a Symbol per product prefix, filing each under
 * ConstraintGroups by its release scripts; linkSiblings turns shared script keys with different
 * titles into neighbor links; validate needs those links to decide which nodes stay open.
 * findConflict and getSolutions then read the roots, the selected list and the nodes. Behaviour is
 * described for Settings.S false; when it is true, most loops stop after their first pass.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Messages;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;

public class DependencyGraph {
  /**
   * True only when the control group's root path and each checked non-null target's root path are
   * empty; decides how script keys map to constraint groups.
   */
  private boolean emptyLabel;
  /**
   * Symbols created from target items; they never count toward a solution's size.
   */
  private HashSet roots;
  private Hashtable nodes;
  private Hashtable groups;
  /**
   * At most one selected symbol per node, in node enumeration order, filled by validate.
   */
  private ArrayList selected;
  /**
   * Best pick list found so far; stays null until the search completes an assignment, and it
   * persists across getSolutions calls.
   */
  private ArrayList solutions;
  private static final String[] messages;
  
  public DependencyGraph(ArrayList<TargetNode> targets, ControlGroup group) throws EngineException, Exception {
    this.emptyLabel = false;
    this.roots = new HashSet();
    this.nodes = new Hashtable();
    this.groups = new Hashtable();
    this.selected = new ArrayList();
    this.solutions = null;
    this.emptyLabel = group.getRootPath().equals("");
    
    // Only the first EngineRegistry.profiles.size() targets are checked, and once emptyLabel is
    // false later targets no longer change it.
    for(int index = 0; index < EngineRegistry.profiles.size(); ++index) {
      if (null != targets.get(index) && this.emptyLabel) {
        this.emptyLabel = targets.get(index).getRootPath().equals("");
      }
      
      if (Settings.S) {
        break;
      }
    }
    
    // Order matters: linkSiblings needs every group filled, and validate's close() reads the
    // neighbor sets it builds.
    this.populate(targets, group);
    this.linkSiblings();
    this.validate();
  }

  /**
   * Walks selected symbols in order, accumulating their neighbors; a selected symbol already in
   * that set clashes with an earlier one. Example: selected A has neighbor B and B comes later, so
   * result gets found=true, first=B and A's owner, and true is returned at once. Unvisited roots
   * are then tested the same way; root clashes set the return value but leave found false, and
   * first ends as the last clashing root.
   */
  public boolean findConflict(Result result) {
    HashSet reachable = new HashSet();
    ArrayList checked = new ArrayList();
    result.found = false;
    boolean conflict = false;
    int size = this.selected.size();

    for(int index = 0; index < size; ++index) {
      Symbol symbol = (Symbol)this.selected.get(index);
      if (reachable.contains(symbol)) {
        result.found = true;
        result.first = symbol;
        result.path.add(symbol);
        int checkedCount = checked.size();

        for(int other = 0; other < checkedCount; ++other) {
          Symbol previous = (Symbol)checked.get(other);
          // Only earlier symbols that this one lists as neighbors contribute owners, and this pass
          // does not skip repeated owners.
          if (symbol.neighbors.contains(previous)) {
            result.owners.add(previous.owner);
          }

          if (Settings.S) {
            break;
          }
        }

        return true;
      }

      checked.add(symbol);
      reachable.addAll(symbol.neighbors);
      if (Settings.S) {
        break;
      }
    }

    for (Symbol root : (HashSet<Symbol>)this.roots) {
      if (!root.visited) {
        // A clashing root is not added to checked, so its own neighbors never block later roots.
        if (reachable.contains(root)) {
          conflict = true;
          result.first = root;
          result.path.add(root);
          Node node = (Node)this.nodes.get(root.owner);
          if (node != null) {
            // valid mirrors whether the root's node also received items from the control group.
            result.valid = node.resolved;
          }

          int checkedCount = checked.size();

          for(int other = 0; other < checkedCount; ++other) {
            Symbol previous = (Symbol)checked.get(other);
            if (root.neighbors.contains(previous) && !result.owners.contains(previous.owner)) {
              result.owners.add(previous.owner);
            }

            if (Settings.S) {
              break;
            }
          }

          if (Settings.S) {
            checked.add(root);
            reachable.addAll(root.neighbors);
          }
        } else {
          // Non-clashing roots join the reachable set, so a later root that neighbors them also
          // counts as a conflict.
          checked.add(root);
          reachable.addAll(root.neighbors);
        }
      }

      if (Settings.S) {
        break;
      }
    }

    reachable.clear();
    return conflict;
  }

  /**
   * Runs the search on each call; since solutions is not reset, a later call replaces it only with
   * a strictly shorter list. Returns null when no complete assignment exists.
   */
  public ArrayList getSolutions() {
    this.computeSolutions();
    return this.solutions;
  }

  public ArrayList getSelected() {
    return this.selected;
  }

  /**
   * Empties every neighbor set, node, bucket and list, then nulls roots, selected and solutions,
   * so getSelected returns null afterwards.
   */
  public void reset() {
    if (this.nodes != null) {
      Enumeration nodeElements = this.nodes.elements();

      while(nodeElements.hasMoreElements()) {
        Node node = (Node)nodeElements.nextElement();
        if (node != null) {
          Enumeration symbolElements = node.symbols.elements();

          while(symbolElements.hasMoreElements()) {
            Symbol symbol = (Symbol)symbolElements.nextElement();
            if (symbol != null) {
              symbol.neighbors.clear();
            }

            if (Settings.S) {
              break;
            }
          }

          node.symbols.clear();
        }

        if (Settings.S) {
          break;
        }
      }

      this.nodes.clear();
    }

    if (this.groups != null) {
      Enumeration groupElements = this.groups.elements();

      while(groupElements.hasMoreElements()) {
        ConstraintGroup group = (ConstraintGroup)groupElements.nextElement();
        if (group != null && group.entries != null) {
          Enumeration valueElements = group.entries.elements();

          while(valueElements.hasMoreElements()) {
            ValueGroup value = (ValueGroup)valueElements.nextElement();
            if (value != null) {
              value.members.clear();
            }

            if (Settings.S) {
              break;
            }
          }

          group.entries.clear();
        }

        if (Settings.S) {
          break;
        }
      }

      this.groups.clear();
    }

    if (this.roots != null) {
      this.roots.clear();
    }

    this.roots = null;
    if (this.selected != null) {
      this.selected.clear();
    }

    this.selected = null;
    if (this.solutions != null) {
      this.solutions.clear();
    }

    this.solutions = null;
  }

  /**
   * Target items (child 0 of each target) create unselected root symbols on flagged nodes; control
   * group items create symbols on resolved nodes, selected when the product info's isOptional()
   * returns true. Both kinds register their release scripts.
   */
  private void populate(ArrayList<TargetNode> targets, ControlGroup group) throws Exception {
    int targetCount = targets.size();

    for(int index = 0; index < targetCount; ++index) {
      if (targets.get(index) != null) {
        ArrayList items = targets.get(index).getChild(0).getItemsCopy();
        if (items != null) {
          int itemCount = items.size();

          for(int item = 0; item < itemCount; ++item) {
            Product product = (Product)items.get(item);
            Node node = this.nodeFor(product.getFeatureKey());
            node.flagged = true;
            Symbol symbol = node.symbolFor(product.getHandle().getPrefix(), false);
            this.addAssignments(product, symbol);
            this.roots.add(symbol);
            if (Settings.S) {
              break;
            }
          }
        }
      }

      if (Settings.S) {
        break;
      }
    }

    int childCount = group.getChildCount();

    for(int child = 0; child < childCount; ++child) {
      ArrayList items = group.getChild(child).getItemsCopy();
      if (items != null) {
        int itemCount = items.size();

        for(int item = 0; item < itemCount; ++item) {
          Product product = (Product)items.get(item);
          Node node = this.nodeFor(product.getFeatureKey());
          node.resolved = true;
          if (node.resolved && !node.flagged && product.getHandle().attach()) {
            product.getInfo().isOptional();
          }

          this.addAssignments(product, node.symbolFor(product.getHandle().getPrefix(), product.getInfo().isOptional()));
          if (Settings.S) {
            break;
          }
        }
      }

      if (Settings.S) {
        break;
      }
    }
  }

  /**
   * Creates and stores the node on first request, so repeated keys share one node.
   */
  private Node nodeFor(FeatureKey key) throws Exception {
    Node node = (Node)this.nodes.get(key);
    if (node == null) {
      node = new Node(this, key);
      this.nodes.put(key, node);
    }

    return node;
  }

  /**
   * Files the symbol under every release script of the product, then clears the list returned by
   * getReleases. A null entry aborts with an exception whose text comes from messages[0].
   */
  private void addAssignments(Product product, Symbol symbol) throws Exception {
    ArrayList scripts = product.getReleases();
    int size = scripts.size();

    for(int index = 0; index < size; ++index) {
      ScriptHandle script = (ScriptHandle)scripts.get(index);
      if (script == null) {
        throw new Exception(Messages.localize(messages[0]));
      }

      this.addReference(script, symbol);
      if (Settings.S) {
        break;
      }
    }

    scripts.clear();
  }

  private void addReference(ScriptHandle script, Symbol symbol) {
    if (script != null) {
      CacheKey key = script.getKey();
      if (key != null) {
        CacheKey groupKey;
        // With emptyLabel the whole key is used; otherwise only name and group are kept, so
        // scripts differing only in the rest share one group.
        if (this.emptyLabel) {
          groupKey = new CacheKey(key);
        } else {
          groupKey = new CacheKey(key.getName(), key.getGroup(), null);
        }

        ConstraintGroup group = (ConstraintGroup)this.groups.get(groupKey);
        if (group == null) {
          group = new ConstraintGroup(this, groupKey);
          this.groups.put(groupKey, group);
        }

        group.setName(script.getSourceKind());
        group.addEntry(script, symbol);
      }
    }
  }

  /**
   * Within each constraint group, every symbol gains as neighbors all symbols from the group's
   * other title buckets, never its own. Example: titles T1 {a} and T2 {b, c} give a the neighbors
   * b and c, and give b and c the neighbor a.
   */
  private void linkSiblings() {
    Enumeration groupElements = this.groups.elements();

    while(groupElements.hasMoreElements()) {
      ConstraintGroup group = (ConstraintGroup)groupElements.nextElement();
      Object[] entries = group.entries.entrySet().toArray();

      for(int index = 0; index < entries.length; ++index) {
        ValueGroup value = (ValueGroup)((Map.Entry)entries[index]).getValue();

        for (Symbol symbol : (HashSet<Symbol>)value.members) {
          for(int other = 0; other < entries.length; ++other) {
            if (other != index) {
              ValueGroup sibling = (ValueGroup)((Map.Entry)entries[other]).getValue();
              symbol.neighbors.addAll(sibling.members);
            }

            if (Settings.S) {
              break;
            }
          }

          if (Settings.S) {
            break;
          }
        }

        if (Settings.S) {
          break;
        }
      }

      if (Settings.S) {
        return;
      }
    }

  }

  /**
   * Nodes with selections stay open and contribute their single selected symbol; nodes without any
   * are closed. Two or more distinct selected symbols on one node throw EngineException naming the
   * node's feature.
   */
  public void validate() throws EngineException {
    Enumeration nodeElements = this.nodes.elements();

    while(nodeElements.hasMoreElements()) {
      Node node = (Node)nodeElements.nextElement();

      if (node.count > 0) {
        ArrayList chosen = node.collectSelected();

        if (chosen.size() > 1) {
          throw new EngineException(MessageFormat.format(Messages.localize(messages[1]), new Object[]{node.component.getDisplayName()}));
        }

        if (chosen.size() == 1) {
          this.selected.add(chosen.get(0));
        }

        if (!Settings.S) {
          continue;
        }
      }

      node.close();

      if (Settings.S) {
        return;
      }
    }

  }

  /**
   * Walks nodes in Hashtable entry order from depth 0; at least one node is required, since
   * entries[0] is read unconditionally.
   */
  private void computeSolutions() {
    this.search(0, this.nodes.entrySet().toArray(), new ArrayList(), new ArrayList());
  }

  /**
   * Depth-first branch and bound: at an open node it tries each unvisited symbol not excluded by
   * an earlier pick, and a closed node is passed through. excluded stacks the neighbor sets of the
   * symbols on the current path, and the size of chosen is the cost.
   */
  private void search(int depth, Object[] entries, ArrayList<HashSet> excluded, ArrayList<Symbol> chosen) {
    Node node = (Node)((Map.Entry)entries[depth]).getValue();
    if (node.open) {
      Enumeration symbolElements = node.symbols.elements();

      while(symbolElements.hasMoreElements()) {
        Symbol symbol = (Symbol)symbolElements.nextElement();
        if (!symbol.visited && this.isFree(symbol, excluded)) {
          // Selected and root symbols are taken for free: they still exclude their neighbors but
          // add no cost.
          if (!symbol.selected && !this.roots.contains(symbol)) {
            chosen.add(symbol);
          }

          recurse: {
            // On the last node the current list is a full assignment: kept if it is the first or
            // strictly shorter, with no further recursion.
            if (depth >= entries.length - 1) {
              if (this.solutions == null) {
                this.solutions = new ArrayList(chosen);
                if (!Settings.S) {
                  break recurse;
                }
              }

              // A tie keeps the earlier solution. Example: best has 2 picks; a current list of 2
              // leaves it, a list of 1 replaces it.
              if (chosen.size() >= this.solutions.size()) {
                break recurse;
              }

              this.solutions.clear();
              this.solutions = new ArrayList(chosen);
              if (!Settings.S) {
                break recurse;
              }
            }

            // Prune: with a best of 2 picks, a branch already holding 2 is not extended.
            if (this.solutions == null || chosen.size() < this.solutions.size()) {
              excluded.add(symbol.neighbors);
              this.search(depth + 1, entries, excluded, chosen);
              // Removes one set equal to the pushed one, restoring excluded for the next
              // candidate.
              excluded.remove(symbol.neighbors);
            }
          }

          chosen.remove(symbol);
        }

        if (Settings.S) {
          break;
        }
      }

      // An open node with no free symbol ends this branch without a solution.
      if (!Settings.S) {
        return;
      }
    }

    // A closed last node completes the assignment with the picks so far.
    if (depth >= entries.length - 1) {
      if (this.solutions == null) {
        this.solutions = new ArrayList(chosen);
        if (!Settings.S) {
          return;
        }
      }

      if (chosen.size() < this.solutions.size()) {
        this.solutions.clear();
        this.solutions = new ArrayList(chosen);
        if (!Settings.S) {
          return;
        }
      }
    }

    if (this.solutions == null || chosen.size() < this.solutions.size()) {
      this.search(depth + 1, entries, excluded, chosen);
    }

  }

  /**
   * A symbol is blocked if any symbol on the current path lists it as a neighbor.
   */
  private boolean isFree(Symbol symbol, ArrayList<HashSet> excluded) {
    for (HashSet neighbors : excluded) {
      if (neighbors.contains(symbol)) {
        return false;
      }
    }

    return true;
  }

  static {
    // Message keys are stored XOR-obfuscated with a rolling five-value key.
    String[] encoded = new String[]{"", ""};
    String[] decoded = new String[2];

    for(int index = 0; index < encoded.length; ++index) {
      char[] chars = encoded[index].toCharArray();

      for(int pos = 0; pos < chars.length; ++pos) {
        int key;
        switch(pos % 5) {
        case 0:
          key = 114;
          break;
        case 1:
          key = 109;
          break;
        case 2:
          key = 118;
          break;
        case 3:
          key = 21;
          break;
        default:
          key = 6;
          break;
        }

        chars[pos] = (char)(chars[pos] ^ key);
      }

      decoded[index] = new String(chars).intern();
    }

    // messages[0] serves the null release script error and messages[1] the multiple selection
    // error.
    messages = decoded;
  }

  
}
