// Stand-in for Brigadier's CommandDispatcher (library not served here): registers command trees and
// parses a typed command word by word, skipping nodes whose requirement the source does not meet.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /** Throws IllegalArgumentException for an unknown or incomplete command. */
    public int execute(String input, S source) {
        List<ArgumentBuilder<S, ?>> candidates = roots;
        ArgumentBuilder<S, ?> node = null;
        Map<String, Object> arguments = new HashMap<>();
        for (String word : input.trim().split(" +")) {
            node = null;
            for (ArgumentBuilder<S, ?> candidate : candidates) {
                Object value = candidate.requirement.test(source) ? candidate.parse(word) : null;
                if (value != null) {
                    node = candidate;
                    if (candidate instanceof RequiredArgumentBuilder<?, ?> argument) {
                        arguments.put(argument.name, value);
                    }
                    break;
                }
            }
            if (node == null) {
                break;
            }
            candidates = node.children;
        }
        if (node == null || node.command == null) {
            // Brigadier throws CommandSyntaxException here; this stub throws
            // IllegalArgumentException.
            throw new IllegalArgumentException("Unknown or incomplete command: /" + input.trim());
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
