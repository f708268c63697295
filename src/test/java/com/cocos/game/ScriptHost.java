/*
 * Runs a text file of static calls against the started app and prints each call and its result,
 * asserting nothing. The order of steps is fixed: the app is started by AppTestBase before the
 * first line runs, and the main looper is drained after every call, so that bridge callbacks
 * appear beside the call that caused them.
 */
package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * The example's host: it plays the engine's script side and no more. The app starts as on a
 * device (SDKApplication, then AppActivity); then each line of the file that -Dscript names is
 * one call, as the game's scripts make them: package.Class.method and its arguments,
 * tab-separated. It prints what each call returns; the callbacks show as evalString's lines.
 */
public class ScriptHost extends AppTestBase {
    @Test
    public void run() throws Exception {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            // The -1 limit keeps trailing empty fields, so "X.f\ta\t" counts as two arguments, the
            // second one empty.
            String[] parts = line.split("\t", -1);
            int dot = parts[0].lastIndexOf('.');
            Class<?> target = Class.forName(parts[0].substring(0, dot));
            String name = parts[0].substring(dot + 1);
            // The first public static method with that name and argument count is used, so
            // overloads with the same count cannot be told apart.
            Method method = Arrays.stream(target.getMethods())
                    .filter(m -> m.getName().equals(name) && Modifier.isStatic(m.getModifiers())
                            && m.getParameterCount() == parts.length - 1)
                    .findFirst().orElseThrow(() -> new NoSuchMethodException(parts[0]));
            Object[] args = new Object[parts.length - 1];
            for (int i = 0; i < args.length; i++) {
                // Only double parameters are parsed; every other parameter receives the raw String
                // from the line.
                boolean number = method.getParameterTypes()[i] == double.class;
                args[i] = number ? (Object) Double.parseDouble(parts[i + 1]) : parts[i + 1];
            }
            System.out.println("> " + line.replace('\t', ' '));
            Object result = method.invoke(null, args);
            if (method.getReturnType() != void.class) {
                System.out.println("= " + result);
            }
            // Draining the main looper after each call lets posted callbacks print their lines
            // before the next call starts.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
