// Replacement of the treasury library.
package kd.tmc.fbp.common.constant;

import java.math.BigDecimal;

public final class Constants {
    public static final BigDecimal ZERO = BigDecimal.ZERO;
}
