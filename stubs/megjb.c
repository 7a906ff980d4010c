/* Stand-in for the China Mobile SDK's native library, libmegjb.so: empty, so that
 * System.loadLibrary("megjb") finds it. */
