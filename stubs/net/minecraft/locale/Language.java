// Stand-in for Minecraft: the loaded en_us translations.
package net.minecraft.locale;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {

    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    private Language() {}

    /** Reads assets/<namespace>/lang/en_us.json from the class path, where there is one. */
    @SuppressWarnings("unchecked")
    public static void load(String namespace) throws java.io.IOException {
        // Only en_us is read, straight from the class path, where Minecraft loads the chosen
        // language through resource packs.
        var in = ClassLoader.getSystemResourceAsStream("assets/" + namespace + "/lang/en_us.json");
        if (in != null) {
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                TRANSLATIONS.putAll(new Gson().fromJson(reader, Map.class));
            }
        }
    }

    public static String get(String key) {
        return TRANSLATIONS.getOrDefault(key, key);
    }
}
