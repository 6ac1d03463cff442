/*
 * Stand-in for ObjectBox (io.objectbox), used where its JVM native library is not served (it is
 * served for x86-64 Linux only; the pom picks this folder on other machines). Builds a query
 * of one box from equality conditions and a Java filter.
 */
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder<T> {

    private final Box<T> box;
    private final List<Property<T>> properties = new ArrayList<>();
    private final List<Long> values = new ArrayList<>();
    private QueryFilter<T> filter;

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    public QueryBuilder<T> equal(Property<T> property, long value) {
        properties.add(property);
        values.add(value);
        return this;
    }

    public QueryBuilder<T> filter(QueryFilter<T> filter) {
        this.filter = filter;
        return this;
    }

    public Query<T> build() {
        return new Query<>(box, properties, values, filter);
    }
}
