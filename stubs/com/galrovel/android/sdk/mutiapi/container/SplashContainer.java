package com.galrovel.android.sdk.mutiapi.container;

/** Stand-in for the Galrovel ad SDK (not served by any registry): where a splash ad would show. */
public class SplashContainer {
}
