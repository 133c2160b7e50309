package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;

/** Stand-in for Minecraft 1.8.9's PositionedSoundRecord: a user-interface sound (the pitch is not kept: nothing is heard). */
public class PositionedSoundRecord implements ISound {

    private final ResourceLocation positionedSoundLocation;

    private PositionedSoundRecord(ResourceLocation location) {
        this.positionedSoundLocation = location;
    }

    public static PositionedSoundRecord func_147674_a(ResourceLocation location, float pitch) {
        return new PositionedSoundRecord(location);
    }

    @Override
    public ResourceLocation func_147650_b() {
        return positionedSoundLocation;
    }
}
