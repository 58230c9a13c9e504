package com.llr.tasks;

/**
 * Stand-in for the string-hiding library's implementation that {@code StringFog} holds.
 * It has no members: the hidden strings stay hidden.
 */
public final class StringFogImpl {
}
