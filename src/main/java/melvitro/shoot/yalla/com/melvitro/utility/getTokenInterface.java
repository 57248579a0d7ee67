/*
 * Callback pair for a token request: finish receives the token, and faild receives the error text.
 */
package melvitro.shoot.yalla.com.melvitro.utility;

public interface getTokenInterface {
    void finish(String token);
    void faild(String error);
}
