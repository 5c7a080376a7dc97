// Stand-in for Minecraft's Component (host not served here): literal and translatable text; getString
// resolves keys from every assets/*/lang/en_us.json on the class path, filling %s in order.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;

/**
 * Minecraft's Component is an interface, but here it is a concrete class that holds either a
 * literal or a translation key.
 */
public class Component {
    private static Map<String, String> language;

    private final String key;
    private final String literal;
    private final Object[] args;

    private Component(String key, String literal, Object[] args) {
        this.key = key;
        this.literal = literal;
        this.args = args;
    }

    public static Component m_237113_(String text) {
        return new Component(null, text, new Object[0]);
    }

    public static Component m_237119_() {
        return m_237113_("");
    }

    public static Component m_237115_(String key) {
        return new Component(key, null, new Object[0]);
    }

    public static Component m_237110_(String key, Object... args) {
        return new Component(key, null, args);
    }

    public String getString() {
        if (literal != null) {
            return literal;
        }
        // Only en_us strings are loaded, whatever language Minecraft would have selected.
        String pattern = language().getOrDefault(key, key);
        StringBuilder text = new StringBuilder();
        int argIndex = 0;
        int start = 0;
        // Only plain %s is filled in order, whereas Minecraft's translatable text also handles
        // positional %1$s and %% escapes.
        for (int at = pattern.indexOf("%s"); at >= 0; at = pattern.indexOf("%s", start)) {
            text.append(pattern, start, at);
            Object arg = argIndex < args.length ? args[argIndex++] : "";
            text.append(arg instanceof Component component ? component.getString() : String.valueOf(arg));
            start = at + 2;
        }
        return text.append(pattern.substring(start)).toString();
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            try {
                Enumeration<URL> roots = Component.class.getClassLoader().getResources("assets");
                while (roots.hasMoreElements()) {
                    URL root = roots.nextElement();
                    if (root.getProtocol().equals("jar")) {
                        JarURLConnection connection = (JarURLConnection) root.openConnection();
                        for (JarEntry entry : java.util.Collections.list(connection.getJarFile().entries())) {
                            if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                                read(new URL("jar:" + connection.getJarFileURL() + "!/" + entry.getName()));
                            }
                        }
                    } else {
                        File[] namespaces = new File(root.toURI()).listFiles();
                        for (File namespace : namespaces == null ? new File[0] : namespaces) {
                            File file = new File(namespace, "lang/en_us.json");
                            if (file.isFile()) {
                                read(file.toURI().toURL());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read the language files", e);
            }
        }
        return language;
    }

    private static void read(URL file) throws IOException {
        try (Reader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                language.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
    }
}
