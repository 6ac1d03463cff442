/*
 * Stand-in for ObjectBox (io.objectbox), used where its JVM native library is not served (it is
 * served for x86-64 Linux only; the pom picks this folder on other machines). A write in
 * progress on a store: cursors are made inside one, while the store is locked.
 */
package io.objectbox;

public class Transaction {

    Transaction() {
    }
}
