/*
 * Outcome of DependencyGraph.findConflict: clashing symbol, path, owners and flags.
 */
package com.raltetor.install.controlpanel.engine;

import java.util.ArrayList;

public class Result {

  boolean found = false;
  ArrayList owners = new ArrayList();
  Symbol first = null;
  ArrayList path = new ArrayList();
  boolean valid = true;
}
