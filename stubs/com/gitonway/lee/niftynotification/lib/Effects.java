package com.gitonway.lee.niftynotification.lib;

import com.gitonway.lee.niftynotification.lib.effect.NiftyEffect;
import com.gitonway.lee.niftynotification.lib.effect.SlideXEffect;

/**
 * Stand-in for NiftyNotification's core (not served by any registry): the effects a notification
 * enters and leaves with, each a fresh in-tree effect.
 */
public enum Effects {
    /**
     * Only slideIn here; NiftyNotification's Effects offers several more.
     */
    slideIn {
        @Override
        NiftyEffect newEffect() {
            return new SlideXEffect();
        }
    };

    abstract NiftyEffect newEffect();
}
