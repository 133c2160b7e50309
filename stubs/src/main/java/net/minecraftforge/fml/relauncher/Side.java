package net.minecraftforge.fml.relauncher;

/** Stand-in for Forge's Side: which side of the game a class belongs to. */
public enum Side {
    CLIENT, SERVER
}
