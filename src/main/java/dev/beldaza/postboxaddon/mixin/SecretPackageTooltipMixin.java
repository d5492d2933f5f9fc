/*
 * Appends to PackageItem's method_7851. When a stack's Sender tag equals SECRET_SENDER, the first
 * tooltip line containing that text is replaced by a literal of the same text that keeps the old
 * line's style.
 */
package dev.beldaza.postboxaddon.mixin;

import com.mrcrayfish.furniture.refurbished.item.PackageItem;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PackageItem.class)
public abstract class SecretPackageTooltipMixin
{
    private static final String SECRET_SENDER = "The sender wishes to remain annonymous!";

    @Inject(method = "method_7851", at = @At("TAIL"))
    private void postboxaddon$secretSenderLine(class_1799 stack, @Nullable class_1937 world, List<class_2561> lines, class_1836 context, CallbackInfo callbackInfo)
    {
        // The first check guards the second, so the tag is read only when method_7985 reports one.
        // Any other sender value leaves the lines unchanged.
        if(!stack.method_7985() || !SECRET_SENDER.equals(stack.method_7969().method_10558("Sender"))) return;
        for(int i = 0; i < lines.size(); ++i)
        {
            if(lines.get(i).getString().contains(SECRET_SENDER))
            {
                class_2561 originalSenderLine = lines.get(i);
                // Only the style of the old line carries over. Any other text in that line is
                // dropped, and the loop stops after the first match.
                lines.set(i, class_2561.method_43470(SECRET_SENDER).method_10862(originalSenderLine.method_10866()));
                break;
            }
        }
    }
}
