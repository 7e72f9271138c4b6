// Stand-in for Fabric Loader's start: reads fabric.mod.json, applies the mixins, runs the entrypoints; not the real loader.
package host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Main {
    private static boolean booted;
    private static RuntimeException bootFailure;

    private Main() {
    }

    public static void main(String[] args) {
        boot();
        try {
            Game.console(System.in);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public static synchronized void boot() {
        if (bootFailure != null) {
            throw bootFailure;
        }
        if (booted) {
            return;
        }
        try {
            // Only the first fabric.mod.json on the class path is read, while Fabric Loader loads
            // every mod's.
            JsonObject mod = readJson("fabric.mod.json");
            MixinServiceHost.apply(strings(mod.getAsJsonArray("mixins")));
            JsonObject entrypoints = mod.has("entrypoints") ? mod.getAsJsonObject("entrypoints") : new JsonObject();
            for (String name : strings(entrypoints.getAsJsonArray("main"))) {
                runEntrypoint(name, "onInitialize");
            }
            for (String name : strings(entrypoints.getAsJsonArray("client"))) {
                runEntrypoint(name, "onInitializeClient");
            }
            Game.start();
            booted = true;
        } catch (RuntimeException | Error e) {
            bootFailure = e instanceof RuntimeException re ? re : new IllegalStateException("boot failed", e);
            throw e;
        } catch (Exception e) {
            bootFailure = new IllegalStateException("boot failed: " + e, e);
            throw bootFailure;
        }
    }

    static ClassLoader loader() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return loader != null ? loader : Main.class.getClassLoader();
    }

    static JsonObject readJson(String resource) throws IOException {
        try (InputStream in = loader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new IOException(resource + " not found on the class path");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Gson().fromJson(reader, JsonObject.class);
            }
        }
    }

    static List<String> strings(JsonArray array) {
        List<String> out = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                // Entries must be plain strings; Fabric Loader also accepts objects here, which
                // getAsString rejects.
                out.add(e.getAsString());
            }
        }
        return out;
    }

    private static void runEntrypoint(String className, String method) throws Exception {
        // Only a class name with a public no-argument constructor works; Fabric's Class::member
        // entrypoint form is not handled.
        Object entrypoint = Class.forName(className, true, loader()).getConstructor().newInstance();
        try {
            entrypoint.getClass().getMethod(method).invoke(entrypoint);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException re) {
                throw re;
            }
            if (cause instanceof Error err) {
                throw err;
            }
            throw new IllegalStateException(className + "." + method + " failed", cause);
        }
    }
}
