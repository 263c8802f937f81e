/*
 * Touch phases that PCheatView.applyTouchState maps to pressed flags or images.
 */
package com.obtaren.cstlib.view;

enum TouchState
{
    none, move, touch, notouch;
}
