/*
 * Stand-in for the Cocos engine's script VM: it runs no script. It prints each line that it is
 * given and keeps the lines in order, for tests. Background threads call it too.
 */
package com.cocos.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CocosJavascriptJavaBridge {
    public static final List<String> lines = new CopyOnWriteArrayList<>();

    public static void evalString(String value) {
        System.out.println("evalString: " + value);
        lines.add(value);
    }
}
