/*
 * Tests call the two handlers' static event methods directly, as the Forge bus would, and also
 * call the trigger, placer, locator and saved-data classes directly, on worlds that the tests
 * build themselves. startServer creates a fresh server over the JUnit temp folder, with a
 * ruined-portal start and an empty chest at CHEST in the Overworld. addFortress adds a Nether
 * fortress start with a nether-brick floor. The fields server, overworld, nether and chest are
 * replaced on every startServer call, so a second call acts as a restart that keeps only what
 * saveEverything wrote to the folder.
 */
package com.milaria.aimod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.milaria.aimod.RuinedPortalChestHandler.TriggerResult;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 测试：按 Forge 的方式把事件交给两个处理类，世界由测试自建。
 */
class AiModTest {
    /**
     * Lies inside PORTAL on every axis (790 ≤ 800 ≤ 810, 60 ≤ 70 ≤ 80, -1610 ≤ -1600 ≤ -1590), so
     * the tests expect this chest to be a target.
     */
    private static final BlockPos CHEST = new BlockPos(800, 70, -1600);
    private static final BoundingBox PORTAL = new BoundingBox(790, 60, -1610, 810, 80, -1590);

    /**
     * JUnit gives each test its own empty folder, and every server the test starts uses it. That
     * shared folder is how a restart sees saved data.
     */
    @TempDir
    Path folder;

    private MinecraftServer server;
    private ServerLevel overworld;
    private ServerLevel nether;
    private ChestBlockEntity chest;

    /** 主世界：一个废弃传送门和其中的箱子；下界为空。 */
    private void startServer() {
        // Each new server starts with empty levels, so the portal start and the chest are added
        // again on every call.
        server = new MinecraftServer(folder);
        overworld = server.getLevel(Level.OVERWORLD);
        nether = server.getLevel(Level.NETHER);
        addStart(overworld, "ruined_portal", PORTAL);
        // Only the block entity is placed here; no chest block state is set.
        chest = addChest(overworld, CHEST);
    }

    /** 下界要塞，底层为下界砖。 */
    private void addFortress() {
        addStart(nether, "fortress", new BoundingBox(120, 60, -220, 160, 75, -180));
        for (int x = 120; x <= 160; x++) {
            for (int z = -220; z <= -180; z++) {
                set(nether, x, 60, z, Blocks.NETHER_BRICKS);
            }
        }
    }

    @Test
    void rightClickPutsFortressCompassIntoPortalChest() {
        startServer();
        addFortress();
        // A non-sneaking main-hand click on CHEST, after which the empty chest should hold the
        // compass in slot 0.
        ChestRightClickHandler.onRightClickBlock(click(new Player(overworld, false), InteractionHand.MAIN_HAND));
        assertCompassInSlot(chest, 0);
    }

    @Test
    void openingPortalChestPutsFortressCompassIntoIt() {
        startServer();
        addFortress();
        ChestOpenHandler.onContainerOpen(open(chest));
        assertCompassInSlot(chest, 0);
    }

    @Test
    void chestGivesOneCompassAlsoAfterSaveAndLoad() {
        startServer();
        addFortress();
        ChestOpenHandler.onContainerOpen(open(chest));
        assertCompassInSlot(chest, 0);
        server.saveEverything();

        // The second startServer replaces chest with a fresh, empty one, so an empty slot 0 shows
        // that no new trigger ran. ALREADY_TRIGGERED shows that the record written by
        // saveEverything was read back.
        startServer();
        addFortress();
        ChestOpenHandler.onContainerOpen(open(chest));
        assertTrue(chest.getItem(0).isEmpty());
        assertEquals(TriggerResult.ALREADY_TRIGGERED, RuinedPortalChestHandler.tryTrigger(overworld, CHEST));
    }

    @Test
    void ignoresChestsAndEventsThatAreNoTarget() {
        startServer();
        addFortress();
        // (0, 70, 0) lies outside PORTAL, so this chest is NOT_TARGET even though the portal start
        // exists.
        ChestBlockEntity outside = addChest(overworld, new BlockPos(0, 70, 0));
        assertEquals(TriggerResult.NOT_TARGET, RuinedPortalChestHandler.tryTrigger(overworld, outside.getBlockPos()));
        // Each post targets CHEST but changes one thing: the Player's flag set to true, the off
        // hand, or a Nether player beside a Nether ruined portal and chest.
        ChestRightClickHandler.onRightClickBlock(click(new Player(overworld, true), InteractionHand.MAIN_HAND));
        ChestRightClickHandler.onRightClickBlock(click(new Player(overworld, false), InteractionHand.OFF_HAND));
        addStart(nether, "ruined_portal_nether", PORTAL);
        ChestBlockEntity netherChest = addChest(nether, CHEST);
        ChestRightClickHandler.onRightClickBlock(click(new Player(nether, false), InteractionHand.MAIN_HAND));
        // A container that is not a chest, opened with sizes 0 and 1. The handler must ignore it
        // without throwing.
        record OtherContainer(int getContainerSize) implements Container {
            public ItemStack getItem(int slot) {
                return ItemStack.EMPTY;
            }

            public void setItem(int slot, ItemStack stack) {}
        }
        ChestOpenHandler.onContainerOpen(open(new OtherContainer(0)));
        ChestOpenHandler.onContainerOpen(open(new OtherContainer(1)));

        assertTrue(chest.getItem(0).isEmpty());
        assertTrue(netherChest.getItem(0).isEmpty());
        assertFalse(TriggeredChestSavedData.get(overworld).isTriggered(CHEST));
    }

    @Test
    void failedTriggerRecordsNothingAndNextOpenRetries() {
        startServer();
        // With no fortress yet, the trigger fails and records nothing. Once the fortress is added,
        // a later open succeeds.
        assertEquals(TriggerResult.FAILED, RuinedPortalChestHandler.tryTrigger(overworld, CHEST));
        assertFalse(TriggeredChestSavedData.get(overworld).isTriggered(CHEST));
        addFortress();
        ChestOpenHandler.onContainerOpen(open(chest));
        assertCompassInSlot(chest, 0);

        // (801, 70, -1600) is also inside PORTAL. With every slot taken the trigger fails, and
        // freeing slot 5 lets the compass land in that only free slot.
        ChestBlockEntity full = addChest(overworld, new BlockPos(801, 70, -1600));
        for (int slot = 0; slot < full.getContainerSize(); slot++) {
            full.setItem(slot, new ItemStack(Items.COMPASS));
        }
        assertEquals(TriggerResult.FAILED, RuinedPortalChestHandler.tryTrigger(overworld, full.getBlockPos()));
        assertFalse(TriggeredChestSavedData.get(overworld).isTriggered(full.getBlockPos()));
        full.setItem(5, ItemStack.EMPTY);
        ChestOpenHandler.onContainerOpen(open(full));
        assertCompassInSlot(full, 5);
    }

    @Test
    void placerPrefersBrickInBandThenAnySolidInBandThenPortalMappedPosition() {
        BlockPos fortress = new BlockPos(0, 64, 0);
        BlockPos portal = new BlockPos(200, 64, 200);
        // Each case gets its own folder and so a fresh Nether. In the brick case, the nether brick
        // at (10, 55, 10) wins over the netherrack at (0, 59, 0), and the lodestone goes one block
        // above it, at y = 56.
        ServerLevel level = freshNether("brick");
        set(level, 0, 59, 0, Blocks.NETHERRACK);
        set(level, 10, 55, 10, Blocks.NETHER_BRICKS);
        assertEquals(new BlockPos(10, 56, 10), NetherLodestonePlacer.place(level, portal, fortress, null));
        assertEquals(Blocks.LODESTONE, level.getBlockState(new BlockPos(10, 56, 10)).getBlock());

        level = freshNether("solid");
        set(level, 0, 90, 0, Blocks.NETHERRACK);
        set(level, 5, 59, 5, Blocks.NETHERRACK);
        // Without bricks, the netherrack at y = 59 is chosen over the one at y = 90, and again the
        // lodestone sits one block higher.
        assertEquals(new BlockPos(5, 60, 5), NetherLodestonePlacer.place(level, portal, fortress, null));

        level = freshNether("fallback");
        set(level, 200, 20, 200, Blocks.NETHERRACK);
        // With nothing near the fortress, the lodestone lands on the only block at the portal
        // position's x and z, at y = 20 + 1.
        assertEquals(new BlockPos(200, 21, 200), NetherLodestonePlacer.place(level, portal, fortress, null));
    }

    @Test
    void mapsOverworldPositionToNether() {
        // x and z are divided by 8 and y is kept: 800 / 8 = 100 and -1600 / 8 = -200.
        assertEquals(new BlockPos(100, 70, -200), NetherFortressLocator.toNetherPos(CHEST));
    }

    @Test
    void saveWithoutChestsLoadsEmpty() throws IOException {
        Files.createDirectories(folder.resolve("data"));
        // The file sits in folder/data, where the Overworld keeps its data. A file with no chest
        // list must load as an empty record.
        Files.writeString(folder.resolve("data/aimod_triggered_portal_chests.json"), "{}");
        startServer();
        assertFalse(TriggeredChestSavedData.get(overworld).isTriggered(CHEST));
    }

    @Test
    void invalidStartKeepsReferenceButNoBox() {
        FortressLocateResult result = FortressLocateResult.fromStart(CHEST, StructureStart.INVALID_START);
        assertEquals(CHEST, result.referencePos());
        assertNull(result.boundingBox());
    }

    /**
     * Checks every effect of one successful trigger: the custom name, a lodestone target in the
     * Nether whose block is really a lodestone, and the chest recorded as triggered in the
     * Overworld's saved data.
     */
    private void assertCompassInSlot(ChestBlockEntity target, int slot) {
        ItemStack compass = target.getItem(slot);
        assertEquals("下界要塞指南针", compass.get(DataComponents.CUSTOM_NAME).getString());
        GlobalPos lodestone = compass.get(DataComponents.LODESTONE_TRACKER).target().orElseThrow();
        assertEquals(Level.NETHER, lodestone.dimension());
        assertEquals(Blocks.LODESTONE, nether.getBlockState(lodestone.pos()).getBlock());
        assertTrue(TriggeredChestSavedData.get(overworld).isTriggered(target.getBlockPos()));
    }

    private ServerLevel freshNether(String name) {
        // A separate throwaway server for each name, so data from one placer case never mixes with
        // another. Only its empty Nether is used.
        return new MinecraftServer(folder.resolve(name)).getLevel(Level.NETHER);
    }

    private static PlayerInteractEvent.RightClickBlock click(Player player, InteractionHand hand) {
        return new PlayerInteractEvent.RightClickBlock(player, hand, CHEST);
    }

    private PlayerContainerEvent.Open open(Container container) {
        // The opener is always an Overworld player that never sets the Player flag; the menu wraps
        // whatever container is passed in.
        return new PlayerContainerEvent.Open(new Player(overworld, false), new AbstractContainerMenu(container));
    }

    private static ChestBlockEntity addChest(ServerLevel level, BlockPos pos) {
        ChestBlockEntity chest = new ChestBlockEntity(pos);
        level.setBlockEntity(chest);
        return chest;
    }

    private static void addStart(ServerLevel level, String structureId, BoundingBox box) {
        var structure = level.registryAccess().lookupOrThrow(Registries.STRUCTURE)
            .getOrThrow(ResourceKey.create(Registries.STRUCTURE, ResourceLocation.withDefaultNamespace(structureId)));
        level.structureManager().addStart(new StructureStart(structure.value(), box));
    }

    private static void set(ServerLevel level, int x, int y, int z, Block block) {
        level.setBlockAndUpdate(new BlockPos(x, y, z), block.defaultBlockState());
    }
}
