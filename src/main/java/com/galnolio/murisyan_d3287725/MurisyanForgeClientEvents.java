/*
 * Client handlers on the Forge event bus: one adds a button to the options screen that opens the
 * Murisyan settings screen with the options screen as its parent, and the other sends the stored
 * name when the player logs in.
 */
package com.galnolio.murisyan_d3287725;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = MurisyanMod.MOD_ID, value = Dist.CLIENT)
final class MurisyanForgeClientEvents {
    private MurisyanForgeClientEvents() {
    }

    @SubscribeEvent
    public static void addOptionsButton(ScreenEvent.Init.Post event) {
        if (event.getScreen() instanceof OptionsScreen screen) {
            int width = 160;
            int x = screen.f_96543_ - width - 8;
            // The button is 160 wide, 8 px from the right edge and 28 from the bottom, but not
            // above y 24: for a 480×270 window it sits at x 312, y 242.
            int y = Math.max(24, screen.f_96544_ - 28);
            event.addListener(Button.m_253074_(Component.m_237113_("Настроить Мирусиана"),
                    button -> MurisyanClientEvents.openSettingsScreen(screen))
                    .m_252987_(x, y, width, 20)
                    .m_253136_());
        }
    }

    @SubscribeEvent
    public static void sendConfigOnLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        // A name changed while there is no connection is only saved, and this sends the stored
        // value at login; sendToServer still sends nothing if the player or connection is null.
        MurisyanClientEvents.MurisyanClientConfig.sendToServer();
    }
}
