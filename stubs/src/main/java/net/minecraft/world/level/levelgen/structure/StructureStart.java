// Stand-in for Minecraft's StructureStart, which is not served here: a structure and its box.
package net.minecraft.world.level.levelgen.structure;

import javax.annotation.Nullable;

public class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null, null);

    private final Structure structure;
    private final BoundingBox boundingBox;

    public StructureStart(@Nullable Structure structure, @Nullable BoundingBox boundingBox) {
        this.structure = structure;
        this.boundingBox = boundingBox;
    }

    public Structure getStructure() {
        return structure;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    /**
     * Valid here means a structure is set; Minecraft's checks for pieces instead.
     */
    public boolean isValid() {
        return structure != null;
    }
}
