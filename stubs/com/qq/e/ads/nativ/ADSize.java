/*
 * Stand-in for the GDT ad SDK (com.qq.e), which is not served: only the members this app calls,
 * with plain ads from adstub.StubAd.
 */
package com.qq.e.ads.nativ;

public class ADSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    /**
     * Both sizes are ignored; the real class keeps them.
     */
    public ADSize(int width, int height) {
    }
}
