/*
 * Failure reasons passed to listeners when an interstitial fails to load.
 */
package ru.soldato;

public enum  SoldatoErrorCode {
    UNKNOWN,
    NETWORK_ERROR,
    NO_FILL
}
