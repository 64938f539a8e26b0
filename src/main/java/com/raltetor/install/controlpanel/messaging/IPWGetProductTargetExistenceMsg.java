/*
 * Carries a question and its answer about one product at a target location. The public constructor
 * sets the product key, target path and sub-directory to ask about. The answering side fills in
 * the result through the setters: whether the product exists at the target and at the doc target,
 * plus release name, abstract table, type and VCO info. The shared instance from getInstance has
 * none of these inputs set. Listeners get the filled message through
 * getProductTargetExistenceMsgSent.
 */
package com.raltetor.install.controlpanel.messaging;

import com.raltetor.install.controlpanel.engine.FeatureKey;

import java.util.ArrayList;
import java.util.Hashtable;

public class IPWGetProductTargetExistenceMsg extends CPMessage
{
  private FeatureKey productTraits = null;
  /**
   * Both existence flags stay false until a setter reports otherwise.
   */
  private boolean existsAtTarget = false;
  private boolean existsAtDocTarget = false;
  private String releaseName = null;
  private Hashtable productAbstract = null;
  private String type = null;
  private ArrayList vcoInfoList = null;
  /**
   * This shared instance is built by the private constructor, so its productTraits, targetPath and
   * adlSubDir stay null.
   */
  public static final IPWGetProductTargetExistenceMsg instance = new IPWGetProductTargetExistenceMsg();
  private String targetPath = null;
  private String adlSubDir = null;

  private IPWGetProductTargetExistenceMsg()
  {
  }

  public static IPWGetProductTargetExistenceMsg getInstance()
  {
    // Only the error status is reset. Results set on the shared instance earlier are kept.
    instance.resetErrorStatus();
    return instance;
  }

  /**
   * Creates a separate message per query instead of using the shared instance. The key and both
   * paths are stored as given.
   */
  public IPWGetProductTargetExistenceMsg(FeatureKey productTraits, String path, String ADLSubDir)
  {
    this.productTraits = productTraits;
    targetPath = path;
    adlSubDir = ADLSubDir;
  }

  public FeatureKey getProductTraits()
  {
    return productTraits;
  }

  public void setExistsAtTarget(boolean exists)
  {
    existsAtTarget = exists;
  }

  public void setExistsAtDocTarget(boolean exists)
  {
    existsAtDocTarget = exists;
  }

  public void setReleaseName(String releaseName)
  {
    this.releaseName = releaseName;
  }

  public void setProductAbstract(Hashtable productAbstract)
  {
    this.productAbstract = productAbstract;
  }

  /**
   * Writes the identifier into the FeatureKey held by this message. A key must therefore have been
   * passed to the constructor first, or productTraits is null.
   */
  public void setID(String id)
  {
    productTraits.setIdentifier(id);
  }

  public void setType(String type)
  {
    this.type = type;
  }

  public void setVCOInfoList(ArrayList vcoInfoList)
  {
    this.vcoInfoList = vcoInfoList;
  }

  public boolean getExistsAtTarget()
  {
    return existsAtTarget;
  }

  public boolean getExistsAtDocTarget()
  {
    return existsAtDocTarget;
  }

  public String getReleaseName()
  {
    return releaseName;
  }

  public Hashtable getProductAbstract()
  {
    return productAbstract;
  }

  public String getType()
  {
    return type;
  }

  public ArrayList getVCOInfoList()
  {
    return vcoInfoList;
  }

  public String getTargetPath()
  {
    return targetPath;
  }

  public String getADLSubDir()
  {
    return adlSubDir;
  }

  public static interface Listener extends CPMessage.CPMessageListener
  {
    public abstract void getProductTargetExistenceMsgSent(IPWGetProductTargetExistenceMsg msg);
  }
}
