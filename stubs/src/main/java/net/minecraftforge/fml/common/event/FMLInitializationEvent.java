package net.minecraftforge.fml.common.event;

/** Stand-in for Forge's FMLInitializationEvent, passed to each mod's init handler. */
public class FMLInitializationEvent {
}
