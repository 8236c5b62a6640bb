/*
 * Deep-copies a serializable object by writing it into an in-memory byte array and reading a new
 * object graph back from those bytes.
 */
package com.dravivia.common.android.common.utils.clone;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 深拷贝: 经 Java 序列化复制一个可序列化对象
 */
public class BeanUtils {

    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T copySerializableObject(T source) {
        if (source == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The output stream is closed before toByteArray, so every written byte has been
            // flushed into the array.
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(source);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (T) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            // A non-serializable field in the graph raises NotSerializableException, an
            // IOException, which surfaces here as IllegalStateException.
            throw new IllegalStateException("copy of " + source.getClass().getName() + " failed", e);
        }
    }
}
