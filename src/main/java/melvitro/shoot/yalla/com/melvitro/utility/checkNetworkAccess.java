/*
 * Callback that reports the result of a network check as one boolean.
 */
package melvitro.shoot.yalla.com.melvitro.utility;

public interface checkNetworkAccess {
    void onFinish(boolean hasAccess);
}
