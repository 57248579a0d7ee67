/*
 * Callback through which setUrl reports, possibly later, whether a Retrofit instance was built.
 */
package melvitro.shoot.yalla.com.melvitro.network;

public interface FinishGetUrlInterface {
    void finish(Boolean b);
}
