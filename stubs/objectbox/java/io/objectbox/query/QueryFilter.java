/*
 * Stand-in for ObjectBox (io.objectbox), used where its JVM native library is not served (it is
 * served for x86-64 Linux only; the pom picks this folder on other machines). A check in
 * Java that each object a query finds must pass.
 */
package io.objectbox.query;

public interface QueryFilter<T> {
    boolean keep(T entity);
}
