package paulscode.sound;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;

/**
 * Stand-in for paulscode's SoundSystem, the game's sound library: named sources made from a
 * file; playing one prints the file it plays. Nothing is heard.
 */
public class SoundSystem {

    private final Map<String, String> sources = new HashMap<String, String>();

    public void newSource(boolean priority, String sourcename, URL url, String identifier, boolean toLoop,
            float x, float y, float z, int attModel, float distOrRoll) {
        sources.put(sourcename, identifier);
    }

    public void removeSource(String sourcename) {
        sources.remove(sourcename);
    }

    /**
     * Ignored here; the library sets the source's volume.
     */
    public void setVolume(String sourcename, float value) {
    }

    public void play(String sourcename) {
        String file = sources.get(sourcename);
        if (file != null) Minecraft.log("sound: file " + file);
    }
}
