// Stand-in for Minecraft's AbstractContainerMenu, which is not served here: one slot for each of a container's.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;

public class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();

    public AbstractContainerMenu(Container container) {
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            slots.add(new Slot(container));
        }
    }
}
