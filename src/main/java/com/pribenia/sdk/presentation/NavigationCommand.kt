/*
 * A holder of one route string; instances made by command() are equal only when they are the same
 * object.
 */
package com.pribenia.sdk.presentation

/**
 * One move of a screen flow; destination is the route the NavController is given.
 */
interface NavigationCommand {
    val destination: String
}
