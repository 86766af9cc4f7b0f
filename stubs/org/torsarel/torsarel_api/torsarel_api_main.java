// Stand-in for the torsarel_api library mod's file helpers.
package org.torsarel.torsarel_api;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class torsarel_api_main {
    /** The names of the .json files in dir, sorted; empty when there are none. */
    public static List<String> loadLootDataFiles(String dir) {
        List<String> names = new ArrayList<>();
        String[] files = new File(dir).list((folder, name) -> name.endsWith(".json"));
        if (files != null) names.addAll(List.of(files));
        names.sort(null);
        return names;
    }

    public static String readFileAsString(String path) throws IOException {
        return Files.readString(Path.of(path));
    }
}
