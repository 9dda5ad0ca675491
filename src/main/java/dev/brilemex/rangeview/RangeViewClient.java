/*
 * Client entry point that installs the scripted screenshot tour only when the demo system property
 * is true.
 */
package dev.brilemex.rangeview;

import net.fabricmc.api.ClientModInitializer;

public final class RangeViewClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        if (DemoRecorder.enabled()) {
            DemoRecorder.install();
        }
    }
}
