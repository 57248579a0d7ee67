/*
 * Generic type with no methods; its parameter T is not used inside it.
 */
package melvitro.shoot.yalla.com.melvitro.utility;

public interface getDataInterface<T> {
}
