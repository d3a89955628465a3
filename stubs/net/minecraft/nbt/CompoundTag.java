// Stand-in for Minecraft: a tag of named values; methods keep the production names.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean m_128441_(String key) { // contains
        return values.containsKey(key);
    }

    public Set<String> m_128431_() { // getAllKeys
        return values.keySet();
    }

    public void m_128356_(String key, long value) { // putLong
        values.put(key, value);
    }

    public void m_128405_(String key, int value) { // putInt
        values.put(key, value);
    }

    public void m_128347_(String key, double value) { // putDouble
        values.put(key, value);
    }

    public void m_128379_(String key, boolean value) { // putBoolean
        values.put(key, value);
    }

    public void m_128359_(String key, String value) { // putString
        values.put(key, value);
    }

    public void m_128365_(String key, CompoundTag value) { // put
        values.put(key, value);
    }

    public long m_128454_(String key) { // getLong
        return values.get(key) instanceof Number number ? number.longValue() : 0;
    }

    public int m_128451_(String key) { // getInt
        return values.get(key) instanceof Number number ? number.intValue() : 0;
    }

    public double m_128459_(String key) { // getDouble
        return values.get(key) instanceof Number number ? number.doubleValue() : 0;
    }

    /**
     * Only a stored Boolean reads as true here; Minecraft stores booleans as bytes, so it reads
     * any nonzero number as true, and getInt on a boolean gives 1 there but 0 here.
     */
    public boolean m_128471_(String key) { // getBoolean
        return Boolean.TRUE.equals(values.get(key));
    }

    public String m_128461_(String key) { // getString
        return values.get(key) instanceof String string ? string : "";
    }

    public CompoundTag m_128469_(String key) { // getCompound
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
