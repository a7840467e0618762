/*
 * Entry point of the Loot Spots mod: the constructor wires item and creative-tab registries,
 * networking, config and this object's event handlers onto the buses. Loot respawns are kept in an
 * in-memory list of timed tasks, filled by scheduleTask and rebuilt from each spot's "respawn_at_"
 * tag when its interaction entity joins a level. Each server tick, in its END phase, due tasks are
 * restored, and then every level gets ProximityBroadcaster.tick. Right-clicks on entities go to
 * ItemDisplayInteractHandler on the server side only, and the command /lootspots editor hands out
 * the editor item.
 */
package privovex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import privovex.network.NetworkHandler;

import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(PrivoVex.MOD_ID)
public class PrivoVex {
    public static final String MOD_ID = "lootspots";
    public static final String MOD_NAME = "Loot Spots";

    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    /** A pending respawn: the spot's interaction, its level and the game time it comes back at. */
    private record DelayedTask(Interaction interaction, ServerLevel world, long respawnAt) {}

    /**
     * Holds at most one task per interaction entity. It is not saved; after a restart or unload it
     * is rebuilt by onEntityJoinLevel from the entity's tags.
     */
    private static final List<DelayedTask> TASKS = new ArrayList<>();

    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);

    public static final RegistryObject<Item> EDITOR =
            ITEMS.register("editor", LootSpotEditorItem::new);

    private static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.f_279569_, MOD_ID);

    static {
        // The icon and contents lambdas call EDITOR.get() only when the tab is built, after the
        // deferred item registry has filled EDITOR.
        CREATIVE_TABS.register("main", () -> CreativeModeTab.builder()
                .m_257941_(Component.m_237115_("itemGroup.lootspots"))
                .m_257737_(() -> new ItemStack(EDITOR.get()))
                .m_257501_((params, output) -> output.m_246326_(EDITOR.get()))
                .m_257652_());
    }

    public PrivoVex() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ITEMS.register(modBus);
        CREATIVE_TABS.register(modBus);
        // This listener runs on the mod bus, while the @SubscribeEvent methods below reach the
        // Forge bus through the register(this) call.
        modBus.addListener(this::addEditorToToolsTab);
        NetworkHandler.register();
        MinecraftForge.EVENT_BUS.register(this);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.COMMON_SPEC);
    }

    private void addEditorToToolsTab(BuildCreativeModeTabContentsEvent event) {
        // Puts the editor into one more creative tab, chosen by matching the event's tab key,
        // besides this mod's own tab.
        if (CreativeModeTabs.f_256869_.equals(event.getTabKey())) {
            event.accept(EDITOR);
        }
    }

    /**
     * Schedules the respawn of {@code interaction}'s loot item at the level's game-time
     * {@code respawnAt}, replacing any earlier task for that entity. The
     * {@code "respawn_at_<time>"} tag survives unloads; re-arming is done on entity join.
     */
    public static void scheduleTask(Interaction interaction, ServerLevel world, long respawnAt) {
        // Removing first keeps one task per entity, so re-scheduling a spot moves its time instead
        // of adding a second respawn.
        TASKS.removeIf(task -> task.interaction.equals(interaction));
        TASKS.add(new DelayedTask(interaction, world, respawnAt));
    }

    /** Drops any pending task for {@code interaction}. */
    public static void removeTask(Interaction interaction) {
        TASKS.removeIf(task -> task.interaction.equals(interaction));
    }

    // ----- /lootspots editor -------------------------------------------------------------

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(
            Commands.m_82127_(MOD_ID)
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("editor")
                    .executes(ctx -> {
                        ServerPlayer player = ctx.getSource().m_81375_();
                        ItemStack editor = new ItemStack(EDITOR.get());
                        // The editor is given only when the first inventory call does not return
                        // -1 and the add call succeeds; otherwise the player gets the
                        // inventory-full error and the command returns 0.
                        if (player.m_150109_().m_36062_() != -1 && player.m_150109_().m_36054_(editor)) {
                            ctx.getSource().m_288197_(
                                () -> Component.m_237115_("command.lootspots.editor.given"), false);
                            return 1;
                        } else {
                            ctx.getSource().m_81352_(
                                Component.m_237115_("command.lootspots.editor.inventory_full"));
                            return 0;
                        }
                    })
                )
        );
    }

    // ----- Interaction ------------------------------------------------------------------

    @SubscribeEvent
    public void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getLevel().f_46443_) {
            return;
        }

        ItemDisplayInteractHandler handler = new ItemDisplayInteractHandler();
        InteractionResult result = handler.onInteractEntity(
            event.getEntity(),
            event.getLevel(),
            event.getHand(),
            event.getTarget()
        );

        // Only SUCCESS cancels the event, so any other result lets normal entity interaction go
        // ahead.
        if (result == InteractionResult.SUCCESS) {
            event.setCanceled(true);
            event.setCancellationResult(result);
        }
    }

    @SubscribeEvent
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof Interaction interaction)) {
            return;
        }
        // Only spots that are both loot spots and currently looted have a respawn to re-arm.
        if (!interaction.m_19880_().contains("put_interaction") || !interaction.m_19880_().contains("looted")) {
            return;
        }
        long respawnAt = 0L;
        // The last "respawn_at_" tag that parses wins. An unparseable one is skipped and leaves
        // the earlier value in place, so "respawn_at_12000" gives 12000.
        for (String tag : interaction.m_19880_()) {
            if (tag.startsWith("respawn_at_")) {
                try {
                    respawnAt = Long.parseLong(tag.substring("respawn_at_".length()));
                } catch (Exception ignored) {}
            }
        }
        // A missing or non-positive time means no respawn is pending, so no task is scheduled.
        if (respawnAt <= 0) {
            return;
        }
        if (!(event.getLevel() instanceof ServerLevel world)) {
            return;
        }
        // The stored time is replaced by this level's time plus the respawn delay, e.g. 5000 + 600
        // = 5600. The tag is rewritten so a later join reads the new time.
        if (LinkUtil.isCopied(interaction)) {
            // A copied spot starts its full respawn wait over from this level's clock.
            respawnAt = world.m_46467_() + SpotAdjustment.readRespawnTicks(interaction);
            interaction.m_19880_().removeIf(tag -> tag.startsWith("respawn_at_"));
            interaction.m_20049_("respawn_at_" + respawnAt);
        }
        scheduleTask(interaction, world, respawnAt);
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // The explicit iterator lets tasks be removed safely while the loop runs over the list.
        Iterator<DelayedTask> it = TASKS.iterator();
        while (it.hasNext()) {
            DelayedTask task = it.next();
            // Tasks for removed entities are dropped without restoring anything.
            if (task.interaction.m_213877_()) {
                it.remove();
                continue;
            }
            if (task.world.m_46467_() < task.respawnAt) {
                continue;
            }
            // A task stays in the list when restoreLoot returns false, so it is retried on every
            // later tick until that call succeeds.
            if (ItemDisplayInteractHandler.restoreLoot(task.interaction, task.world)) {
                it.remove();
            }
        }
        // Let every level send its nearby loot spots to its players.
        for (ServerLevel level : event.getServer().m_129785_()) {
            // This runs on every tick, and ProximityBroadcaster itself only acts when the level's
            // game time is a multiple of its interval.
            ProximityBroadcaster.tick(level);
        }
    }
}
