/*
 * Declares an empty class with no fields or methods.
 */
package com.dalrotia.app.yuris.extra;

public class AnimManager {
}
