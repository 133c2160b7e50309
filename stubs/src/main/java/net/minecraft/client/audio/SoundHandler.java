/*
 * A namespace's sounds.json is read lazily from the classpath the first time one of its sounds is
 * played, then cached, whereas the game reads every namespace's sounds.json from the resource
 * packs at each resource reload.
 */
package net.minecraft.client.audio;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;

/**
 * Stand-in for Minecraft 1.8.9's SoundHandler. As in the game, a sound event is known when a
 * namespace's assets/NS/sounds.json registers it and its files exist under assets/NS/sounds/;
 * playing one prints its location, an unknown one a warning. Nothing is heard.
 */
public class SoundHandler {

    private final SoundManager sndManager = new SoundManager();
    private final Map<String, Set<String>> events = new HashMap<String, Set<String>>();

    public void func_147682_a(ISound sound) {
        ResourceLocation location = sound.func_147650_b();
        if (!eventsOf(location.func_110624_b()).contains(location.func_110623_a())) {
            Minecraft.log("Unable to play unknown soundEvent: " + location);
            return;
        }
        Minecraft.log("sound: " + location);
    }

    private Set<String> eventsOf(String domain) {
        Set<String> known = events.get(domain);
        if (known != null) return known;
        known = new HashSet<String>();
        events.put(domain, known);
        InputStream in = SoundHandler.class.getResourceAsStream("/assets/" + domain + "/sounds.json");
        if (in == null) return known;
        JsonObject json = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> event : json.entrySet()) {
            boolean found = true;
            for (JsonElement entry : event.getValue().getAsJsonObject().getAsJsonArray("sounds")) {
                String name = entry.isJsonObject() ? entry.getAsJsonObject().get("name").getAsString() : entry.getAsString();
                ResourceLocation file = new ResourceLocation(name.contains(":") ? name : domain + ":" + name);
                String path = "/assets/" + file.func_110624_b() + "/sounds/" + file.func_110623_a() + ".ogg";
                if (SoundHandler.class.getResource(path) == null) {
                    Minecraft.log("File " + path + " does not exist, cannot add it to event " + domain + ":" + event.getKey());
                    found = false;
                }
            }
            if (found) known.add(event.getKey());
        }
        return known;
    }
}
