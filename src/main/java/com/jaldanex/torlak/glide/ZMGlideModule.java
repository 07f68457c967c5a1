package com.jaldanex.torlak.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. Its annotation makes Glide's compiler generate GlideApp in this package.
 */
@GlideModule
public final class ZMGlideModule extends AppGlideModule {
}
