// Stand-in for Minecraft's Component: a translatable text, resolved from the
// assets/<mod id>/lang/en_us.json of each loaded mod, as the game's language does.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

import net.fabricmc.loader.LoaderAgent;

public final class Component {

    private static Map<String, String> language;

    private final String key;
    private final Object[] args;

    private Component(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    /** The resolved text; an unknown key shows as itself. */
    public String getString() {
        String text = language().get(key);
        // Formats with String.format, which takes any conversion; Minecraft's translatable text
        // only fills %s and numbered %1$s places.
        return text == null ? key : String.format(text, args);
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            for (String id : LoaderAgent.modIds()) {
                try (InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + id + "/lang/en_us.json")) {
                    if (in != null) {
                        Map<?, ?> lang = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class);
                        lang.forEach((k, v) -> language.put((String) k, (String) v));
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return language;
    }
}
