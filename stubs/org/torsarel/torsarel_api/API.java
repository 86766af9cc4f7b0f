// Stand-in for the torsarel_api library mod's API: the data pack that the host serves to the game.
package org.torsarel.torsarel_api;

import java.util.LinkedHashMap;
import java.util.Map;

public class API {
    /** Content by path in the pack, in the order registered. */
    public static final Map<String, String> DATA_PACK = new LinkedHashMap<>();

    /** Keeps content as data/<namespace>/<folder>/<fileName> of the pack. */
    public static void registerResourcePackData(String namespace, String folder, String fileName, String content) {
        DATA_PACK.put("data/" + namespace + "/" + folder + "/" + fileName, content);
    }
}
