// Stand-in for Refurbished Furniture's DeliveryResult: success, or failure with a reason.
package com.mrcrayfish.furniture.refurbished.mail;

import java.util.Optional;

public record DeliveryResult(boolean success, Optional<String> message) {
    public static DeliveryResult delivered() { return new DeliveryResult(true, Optional.empty()); }

    public static DeliveryResult failure(String message) { return new DeliveryResult(false, Optional.of(message)); }
}
