/*
 * Checked exception that carries only a message string.
 */
package com.raltetor.install.controlpanel.engine;

public class EngineException extends Exception
{
  public EngineException(final String message)
  {
    super(message);
  }
}
