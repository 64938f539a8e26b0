/*
 * Sends the same percentage message as ProgressReporterA. PackageDownloader queues it once, after
 * it has counted the last bytes of a file.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWInstallingProductMsg;

class ProgressReporterB implements Runnable
{
   final long             remainingBytes;
   final PackageDownloader owner;

   ProgressReporterB( PackageDownloader owner, long remainingBytes )
   {  this.owner = owner;
      this.remainingBytes = remainingBytes;
   }

   @Override
   public void run()
   {

         // The product is computed as a long before the int cast, so multiplying by 100 does not
         // overflow. For example, a total of 1000 with 0 remaining gives 100.
         CPMessageBroker.sendMessage( IPWInstallingProductMsg.getInstance( null, null, null, 9, null,
         ( int )(( InstallEngine.totalKBytes - remainingBytes ) * 100 / Math.max( InstallEngine.totalKBytes, 1 )) ) );

   }
}; // end of class ProgressReporterB
