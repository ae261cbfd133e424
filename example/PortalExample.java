/*
 * Loads the mod the way Forge would, then runs a scripted session read from standard input.
 * loadMod walks the compiled com/milaria/aimod classes, builds the @Mod("aimod") class and
 * collects the public static @SubscribeEvent methods of FORGE-bus subscribers for "aimod" into
 * LISTENERS. main builds a server over the world folder in args[0] and handles one command per
 * line, echoing each after "> ". The commands add structure starts, nether-brick floors and
 * chests, post click or open events to the matching listeners and print the chest afterwards.
 * loadMod must run before any post, because only loadMod fills LISTENERS.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 示例：像 Forge 一样加载模组（构造 @Mod 类、注册订阅方法），再在替身服务器上执行标准输入中的命令。
 */
public final class PortalExample {
    private static final String MOD_ID = "aimod";
    /**
     * Filled and sorted once by loadMod, then read in that order by every post.
     */
    private static final List<Method> LISTENERS = new ArrayList<>();

    private PortalExample() {}

    public static void main(String[] args) throws Exception {
        loadMod();
        MinecraftServer server = new MinecraftServer(Path.of(args[0]));
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        ServerLevel nether = server.getLevel(Level.NETHER);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            // A blank line trims to the empty string, which splits into a single "" word, so the
            // "" case below skips it.
            String[] words = line.trim().split("\\s+");
            // The fifth word is the option for chest and click, as in "chest 800 70 -1600 full".
            // Box commands also have a fifth word, a coordinate, but they never read option.
            String option = words.length > 4 ? words[4] : "";
            System.out.println("> " + line.trim());
            switch (words[0]) {
                case "" -> { }
                case "portal" -> addStart(overworld, "ruined_portal", box(words));
                case "fortress" -> {
                    BoundingBox box = box(words);
                    addStart(nether, "fortress", box);
                    // The floor covers every x and z of the box, bounds included, at minY. The box
                    // 120 60 -220 160 75 -180 gets 41 × 41 = 1681 nether bricks.
                    for (int x = box.minX(); x <= box.maxX(); x++) {
                        for (int z = box.minZ(); z <= box.maxZ(); z++) {
                            nether.setBlockAndUpdate(new BlockPos(x, box.minY(), z), Blocks.NETHER_BRICKS.defaultBlockState());
                        }
                    }
                }
                case "chest" -> {
                    ChestBlockEntity chest = new ChestBlockEntity(pos(words));
                    // Only the option "full" fills the chest, putting an unnamed compass in every
                    // slot, so printChest lists each as "compass".
                    for (int slot = 0; option.equals("full") && slot < chest.getContainerSize(); slot++) {
                        chest.setItem(slot, new ItemStack(Items.COMPASS));
                    }
                    overworld.setBlockAndUpdate(chest.getBlockPos(), Blocks.CHEST.defaultBlockState());
                    overworld.setBlockEntity(chest);
                }
                case "click" -> {
                    InteractionHand hand = option.equals("offhand") ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
                    post(new PlayerInteractEvent.RightClickBlock(new Player(overworld, option.equals("sneak")), hand, pos(words)));
                    printChest(server, pos(words));
                }
                case "open" -> {
                    // A position with no block entity hands a null container to the menu, and any
                    // block entity other than a chest throws ClassCastException here.
                    ChestBlockEntity chest = (ChestBlockEntity) overworld.getBlockEntity(pos(words));
                    post(new PlayerContainerEvent.Open(new Player(overworld, false), new AbstractContainerMenu(chest)));
                    printChest(server, pos(words));
                }
                case "save" -> server.saveEverything();
                default -> throw new IllegalArgumentException("Unknown command: " + line);
            }
        }
    }

    /** Forge 的部分：构造 @Mod("aimod") 类，按优先级从高到低注册订阅类的静态 @SubscribeEvent 方法。 */
    private static void loadMod() throws Exception {
        ClassLoader loader = PortalExample.class.getClassLoader();
        // Two getParent calls climb from META-INF/mods.toml to the folder that holds META-INF,
        // which is taken as the classpath root. Path.of on that URI needs a directory on disk,
        // because a URI inside a jar throws unless that jar's file system is open.
        Path root = Path.of(loader.getResource("META-INF/mods.toml").toURI()).getParent().getParent();
        List<String> names;
        try (Stream<Path> files = Files.walk(root.resolve("com/milaria/aimod"))) {
            names = files.map(file -> root.relativize(file).toString()).filter(name -> name.endsWith(".class")).toList();
        }
        for (String name : names) {
            // A path like com/milaria/aimod/AiMod.class becomes com.milaria.aimod.AiMod, and
            // initialize=true runs each class's static initializers during the scan.
            Class<?> type = Class.forName(name.replace(".class", "").replace('/', '.'), true, loader);
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(MOD_ID)) {
                type.getDeclaredConstructor().newInstance();
            }
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null || !subscriber.modid().equals(MOD_ID) || subscriber.bus() != Mod.EventBusSubscriber.Bus.FORGE) {
                continue;
            }
            // getMethods lists only public methods, inherited ones included, so a non-public
            // static listener is never registered.
            for (Method method : type.getMethods()) {
                if (Modifier.isStatic(method.getModifiers()) && method.isAnnotationPresent(SubscribeEvent.class)) {
                    LISTENERS.add(method);
                }
            }
        }
        // Negating the priority sorts high first: priorities 100 and 0 become keys -100 and 0, so
        // the 100 listener runs first. List.sort is stable, so listeners with equal priority keep
        // the order in which the files were walked.
        LISTENERS.sort(Comparator.comparingInt((Method method) -> -method.getAnnotation(SubscribeEvent.class).priority()));
    }

    private static void post(Object event) throws Exception {
        for (Method listener : LISTENERS) {
            // Every listener must take at least one parameter, or this line throws. The event goes
            // to each listener whose first parameter type accepts it, in LISTENERS order.
            if (listener.getParameterTypes()[0].isInstance(event)) {
                listener.invoke(null, event);
            }
        }
    }

    private static void addStart(ServerLevel level, String structureId, BoundingBox box) {
        var structure = level.registryAccess().lookupOrThrow(Registries.STRUCTURE)
            .getOrThrow(ResourceKey.create(Registries.STRUCTURE, ResourceLocation.withDefaultNamespace(structureId))).value();
        level.structureManager().addStart(new StructureStart(structure, box));
    }

    private static void printChest(MinecraftServer server, BlockPos pos) {
        // Always reads the Overworld, so a position without a chest block entity leaves chest null
        // and throws in the loop.
        ChestBlockEntity chest = (ChestBlockEntity) server.getLevel(Level.OVERWORLD).getBlockEntity(pos);
        int filled = 0;
        for (int slot = 0; slot < chest.getContainerSize(); slot++) {
            ItemStack stack = chest.getItem(slot);
            if (stack.isEmpty()) {
                continue;
            }
            filled++;
            Component name = stack.get(DataComponents.CUSTOM_NAME);
            LodestoneTracker tracker = stack.get(DataComponents.LODESTONE_TRACKER);
            String line = "  slot " + slot + ": " + (name == null ? "compass" : name.getString());
            if (tracker != null && tracker.target().isPresent()) {
                GlobalPos target = tracker.target().get();
                line += " -> " + target.dimension() + " " + target.pos() + " ("
                    + server.getLevel(target.dimension()).getBlockState(target.pos()).getBlock() + ")";
            }
            System.out.println(line);
        }
        System.out.println("  " + filled + " filled slot(s)");
    }

    private static BlockPos pos(String[] words) {
        return new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    private static BoundingBox box(String[] words) {
        // Words 1 to 6 go to BoundingBox in the order minX, minY, minZ, maxX, maxY, maxZ. "portal
        // 790 60 -1610 810 80 -1590" gives v = {790, 60, -1610, 810, 80, -1590}.
        int[] v = new int[6];
        for (int i = 0; i < 6; i++) {
            v[i] = Integer.parseInt(words[i + 1]);
        }
        return new BoundingBox(v[0], v[1], v[2], v[3], v[4], v[5]);
    }
}
