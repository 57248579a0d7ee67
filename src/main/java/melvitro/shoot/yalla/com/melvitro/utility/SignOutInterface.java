/*
 * Single-method callback named finish, taking no arguments and returning nothing.
 */
package melvitro.shoot.yalla.com.melvitro.utility;

public interface SignOutInterface {
    void finish();
}
