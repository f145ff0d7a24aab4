/*
 * Fixes two compile-time feature switches off: promotional dialog and video-focused out-of-moves.
 */
package com.zalvara.global_module;

public class RemoteConfigGloablDefinition {

    public static final boolean PROMOTIONAL_DIALOG_ACTIVE = false;
    public static final  boolean OUT_OF_MOVES_VIDEO_FOCUSED_ACTIVE = false;

}
