// Stand-in for Brigadier's ArgumentType (library not served here): parses one word, null when it does not fit.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    T parse(String word);
}
