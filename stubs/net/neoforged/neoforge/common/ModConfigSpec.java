// Stand-in for NeoForge's ModConfigSpec: values read from the loaded config file, else their defaults.
package net.neoforged.neoforge.common;

import java.util.List;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;

public class ModConfigSpec {
    private UnmodifiableConfig config = Config.inMemory();

    public void acceptConfig(UnmodifiableConfig config) {
        this.config = config;
    }

    public static class Builder {
        private final ModConfigSpec spec = new ModConfigSpec();

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return spec.new ConfigValue<>(path, defaultValue, defaultValue.getClass()::isInstance);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            return spec.new ConfigValue<>(path, defaultValue,
                    value -> value instanceof List<?> list && list.stream().allMatch(elementValidator));
        }

        public ModConfigSpec build() {
            return spec;
        }
    }

    public class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private final Predicate<Object> validator;

        private ConfigValue(String path, T defaultValue, Predicate<Object> validator) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        @SuppressWarnings("unchecked")
        public T get() {
            Object value = config.get(path);
            // An invalid value falls back to the default on each read and the file is left as is,
            // unlike NeoForge, which corrects and rewrites the file on load.
            return validator.test(value) ? (T) value : defaultValue;
        }
    }
}
