/*
 * Single-method callback that passes a chosen share type, encoded as a byte.
 */
package melvitro.shoot.yalla.com.melvitro.utility;

public interface ShareTypeInterface {
    void select(byte shareType);
}
