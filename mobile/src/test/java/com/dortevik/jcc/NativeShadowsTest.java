package com.dortevik.jcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevik.stubs.jcc.JccShadowProvider;

import org.junit.Test;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Every native method of the app's classes has its stand-in: a native method without a shadow would
 * silently return 0/false/null under Robolectric.
 */
public class NativeShadowsTest {

    @Test
    public void everyNativeMethodHasAShadow() throws Exception {
        JccShadowProvider provider = new JccShadowProvider();
        Map<String, String> shadows = new HashMap<>();
        provider.getShadows().forEach(e -> shadows.put(e.getKey(), e.getValue()));
        List<String> missing = new ArrayList<>();
        int natives = 0;
        for (Class<?> type : appClasses()) {
            for (Method method : type.getDeclaredMethods()) {
                if (!Modifier.isNative(method.getModifiers())) {
                    continue;
                }
                natives++;
                String shadow = shadows.get(type.getCanonicalName());
                boolean instrumented = Arrays.stream(provider.getProvidedPackageNames())
                        .anyMatch(p -> type.getName().startsWith(p + "."));
                if (shadow == null || !instrumented || !hasImplementation(Class.forName(shadow), method)) {
                    missing.add(type.getName() + "." + method.getName() + Arrays.toString(method.getParameterTypes()));
                }
            }
        }
        assertEquals("native methods without a shadow", new ArrayList<String>(), missing);
        assertTrue("no native methods found", natives > 0);
    }

    private static boolean hasImplementation(Class<?> shadow, Method nativeMethod) {
        for (Method method : shadow.getDeclaredMethods()) {
            if (method.isAnnotationPresent(Implementation.class)
                    && method.getName().equals(nativeMethod.getName())
                    && Modifier.isStatic(method.getModifiers()) == Modifier.isStatic(nativeMethod.getModifiers())
                    && parameterNames(method).equals(typeNames(nativeMethod.getParameterTypes()))) {
                return true;
            }
        }
        return false;
    }

    private static List<String> parameterNames(Method method) {
        List<String> names = new ArrayList<>();
        for (Parameter parameter : method.getParameters()) {
            ClassName className = parameter.getAnnotation(ClassName.class);
            names.add(className != null ? className.value() : parameter.getType().getName());
        }
        return names;
    }

    private static List<String> typeNames(Class<?>[] types) {
        return Arrays.stream(types).map(Class::getName).collect(Collectors.toList());
    }

    /** The app's own classes (com.dortevik.*), loaded without running their static initializers. */
    private static List<Class<?>> appClasses() throws IOException, ClassNotFoundException {
        Path root = Paths.get("target", "classes");
        List<Class<?>> classes = new ArrayList<>();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(root.resolve("com/dortevik"))) {
            files = walk.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
        }
        ClassLoader loader = NativeShadowsTest.class.getClassLoader();
        for (Path file : files) {
            String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
            classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
        }
        return classes;
    }
}
