/*
 * Client-side rendering and GUI for the Murisyan entity, registered on the mod event bus.
 * registerRenderers builds a MobRenderer around DancingMurisyanModel, whose pose each frame comes
 * from the entity's interaction animation, or else from its dancing flag, with matching whole-body
 * offsets applied in the renderer. MurisyanClientConfig keeps a name in memory and reads it lazily
 * from a properties file on first get; each set writes it back and sends it to the server. The
 * settings screen edits that name and saves it when it closes, while the interaction screen sends
 * one action string per button for a given entity id and closes.
 */
package com.galnolio.murisyan_d3287725;

import com.mojang.blaze3d.vertex.PoseStack;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the mod bus and only for the client dist, so registerRenderers runs during
 * renderer registration and never on a dedicated server.
 */
@Mod.EventBusSubscriber(modid = MurisyanMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class MurisyanClientEvents {
    private MurisyanClientEvents() {
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // One renderer for the entity type: the anonymous MobRenderer gets the model baked from
        // ModelLayers.f_171162_ and a shadow radius of 0.5, and its instance initializer adds an
        // ItemInHandLayer.
        event.registerEntityRenderer(MurisyanMod.MURISYAN.get(),
                context -> new MobRenderer<MurisyanMod.MurisyanEntity, DancingMurisyanModel>(
                context,
                new DancingMurisyanModel(context.m_174023_(ModelLayers.f_171162_)),
                0.5F) {
            {
                // Runs in the instance initializer, after the MobRenderer constructor, because the
                // layer needs this renderer passed in.
                m_115326_(new ItemInHandLayer(this, context.m_234598_()));
            }

            @Override
            public ResourceLocation m_5478_(MurisyanMod.MurisyanEntity entity) {
                String texture = entity.isNekoForm() ? "textures/entity/murisyan_neko.png"
                        : "textures/entity/murisyan.png";
                return new ResourceLocation(MurisyanMod.MOD_ID, texture);
            }

            @Override
            protected void m_7546_(MurisyanMod.MurisyanEntity entity, PoseStack poseStack, float partialTickTime) {
                if (entity.getInteractionAnimation() == MurisyanMod.MurisyanEntity.ANIMATION_DEMAND) {
                    // Uses partialTickTime for smooth motion: at full kneel (amount 1) the model
                    // shifts 0.18 on y, and at halfway it shifts 0.09.
                    poseStack.m_85837_(0.0D, 0.18D * DancingMurisyanModel.kneelAmount(entity, partialTickTime), 0.0D);
                }
                if (entity.isDancing()) {
                    // Tick count plus partial tick keeps the bob continuous between ticks; the
                    // sine stays within ±1, so the offset stays within ±0.08.
                    float bob = Mth.m_14031_((entity.f_19797_ + partialTickTime) * 0.65F) * 0.08F;
                    poseStack.m_85837_(0.0D, bob, 0.0D);
                }
            }
        });
    }

    /**
     * Replaces whatever screen is open; entityId is carried into each action packet the screen
     * sends.
     */
    public static void openInteractionScreen(int entityId) {
        Minecraft.m_91087_().m_91152_(new MurisyanInteractionScreen(entityId));
    }

    /**
     * parent is the screen shown again once the settings screen closes.
     */
    public static void openSettingsScreen(Screen parent) {
        Minecraft.m_91087_().m_91152_(new MurisyanSettingsScreen(parent));
    }

    /**
     * Static, process-wide holder of the configured name; the file is read at most once per run,
     * on the first getConfiguredName.
     */
    static final class MurisyanClientConfig {
        private static final String FILE_NAME = "murisyan-client.properties";
        /**
         * Default used until the file is read, when the file has no name key, and after a read
         * error.
         */
        private static String configuredName = "Mirusian";
        /**
         * Set before the read is attempted, so a missing or unreadable file is not retried on
         * later gets.
         */
        private static boolean loaded;

        private MurisyanClientConfig() {
        }

        static String getConfiguredName() {
            // Lazy load on first access; later calls just return the cached value.
            load();
            return configuredName;
        }

        static void setConfiguredName(String value) {
            // Sanitized before storing, so the saved file and the packet both get the trimmed,
            // capped value.
            configuredName = sanitize(value);
            save();
            sendToServer();
        }

        static void sendToServer() {
            Minecraft minecraft = Minecraft.m_91087_();
            // When either is null, nothing is sent and the value is only saved; the login handler
            // in MurisyanForgeClientEvents sends it later.
            if (minecraft.f_91074_ != null && minecraft.m_91403_() != null) {
                // getConfiguredName here also triggers the lazy load if nothing has read the file
                // yet.
                MurisyanMod.CHANNEL.sendToServer(new MurisyanMod.UpdateMurisyanNamePacket(getConfiguredName()));
            }
        }

        private static void load() {
            if (loaded) {
                return;
            }
            loaded = true;
            Path path = configPath();
            // A missing file leaves the default in place; the first save creates it.
            if (!Files.isRegularFile(path)) {
                return;
            }
            Properties properties = new Properties();
            try (InputStream input = Files.newInputStream(path)) {
                properties.load(input);
                // A missing key falls back to the current value; sanitize then turns blank values
                // into the default and cuts long ones to 32 characters.
                configuredName = sanitize(properties.getProperty("name", configuredName));
            } catch (IOException ignored) {
                // Read errors fall back to the default instead of propagating.
                configuredName = "Mirusian";
            }
        }

        /**
         * Writes only the name key and replaces the whole file; the parent directory is created
         * first so a fresh game directory works.
         */
        private static void save() {
            Path path = configPath();
            Properties properties = new Properties();
            properties.setProperty("name", configuredName);
            // Write failures are swallowed: the in-memory name stays set and is used for the rest
            // of the run, but it is not on disk for the next start.
            try {
                Files.createDirectories(path.getParent());
                try (OutputStream output = Files.newOutputStream(path)) {
                    properties.store(output, "Mirusian client settings");
                }
            } catch (IOException ignored) {
            }
        }

        private static Path configPath() {
            // Resolves config/murisyan-client.properties under the directory held in f_91069_,
            // recomputed on each call.
            return Minecraft.m_91087_().f_91069_.toPath().resolve("config").resolve(FILE_NAME);
        }

        /**
         * Examples: null or "   " becomes "Mirusian", "  Bob " becomes "Bob", and a 40-character
         * name keeps its first 32 characters.
         */
        private static String sanitize(String value) {
            String trimmed = value == null ? "" : value.trim();
            if (trimmed.isEmpty()) {
                return "Mirusian";
            }
            return trimmed.length() > 32 ? trimmed.substring(0, 32) : trimmed;
        }
    }

    /**
     * Settings screen with a name field, eight placeholder buttons and Done; the name is saved on
     * any close that goes through m_7379_, and control returns to parent.
     */
    private static class MurisyanSettingsScreen extends Screen {
        private final Screen parent;
        /**
         * Created in m_7856_; the key handler and saveAndClose read it.
         */
        private EditBox nameField;

        MurisyanSettingsScreen(Screen parent) {
            super(Component.m_237113_("Настроить Мирусиана"));
            this.parent = parent;
        }

        @Override
        protected void m_7856_() {
            // The panel is at most 320 wide and keeps 16 px margins on narrow windows: for width
            // 400, panelWidth is 320 and left is 40; for width 300, panelWidth is 268 and left is
            // 16.
            int panelWidth = Math.min(320, this.f_96543_ - 32);
            int left = this.f_96543_ / 2 - panelWidth / 2;
            // The top anchor sits 116 above the centre but not above y 36, leaving room for the
            // title drawn 16 px higher.
            int y = Math.max(36, this.f_96544_ / 2 - 116);

            this.nameField = new EditBox(this.f_96547_, left, y + 28, panelWidth, 20,
                    Component.m_237113_("Mirusian name"));
            // Same 32-character limit that sanitize applies.
            this.nameField.m_94199_(32);
            // Pre-filled with the stored name, which triggers the lazy file load the first time.
            this.nameField.m_94144_(MurisyanClientConfig.getConfiguredName());
            this.m_142416_(this.nameField);

            // Two columns with an 8 px gap: with panelWidth 320 each button is 156 wide, and the
            // right column starts at left + 164.
            int buttonWidth = (panelWidth - 8) / 2;
            int buttonY = y + 62;
            // Eight buttons fill four rows of two (index 5 gives column 1, row 2, at buttonY +
            // 48); their handlers do nothing.
            for (int index = 0; index < 8; index++) {
                int column = index % 2;
                int row = index / 2;
                int x = left + column * (buttonWidth + 8);
                this.m_142416_(Button.m_253074_(Component.m_237113_("coming soon"), button -> {
                }).m_252987_(x, buttonY + row * 24, buttonWidth, 20).m_253136_());
            }

            // Done sits at buttonY + 108, below the last placeholder row, which ends at buttonY +
            // 92, but is pulled up to 28 px above the bottom on short windows.
            this.m_142416_(Button.m_253074_(Component.m_237113_("Done"), button -> this.saveAndClose())
                    .m_252987_(this.f_96543_ / 2 - 100, Math.min(this.f_96544_ - 28, buttonY + 108), 200, 20)
                    .m_253136_());

            this.m_264313_(this.nameField);
        }

        private void saveAndClose() {
            // Reads the field, then sanitizes, saves and sends through MurisyanClientConfig before
            // showing parent; blank input ends up stored as the default name.
            MurisyanClientConfig.setConfiguredName(this.nameField.m_94155_());
            this.f_96541_.m_91152_(this.parent);
        }

        @Override
        public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
            // Escape (256) goes on to the default handling, which closes the screen. Other keys the
            // field handles, or any key while nameField reports m_94204_, stop here.
            if (keyCode != 256 && (this.nameField.m_7933_(keyCode, scanCode, modifiers) || this.nameField.m_94204_())) {
                return true;
            }
            return super.m_7933_(keyCode, scanCode, modifiers);
        }

        @Override
        public void m_7379_() {
            // Routes closing through saveAndClose, so the default close path saves the name just
            // as Done does.
            this.saveAndClose();
        }

        @Override
        public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // Drawn in order: background, title, field label, then the widgets through super so
            // they appear on top.
            this.m_280273_(graphics);
            // The title is centred horizontally, 132 px above the centre but at least 18 from the
            // top.
            graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2,
                    Math.max(18, this.f_96544_ / 2 - 132), 0xFFFFFF);
            // The label sits 12 px above the name field, aligned with its left edge, drawn without
            // shadow.
            graphics.m_280614_(this.f_96547_, Component.m_237113_("Configure name of Mirusian"),
                    this.nameField.m_252754_(), this.nameField.m_252907_() - 12, 0xFFFFFF, false);
            super.m_88315_(graphics, mouseX, mouseY, partialTick);
        }

        @Override
        public boolean m_7043_() {
            return false;
        }
    }

    /**
     * Action menu for one entity: each button sends its action name with the entity id to the
     * server and closes the screen.
     */
    private static class MurisyanInteractionScreen extends Screen {
        private final int entityId;

        MurisyanInteractionScreen(int entityId) {
            super(Component.m_237113_("Mirusian"));
            this.entityId = entityId;
        }

        @Override
        protected void m_7856_() {
            int buttonWidth = 132;
            int buttonHeight = 20;
            int gap = 6;
            // Two 132 px columns either side of the centre with a 6 px gap: for width 320, left is
            // 25 and right is 163, so the left column ends at 157.
            int left = this.f_96543_ / 2 - buttonWidth - gap / 2;
            int right = this.f_96543_ / 2 + gap / 2;
            // Rows at y, y + 28 and y + 56, then a centred refusal button at y + 84; the title
            // sits 24 px above the first row.
            int y = this.f_96544_ / 2 - 58;

            // The first string is the label shown to the player; the second is what goes into the
            // packet.
            this.addActionButton(left, y, buttonWidth, buttonHeight, "Обнять", "hug");
            this.addActionButton(right, y, buttonWidth, buttonHeight, "Поцеловать", "kiss");
            this.addActionButton(left, y + 28, buttonWidth, buttonHeight, "Ударить", "hit");
            this.addActionButton(right, y + 28, buttonWidth, buttonHeight, "Расстрелять", "shoot");
            this.addActionButton(left, y + 56, buttonWidth, buttonHeight, "Убить", "kill");
            this.addActionButton(right, y + 56, buttonWidth, buttonHeight, "Взорвать", "explode");
            this.addActionButton(this.f_96543_ / 2 - buttonWidth / 2, y + 84, buttonWidth, buttonHeight, "Отказ",
                    "refuse");
        }

        private void addActionButton(int x, int y, int width, int height, String label, String action) {
            // The packet carries entityId and the action string unchanged; m_7379_ is not
            // overridden in this class, so the default close follows each click.
            this.m_142416_(Button.m_253074_(Component.m_237113_(label), button -> {
                MurisyanMod.CHANNEL.sendToServer(new MurisyanMod.MurisyanActionPacket(this.entityId, action));
                this.m_7379_();
            }).m_252987_(x, y, width, height).m_253136_());
        }

        @Override
        public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            this.m_280273_(graphics);
            graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.f_96544_ / 2 - 82, 0xFFFFFF);
            super.m_88315_(graphics, mouseX, mouseY, partialTick);
        }

        @Override
        public boolean m_7043_() {
            return false;
        }
    }

    /**
     * Player-shaped model, built with false as PlayerModel's second argument, whose pose is
     * rewritten after the standard setup.
     */
    private static class DancingMurisyanModel extends PlayerModel<MurisyanMod.MurisyanEntity> {
        DancingMurisyanModel(ModelPart root) {
            super(root, false);
        }

        @Override
        public void m_6973_(MurisyanMod.MurisyanEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                float netHeadYaw, float headPitch) {
            // super sets the standard pose first; everything after it overwrites parts of that
            // pose.
            super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
            // One model instance serves every entity this renderer draws, so positions written by
            // the demand branch would otherwise carry over to the next entity or frame. Resetting
            // first gives every branch the same starting positions.
            this.resetPartPositions();

            int interactionAnimation = entity.getInteractionAnimation();
            // Any interaction animation takes priority over dancing, and the return skips the
            // dance code so the two never mix.
            if (interactionAnimation != MurisyanMod.MurisyanEntity.ANIMATION_NONE) {
                this.setupInteractionAnimation(entity, ageInTicks, interactionAnimation);
                this.syncOuterLayer();
                return;
            }

            if (entity.isDancing()) {
                // Beat runs at twice the sway frequency and uses cosine, so arms and legs pump
                // twice per side-to-side sway.
                float wave = Mth.m_14031_(ageInTicks * 0.45F);
                float beat = Mth.m_14089_(ageInTicks * 0.9F);

                this.f_102808_.f_104205_ = wave * 0.22F;
                this.f_102810_.f_104204_ = wave * 0.18F;

                // Arms are raised around -1.8 and pumped in opposite phase: when beat is 1 the
                // values are -1.45 and -2.15.
                this.f_102811_.f_104203_ = -1.8F + beat * 0.35F;
                this.f_102812_.f_104203_ = -1.8F - beat * 0.35F;
                this.f_102811_.f_104205_ = 0.7F + wave * 0.35F;
                this.f_102812_.f_104205_ = -0.7F + wave * 0.35F;

                // Legs swing opposite each other by up to 0.45.
                this.f_102813_.f_104203_ = beat * 0.45F;
                this.f_102814_.f_104203_ = -beat * 0.45F;
            }

            // Runs on the dance and idle path too, so the paired parts end on the final pose
            // whichever path was taken.
            this.syncOuterLayer();
        }

        // Smoothstepped 0..1 kneel progress: goes down over the first 14 ticks and back up over the last 9.
        static float kneelAmount(MurisyanMod.MurisyanEntity entity, float partialTick) {
            // Examples: with 38 ticks left, elapsed is 7, down is 0.5 and up is 1, giving 0.5
            // after smoothstep; with 30 left, down is already 1 and the result is 1; with 4.5
            // left, up is 0.5 and the result is 0.5; at 0 ticks left it is 0.
            float ticks = Math.max(0.0F, entity.getInteractionTicks() - partialTick);
            // Treats 45 remaining ticks as the start; larger counts make elapsed negative, and
            // down clamps to 0.
            float elapsed = 45.0F - ticks;
            float down = Mth.m_14036_(elapsed / 14.0F, 0.0F, 1.0F);
            float up = ticks < 9.0F ? Mth.m_14036_(ticks / 9.0F, 0.0F, 1.0F) : 1.0F;
            float amount = Math.min(down, up);
            // Smoothstep 3a² − 2a³ eases both ends: a = 0.25 gives 0.15625.
            return amount * amount * (3.0F - 2.0F * amount);
        }

        /**
         * Restores positions only; rotations are left to super.m_6973_ and the branches. Arms sit
         * at x ∓5, y 2 and legs at x ∓1.9, y 12, with the first three parts at the origin.
         */
        private void resetPartPositions() {
            this.f_102808_.f_104200_ = 0.0F;
            this.f_102808_.f_104201_ = 0.0F;
            this.f_102808_.f_104202_ = 0.0F;
            this.f_102809_.f_104200_ = 0.0F;
            this.f_102809_.f_104201_ = 0.0F;
            this.f_102809_.f_104202_ = 0.0F;
            this.f_102810_.f_104200_ = 0.0F;
            this.f_102810_.f_104201_ = 0.0F;
            this.f_102810_.f_104202_ = 0.0F;

            this.f_102811_.f_104200_ = -5.0F;
            this.f_102811_.f_104201_ = 2.0F;
            this.f_102811_.f_104202_ = 0.0F;
            this.f_102812_.f_104200_ = 5.0F;
            this.f_102812_.f_104201_ = 2.0F;
            this.f_102812_.f_104202_ = 0.0F;
            this.f_102813_.f_104200_ = -1.9F;
            this.f_102813_.f_104201_ = 12.0F;
            this.f_102813_.f_104202_ = 0.0F;
            this.f_102814_.f_104200_ = 1.9F;
            this.f_102814_.f_104201_ = 12.0F;
            this.f_102814_.f_104202_ = 0.0F;
        }

        /**
         * Each of the six base parts is passed to m_104315_ on its paired part, so the paired
         * parts take the final pose; it has to run after every other change in the frame.
         */
        private void syncOuterLayer() {
            this.f_102809_.m_104315_(this.f_102808_);
            this.f_103378_.m_104315_(this.f_102810_);
            this.f_103375_.m_104315_(this.f_102811_);
            this.f_103374_.m_104315_(this.f_102812_);
            this.f_103377_.m_104315_(this.f_102813_);
            this.f_103376_.m_104315_(this.f_102814_);
        }

        private void setupInteractionAnimation(MurisyanMod.MurisyanEntity entity, float ageInTicks, int animation) {
            // Shared baseline of gentle head and body sway and a small leg step, slightly faster
            // than the dance sway; the switch then overrides parts for each animation.
            float wave = Mth.m_14031_(ageInTicks * 0.55F);
            float beat = Mth.m_14089_(ageInTicks * 0.9F);

            // Cleared so that branches which don't set this head value start from 0 instead of
            // what super left.
            this.f_102808_.f_104203_ = 0.0F;
            this.f_102808_.f_104204_ = wave * 0.08F;
            this.f_102810_.f_104204_ = wave * 0.12F;
            this.f_102813_.f_104203_ = beat * 0.12F;
            this.f_102814_.f_104203_ = -beat * 0.12F;

            switch (animation) {
                case MurisyanMod.MurisyanEntity.ANIMATION_HUG -> {
                    this.f_102811_.f_104203_ = -1.45F + wave * 0.08F;
                    this.f_102812_.f_104203_ = -1.45F - wave * 0.08F;
                    this.f_102811_.f_104205_ = 0.35F;
                    this.f_102812_.f_104205_ = -0.35F;
                    this.f_102810_.f_104203_ = 0.18F;
                }
                case MurisyanMod.MurisyanEntity.ANIMATION_KISS -> {
                    this.f_102808_.f_104203_ = -0.18F + wave * 0.04F;
                    this.f_102810_.f_104203_ = 0.28F;
                    this.f_102811_.f_104203_ = -0.75F;
                    this.f_102812_.f_104203_ = -0.75F;
                    this.f_102811_.f_104205_ = 0.22F;
                    this.f_102812_.f_104205_ = -0.22F;
                }
                case MurisyanMod.MurisyanEntity.ANIMATION_HIT -> {
                    this.f_102810_.f_104204_ = beat * 0.35F;
                    this.f_102811_.f_104203_ = -1.2F + beat * 0.9F;
                    this.f_102812_.f_104203_ = -0.35F;
                    this.f_102811_.f_104205_ = 0.1F;
                    this.f_102812_.f_104205_ = -0.15F;
                }
                case MurisyanMod.MurisyanEntity.ANIMATION_SHOOT -> {
                    this.f_102811_.f_104203_ = -1.55F;
                    this.f_102812_.f_104203_ = -1.45F;
                    this.f_102811_.f_104205_ = -0.08F + wave * 0.04F;
                    this.f_102812_.f_104205_ = 0.08F - wave * 0.04F;
                    this.f_102808_.f_104203_ = -0.08F;
                }
                case MurisyanMod.MurisyanEntity.ANIMATION_KILL -> {
                    this.f_102810_.f_104204_ = beat * 0.55F;
                    this.f_102811_.f_104203_ = -2.0F + beat * 0.45F;
                    this.f_102812_.f_104203_ = -2.0F - beat * 0.45F;
                    this.f_102811_.f_104205_ = 0.45F;
                    this.f_102812_.f_104205_ = -0.45F;
                }
                case MurisyanMod.MurisyanEntity.ANIMATION_EXPLODE -> {
                    this.f_102810_.f_104203_ = wave * 0.14F;
                    this.f_102810_.f_104204_ = wave * 0.45F;
                    this.f_102811_.f_104203_ = -2.6F + beat * 0.2F;
                    this.f_102812_.f_104203_ = -2.6F - beat * 0.2F;
                    this.f_102811_.f_104205_ = 0.75F;
                    this.f_102812_.f_104205_ = -0.75F;
                    this.f_102813_.f_104203_ = beat * 0.45F;
                    this.f_102814_.f_104203_ = -beat * 0.45F;
                }
                case MurisyanMod.MurisyanEntity.ANIMATION_DEMAND -> {
                    // Uses whole-tick progress (partial tick 0), so the limb pose steps once per
                    // tick while the renderer's vertical shift uses the partial tick.
                    float kneel = kneelAmount(entity, 0.0F);
                    // settle peaks at kneel 0.5, where sin(π/2) = 1, and is 0 at both ends, so the
                    // extra 0.04 body lean only appears mid-motion: kneel 0.5 gives 0.14 + 0.04 =
                    // 0.18, and kneel 1 gives 0.28.
                    float settle = Mth.m_14031_(kneel * (float) Math.PI);

                    // All offsets scale with kneel, so at kneel 0 the head and body are back at
                    // the origin; the hat copies the head's offsets.
                    this.f_102808_.f_104201_ = 4.2F * kneel;
                    this.f_102808_.f_104202_ = -0.4F * kneel;
                    this.f_102809_.f_104201_ = this.f_102808_.f_104201_;
                    this.f_102809_.f_104202_ = this.f_102808_.f_104202_;
                    this.f_102810_.f_104201_ = 4.4F * kneel;
                    this.f_102810_.f_104202_ = 0.15F * kneel;

                    // Arms start at y 4.8 and drop to 7.6 at full kneel.
                    this.f_102811_.f_104201_ = 4.8F + 2.8F * kneel;
                    this.f_102812_.f_104201_ = 4.8F + 2.8F * kneel;
                    this.f_102811_.f_104202_ = -0.55F * kneel;
                    this.f_102812_.f_104202_ = -0.55F * kneel;

                    this.f_102813_.f_104200_ = -1.25F;
                    this.f_102814_.f_104200_ = 1.25F;
                    // Legs move from y 12 to 15.9 at full kneel and sit in at x ∓1.25.
                    this.f_102813_.f_104201_ = 12.0F + 3.9F * kneel;
                    this.f_102814_.f_104201_ = 12.0F + 3.9F * kneel;
                    this.f_102813_.f_104202_ = -2.6F * kneel;
                    this.f_102814_.f_104202_ = -2.6F * kneel;

                    this.f_102808_.f_104203_ = (0.1F + wave * 0.03F) * kneel;
                    this.f_102810_.f_104203_ = 0.28F * kneel + settle * 0.04F;
                    this.f_102810_.f_104204_ = wave * 0.08F * kneel;

                    this.f_102811_.f_104203_ = -0.92F * kneel + beat * 0.04F * kneel;
                    this.f_102812_.f_104203_ = -0.92F * kneel - beat * 0.04F * kneel;
                    this.f_102811_.f_104205_ = 0.32F * kneel;
                    this.f_102812_.f_104205_ = -0.32F * kneel;

                    this.f_102813_.f_104203_ = 1.34F * kneel;
                    this.f_102814_.f_104203_ = 1.34F * kneel;
                    this.f_102813_.f_104204_ = 0.1F * kneel;
                    this.f_102814_.f_104204_ = -0.1F * kneel;
                    this.f_102813_.f_104205_ = 0.08F * kneel;
                    this.f_102814_.f_104205_ = -0.08F * kneel;
                }
                // Any animation value not matched above gets this generic arms-out pose instead of
                // the dance.
                default -> {
                    this.f_102808_.f_104205_ = wave * 0.18F;
                    this.f_102811_.f_104203_ = -0.45F;
                    this.f_102812_.f_104203_ = -0.45F;
                    this.f_102811_.f_104205_ = 0.65F;
                    this.f_102812_.f_104205_ = -0.65F;
                }
            }
        }
    }
}
