/*
 * Stand-in for ObjectBox (io.objectbox), used where its JVM native library is not served (it is
 * served for x86-64 Linux only; the pom picks this folder on other machines). What the store
 * knows of one entity class (written per entity as the class name plus "_").
 */
package io.objectbox;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public interface EntityInfo<T> {

    String getEntityName();

    String getDbName();

    Class<T> getEntityClass();

    int getEntityId();

    Property<T>[] getAllProperties();

    IdGetter<T> getIdGetter();

    CursorFactory<T> getCursorFactory();
}
