package com.solvinia.common.util.image;

/** The fade-in image loading listener, under the name some screens use. */
public class DefaultImageListener extends ImageLoadListener {
}
