/*
 * Stand-in for ObjectBox (io.objectbox), used where its JVM native library is not served (it is
 * served for x86-64 Linux only; the pom picks this folder on other machines). The objects of
 * one entity class, kept by id and written to the store's folder as JSON after each change.
 */
package io.objectbox;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.objectbox.query.QueryBuilder;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Box<T> {

    private static final Gson GSON = new Gson();

    private final BoxStore store;
    private final EntityInfo<T> info;
    private final long handle;
    private final File file;
    private final TreeMap<Long, JsonObject> rows = new TreeMap<>();
    private long lastId;
    private JsonObject pending;

    Box(BoxStore store, EntityInfo<T> info) {
        this.store = store;
        this.info = info;
        handle = Cursor.open(this);
        file = new File(store.directory, info.getDbName() + ".json");
        if (file.exists()) {
            try {
                JsonObject saved = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                lastId = saved.get("lastId").getAsLong();
                for (Map.Entry<String, JsonElement> row : saved.getAsJsonObject("rows").entrySet()) {
                    rows.put(Long.parseLong(row.getKey()), row.getValue().getAsJsonObject());
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
    }

    public long put(T entity) {
        // Unlike ObjectBox, which runs each put in a native write transaction, this stub only
        // locks the store object, and the Transaction it passes carries nothing.
        synchronized (store) {
            long id = info.getCursorFactory().createCursor(new Transaction(), handle, store).put(entity);
            save();
            return id;
        }
    }

    @SafeVarargs
    public final void put(T... entities) {
        synchronized (store) {
            Cursor<T> cursor = info.getCursorFactory().createCursor(new Transaction(), handle, store);
            for (T entity : entities) {
                cursor.put(entity);
            }
            save();
        }
    }

    public List<T> getAll() {
        synchronized (store) {
            List<T> all = new ArrayList<>();
            for (JsonObject row : rows.values()) {
                all.add(read(row));
            }
            return all;
        }
    }

    public long count() {
        synchronized (store) {
            return rows.size();
        }
    }

    public boolean isEmpty() {
        return count() == 0;
    }

    public void remove(Collection<T> entities) {
        synchronized (store) {
            for (T entity : entities) {
                rows.remove(info.getIdGetter().getId(entity));
            }
            save();
        }
    }

    public void removeAll() {
        synchronized (store) {
            rows.clear();
            save();
        }
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    /**
     * Takes the id/value pairs of one collect call (id 0 marks an unused slot). The first call of a
     * put starts the row; the completing call gives it its id, a new one when the key is 0.
     */
    long collect(long key, int flags, Object... idsAndValues) {
        if ((flags & Cursor.PUT_FLAG_FIRST) != 0) {
            pending = new JsonObject();
        }
        for (int i = 0; i < idsAndValues.length; i += 2) {
            int propertyId = (Integer) idsAndValues[i];
            if (propertyId != 0 && idsAndValues[i + 1] != null) {
                pending.add(String.valueOf(propertyId), GSON.toJsonTree(idsAndValues[i + 1]));
            }
        }
        if ((flags & Cursor.PUT_FLAG_COMPLETE) == 0) {
            return key;
        }
        long id = key != 0 ? key : lastId + 1;
        lastId = Math.max(lastId, id);
        for (Property<T> property : info.getAllProperties()) {
            if (property.isId) {
                pending.addProperty(String.valueOf(property.id), id);
            }
        }
        rows.put(id, pending);
        pending = null;
        return id;
    }

    private T read(JsonObject row) {
        try {
            Constructor<T> constructor = info.getEntityClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (Property<T> property : info.getAllProperties()) {
                Field field = info.getEntityClass().getDeclaredField(property.name);
                field.setAccessible(true);
                JsonElement value = row.get(String.valueOf(property.id));
                if (value != null) {
                    field.set(entity, GSON.fromJson(value, field.getGenericType()));
                } else if (!field.getType().isPrimitive()) {
                    field.set(entity, null);
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read a " + info.getEntityName(), e);
        }
    }

    /**
     * ObjectBox keeps objects in its own database files, but this stub rewrites this box's whole
     * JSON file after every change, holding the last id given out and every row keyed by id, with
     * property ids as field names.
     */
    private void save() {
        JsonObject saved = new JsonObject();
        saved.addProperty("lastId", lastId);
        JsonObject all = new JsonObject();
        for (Map.Entry<Long, JsonObject> row : rows.entrySet()) {
            all.add(String.valueOf(row.getKey()), row.getValue());
        }
        saved.add("rows", all);
        try {
            Files.write(file.toPath(), saved.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }
}
