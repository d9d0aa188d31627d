// Stands in for firebase-database's value conversion (the library is not served): objects to the tree
// form (TreeMap nodes in Firebase key order, whole numbers as Long, other numbers as Double) and plain values back to classes.
package com.google.firebase.database;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Mapper {
    private static final int MAX_DEPTH = 500;

    /** Keys that read as 32-bit integers come first, by value; the others follow, by text. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = intKey(a);
        Integer ib = intKey(b);
        if (ia != null && ib != null) {
            return Integer.compare(ia, ib);
        }
        if (ia != null) {
            return -1;
        }
        if (ib != null) {
            return 1;
        }
        return a.compareTo(b);
    };

    private Mapper() {
    }

    private static Integer intKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})") || key.equals("-0")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE ? (int) value : null;
    }

    static Object getIn(Object node, List<String> path, int index) {
        if (index == path.size()) {
            return node;
        }
        if (!(node instanceof Map)) {
            return null;
        }
        return getIn(((Map<?, ?>) node).get(path.get(index)), path, index + 1);
    }

    /** Returns the node with value put at path; empty nodes are dropped. */
    static Object setIn(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        TreeMap<String, Object> map = node instanceof TreeMap ? castTree(node) : new TreeMap<>(KEY_ORDER);
        String key = path.get(index);
        Object child = setIn(map.get(key), path, index + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    @SuppressWarnings("unchecked")
    private static TreeMap<String, Object> castTree(Object node) {
        return (TreeMap<String, Object>) node;
    }

    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            copy.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    /** Tree form of any value written: null for nothing. */
    static Object serialize(Object value, int depth) {
        if (depth > MAX_DEPTH) {
            throw new DatabaseException("Exceeded maximum depth of " + MAX_DEPTH + ", which likely indicates there's an object cycle");
        }
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            // As in Firebase, a whole number is kept as a Long and any other as a Double.
            double number = ((Number) value).doubleValue();
            boolean whole = !(value instanceof Double || value instanceof Float)
                    || (number == Math.rint(number) && Math.abs(number) < 0x1p63);
            return whole ? (Object) ((Number) value).longValue() : (Object) number;
        }
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        Map<String, Object> children = new HashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // In this stub any map key is turned into text with String.valueOf, so a key such
                // as 7 or an enum is written as "7" or its name; Firebase's class mapper instead
                // rejects maps whose keys are not Strings.
                children.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof Collection) {
            int index = 0;
            for (Object item : (Collection<?>) value) {
                children.put(String.valueOf(index++), item);
            }
        } else if (value.getClass().isArray()) {
            for (int index = 0; index < Array.getLength(value); index++) {
                children.put(String.valueOf(index), Array.get(value, index));
            }
        } else {
            children = beanProperties(value);
        }
        TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> entry : children.entrySet()) {
            Object child = serialize(entry.getValue(), depth + 1);
            if (child != null) {
                node.put(entry.getKey(), child);
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static Map<String, Object> beanProperties(Object bean) {
        Map<String, Object> properties = new HashMap<>();
        try {
            // Public fields and getters are read here without looking at annotations, so a member
            // marked @Exclude is still written and @PropertyName does not rename it; Firebase's
            // class mapper skips excluded members and uses the annotated name.
            for (Field field : bean.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    field.setAccessible(true);
                    properties.put(field.getName(), field.get(bean));
                }
            }
            for (Method method : bean.getClass().getMethods()) {
                String name = method.getName();
                boolean isGetter = (name.startsWith("get") && name.length() > 3) || (name.startsWith("is") && name.length() > 2);
                if (isGetter && method.getParameterCount() == 0 && !Modifier.isStatic(method.getModifiers())
                        && method.getReturnType() != void.class && !name.equals("getClass")) {
                    method.setAccessible(true);
                    properties.put(propertyName(name, name.startsWith("get") ? 3 : 2), method.invoke(bean));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Failed to read the properties of " + bean.getClass().getName(), e);
        }
        return properties;
    }

    /** getFooBar / setFooBar / isFooBar give fooBar; leading capitals are lowered (getURL gives url). */
    private static String propertyName(String methodName, int prefixLength) {
        char[] chars = methodName.substring(prefixLength).toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    /** Plain Java form of a tree node: HashMap, or ArrayList where the keys are array indices. */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> map = (Map<?, ?>) node;
        boolean allIntegerKeys = true;
        int maxKey = -1;
        for (Object key : map.keySet()) {
            Integer index = intKey((String) key);
            if (index == null || index < 0) {
                allIntegerKeys = false;
                break;
            }
            maxKey = Math.max(maxKey, index);
        }
        if (allIntegerKeys && maxKey < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= maxKey; i++) {
                list.add(toPlain(map.get(String.valueOf(i))));
            }
            return list;
        }
        Map<String, Object> plain = new HashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            plain.put((String) entry.getKey(), toPlain(entry.getValue()));
        }
        return plain;
    }

    /** Converts a plain value to the given type, as Firebase's class mapper does. */
    static Object deserialize(Object value, Type type, int depth) {
        if (depth > MAX_DEPTH) {
            throw new DatabaseException("Exceeded maximum depth of " + MAX_DEPTH + ", which likely indicates there's a recursive reference");
        }
        if (value == null) {
            return null;
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Class<?> raw = (Class<?>) parameterized.getRawType();
            if (List.class.isAssignableFrom(raw) || raw == Collection.class) {
                if (!(value instanceof List)) {
                    throw new DatabaseException("Expected a List while deserializing, but got a " + value.getClass());
                }
                List<Object> list = new ArrayList<>();
                for (Object item : (List<?>) value) {
                    list.add(deserialize(item, parameterized.getActualTypeArguments()[0], depth + 1));
                }
                return list;
            }
            if (Map.class.isAssignableFrom(raw)) {
                Map<String, Object> map = new HashMap<>();
                for (Map.Entry<String, Object> entry : asMap(value).entrySet()) {
                    map.put(entry.getKey(), deserialize(entry.getValue(), parameterized.getActualTypeArguments()[1], depth + 1));
                }
                return map;
            }
            return deserialize(value, raw, depth);
        }
        if (!(type instanceof Class)) {
            throw new DatabaseException("Type not supported: " + type);
        }
        Class<?> target = (Class<?>) type;
        if (target == Object.class) {
            return value;
        }
        if (target == String.class) {
            if (value instanceof String) {
                return value;
            }
            throw conversionError(value, target);
        }
        if (target == Boolean.class || target == boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            throw conversionError(value, target);
        }
        if (target == Integer.class || target == int.class) {
            if (value instanceof Number && inRange((Number) value, Integer.MIN_VALUE, Integer.MAX_VALUE)) {
                return ((Number) value).intValue();
            }
            throw conversionError(value, target);
        }
        if (target == Long.class || target == long.class) {
            if (value instanceof Number && inRange((Number) value, Long.MIN_VALUE, Long.MAX_VALUE)) {
                return ((Number) value).longValue();
            }
            throw conversionError(value, target);
        }
        if (target == Double.class || target == double.class) {
            if (value instanceof Number) {
                return ((Number) value).doubleValue();
            }
            throw conversionError(value, target);
        }
        if (target == Float.class || target == float.class) {
            if (value instanceof Number) {
                return ((Number) value).floatValue();
            }
            throw conversionError(value, target);
        }
        if (target.isEnum()) {
            if (value instanceof String) {
                for (Object constant : target.getEnumConstants()) {
                    if (((Enum<?>) constant).name().equals(value)) {
                        return constant;
                    }
                }
            }
            throw conversionError(value, target);
        }
        if (List.class.isAssignableFrom(target) || target == Collection.class) {
            if (value instanceof List) {
                return value;
            }
            throw new DatabaseException("Expected a List while deserializing, but got a " + value.getClass());
        }
        if (Map.class.isAssignableFrom(target)) {
            return asMap(value);
        }
        if (target.isArray()) {
            throw new DatabaseException("Converting to Arrays is not supported, please use Lists instead");
        }
        return deserializeBean(asMap(value), target, depth);
    }

    private static Object deserializeBean(Map<String, Object> values, Class<?> target, int depth) {
        Object bean;
        try {
            Constructor<?> constructor = target.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + target.getName() + " does not define a no-argument constructor.");
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not create " + target.getName(), e);
        }
        // Setters and fields are matched only by the name derived from the method or field, again
        // without @PropertyName or @Exclude, which Firebase's class mapper honours when it fills a
        // bean.
        Map<String, Method> setters = new HashMap<>();
        for (Method method : target.getMethods()) {
            if (method.getName().startsWith("set") && method.getName().length() > 3 && method.getParameterCount() == 1
                    && !Modifier.isStatic(method.getModifiers())) {
                setters.put(propertyName(method.getName(), 3), method);
            }
        }
        Map<String, Field> fields = new HashMap<>();
        for (Field field : target.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())
                    && !Modifier.isFinal(field.getModifiers())) {
                fields.put(field.getName(), field);
            }
        }
        try {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                Method setter = setters.get(entry.getKey());
                Field field = fields.get(entry.getKey());
                if (setter != null) {
                    setter.setAccessible(true);
                    setter.invoke(bean, deserialize(entry.getValue(), setter.getGenericParameterTypes()[0], depth + 1));
                } else if (field != null) {
                    field.setAccessible(true);
                    field.set(bean, deserialize(entry.getValue(), field.getGenericType(), depth + 1));
                }
                // Keys with no setter or public field are skipped, as Firebase does (it only logs them).
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not fill " + target.getName(), e);
        }
        return bean;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        if (value instanceof Map) {
            return (Map<String, Object>) value;
        }
        if (value instanceof List) {
            Map<String, Object> map = new HashMap<>();
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    map.put(String.valueOf(i), list.get(i));
                }
            }
            return map;
        }
        throw new DatabaseException("Expected a Map while deserializing, but got a " + value.getClass());
    }

    private static boolean inRange(Number value, double min, double max) {
        if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return value.longValue() >= min && value.longValue() <= max;
        }
        return value.doubleValue() >= min && value.doubleValue() <= max;
    }

    private static DatabaseException conversionError(Object value, Class<?> target) {
        return new DatabaseException("Failed to convert value of type " + value.getClass().getName() + " to " + target.getName());
    }
}
