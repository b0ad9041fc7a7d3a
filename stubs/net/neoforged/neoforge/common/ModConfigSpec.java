// Stand-in for the loader's ModConfigSpec: typed settings with defaults, kept in a TOML file.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /**
     * Reads every value from the file. One that is missing or invalid takes its default, and then
     * the file is written back whole, each key with its comment, for the user to edit.
     */
    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // sync() makes save() write before it returns, so the file is there for the next reader.
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance())
                .preserveInsertionOrder().sync().build()) {
            config.load();
            boolean corrected = false;
            for (ConfigValue<?> value : values) {
                corrected |= value.load(config);
            }
            if (corrected) config.save();
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder push(String section) {
            path.add(section);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        /** Applies to the next value defined only. */
        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(key(name), comment, defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(key(name), comment, defaultValue, min, max));
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String name, E defaultValue) {
            return add(new EnumValue<>(key(name), comment, defaultValue));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }

        private String key(String name) {
            // With no section pushed this gives a leading dot, as in ".name", while the loader's
            // builder keys such a value by its name alone.
            return String.join(".", path) + "." + name;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = "";
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final String comment;
        private final T defaultValue;
        private final Predicate<Object> accepts;
        private T value;

        ConfigValue(String path, String comment, T defaultValue, Predicate<Object> accepts) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.accepts = accepts;
            this.value = defaultValue;
        }

        /** The value in force: the default until the file is loaded. */
        public T get() {
            // Returns the default before any file is loaded, while the loader's ConfigValue throws
            // IllegalStateException when read before its config is loaded.
            return value;
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return (T) raw;
        }

        Object stored(T value) {
            return value;
        }

        /** Returns whether the default had to be put in the file's place. */
        private boolean load(CommentedConfig config) {
            Object raw = config.get(path);
            boolean valid = raw != null && accepts.test(raw);
            value = valid ? convert(raw) : defaultValue;
            if (!valid) config.set(path, stored(defaultValue));
            config.setComment(path, " " + comment);
            return !valid;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, String comment, boolean defaultValue) {
            super(path, comment, defaultValue, raw -> raw instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue, raw -> raw instanceof Integer number && number >= min && number <= max);
        }
    }

    /** Kept in the file by constant name. */
    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        private final Class<E> type;

        EnumValue(String path, String comment, E defaultValue) {
            // Accepts only the exact constant name, while the loader's defineEnum by default also
            // matches a name written in any letter case.
            super(path, comment, defaultValue, raw -> Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants())
                    .anyMatch(constant -> constant.name().equals(raw)));
            this.type = defaultValue.getDeclaringClass();
        }

        @Override
        E convert(Object raw) {
            return Enum.valueOf(type, (String) raw);
        }

        @Override
        Object stored(E value) {
            return value.name();
        }
    }
}
