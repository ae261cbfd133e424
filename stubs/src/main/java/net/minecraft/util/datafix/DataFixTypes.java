// Stand-in for Minecraft's DataFixTypes, which is not served here.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL
}
