// Stand-in for EasingInterpolator's Ease (com.daasuu:EasingInterpolator), which no registry serves; ShineButton
// 0.1.7 uses QUART_OUT only.
package com.daasuu.ei;

public enum Ease {
    QUART_OUT
}
