// Stand-in of Minecraft's net.minecraft.locale.Language: English texts from every assets/*/lang/en_us.json on the classpath.
package net.minecraft.locale;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonParser;

public class Language {
    private static Language instance;
    private final Map<String, String> texts = new HashMap<>();

    /**
     * Always English, from every namespace's file; Minecraft's client swaps in the chosen language
     * once its resources load.
     */
    public static Language getInstance() {
        if (instance == null) {
            instance = new Language();
            try {
                instance.load();
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read the language files", e);
            }
        }
        return instance;
    }

    /** An unknown key reads as itself. */
    public String get(String key) {
        return texts.getOrDefault(key, key);
    }

    private void load() throws Exception {
        ClassLoader loader = Language.class.getClassLoader();
        Enumeration<URL> roots = loader.getResources("assets");
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if (root.getProtocol().equals("file")) {
                try (Stream<Path> namespaces = Files.list(Path.of(root.toURI()))) {
                    for (Path namespace : namespaces.toList()) {
                        Path file = namespace.resolve("lang/en_us.json");
                        if (Files.exists(file)) {
                            read(Files.newBufferedReader(file, StandardCharsets.UTF_8));
                        }
                    }
                }
            } else if (root.openConnection() instanceof JarURLConnection connection) {
                JarFile jar = connection.getJarFile();
                for (var entry : jar.stream().toList()) {
                    if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                        read(new InputStreamReader(jar.getInputStream(entry), StandardCharsets.UTF_8));
                    }
                }
            }
        }
    }

    private void read(Reader reader) throws Exception {
        try (reader) {
            JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                    .forEach(e -> texts.put(e.getKey(), e.getValue().getAsString()));
        }
    }
}
