/*
 * Stand-in for the Cocos engine's activity (the host program, not rebuilt here): an Activity whose
 * onCreate registers it as the engine's activity. It draws nothing.
 */
package com.cocos.lib;

import android.app.Activity;
import android.os.Bundle;

public class CocosActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalObject.setActivity(this);
    }
}
