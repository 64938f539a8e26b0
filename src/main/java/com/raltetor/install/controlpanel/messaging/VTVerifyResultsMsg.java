/*
 * Carries verification result text to listeners, along with a flag marking whether the text is a
 * document body. INSTANCE holds null text and false.
 */
package com.raltetor.install.controlpanel.messaging;

public class VTVerifyResultsMsg extends CPMessage {

  private String results = null;
  private boolean documentBody = false;

  public static final VTVerifyResultsMsg INSTANCE = new VTVerifyResultsMsg();

  public String getResults() { return results; }
  public boolean isDocumentBody() { return documentBody; }

  private VTVerifyResultsMsg() {}
  
  /**
   * Unlike its sibling messages, this one does not reset success or error.
   */
  public static VTVerifyResultsMsg getInstance()
  {
    return INSTANCE;
  }
  
  /**
   * Stores the text as given, so null is kept as null.
   */
  public VTVerifyResultsMsg(String results, boolean isDocument) {
    this.results = results;
    documentBody = isDocument;
  }

  public interface Listener extends CPMessageListener {
    public void verifyResultsMsgSent(VTVerifyResultsMsg resultsMsg);
  }
  
}
