package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.ErrorDetail;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.NetUtil;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

//----------------------------------------------------------------------------------------------------------------------
class PackageDownloader implements Callable
{
	private String      fileName;
	private String      destDir;
	private String      baseUrl;
	final int           bufferSize = 8192;
	byte[]              buffer     = new byte[bufferSize];
	int                 maxRetries = 3;
	int                 retriesLeft= maxRetries;
	long                totalBytes = 0;
	private static final String[] kStrings = {
		decode( "" ), decode( "" ), decode( "" ), decode( "" ),
		decode( "" ), decode( "" ), decode( "" ), decode( "" ),
		decode( "" ), decode( "" ), decode( "" ), decode( "" ) };

	//-------------------------------------------------------------------------------------------------------------------
	public  PackageDownloader( String baseUrl, String fileName, String destDir, long invokedTotalBytes )
	{
		this.fileName   = fileName;
		this.destDir    = destDir;
		this.baseUrl    = baseUrl;
		totalBytes      = invokedTotalBytes;

	} // end of PackageDownloader ctor


	// undo the character scrambling of the string table
	//-------------------------------------------------------------------------------------------------------------------
	private static String decode( String encoded )
	{
		char[] chars = encoded.toCharArray();
		for( int idx = 0; idx < chars.length; idx++ )
		{
			int mask;
			switch( idx % 5 )
			{
				case 0:  mask = 120; break;
				case 1:  mask = 1;   break;
				case 2:  mask = 4;   break;
				case 3:  mask = 123; break;
				default: mask = 25;  break;
			}
			chars[idx] = ( char )( chars[idx] ^ mask );
		}
		return new String( chars ).intern();
	}


	// Download the specified file to specified location
	@Override
	public Object call()
	{
		boolean singlePass = EngineFlags.singlePass;
		boolean runOnce = true;
		for( ;  runOnce && InstallEngine.isActive(); )
		{
			runOnce = false;
			try
			{
				long bytesSinceReport= 0; // counts bytes from last reporting interval

				String sessionPath = EngineRegistry.session.getSessionPath();

				File         outfile = new File( destDir + File.separator + fileName );
				String       basePath = new File( destDir + File.separator ).getCanonicalPath();
				if( !basePath.endsWith( File.separator ))
					basePath += File.separator;
				if( !outfile.getCanonicalPath().startsWith( basePath ))
					throw new IllegalArgumentException( fileName );

				URL url = new URL( NetUtil.encodeUrl( kStrings[1]
						+ sessionPath.replace('\\', '/') + ""
						+ baseUrl.replace('\\', '/')
						+ "" + fileName ));

				InputStream  in;
				if( NetUtil.isDirectUrl( url.toString() ))
					in = url.openStream();
				else
				{
					URLConnection connection = url.openConnection();
					connection.setRequestProperty( kStrings[11], NetUtil.getRequestHeaderValue() );
					in = connection.getInputStream();
				}
				BufferedInputStream inbuf = new BufferedInputStream( in );

				outfile.getParentFile().mkdirs();  // create missing parent directories

				// open output stream for local disk output
				BufferedOutputStream outbuf = new BufferedOutputStream( new FileOutputStream( outfile ));

				// periodically report progress
				long      kBytesPerReport = (InstallEngine.totalKBytes / 100L);  // after this many kilobytes, report progress

				// read input and write output a buffer at a time
				int nBytes = inbuf.read( buffer, 0, bufferSize );  // nBytes is actual # of bytes read, or -1 (end of file)
				while( nBytes != -1 )
				{
					// if its time to report progress, then do it
					bytesSinceReport += nBytes;  // accumulate progress into this reporting range
					if(( bytesSinceReport/1024) >= kBytesPerReport )
					{
						long remaining = InstallEngine.kBytesLeft.addAndGet( -bytesSinceReport/1024 );
						bytesSinceReport = 0;
						SwingUtilities.invokeLater(new ProgressReporterA( this, remaining ));
					}

					// finally write bytes from input buffer to file output stream
					outbuf.write( buffer, 0, nBytes );
					nBytes = inbuf.read( buffer, 0, bufferSize );  // nBytes is actual # of bytes read, or -1 (end of file)

					if( singlePass )
						break;
				} // end of while loop

				// close input and output streams
				outbuf.close();
				inbuf.close();

				// count last bit of bytes remaining and decrement progress indicator accordingly
				long remaining = InstallEngine.kBytesLeft.addAndGet( -bytesSinceReport/1024 );

				SwingUtilities.invokeLater(new ProgressReporterB( this, remaining ));
			}
			catch( IOException e )
			{
				retriesLeft--;                  // decrement retry count
				e.printStackTrace();
				CPMessageBroker.sendMessage( CPLogHistoryMsg.getInstance(8, kStrings[9],
						  Messages.localize(kStrings[3]) + fileName + kStrings[8] + e.toString() ));

				if( retriesLeft >= 0 ) {
					runOnce = true;             // try again
					try {
						Thread.sleep(1000 * 10 * (maxRetries - retriesLeft));   // increasing wait between retries
					} catch (java.lang.InterruptedException ie) {
					}

				} else {                    // done with retries
					Install.showMessage( 1, kStrings[4],
							  new StringBuffer( Messages.localize( kStrings[2] )),
							  new StringBuffer( Messages.localize( kStrings[7] ) + fileName ),
								new ErrorDetail( Messages.localize( kStrings[0] )));
					InstallEngine.installActive = false;   // abort install
					return null;           // bail out
				}
			}
			catch( Exception e )
			{
				e.printStackTrace();
				CPMessageBroker.sendMessage( CPLogHistoryMsg.getInstance(8, kStrings[10],
					Messages.localize(kStrings[5]) + fileName + kStrings[6] + e.toString() ));
			}

		} // end of while loop

		return null;

	} // end of call

} // end of class PackageDownloader
