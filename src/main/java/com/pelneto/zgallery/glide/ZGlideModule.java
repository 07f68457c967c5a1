/*
 * An empty LibraryGlideModule subclass that adds nothing to Glide's defaults.
 */
package com.pelneto.zgallery.glide;

import com.bumptech.glide.module.LibraryGlideModule;

public class ZGlideModule extends LibraryGlideModule {
}
