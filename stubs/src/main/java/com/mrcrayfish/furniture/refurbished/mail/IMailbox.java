// Stand-in for Refurbished Furniture's IMailbox: what a post box menu shows of a mailbox.
package com.mrcrayfish.furniture.refurbished.mail;

import com.mojang.authlib.GameProfile;
import java.util.Optional;
import java.util.UUID;

public interface IMailbox {
    UUID getId();

    Optional<GameProfile> getOwner();

    Optional<String> getCustomName();
}
