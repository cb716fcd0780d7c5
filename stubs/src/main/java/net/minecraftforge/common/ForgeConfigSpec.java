// Stand-in for Forge 47 (net.minecraftforge.common.ForgeConfigSpec): typed config values backed by a night-config TOML file.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileConfig;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraftforge.fml.config.IConfigSpec;

public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    private final List<ConfigValue<?>> values;
    private volatile CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = List.copyOf(values); values.forEach(v -> v.spec = this); }
    @Override public void acceptConfig(CommentedConfig data) {
        if (data != null && correct(data) > 0 && data instanceof FileConfig file) file.save();
        config = data;
    }
    /** Replaces missing or invalid values (defaults; numbers out of range are clamped as Forge does); returns the number fixed. */
    public int correct(CommentedConfig data) {
        int fixed = 0;
        // Keys in the file that no value defines are kept here; Forge's correct removes them.
        for (ConfigValue<?> v : values) {
            Object raw = data.get(v.path), good = v.correct(raw);
            if (good != raw) { data.set(v.path, good); fixed++; }
            if (v.comment != null && !v.comment.equals(data.getComment(v.path))) { data.setComment(v.path, v.comment); fixed++; }
        }
        return fixed;
    }

    /**
     * Forge's builder also has push and pop for nested sections; here a dotted path is the only
     * way to nest.
     */
    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;
        public Builder comment(String comment) { this.comment = comment; return this; }
        private <V extends ConfigValue<?>> V add(V value, String extra) {
            value.comment = comment == null ? extra : extra == null ? comment : comment + "\n" + extra;
            comment = null; values.add(value); return value;
        }
        public BooleanValue define(String path, boolean defaultValue) { return add(new BooleanValue(path, defaultValue), null); }
        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, min, max), "Range: " + min + " ~ " + max);
        }
        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, min, max), "Range: " + min + " ~ " + max);
        }
        public LongValue defineInRange(String path, long defaultValue, long min, long max) {
            return add(new LongValue(path, defaultValue, min, max), "Range: " + min + " ~ " + max);
        }
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<List<? extends T>>(path, defaultValue) {
                @Override Object correct(Object raw) {
                    if (!(raw instanceof List<?> list)) return defaultValue;
                    List<Object> kept = new ArrayList<>(list); kept.removeIf(e -> !elementValidator.test(e));
                    return kept.size() == list.size() ? raw : kept;
                }
            }, null);
        }
        public ForgeConfigSpec build() { return new ForgeConfigSpec(values); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final T defaultValue;
        String comment;
        ForgeConfigSpec spec;
        ConfigValue(String path, T defaultValue) { this.path = Arrays.asList(path.split("\\.")); this.defaultValue = defaultValue; }
        Object correct(Object raw) { return raw != null && defaultValue.getClass().isInstance(raw) ? raw : defaultValue; }
        @SuppressWarnings("unchecked") T convert(Object raw) { return (T) raw; }
        private CommentedConfig loaded() {
            if (spec == null) throw new NullPointerException("Cannot get config value before spec is built");
            CommentedConfig c = spec.config;
            if (c == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return c;
        }
        /**
         * Reads the loaded config on every call; Forge caches the value until the config reloads.
         */
        @Override public T get() { Object raw = loaded().get(path); return raw == null ? defaultValue : convert(raw); }
        public void set(T value) { loaded().set(path, value); }
    }
    private abstract static class NumberValue<T extends Number> extends ConfigValue<T> {
        private final double min, max;
        private final boolean integral;
        NumberValue(String path, T def, double min, double max, boolean integral) { super(path, def); this.min = min; this.max = max; this.integral = integral; }
        abstract T of(Number n);
        @Override Object correct(Object raw) {
            if (!(raw instanceof Number n) || integral && !(n instanceof Integer || n instanceof Long)) return defaultValue;
            return n.doubleValue() < min ? of(min) : n.doubleValue() > max ? of(max) : raw;
        }
        @Override T convert(Object raw) { return of((Number) raw); }
        private T of(double v) { return of((Number) v); }
    }
    public static class BooleanValue extends ConfigValue<Boolean> { BooleanValue(String path, boolean def) { super(path, def); } }
    public static class IntValue extends NumberValue<Integer> {
        IntValue(String path, int def, int min, int max) { super(path, def, min, max, true); }
        @Override Integer of(Number n) { return n.intValue(); }
    }
    public static class LongValue extends NumberValue<Long> {
        LongValue(String path, long def, long min, long max) { super(path, def, min, max, true); }
        @Override Long of(Number n) { return n.longValue(); }
    }
    public static class DoubleValue extends NumberValue<Double> {
        DoubleValue(String path, double def, double min, double max) { super(path, def, min, max, false); }
        @Override Double of(Number n) { return n.doubleValue(); }
    }
}
