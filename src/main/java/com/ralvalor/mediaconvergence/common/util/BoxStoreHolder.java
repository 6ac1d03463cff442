/*
 * Holds one ObjectBox store named basic under the app's files/objectbox directory, built when the
 * class first loads, so AppContext must already return a context by then.
 */
package com.ralvalor.mediaconvergence.common.util;

import com.ralvalor.mediaconvergence.bean.MyObjectBox;

import io.objectbox.BoxStore;

import java.io.File;

public final class BoxStoreHolder {

    private static final BoxStore boxStore = MyObjectBox.builder()
            .baseDirectory(new File(AppContext.getContext().getFilesDir(), "objectbox"))
            .name("basic")
            .build();

    public static BoxStore getBoxStore() {
        return boxStore;
    }
}
