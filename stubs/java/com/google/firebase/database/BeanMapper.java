// Stand-in for firebase-database's value mapping: Java values and beans to tree nodes and back.
package com.google.firebase.database;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Nodes are String, Boolean, Long, Double or a non-empty Map of child nodes. Beans are written
 * through their public getters and public fields, and read back through a no-argument
 * constructor and setters or fields of the same name.
 */
final class BeanMapper {

    private BeanMapper() {
    }

    static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        // Characters are turned into strings here, whereas firebase-database refuses them and asks
        // for Strings instead.
        if (value instanceof Character || value instanceof Enum) {
            return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
        }
        if (value instanceof Float || value instanceof Double) {
            double number = ((Number) value).doubleValue();
            // Whole numbers come back as Long, as they do from the server.
            boolean whole = number == Math.rint(number) && Math.abs(number) < 9.0E18;
            return whole ? (Object) (long) number : (Object) number;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        Map<String, Object> node = new HashMap<>();
        // Any key type is accepted through String.valueOf, while the library only serializes maps
        // whose keys are Strings.
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                put(node, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof Collection || value.getClass().isArray()) {
            List<Object> items = new ArrayList<>();
            if (value instanceof Collection) {
                items.addAll((Collection<?>) value);
            } else {
                for (int i = 0; i < Array.getLength(value); i++) {
                    items.add(Array.get(value, i));
                }
            }
            for (int i = 0; i < items.size(); i++) {
                put(node, String.valueOf(i), items.get(i));
            }
        } else {
            // Annotations such as @Exclude and @PropertyName are not read here, so every public
            // getter is written under its derived name, unlike the library.
            for (Method method : value.getClass().getMethods()) {
                String property = getterProperty(method);
                if (property != null) {
                    put(node, property, invoke(method, value));
                }
            }
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    try {
                        put(node, field.getName(), field.get(value));
                    } catch (IllegalAccessException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void put(Map<String, Object> node, String key, Object value) {
        Object child = toNode(value);
        if (child != null) {
            node.put(key, child);
        }
    }

    private static String getterProperty(Method method) {
        String name = method.getName();
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.getDeclaringClass() == Object.class) {
            return null;
        }
        String rest;
        if (name.startsWith("get") && name.length() > 3) {
            rest = name.substring(3);
        } else if (name.startsWith("is") && name.length() > 2
                && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
            rest = name.substring(2);
        } else {
            return null;
        }
        return Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
    }

    private static Object invoke(Method method, Object target, Object... arguments) {
        try {
            method.setAccessible(true);
            return method.invoke(target, arguments);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalArgumentException("Failed to call " + method, e.getCause());
        }
    }

    static Object fromNode(Object node, Type type) {
        Class<?> raw = type instanceof ParameterizedType
                ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
        if (node == null || raw == Object.class) {
            return node;
        }
        if (raw == String.class || raw == Boolean.class || raw == boolean.class) {
            boolean fits = raw == String.class ? node instanceof String : node instanceof Boolean;
            if (!fits) {
                throw mismatch(node, raw);
            }
            return node;
        }
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw)) {
            if (!(node instanceof Number)) {
                throw mismatch(node, raw);
            }
            return number((Number) node, raw);
        }
        if (raw.isEnum()) {
            if (!(node instanceof String)) {
                throw mismatch(node, raw);
            }
            return enumValue(raw, (String) node);
        }
        if (!(node instanceof Map)) {
            throw mismatch(node, raw);
        }
        @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) node;
        Type[] arguments = type instanceof ParameterizedType
                ? ((ParameterizedType) type).getActualTypeArguments() : new Type[0];
        if (Map.class.isAssignableFrom(raw)) {
            Map<String, Object> result = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                result.put(entry.getKey(), fromNode(entry.getValue(), arguments.length == 2 ? arguments[1] : Object.class));
            }
            return result;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            List<String> keys = new ArrayList<>(map.keySet());
            Collections.sort(keys, Query::compareKeys);
            List<Object> result = new ArrayList<>();
            for (String key : keys) {
                result.add(fromNode(map.get(key), arguments.length == 1 ? arguments[0] : Object.class));
            }
            return result;
        }
        return toBean(map, raw);
    }

    private static Object toBean(Map<String, Object> map, Class<?> beanClass) {
        Object bean;
        try {
            Constructor<?> constructor = beanClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(beanClass.getName() + " does not define a no-argument constructor", e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create " + beanClass.getName(), e);
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String property = entry.getKey();
            Method setter = findSetter(beanClass, "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1));
            if (setter != null) {
                invoke(setter, bean, fromNode(entry.getValue(), setter.getGenericParameterTypes()[0]));
                continue;
            }
            Field field = findField(beanClass, property);
            if (field != null) {
                try {
                    field.setAccessible(true);
                    field.set(bean, fromNode(entry.getValue(), field.getGenericType()));
                } catch (IllegalAccessException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            // A key that matches no property is ignored.
        }
        return bean;
    }

    private static Method findSetter(Class<?> type, String name) {
        for (Class<?> current = type; current != null && current != Object.class; current = current.getSuperclass()) {
            for (Method method : current.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterTypes().length == 1
                        && !Modifier.isStatic(method.getModifiers())) {
                    return method;
                }
            }
        }
        return null;
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> current = type; current != null && current != Object.class; current = current.getSuperclass()) {
            for (Field field : current.getDeclaredFields()) {
                if (field.getName().equals(name) && !Modifier.isStatic(field.getModifiers())) {
                    return field;
                }
            }
        }
        return null;
    }

    private static Object number(Number value, Class<?> type) {
        if (type == Long.class || type == long.class) {
            return value.longValue();
        }
        if (type == Integer.class || type == int.class) {
            // Out-of-range values wrap silently here, e.g. 4294967297L gives 1, while the library
            // throws for a number outside the 32-bit range.
            return value.intValue();
        }
        if (type == Double.class || type == double.class) {
            return value.doubleValue();
        }
        if (type == Float.class || type == float.class) {
            return value.floatValue();
        }
        if (type == Short.class || type == short.class) {
            return value.shortValue();
        }
        if (type == Byte.class || type == byte.class) {
            return value.byteValue();
        }
        if (type.isInstance(value)) {
            return value;
        }
        throw mismatch(value, type);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> type, String name) {
        return Enum.valueOf((Class<? extends Enum>) type, name);
    }

    private static IllegalArgumentException mismatch(Object node, Class<?> type) {
        return new IllegalArgumentException("Failed to convert a value of type " + node.getClass().getName() + " to " + type.getName());
    }
}
