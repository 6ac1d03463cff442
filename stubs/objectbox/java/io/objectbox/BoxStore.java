/*
 * Stand-in for ObjectBox (io.objectbox), used where its JVM native library is not served (it is
 * served for x86-64 Linux only; the pom picks this folder on other machines). The store: a
 * folder holding one file per entity class, and a box for each class.
 */
package io.objectbox;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class BoxStore {

    final File directory;
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();

    BoxStore(BoxStoreBuilder builder) {
        directory = new File(builder.baseDirectory, builder.name);
        try {
            Files.createDirectories(directory.toPath());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot open the store in " + directory, e);
        }
        for (EntityInfo<?> info : builder.entities) {
            boxes.put(info.getEntityClass(), new Box<>(this, info));
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            throw new IllegalArgumentException(entityClass + " is not a known entity");
        }
        return box;
    }
}
