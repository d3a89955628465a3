// Stand-in for LDLib: the @Persisted fields of a class and its parent's, saved and loaded by name.
// It keeps String fields, the kind the mod persists.
package com.lowdragmc.lowdraglib.syncdata.field;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.lowdragmc.lowdraglib.syncdata.annotation.Persisted;

import net.minecraft.nbt.CompoundTag;

public class ManagedFieldHolder {

    private final List<Field> fields = new ArrayList<>();

    public ManagedFieldHolder(Class<?> clazz, ManagedFieldHolder parent) {
        if (parent != null) {
            fields.addAll(parent.fields);
        }
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(Persisted.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
    }

    public void save(Object owner, CompoundTag tag) {
        try {
            for (Field field : fields) {
                // A @Persisted field that is not a String fails with ClassCastException here,
                // where LDLib saves other field types too.
                tag.m_128359_(field.getName(), (String) field.get(owner));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void load(Object owner, CompoundTag tag) {
        try {
            for (Field field : fields) {
                if (tag.m_128441_(field.getName())) {
                    field.set(owner, tag.m_128461_(field.getName()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
