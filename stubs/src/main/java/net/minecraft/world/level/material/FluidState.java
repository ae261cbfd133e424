// Stand-in for Minecraft's FluidState, which is not served here.
package net.minecraft.world.level.material;

public record FluidState(Fluid getType) {
    public boolean isEmpty() {
        return getType == Fluids.EMPTY;
    }
}
