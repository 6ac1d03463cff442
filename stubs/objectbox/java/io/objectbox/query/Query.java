/*
 * Stand-in for ObjectBox (io.objectbox), used where its JVM native library is not served (it is
 * served for x86-64 Linux only; the pom picks this folder on other machines). Finds, in id
 * order, the objects of a box whose properties equal the given values and that pass the filter.
 */
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Query<T> {

    private final Box<T> box;
    private final List<Property<T>> properties;
    private final List<Long> values;
    private final QueryFilter<T> filter;

    Query(Box<T> box, List<Property<T>> properties, List<Long> values, QueryFilter<T> filter) {
        this.box = box;
        this.properties = properties;
        this.values = values;
        this.filter = filter;
    }

    public List<T> find() {
        List<T> found = new ArrayList<>();
        for (T entity : box.getAll()) {
            if (matches(entity) && (filter == null || filter.keep(entity))) {
                found.add(entity);
            }
        }
        return found;
    }

    public T findFirst() {
        List<T> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return find().size();
    }

    private boolean matches(T entity) {
        try {
            for (int i = 0; i < properties.size(); i++) {
                Field field = entity.getClass().getDeclaredField(properties.get(i).name);
                field.setAccessible(true);
                if (((Number) field.get(entity)).longValue() != values.get(i)) {
                    return false;
                }
            }
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
