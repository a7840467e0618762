// Stand-in of Forge's net.minecraftforge.common.ForgeConfigSpec: typed, commented values read from a TOML config.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.utils.UnmodifiableConfigWrapper;

import net.minecraftforge.fml.config.IConfigSpec;

/**
 * Builds only boolean, generic and double-range values, whereas Forge's builder also defines int,
 * long, list and enum values.
 */
public class ForgeConfigSpec extends UnmodifiableConfigWrapper<UnmodifiableConfig> implements IConfigSpec<ForgeConfigSpec> {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> comments;

    private ForgeConfigSpec(Config defaults, List<ConfigValue<?>> values, Map<List<String>, String> comments) {
        super(defaults);
        this.values = values;
        this.comments = comments;
    }

    @Override
    public void acceptConfig(CommentedConfig data) {
        for (ConfigValue<?> value : values) {
            if (!value.validator.test(data.get(value.path))) {
                data.set(value.path, value.defaultValue);
            }
        }
        comments.forEach(data::setComment);
        for (ConfigValue<?> value : values) {
            value.config = data;
        }
    }

    public static class Builder {
        private final Config defaults = Config.inMemory();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> comments = new HashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private String comment;

        public Builder push(String path) {
            currentPath.addAll(Arrays.asList(path.split("\\.")));
            takeComment(List.copyOf(currentPath));
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder comment(String... lines) {
            return comment(String.join("\n", lines));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(), path, defaultValue, Boolean.class::isInstance, Boolean.class::cast);
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(new ConfigValue<>(), path, defaultValue, defaultValue.getClass()::isInstance, v -> (T) v);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(), path, defaultValue,
                    v -> v instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max,
                    v -> ((Number) v).doubleValue());
        }

        private <T, V extends ConfigValue<T>> V add(V added, String path, T defaultValue, Predicate<Object> validator, Function<Object, T> reader) {
            ConfigValue<T> value = added;
            List<String> fullPath = new ArrayList<>(currentPath);
            fullPath.addAll(Arrays.asList(path.split("\\.")));
            value.path = fullPath;
            value.defaultValue = defaultValue;
            value.validator = validator;
            value.reader = reader;
            defaults.set(fullPath, defaultValue);
            takeComment(fullPath);
            values.add(value);
            return added;
        }

        private void takeComment(List<String> path) {
            if (comment != null) {
                comments.put(path, comment);
                comment = null;
            }
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(defaults, values, comments);
        }
    }

    /**
     * Lacks the save() method that Forge's ConfigValue offers.
     */
    public static class ConfigValue<T> implements Supplier<T> {
        private List<String> path;
        private T defaultValue;
        private Predicate<Object> validator;
        private Function<Object, T> reader;
        private CommentedConfig config;

        /** The loaded value. */
        @Override
        public T get() {
            if (config == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            return reader.apply(config.get(path));
        }

        /** set: changes the loaded value, as a config screen does */
        public void set(T value) {
            config.set(path, value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
    }

    public static class DoubleValue extends ConfigValue<Double> {
    }
}
