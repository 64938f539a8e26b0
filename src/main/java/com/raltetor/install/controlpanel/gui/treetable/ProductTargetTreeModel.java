package com.raltetor.install.controlpanel.gui.treetable;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.Category;
import com.raltetor.install.controlpanel.engine.CategoryRef;
import com.raltetor.install.controlpanel.engine.InstallEngine;
import com.raltetor.install.controlpanel.engine.PackageRegistry;
import com.raltetor.install.controlpanel.engine.Product;
import com.raltetor.install.controlpanel.engine.ProductInfo;
import com.raltetor.install.controlpanel.engine.TargetNode;
import com.raltetor.install.controlpanel.gui.RPWRemoveSelectCA;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGLoadReleasesMsg;
import com.raltetor.install.controlpanel.messaging.IPWGetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.IPWSetPersistentSourceTargetMsg;
import com.raltetor.install.controlpanel.messaging.ProductTargetSelectMsg;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Locale;

import javax.swing.tree.DefaultTreeModel;

/**
 * The Class ProductTargetTreeModel hooks into the CPMessaging system and
 * provides a TreeModel for the source/target repositories it receives.
 */

public class ProductTargetTreeModel extends DefaultTreeModel implements
    IPWSetPersistentSourceTargetMsg.Listener {

	/** The target mode. */
  public static final int TARGET_MODE = 1;
  
  /** The product mode. */
  public static final int PRODUCT_MODE = 2;
  
  /** The no mode. */
  public static final int NO_MODE = -1;
  
  /** The repositories. */
  private ArrayList      repositories = null;

  /*
   * To build JTREE model components
   */
  public class ProductTargetLabelNode {
    public ProductTargetLabelNode(String label) {
      super();
      this.label = label;
    }

    @Override
    public String toString() {
      return label;
    }

    /** The label. */
    // Instance Data
    private String label = null;
  }

  /**
 * The Class ProductTargetDataNode.
 */
public class ProductTargetDataNode {

    /**
	 * Instantiates a new product target data node.
	 *
	 * @param repository the repository
	 * @param product the product
	 * @param buildMode TARGET_MODE shows the product title, PRODUCT_MODE the release and path
	 */
	public ProductTargetDataNode(TargetNode repository, Product product, int buildMode) {
      text = null;
      this.repository = null;
      this.product = null;

      this.repository = repository;
      this.product = product;

      String releaseName = product.getReleaseName();
      String subTitle = product.getInfo().getSubtitle();
      String path = repository.getRootPath();
      if (subTitle != null) {
        path = InstallEngine.getInstance().joinPath(path, subTitle);
      }

      if (buildMode == TARGET_MODE) {
		text = product.getInfo().getTitle();
	} else if (releaseName != null) {
		text = product.getReleaseName() + " " + path;
	} else {
		text = path;
	}
    }

    /**
	 * Gets the repository.
	 *
	 * @return the repository
	 */
	public TargetNode getRepository() {
      return repository;
    }

    /**
	 * Gets the product.
	 *
	 * @return the product
	 */
	public Product getProduct() {
      return product;
    }

    @Override
    public String toString() {
      return text;
    }

    /**
	 * Sets the selected.
	 *
	 * @param selected the new selected
	 */
	public void setSelected(boolean selected) {
      // Notify Other Product Data Nodes.
      CPMessageBroker.sendMessage(new ProductTargetSelectMsg(selected, product));
    }
    
    // Instance Data

    /** The text. */
    private String      text;

    /** The repository. */
    private TargetNode repository;
    
    /** The product. */
    private Product    product;

  }
  
 
  /**
   * Groups the products and categories that belong to one release.
   */
  public class ReleaseData {

    /**
     * Instantiates a new release data.
     *
     * @param product the product
     */
    public ReleaseData(Product product) {
      releaseName = product.getReleaseName();
      products = new ArrayList();
      categories = new ArrayList();
    }

    /**
     * Equals.
     *
     * @param object the object
     * @return the boolean
     */
    @Override
    public boolean equals(Object object) {
      if (object == this) {
		return true;
	}
      if (!(object instanceof ReleaseData)) {
		return false;
	}
      ReleaseData releaseData = (ReleaseData) object;

      if (releaseName.equals(releaseData.releaseName)) {
		return true;
	} else {
		return false;
	}
    }

    /**
     * Hash code.
     *
     * @return the int
     */
    @Override
    public int hashCode() {
      int result = 7;
      if (null != releaseName) {
		result = 17 * result + releaseName.hashCode();
	}
      return result;
    }

    /**
     * To string.
     *
     * @return the string
     */
    @Override
    public String toString() {
      return getReleaseName();
    }

    /**
     * Gets the release name.
     *
     * @return the release name
     */
    public String getReleaseName() {
      return releaseName;
    }

    /**
     * Adds the product.
     *
     * @param product the product
     */
    public void addProduct(Product product) {
      products.add(product);
    }

    /**
     * Gets the release products.
     *
     * @return the release products
     */
    public ArrayList getReleaseProducts() {
      return products;
    }

    /**
     * Adds the category.
     *
     * @param category the category
     */
    public void addCategory(Category category) {
      categories.add(category);
    }

    /**
     * Gets the release categories.
     *
     * @return the release categories
     */
    public ArrayList<Category> getReleaseCategories() {
      return categories;
    }

    // Instance Data

    /** The release name. */
    private String releaseName = null;

    /** The products. */
    private ArrayList products     = null;

    /** The categories. */
    private ArrayList categories   = null;

  }

  // Public API

  /**
   * Instantiates a new product target tree data model.
   *
   * @param model the model
   */
  public ProductTargetTreeModel(CheckTreeNode model) {
    super(model);
    CPMessageBroker.addMsgListener(IPWSetPersistentSourceTargetMsg.getInstance(),
        this);
    CPMessageBroker.sendMessage(IPWGetPersistentSourceTargetMsg.getInstance());
    CPMessageBroker.removeMsgListener(IPWSetPersistentSourceTargetMsg
        .getInstance(), this);
  }

  /**
   * Builds the model.
   *
   * @param rootNode the root node
   * @param buildMode the build mode
   */
  public void buildModel(CheckTreeNode rootNode, int buildMode) {
    if (buildMode == PRODUCT_MODE) {
      // Build Tree based on Releases/Product.
      loadDataByProduct(rootNode);
      if (CheckTreeNode.flag == 0) {
		return;
	}
    }

    // Default Build.
    loadDataByTarget(rootNode);
  }

  /**
   * Load data by target.
   *
   * @param root the root
   */
  private void loadDataByTarget(CheckTreeNode root) {
    if (repositories == null) {
		return;
	}

    int totalNum = repositories.size();
    if (totalNum < 1) {
		return;
	}

    ReleaseData releaseData = null;
    ArrayList currentRowReleases = null;
    ArrayList products = null;
    ArrayList categories = null;

    for (int index = 0; index < totalNum; index++) {
      TargetNode repository = (TargetNode) repositories.get(index);
      // Create an entry in TreeNode
      ProductTargetTreeNode targetNode = new ProductTargetTreeNode(
          new ProductTargetLabelNode(repository.getRootPath()),
              root.toString().equals(RPWRemoveSelectCA.REMOVE_ROOT_LABEL));

      root.add(targetNode);
      boolean foundProduct = false;
      boolean foundCategory = false;

      // Build Product Children if any
      int count = repository.getChildCount();
      for (int entryIndex = 0; entryIndex < count; entryIndex++) {
        PackageRegistry entry = repository.getChild(entryIndex);
        ProductInfo[] plist = entry.getContext().getItemArray();
        if (plist != null) {
          Arrays.sort(plist);
          currentRowReleases = new ArrayList();
          for (int j = 0, length = plist.length; j < length; j++) {
            Product product = entry.findItemByProductId(plist[j].getId());
            releaseData = new ReleaseData(product);
            if (currentRowReleases.indexOf(releaseData) < 0) {
              currentRowReleases.add(releaseData);
            }

            // Make sure the categories are real and valid categories for a
            // category root child.
            boolean releaseFound = false;
            for (int releaseIndex = 0; releaseIndex < currentRowReleases
                .size(); releaseIndex++) {
              releaseData = (ReleaseData) currentRowReleases.get(releaseIndex);
              if (releaseData.getReleaseName().contentEquals(
                  product.getReleaseName())) {
                releaseFound = true;
                // add the product
                releaseData.addProduct(product);
                ArrayList productGroups = product.getExcludedItems();
                Category[] clist = entry.getContext().getItemsByKey();
                if ((clist != null) && (productGroups != null)) {
                  for (int k = 0; k < clist.length; k++) {
                    if (isCategoryInList(productGroups, clist[k].getName())) {
                      if (!isCategoryInList(releaseData.getReleaseCategories(),
                          clist[k].getName())) {
                        releaseData.addCategory(clist[k]);
                      }
                    }
                    if (CheckTreeNode.flag != 0) {
						break;
					}
                  }
                }
                break;
              }
              if (CheckTreeNode.flag != 0) {
				break;
			}
            }
            if (CheckTreeNode.flag != 0) {
				break;
			}
          }

          // Process Current set of releases for this product
          for (int releaseIndex = 0; releaseIndex < currentRowReleases.size(); releaseIndex++) {
            releaseData = (ReleaseData) currentRowReleases.get(releaseIndex);

            ProductTargetTreeNode releaseNode = new ProductTargetTreeNode(
                releaseData.getReleaseName(),
                root.toString().equals(RPWRemoveSelectCA.REMOVE_ROOT_LABEL));
            targetNode.add(releaseNode);

            // Go through the set of products and add them.
            products = releaseData.getReleaseProducts();
            for (int productIndex = 0; productIndex < products.size(); productIndex++) {
              Product product = (Product) products.get(productIndex);

              ProductTargetTreeNode temp = null;

              temp = new ProductTargetTreeNode(new ProductTargetDataNode(
                  repository, product, TARGET_MODE),
                  root.toString().equals(RPWRemoveSelectCA.REMOVE_ROOT_LABEL));

              if (product.getInfo().isInstalled()) {
                releaseNode.add(temp);
                foundProduct = true;
                temp.setSelected(product.getInfo().isSelected(),
                    Product.STATE_WARN);
              }

              if (CheckTreeNode.flag != 0) {
				break;
			}
            }

            // Go through categories and get products.
            categories = releaseData.getReleaseCategories();
            if (categories != null) {
              for (int categoryIndex = 0; categoryIndex < categories.size(); categoryIndex++) {
                Category category = (Category) categories.get(categoryIndex);
                ProductTargetTreeNode categoryNode = new ProductTargetTreeNode(
                    category.getName(), root.toString().equals(RPWRemoveSelectCA.REMOVE_ROOT_LABEL));
                releaseNode.add(categoryNode);
                addCategoryNode(categoryNode, category, repository, releaseData);
                foundCategory = true;
                if (CheckTreeNode.flag != 0) {
					break;
				}
              }
            }
            if (CheckTreeNode.flag != 0) {
				break;
			}
          }
        }

        if (CheckTreeNode.flag != 0) {
			break;
		}
      }

      if ((foundProduct == false) && (foundCategory == false)) {
        root.remove(targetNode);
      }

      // Free up.
      releaseData = null;
      currentRowReleases = null;
      products = null;
      categories = null;

      if (CheckTreeNode.flag != 0) {
		break;
	}
    }
  }

  /**
   * Checks if is category in list.
   *
   * @param list the list
   * @param name the name
   * @return true, if is category in list
   */
  private boolean isCategoryInList(ArrayList list, String name) {
    for (int j = 0; j < list.size(); j++) {
      if (list.get(j) instanceof Category) {
        if (((Category) list.get(j)).getName().equals(name)) {
			return true;
		}
      } else if (list.get(j) instanceof CategoryRef) {
        if (((CategoryRef) list.get(j)).getName().equals(name)) {
			return true;
		}
      }
      if (CheckTreeNode.flag != 0) {
		break;
	}
    }
    return false;
  }

  /**
   * Adds the category node.
   *
   * @param currentNode the current node
   * @param parent the parent
   * @param repository the repository
   * @param releaseData the release data
   */
  private void addCategoryNode(ProductTargetTreeNode currentNode,
      Category parent, TargetNode repository, ReleaseData releaseData) {
    ProductTargetTreeNode temp = null;
    Category[] subcategories = null;
    ProductInfo[] plist = null;
    String releaseName = releaseData.getReleaseName();

    if (parent == null) {
		return;
	}

    plist = parent.getProducts();

    if (plist != null) {
			Arrays.sort(plist);
      for (int index = 0; index < plist.length; index++) {
        // Lookup Product based on PairProductInfo.
        Product product = repository.findByName(plist[index]
            .getId(), releaseName);
        // Only add Products that belong to this release. Another
        // category means more products belonging to that other release.
        if (product.getReleaseName().contentEquals(releaseName)) {
          temp = new ProductTargetTreeNode(new ProductTargetDataNode(
              repository, product, TARGET_MODE),
              currentNode.getRoot().toString().equals(RPWRemoveSelectCA.REMOVE_ROOT_LABEL));
          currentNode.add(temp);
          temp.setSelected(product.getInfo().isSelected(),
              Product.STATE_WARN);
        }
        if (CheckTreeNode.flag != 0) {
			break;
		}
      }
    }

    subcategories = parent.getChildren();
    if (subcategories != null) {
			Arrays.sort(subcategories);
      for (int index = 0; index < subcategories.length; index++) {

        if (((subcategories[index]).getProducts() != null)
            || ((subcategories[index]).getChildren() != null)) {
          temp = new ProductTargetTreeNode((subcategories[index]).getName(),
              currentNode.getRoot().toString().equals(RPWRemoveSelectCA.REMOVE_ROOT_LABEL));
          currentNode.add(temp);
          temp.setSelected(subcategories[index].isSelected(),
              Product.STATE_WARN);
          addCategoryNode(temp, subcategories[index], repository, releaseData);
        }

        if (CheckTreeNode.flag != 0) {
			break;
		}

      }
    } else {
      if (currentNode.isLeaf()) {
        // Remove this node from it's parent.
        currentNode.removeFromParent();
      }
    }
  }

  /**
   * Load data by product.
   *
   * @param root the root
   */
  private void loadDataByProduct(CheckTreeNode root) {
    ProductTargetTreeNode parent = null;
    ProductTargetTreeNode temp = null;

    Product product = null;

    Hashtable productNodeHashTable = new Hashtable();

    if (repositories == null) {
		return;
	}

    int totalNum = repositories.size();
    if (totalNum < 1) {
		return;
	}

    for (int index = 0; index < totalNum; index++) {
      TargetNode repository = (TargetNode) repositories.get(index);

      // Build Product Children if any
      int count = repository.getChildCount();
      for (int i = 0; i < count; i++) {
        PackageRegistry entry = repository.getChild(i);
        ProductInfo[] plist = entry.getContext().getItemArray();
        if (plist != null) {
          Arrays.sort(plist);
          for (int j = 0, length = plist.length; j < length; j++) {
            product = entry.findItemByProductId(plist[j].getId());

            if (productNodeHashTable.containsKey(product.getInfo().getTitle())) {
              parent = (ProductTargetTreeNode) productNodeHashTable.get(product
                  .getInfo().getTitle());
            } else {
              parent = new ProductTargetTreeNode(
                  new ProductTargetLabelNode(product.getInfo().getTitle()),
                  root.toString().equals(RPWRemoveSelectCA.REMOVE_ROOT_LABEL));
              productNodeHashTable.put(product.getInfo().getTitle(), parent);

              // Insert as in order of sub-product occurance.
              root.add(parent);
            }

            temp = new ProductTargetTreeNode(new ProductTargetDataNode(
                repository, product, PRODUCT_MODE),
                root.toString().equals(RPWRemoveSelectCA.REMOVE_ROOT_LABEL));
            parent.add(temp);
            temp.setSelected(product.getInfo().isSelected(),
                Product.STATE_WARN);
            if (CheckTreeNode.flag != 0) {
				break;
			}
          }
        }
        if (CheckTreeNode.flag != 0) {
			break;
		}
      }
      if (CheckTreeNode.flag != 0) {
		break;
	}
    }
  }	
  
  /** The found dirs. */
  ArrayList<File> foundDirs = null;
  
  /**
   * Find sub dirs.
   *
   * @param filedir the filedir
   */
  private void findSubDirs(File filedir) {
    File[] currFiles ;
    
    currFiles = filedir.listFiles();
    if (null==currFiles) {
		return;
	}
    
    //Append source dirs found
    for (int index=0;index<currFiles.length;index++) {
      if (safeIsDirectory(currFiles[index])) {

        // If this is a source then ignore the children.
        File prodFile = new File(currFiles[index].getAbsolutePath() + File.separatorChar + strings[2]);

        if (prodFile.exists()) {
          // Found Source:
          foundDirs.add(currFiles[index]);
          if (CheckTreeNode.flag != 0) {
			findSubDirs(currFiles[index]);
		}
        } else {
          // Not Found Source, keep processing subdirs.
          findSubDirs(currFiles[index]);
        }

      }

      if (CheckTreeNode.flag != 0) {
		break;
	}
    }
    
  }
  
  private static final String[] strings;

	// Decodes the obfuscated string table.
	static {
	String[] array = new String[3];
	String[] encoded = { "", "", "" };
	for (int i = 0; i < array.length; i++) {
	  char[] arrayOfChar = encoded[i].toCharArray();
	  int m = 0;
	  do {
		int n;
		switch (m % 5) {
		case 0: 
		  n = 105;
		  break;
		case 1: 
		  n = 86;
		  break;
		case 2: 
		  n = 69;
		  break;
		case 3: 
		  n = 26;
		  break;
		default: 
		  n = 11;
		}
		arrayOfChar[m] = ((char)(arrayOfChar[m] ^ n));
		m++;
	  } while (m < arrayOfChar.length);
	  array[i] = new String(arrayOfChar).intern();
	}
	strings = array;
}

  // Consolidated way to call isDirectory() so that some folders are not
  // treated as product source code trees.
  /**
   * Safe is directory.
   *
   * @param filedir the filedir
   * @return true, if successful
   */
  private boolean safeIsDirectory(File filedir)
  {
    if (!Install.isWindows())
    {
        if(filedir.getName().toUpperCase(Locale.ENGLISH).endsWith(strings[0]))
        {
          return false;
        }
          
      return filedir.isDirectory();
    } 
    else
    {
      return filedir.isDirectory();
    }
  }
	 
	  /**
  	 * Sets the pers src targ msg sent.
  	 *
  	 * @param msg the new pers src targ msg sent
  	 */
  @Override
  public void setPersistSrcTarMsgSent(IPWSetPersistentSourceTargetMsg msg) {
    // Source Message to Model.
    LinkedList targetList = new LinkedList(msg.getTargetList());
    
    // Scan for source directories in the doc target locations.
	  if (null!=msg.getDocTargetList()) {
		  LinkedList sourceRoots=msg.getDocTargetList();
		  for (int index=0;index<sourceRoots.size();index++) {
			String sourceRoot=Install.expandPath((String)sourceRoots.get(index));
			foundDirs = new ArrayList<File>();
			  findSubDirs(new File(sourceRoot));
			  for(int ix=0;ix<foundDirs.size();ix++) {
				  String checkTarget = foundDirs.get(ix).getAbsolutePath();
				  if (-1 == targetList.indexOf(checkTarget))
					  targetList.add(checkTarget);
				  if (CheckTreeNode.flag != 0) {
					break;
				}
			  }
			  if (CheckTreeNode.flag != 0) {
				break;
			}
		  }
	  }

    int count = targetList.size();

    String location = null;

    for (int index = 0; index < count; index++) {
      location = (String) targetList.get(index);

      TargetNode newRepository = new TargetNode(location);

      // See if this repository matches any existing repository item.
      boolean foundMatch = false;

      if (repositories != null) {
		foundMatch = repositories.contains(newRepository);
	}

      // If repository does not match any existing item
      // create a default package registry right here and now.
      if (foundMatch == false) {
        // Scan the newly found repository.
        CPMessageBroker.sendMessage(new ENGLoadReleasesMsg(newRepository, false));

        PackageRegistry entry = null;
        int nCount = newRepository.getChildCount();
        if (nCount <= 0) {
          // No entries found: create a default one.
          entry = newRepository.addChild(newRepository.getRootPath(),strings[1]);
          // Make sure it knows where it goes.
          entry.setLocalPath(Install.getInstallPath());

          // Provide a subtitle of a single space.
          entry.setSubtitle(" ");
          
        } else {
          for (int nIndex = 0; nIndex < nCount; nIndex++) {
            entry = newRepository.getChild(nIndex);
            entry.getContext().applyState(true, Product.STATE_PARTIAL);
            entry.getContext().refresh();

            if (CheckTreeNode.flag != 0) {
				break;
			}
          }
        }
        
        if (repositories == null) {
			repositories = new ArrayList();
		}
        repositories.add(newRepository);
      }

      if (CheckTreeNode.flag != 0) {
		break;
	}
    }
  }

  /**
   * Removes the all msg listeners.
   */
  @Override
  public void removeAllMsgListeners() {
    // Remove Msg Listeners
    removeMsgListenersHelper();
  }

  /**
   * Remove msg listeners helper.
   */
  private void removeMsgListenersHelper() {
  }  
  
  // Misc
  /**
	 * Free up all of the components all of it's children etc in the tree.
	 */
  public void freeResources() {
    // Free TargetNode Data Models
    TargetNode targetNode = null;
    if (repositories != null) {
      for (int count = repositories.size() - 1; count >= 0; count--) {
        targetNode = (TargetNode) repositories.get(count);
        targetNode.releaseResources();
        repositories.remove(count);
        targetNode = null;
        if (CheckTreeNode.flag != 0) {
			break;
		}
      }
      repositories = null;
    }

    // Depth-First-Search.
    // Free up children's components.
    Object rootNode = getRoot();
    if ((rootNode != null) && (rootNode instanceof CheckTreeNode)) {
      Enumeration children = ((CheckTreeNode) rootNode).depthFirstEnumeration();
      Object node = null;

      // If there are children, free them.
      // If no children, this will just not do anything.
      for (; children.hasMoreElements();) {
        node = children.nextElement();
        if ((node != null) && (node instanceof CheckTreeNode)) {
          ((CheckTreeNode) node).freeResources();
        }
        node = null;
        if (CheckTreeNode.flag != 0) {
			break;
		}
      }

      // Finally, free yourself.
      ((CheckTreeNode) rootNode).freeResources();

      rootNode = null;
    }
  }

}
