/*
 * Carries repositories, product and repository pairs, and a sort indicator to verification
 * listeners. INSTANCE holds null lists and sortedBy 0, while the public constructor supplies real
 * values. VerifyProductInfo pairs a product with its target node and defines equality and hashing,
 * so that pairs can be matched in collections.
 */
package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.engine.Product;
import com.raltetor.install.controlpanel.engine.TargetNode;

import java.util.ArrayList;

public class VTVerifyProductsMsg extends CPMessage {

  private ArrayList repositoryList = null;
  private ArrayList productInfoList = null;
  private int sortedBy = 0;

  public static final VTVerifyProductsMsg INSTANCE = new VTVerifyProductsMsg();

  public ArrayList getRepositoryList() { return repositoryList; }
  public ArrayList getProductInfoList() { return productInfoList; }
  public int getSortedBy() { return sortedBy; }

  private VTVerifyProductsMsg() {}
  
  public static VTVerifyProductsMsg getInstance()
  {
    INSTANCE.resetErrorStatus();
    return INSTANCE;
  }
  
  /**
   * Both lists are stored by reference, so later changes to the caller's lists show through the
   * getters.
   */
  public VTVerifyProductsMsg(ArrayList repositoryList, ArrayList productInfoList, int sortedBy) {
    this.repositoryList = repositoryList;
    this.productInfoList = productInfoList;
    this.sortedBy = sortedBy;
  }

  public interface Listener extends CPMessageListener {
    public void verifyProductsMsgSent(VTVerifyProductsMsg resultsMsg);
  }

  public static class VerifyProductInfo {
    private Product product = null;
    private TargetNode repository = null;
    public VerifyProductInfo(TargetNode targetNode, Product product) {
      this.repository = targetNode;
      this.product = product;
    }
    
    public TargetNode getRepository() {return repository;}
    public Product getProduct() {return product;}
    
    /**
     * Two pairs are equal when their products are equal and their repositories compare as zero.
     */
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof VerifyProductInfo)) return false;
      VerifyProductInfo vpi = (VerifyProductInfo) o;
      if (product.equals(vpi.product) && repository.compareTo(vpi.repository) == 0) {
        return true;
      }
      return false;
    }
    
    /**
     * Starts at 7 and folds in each non-null part with a multiplier of 17. For example, a pair
     * with no product and no repository root path hashes to 7.
     */
    public int hashCode(){
      int result = 7;
      String repoKey = null;
      if (null != product)
        result = 17 * result + product.hashCode();
      if (null != repository) {
        repoKey = repository.getRootPath();
        if (null != repoKey)
            result = 17 * result + repoKey.hashCode();
      }
      return result;
    }
  }
}
