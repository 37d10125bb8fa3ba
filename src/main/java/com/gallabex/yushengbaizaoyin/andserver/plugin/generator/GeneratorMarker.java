/*
 * Declares an empty final class with no state or behavior, which cannot be subclassed.
 */
package com.gallabex.yushengbaizaoyin.andserver.plugin.generator;

public final class GeneratorMarker {}
