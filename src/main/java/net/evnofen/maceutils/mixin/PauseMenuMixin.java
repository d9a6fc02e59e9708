/*
 * Adds a 20×20 "M" button to the pause screen that opens MaceMenuScreen, passing the pause screen
 * to it. After init has built the vanilla widgets, the hook looks for a button whose label
 * contains "Options" and places the new button 24 px to its left at the same height. If no label
 * matches, no button is added.
 */
package net.evnofen.maceutils.mixin;

import net.evnofen.maceutils.gui.MaceMenuScreen;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PauseScreen.class)
public class PauseMenuMixin extends Screen {

  /**
   * Lets the class extend Screen so it can reach members such as children, addRenderableWidget and
   * minecraft.
   */
  protected PauseMenuMixin() {
    super(Component.empty());
  }

  @Inject(method = "init", at = @At("TAIL"))
  private void addMaceButton(CallbackInfo ci) {
    int buttonX = -1, buttonY = -1;

    // Place the button just left of the "Options" button
    for (GuiEventListener element : this.children()) {
      if (element instanceof Button button) {
        // Matching is by label text, so a label without "Options" leaves the coordinates at -1.
        if (button.getMessage().getString().contains("Options")) {
          buttonX = button.getX() - 24;
          buttonY = button.getY();
          break;
        }
      }
    }

    if (buttonX != -1) {
      this.addRenderableWidget(
          Button.builder(
                  Component.literal("M"), btn -> minecraft.setScreen(new MaceMenuScreen(this)))
              .bounds(buttonX, buttonY, 20, 20)
              .build());
    }
  }
}
