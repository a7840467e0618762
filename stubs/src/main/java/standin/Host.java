// Stand-in of the game around the mod: Forge's mod loading and Minecraft's integrated server and client, driven by player actions.
package standin;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Runs the server and the client on the caller's thread, with the client's player built from the
 * server's. After most actions every queued packet is delivered at once, whereas the game delivers
 * packets over later frames and ticks.
 */
public final class Host {
    private static boolean started;

    public final Path gameDir;
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = new ServerLevel(server, 0);
    public final ServerPlayer player = new ServerPlayer(level, "Dev");
    public final Minecraft client = new Minecraft();
    /** Each loaded mod's own event bus, by mod id. */
    public final Map<String, IEventBus> modBuses = new LinkedHashMap<>();
    /** What the open screen drew in the last frame. */
    public GuiGraphics gui;
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private double mouseX;
    private double mouseY;

    private Host(Path gameDir) {
        this.gameDir = gameDir;
    }

    /** Loads the mods found beside each META-INF/mods.toml, starts the server with one level and one op player, and connects the client. */
    public static Host start(Path gameDir) {
        if (started) {
            throw new IllegalStateException("The game is already running in this process");
        }
        started = true;
        Host host = new Host(gameDir);
        try {
            host.boot();
        } catch (Exception e) {
            throw new IllegalStateException("The game failed to start", e);
        }
        return host;
    }

    private void boot() throws Exception {
        Items.DIAMOND.m_5456_(); // the vanilla items are registered before any mod's
        server.addLevel(level);
        ClassLoader loader = Host.class.getClassLoader();
        Enumeration<URL> tomls = loader.getResources("META-INF/mods.toml");
        while (tomls.hasMoreElements()) {
            URL toml = tomls.nextElement();
            Path root = Path.of(toml.toURI()).getParent().getParent();
            List<Config> mods = new TomlParser().parse(toml.openStream()).get("mods");
            for (Config mod : mods) {
                loadMod(mod.get("modId"), root, loader);
            }
        }
        // Only the item and creative-tab registry steps are fired here, whereas Forge fires
        // RegisterEvent for every registry.
        for (ResourceKey<?> registry : List.of(Registries.ITEM, Registries.f_279569_)) {
            modBuses.values().forEach(bus -> bus.post(new RegisterEvent((ResourceKey) registry)));
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        player.permissionLevel = 4;
        player.m_6034_(0.5, 65, 0.5);
        level.m_7967_(player);
        NetworkRegistry.checkVersions();
        client.f_91073_ = new ClientLevel(level);
        client.f_91074_ = new LocalPlayer(client.f_91073_, player);
        client.f_91073_.m_6907_().add(client.f_91074_);
        sync();
    }

    private void loadMod(String modId, Path root, ClassLoader loader) throws Exception {
        IEventBus modBus = new EventBus();
        modBuses.put(modId, modBus);
        ModLoadingContext context = new ModLoadingContext(modId, modBus);
        ModLoadingContext.set(context);
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                classes.add(Class.forName(name.substring(0, name.length() - 6), false, loader));
            }
        }
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                type.getDeclaredConstructor().newInstance();
            }
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        for (ModConfig config : context.configs) {
            // Every config type is read from the config folder when the mod loads, whereas Forge
            // reads SERVER configs per world, from that world's serverconfig folder, when the
            // world starts.
            Path file = gameDir.resolve("config").resolve(config.getFileName());
            Files.createDirectories(file.getParent());
            try (CommentedFileConfig data = CommentedFileConfig.builder(file).preserveInsertionOrder().build()) {
                data.load();
                // No ModConfigEvent is posted after loading, unlike Forge, which posts one on the
                // mod bus.
                config.spec().acceptConfig(data);
                data.save();
            }
        }
        ModLoadingContext.set(null);
    }

    /** The client's player stands where the server's does. */
    private void sync() {
        LocalPlayer local = client.f_91074_;
        local.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        local.yRot = player.yRot;
        local.xRot = player.xRot;
    }

    /** Delivers the packets waiting on the connection, as happens between frames. */
    private void deliver() {
        SimpleChannel.deliverAll();
    }

    /** The player types "/line"; unknown or denied: a failure message and 0. */
    public int command(ServerPlayer sender, String line) {
        int result;
        try {
            result = commands.execute(line, new CommandSourceStack(sender, sender.permissionLevel));
        } catch (CommandSyntaxException e) {
            sender.sendSystemMessage(Component.m_237115_("command.unknown.command"));
            result = 0;
        }
        deliver();
        return result;
    }

    /** A right click on a block with the main-hand item: the item's onItemUseFirst, on the client and then on the server. */
    public InteractionResult useItemOn(ServerPlayer user, BlockPos pos, Vec3 hit) {
        BlockHitResult target = new BlockHitResult(hit, pos);
        ItemStack stack = user.m_21205_();
        InteractionResult result = InteractionResult.PASS;
        if (!stack.m_41619_()) {
            stack.getItem().onItemUseFirst(stack, new UseOnContext(client.f_91073_, client.f_91074_, InteractionHand.MAIN_HAND, target));
            // Only onItemUseFirst runs here, whereas the game also fires RightClickBlock before it
            // and, when it passes, tries the block and then the item's useOn.
            result = stack.getItem().onItemUseFirst(stack, new UseOnContext(level, user, InteractionHand.MAIN_HAND, target));
        }
        deliver();
        return result;
    }

    /** A right click on an entity: the EntityInteract event with the main hand, then the off hand. */
    public InteractionResult interact(ServerPlayer user, Entity target) {
        InteractionResult result = InteractionResult.PASS;
        for (InteractionHand hand : InteractionHand.values()) {
            PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(user, hand, target);
            // Only EntityInteract and the entity's own interact run, on the server alone, whereas
            // the game also tries the held item on living targets and runs the click on the client
            // first.
            result = MinecraftForge.EVENT_BUS.post(event) ? event.getCancellationResult() : target.interact(user, hand);
            if (event.isCanceled() || result.consumesAction()) break;
        }
        deliver();
        return result;
    }

    /** n server ticks: ServerTickEvent START, the levels' clocks, END. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
            // Only the clocks advance: entities are not ticked and no level or player tick events
            // fire, as they do in the game.
            level.tickTime();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
            deliver();
        }
    }

    /** The player turns to the entity and the crosshair targets it; null looks away at nothing. */
    public void lookAt(Entity target) {
        if (target == null) {
            client.f_91077_ = new BlockHitResult(player.m_146892_(), null);
            player.xRot = -90;
        } else {
            Vec3 d = target.m_20191_().m_82399_().m_82546_(player.m_146892_());
            player.yRot = (float) Math.toDegrees(Math.atan2(d.f_82481_, d.f_82479_)) - 90;
            player.xRot = (float) -Math.toDegrees(Math.atan2(d.f_82480_, Math.hypot(d.f_82479_, d.f_82481_)));
            client.f_91077_ = new EntityHitResult(target);
        }
        sync();
    }

    /** One client frame: each level render stage seen from the player's eyes, then the open screen at the mouse. */
    public void frame() {
        sync();
        Tesselator.m_85913_().batches.clear();
        Camera camera = new Camera(client.f_91074_.m_146892_(), player.yRot, player.xRot);
        client.m_91290_().camera = camera;
        Matrix4f projection = new Matrix4f().setPerspective((float) Math.toRadians(70),
                client.guiWidth / (float) client.guiHeight, 0.05f, 1024f);
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.IN_ORDER) {
            PoseStack pose = new PoseStack();
            pose.m_252781_(new Quaternionf().rotationX((float) Math.toRadians(camera.getXRot())));
            pose.m_252781_(new Quaternionf().rotationY((float) Math.toRadians(camera.getYRot() + 180)));
            // Only these stage events fire: no world is drawn and no client tick event is posted,
            // as the game posts one each tick.
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, projection, camera));
        }
        gui = new GuiGraphics(client, new MultiBufferSource.BufferSource());
        if (client.f_91080_ != null) {
            client.f_91080_.m_88315_(gui, (int) mouseX, (int) mouseY, 0);
        }
        gui.m_280262_();
        deliver();
    }

    /** A left click (press and release) on the open screen. */
    public void click(double x, double y) {
        mouseX = x;
        mouseY = y;
        if (client.f_91080_ != null) client.f_91080_.m_6375_(x, y, 0);
        if (client.f_91080_ != null) client.f_91080_.m_6348_(x, y, 0);
        deliver();
    }

    /** Press at one point, drag in steps, release at the other. */
    public void drag(double fromX, double fromY, double toX, double toY) {
        Screen screen = client.f_91080_;
        screen.m_6375_(fromX, fromY, 0);
        int steps = 8;
        for (int i = 1; i <= steps; i++) {
            mouseX = fromX + (toX - fromX) * i / steps;
            mouseY = fromY + (toY - fromY) * i / steps;
            screen.m_7979_(mouseX, mouseY, 0, (toX - fromX) / steps, (toY - fromY) / steps);
        }
        if (client.f_91080_ != null) client.f_91080_.m_6348_(toX, toY, 0);
        deliver();
    }

    /** Typing: each character to the open screen. */
    public void type(String text) {
        for (char c : text.toCharArray()) {
            // Only the character event reaches the screen, whereas in the game each typed key also
            // gives a key press and a key release.
            if (client.f_91080_ != null) client.f_91080_.m_5534_(c, 0);
        }
        deliver();
    }

    /** A key press (GLFW key code) on the open screen. */
    public void key(int glfwKey) {
        // Only the press reaches the screen, whereas the game also sends the release.
        if (client.f_91080_ != null) client.f_91080_.m_7933_(glfwKey, 0, 0);
        deliver();
    }

    /** What the creative tab shows: its own items, then what the mods add to it. */
    public List<ItemStack> creativeTab(ResourceKey<CreativeModeTab> tab) {
        List<ItemStack> items = new ArrayList<>();
        CreativeModeTab.Output output = (stack, visibility) -> items.add(stack);
        CreativeModeTab own = ForgeRegistry.of(Registries.f_279569_).getValue(tab.location());
        if (own != null) {
            own.buildContents(new CreativeModeTab.ItemDisplayParameters(true), output);
        }
        modBuses.values().forEach(bus -> bus.post(new BuildCreativeModeTabContentsEvent(tab, output)));
        return items;
    }

    /** The level's entities are unloaded and loaded again from their saved NBT: new objects, the same UUIDs. */
    public void reloadEntities(ServerLevel target) {
        List<CompoundTag> saved = new ArrayList<>();
        List<Entity> unloaded = target.getEntities().stream().filter(e -> !(e instanceof Player)).toList();
        for (Entity entity : unloaded) {
            saved.add(entity.m_20240_(new CompoundTag()));
            entity.m_146870_();
        }
        for (int i = 0; i < unloaded.size(); i++) {
            Entity entity = unloaded.get(i).getType().m_20615_(target);
            entity.m_20258_(saved.get(i));
            target.m_7967_(entity);
        }
        deliver();
    }

    /** What a structure or schematic paste does: copies of the entities in the area, moved by the offset, with new UUIDs. */
    public List<Entity> copyEntities(ServerLevel target, AABB area, Vec3 offset) {
        List<Entity> copies = new ArrayList<>();
        for (Entity entity : target.m_6443_(Entity.class, area, e -> !(e instanceof Player))) {
            CompoundTag tag = entity.m_20240_(new CompoundTag());
            tag.remove("UUID");
            Entity copy = entity.getType().m_20615_(target);
            copy.m_20258_(tag);
            Vec3 pos = entity.m_20182_().m_82549_(offset);
            copy.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
            copies.add(copy);
        }
        copies.forEach(target::m_7967_);
        deliver();
        return copies;
    }
}
