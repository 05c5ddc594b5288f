package com.yc.basis.http;

public class BasisInfo {
    /** The app server's base URL (system property yc.server). */
    public static String server = System.getProperty("yc.server", "http://localhost:8765");

    public static String getWxId() {
        return "wx5e1c9a3b7d24f608";
    }
}
