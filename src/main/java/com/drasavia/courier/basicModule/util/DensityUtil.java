/*
 * Converts dp to pixels; adding 0.5 before truncating rounds, so 3 dp at density 1.5 gives 4.5 +
 * 0.5 = 5 px.
 */
package com.drasavia.courier.basicModule.util;

import android.content.Context;

public class DensityUtil {

    /** Density-independent pixels to pixels, rounded. */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
