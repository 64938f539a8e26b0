package com.raltetor.install.controlpanel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A TeeInputStream acts as the junction between an 
 * InputStream and an OutputStream. All bytes read from
 * the TeeInputStream are also written to the OutputStream:
 *
 <pre>
     InputStream ins = new FileInputStream(f1);
     FileOutputStream out = new FileOutputStream(f2);
     TeeInputStream tee = new TeeInputStream(ins, out);
 
     //... read from tee as if it were an InputStream ...
 </pre>
 *
 * TeeInputStream is a convenient way to write an InputStream's data 
 * to an OutputStream. Although this can be done with
 * the common read/write loop using buffers. However,
 * incorporating TeeInputStream into such a loop eliminates
 * its buffer, which is typically the largest object being 
 * used there.
 * <p>
 * When the end of the source is reached, the sink is closed.
 */

public class TeeInputStream extends InputStream {

    /**
     * The source from which the TeeInputStream gets data
     */
    private InputStream source;
    /**
     * The destination to which the TeeInputStream writes data
     * read from source. 
     */
    private FileOutputStream sink;


    public TeeInputStream(InputStream source, FileOutputStream sink) {
        this.source = source;
        this.sink = sink;
    }

    /**
     * Closes both the input and output streams
     * and releases operating system resources
     * associated with them.
     * @throws IOException
     * @see java.io.InputStream#close()
     */
    public void close() throws IOException {
	try { 
	    if(null != source) source.close();
	} catch(IOException e) { throw e; }

	try { 
	    if(null != sink) sink.flush();
	} catch(IOException e) { throw e; }

	try { 
	    if(null != sink) sink.close();
	} catch(IOException e) { throw e; }
    }

    public int available() throws IOException {
	int available = 0;
	if(null != source) available = source.available();
	return available;
    }

    public synchronized void mark(int ballparkLimit) {
	if(null != source) source.mark(ballparkLimit);
    }

    public boolean markSupported() {
	boolean ret = false;
	if(null != source) ret = source.markSupported();
	return ret;
    }


    public synchronized void reset() throws IOException {
	try {
	    if(null != source) source.reset();
	} catch(IOException e) { throw e; }
    }


    public long skip(long bytes) throws IOException {
	long skipped = 0L;
	if(null != source) skipped = source.skip(bytes);
	return skipped;
    }
	
    /**
     * Read up to len bytes to the buffer, and write the data 
     * to the sink output stream. At the end of the source
     * the sink is closed.
     * <p>
     * This method may block until at least one byte of data 
     * is available. Just as it will when reading from the
     * source InputStream.
     *	
     * @see java.io.InputStream#read(byte[], int, int)
     */

    public int read(byte[] buffer, int offset, int len) 
							throws IOException {
        int numRead = 0;
	if(null != source) numRead = source.read(buffer, offset, len);
	if(numRead >= 0) {
	    if(null == sink) return numRead;
	    sink.write(buffer, offset, numRead);
	    return numRead;
	}
	if(null != sink) sink.close();

        return numRead;
    }

    /**
     * Read up to buffer.length bytes to the buffer, and write the data 
     * to the sink output stream. At the end of the source
     * the sink is closed.
     * <p>
     * This method may block until at least one byte of data 
     * is available. Just as it will when reading from the
     * source InputStream.
     *	
     * @see java.io.InputStream#read(byte[])
     */

    public int read(byte[] buffer) throws IOException {
        int numRead = 0;
	if(null != source) numRead = source.read(buffer);
	if(numRead >= 0) {
	    if(null == sink) return numRead;
	    sink.write(buffer, 0, numRead);
	    return numRead;
	}
	if(null != sink) sink.close();

        return numRead;
    }



    /**
     * Read a single byte and write it to the sink output stream.
     * At the end of the source the sink is closed.
     * <p>
     * This method may block if no data is available.
     *	
     * @see java.io.InputStream#read()
     */
    public int read() throws IOException {
        int readdata = 0;
	if(null != source) {
	    readdata = source.read();
	    if(readdata != -1) {
		if(null == sink) return readdata;
		sink.write(readdata);
		return readdata;
	    }
	    if(null != sink) sink.close();
        }
        return readdata;
    }

}
