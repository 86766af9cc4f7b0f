// Stand-in for the torsarel_api library mod's main class: its logging switches, both off.
package org.torsarel.torsarel_api;

public class Torsarel_api {
    public static boolean debug_mode = false;
    public static boolean dev_mode = false;
}
