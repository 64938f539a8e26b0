/*
 * Reports product-removal progress through one shared instance that every getInstance overload
 * rewrites in place, so a held reference always shows the latest values. The two progress
 * overloads set the release, file, percentage and message fields, then compare the new product
 * name with the stored one to set label and productChanged, so listeners can tell when a new
 * product starts. The two-argument overload reports a typed message at 100 percent and clears the
 * names.
 */
package com.raltetor.install.controlpanel.messaging;

public class RPWRemovingProductMsg extends CPMessage {
   public static final int TYPE_ZERO = 0;
   public static final int TYPE_ONE = 1;
   public static final int TYPE_TWO = 2;
   public static final int TYPE_THREE = 3;
   public static final int TYPE_FOUR = 4;
   public static final int TYPE_EIGHT = 8;
   public static final int TYPE_NINE = 9;
   
   /**
    * Stays -1 until an overload sets it; the four-argument progress overload always sets
    * TYPE_ZERO.
    */
   private int msgType = -1;
   private String msg = null;
   private String releaseName = null;
   private String productName = null;
   private String fileName = null;
   private int percentComplete = 0;
   /**
    * Holds the product name last marked as changed; no method clears it, so it survives later
    * calls, including the two-argument overload.
    */
   private String label = null;
   /**
    * Public and written directly by the progress overloads; the two-argument overload leaves it as
    * it was.
    */
   public boolean productChanged=false;
   

    public static final RPWRemovingProductMsg instance;

    static {
        instance = new RPWRemovingProductMsg();
    }

    public int getMsgType() {
        return msgType;
    }
    public String getReleaseName() {
        return releaseName;
    }
    public String getProductName() {
        return productName;
    }
    public String getFileName() {
        return fileName;
    }
    
    public int getPercentComplete() {
        return percentComplete;
    }
    public String getMsg() {
        return msg;
    }
    public String getLabel() {
    	return label;
    }
    private RPWRemovingProductMsg() {
    }

    public static RPWRemovingProductMsg getInstance() {
        RPWRemovingProductMsg.instance.resetErrorStatus();
        return RPWRemovingProductMsg.instance;
    }

    public static RPWRemovingProductMsg getInstance(String releaseName, String productName, String fileName, int percentComplete) {
        // Read once on entry; when true, a repeat of the same product name is still marked as
        // changed.
        boolean alwaysUpdate = CPMessageBroker.alwaysUpdate;

        RPWRemovingProductMsg.instance.releaseName = releaseName;
        RPWRemovingProductMsg.instance.fileName = fileName;
        RPWRemovingProductMsg.instance.percentComplete = percentComplete;
        RPWRemovingProductMsg.instance.msgType = TYPE_ZERO;
        RPWRemovingProductMsg.instance.msg = null;
        // Net effect: productChanged ends false only when label is set, the stored name equals the
        // new one and alwaysUpdate is false; in every other case label takes the new name and
        // productChanged is true. With alwaysUpdate false, the names A, A, B give true, false,
        // true.
        if(instance.label!=null){
        	if(instance.productName !=null && instance.productName.equals(productName)){
        		instance.productChanged = false;
        		if(alwaysUpdate){	//same product name, but alwaysUpdate still marks it as changed
        			instance.label = productName;
        			instance.productChanged = true;
        		}
        		else{	//same product name: nothing changed
        			RPWRemovingProductMsg.instance.productName = productName;
        			return RPWRemovingProductMsg.instance;
        		}
        	}
        	else{	//the product names are different.
        		// A stored name of null also lands here, as after the two-argument overload has
        		// cleared it, so the next progress call counts as a change.
        		instance.label = productName;
        		instance.productChanged = true;
        		if(alwaysUpdate){
            	   instance.label = productName;
            	   instance.productChanged = true;
               }
        	}
        }
        else{					
        	// If the new name is null, label stays null and the next call is again treated as the
        	// first.
        	instance.label = productName;	//no label yet, so this is the first product
        	instance.productChanged = true;
        }
        		
        RPWRemovingProductMsg.instance.productName = productName;
        return RPWRemovingProductMsg.instance;
    }

    /**
     * Same as the four-argument overload, except that msgType and msg come from the arguments
     * instead of TYPE_ZERO and null.
     */
    public static RPWRemovingProductMsg getInstance(String releaseName, String productName, String fileName, int msgType, String msg, int percentComplete) {
        boolean alwaysUpdate = CPMessageBroker.alwaysUpdate;

        RPWRemovingProductMsg.instance.releaseName = releaseName;
        RPWRemovingProductMsg.instance.fileName = fileName;
        RPWRemovingProductMsg.instance.msgType = msgType;
        RPWRemovingProductMsg.instance.msg = msg;
        RPWRemovingProductMsg.instance.percentComplete = percentComplete;
        if(instance.label!=null){
        	if(instance.productName !=null && instance.productName.equals(productName)){
        		instance.productChanged = false;
        		if(alwaysUpdate){	//same product name, but alwaysUpdate still marks it as changed
        			instance.label = productName;
        			instance.productChanged = true;
        		}
        		else{	//same product name: nothing changed
        			RPWRemovingProductMsg.instance.productName = productName;
        			return RPWRemovingProductMsg.instance;
        		}
        	}
        	else{	//the product names are different.
        		instance.label = productName;
        		instance.productChanged = true;
        		if(alwaysUpdate){
            	   instance.label = productName;
            	   instance.productChanged = true;
               }
        	}
        }
        else{					
        	instance.label = productName;	//no label yet, so this is the first product
        	instance.productChanged = true;
        }		
        RPWRemovingProductMsg.instance.productName = productName;
        return RPWRemovingProductMsg.instance;
    }

    /**
     * Leaves label, productChanged and the error status untouched.
     */
    public static RPWRemovingProductMsg getInstance(int msgType, String msg) {
        RPWRemovingProductMsg.instance.releaseName = null;
        RPWRemovingProductMsg.instance.productName = null;
        RPWRemovingProductMsg.instance.fileName = null;
        RPWRemovingProductMsg.instance.msgType = msgType;
        RPWRemovingProductMsg.instance.msg = msg;
        RPWRemovingProductMsg.instance.percentComplete = 100;

        return RPWRemovingProductMsg.instance;
    }

    public interface Listener extends CPMessage.CPMessageListener {
        void removingProductMsgSent(RPWRemovingProductMsg m);
    }
}
