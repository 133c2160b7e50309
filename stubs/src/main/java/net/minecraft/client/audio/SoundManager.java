package net.minecraft.client.audio;

import paulscode.sound.SoundSystem;

/** Stand-in for Minecraft 1.8.9's SoundManager: holds the sound library in its private sndSystem. */
public class SoundManager {
    private final SoundSystem sndSystem = new SoundSystem();
}
