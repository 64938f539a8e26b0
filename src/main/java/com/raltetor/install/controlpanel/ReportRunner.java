package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.ControlGroup;
import com.raltetor.install.controlpanel.engine.EngineBootstrap;
import com.raltetor.install.controlpanel.engine.ReportCollector;
import com.raltetor.install.controlpanel.engine.ReportDispatcher;
import com.raltetor.install.controlpanel.engine.TargetNode;

import java.util.ArrayList;

/**
 * Singleton that starts process runners and registers and stops the managers.
 */
public class ReportRunner {
	
	
	// Singleton Class Instance (Initialisation)
	private static final ReportRunner instance = new ReportRunner();


	/**
	 * Default constructor
	 */
	private ReportRunner() {
	}

	/**
	 * Method to return a Singleton instance
	 * @return  the singleton ReportRunner instance
	 */
	public static ReportRunner getInstance() {

		return instance;
	}


  /**
   * Runs the files with a process runner in mode 1 (type 0) or mode 2.
   */
  public void runForward(ControlGroup controlGroup,
                         ArrayList<TargetNode> fileList, String scriptSaveLoc, int type) throws Exception {

	ProcessRunner executor=null;
	
	if (type == 0){
	
		executor = new ProcessRunner(1);
	}
	else {
		
		executor = new ProcessRunner(2);
	}
	
	 // Hand the control group and files to the ProcessRunner
	  executor.setup(controlGroup, fileList, scriptSaveLoc);
		
   // Process Runner invoked
   executor.execute();


  }


  /**
   * Runs the files with a process runner in mode 0 (type 0) or mode 3.
   */
  public void runReverse(ControlGroup controlGroup,
                         ArrayList<TargetNode>  fileList, String scriptSaveLoc, int type) throws Exception {
  	
  
	
  	ProcessRunner executor=null;
	
	if (type == 0){
	
		executor = new ProcessRunner(0);
	}
	else {
		
		executor = new ProcessRunner(3);
	}
	
	 // Hand the control group and files to the ProcessRunner
	  executor.setup(controlGroup, fileList, scriptSaveLoc);
		
   // Process Runner invoked
   executor.execute();
  }

  /**
   * Registers the bootstrap engine, the collector and each dispatcher
   * with their managers.
   *
   * @param bootstrapEngine EngineBootstrap
   * @param collector ReportCollector
   * @param dispatchers list of ReportDispatcher
   */
  public void initialize(EngineBootstrap bootstrapEngine,
                         ReportCollector collector,
                         ArrayList<ReportDispatcher> dispatchers) {
    
  boolean debug = ControlFlags.debugMode;
  SessionManager.getInstance().register(bootstrapEngine);
  CacheManager.getInstance().register(collector);
  for(int i=0; i<dispatchers.size(); i++){
  	ItemManager.getInstance().register(dispatchers.get(i));
  	if (debug) {
  		break;
  	}
  }

  }
  
  public void stopAll() {
	  
	  SessionManager.getInstance().stop();
	  CacheManager.getInstance().stop();
	  ItemManager.getInstance().stop();
	   
    
  }


  public void reset() {
	  
  }

  
}
