// Stand-in for Minecraft: translatable text with an optional colour.
package net.minecraft.network.chat;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class Component {

    private final String key;
    private final Object[] args;
    private ChatFormatting style;

    private Component(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static Component m_237115_(String key) { // translatable
        return new Component(key, new Object[0]);
    }

    public static Component m_237110_(String key, Object... args) { // translatable with arguments
        return new Component(key, args);
    }

    public Component m_130940_(ChatFormatting formatting) { // withStyle
        style = formatting;
        return this;
    }

    public ChatFormatting getStyle() {
        return style;
    }

    /** The text through the loaded language, each %s filled from the arguments. */
    public String getString() {
        return String.format(Locale.ROOT, Language.get(key), args);
    }
}
