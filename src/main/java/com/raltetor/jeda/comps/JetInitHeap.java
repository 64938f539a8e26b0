/*
 * Loads the JetInitHeap native library, either by name from the JVM's library search path or from
 * a caller-given directory, and exposes its functions as native methods. The native library must
 * be loaded by a constructor before any native method is called, or the call fails with
 * UnsatisfiedLinkError.
 */
package com.raltetor.jeda.comps;

import java.io.File;

/**
 * Wrapper for JetInitHeap C object
 */
public class JetInitHeap {

    public static final String JEDA_ERROR_NOLIB = "Problem loading MGLS runtime";
    
    /**
     * getHeapType matches native ids against ordinals, so reordering these constants changes the
     * mapping.
     */
    public enum Mgls_lictype {
        MGLS_FLOATING,
        MGLS_NODELOCKED_COUNTED,
        MGLS_NODELOCKED_UNCOUNTED
    };

    // Constructor
    public JetInitHeap() {
        // Resolves the bare name against java.library.path and throws UnsatisfiedLinkError if it
        // is not found.
        System.loadLibrary("JetInitHeap");
    }

    // Constructor for loading with a path
    public JetInitHeap(String libPath) {
        // Gives the platform file name, e.g. libJetInitHeap.so on Linux or JetInitHeap.dll on
        // Windows.
        String libFname = System.mapLibraryName("JetInitHeap");

        System.load(libPath + File.separator + libFname);

    }

    private static native void init();

    public native long initHeap(int ltype, String liclist);

    public native boolean checkHeap(int i, String productid);

    public native boolean heapConnectionOK();

    public native boolean setMultipleCounts();

    public native boolean setLicPerInvoke();

    public native boolean installHeapInterruptHandler();

    public native boolean setBatchMode();

    public native boolean setNoErrMsgMode();

    public native boolean releaseLicenses(long heap);

    public native String getLasterror();

    public native boolean setLibPath(String libpath);

    public native boolean setPkginfoPath(String pkginfodir);

    public native boolean setHeapPath(String licpath);

    public native String getHeapPath();

    public native int getHeapExpiration();

    private native int cGetHeapType();

    // Maps the native type id onto the enum by ordinal; null if unknown
    public Mgls_lictype getHeapType() {
        // An id of 1 yields MGLS_NODELOCKED_COUNTED, while 3 or -1 matches no ordinal, so null is
        // returned.
        int typeId = cGetHeapType();

        for (Mgls_lictype type : Mgls_lictype.values()) {
            if (typeId == type.ordinal()) {
                return type;
            }
        }
        return null;
    }

    public native String getHeapName(int i);

    public native long initQueue(long queue, int i, String productid);
}
