/*
 * Connects presentation-layer navigation and loading state to Compose for a TaskActivity. One
 * composable drains commands from a shared flow into a nav controller and draws the loading state,
 * and one suspend function forwards Unity actions. The command flow is shared with whatever writes
 * to it, so both sides must use the same none, back and exit instances.
 */
package com.pribenia.sdk.ui.composeable.until

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import com.pribenia.sdk.presentation.LoadingViewState
import com.pribenia.sdk.presentation.NavigationCommand
import com.pribenia.sdk.presentation.unity.ActivityUnityViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A page's collector and the loading overlay of its state. The collector hands each command of a
 * navigation manager's direction to the controller: none is skipped, back pops (and finishes on the
 * first screen), exit finishes, a command in popTo pops to its route, any other navigates. The flow
 * drops a value equal to the current one, so it goes back to none after each command (the same
 * command can then follow) and when the page closes (no command is left for the next page).
 */
@Composable
fun TaskActivity.NavigationContent(
    controller: NavHostController,
    direction: MutableStateFlow<NavigationCommand>,
    state: StateFlow<LoadingViewState>,
    none: NavigationCommand,
    back: NavigationCommand,
    exit: NavigationCommand? = null,
    popTo: Map<NavigationCommand, String> = emptyMap(),
    navOptions: NavOptionsBuilder.() -> Unit = {},
) {
    // Keyed on the controller, so a new controller cancels this collection and starts another for
    // it. The finally block runs on that cancellation as well.
    LaunchedEffect(controller) {
        try {
            direction.collect { command ->
                when {
                    // Commands are matched by identity (===), so only these exact instances count.
                    // An equal but distinct object falls through to navigate.
                    command === none -> return@collect
                    // previousBackStackEntry is null on the first screen, where popping would
                    // leave nothing shown, so the activity finishes instead.
                    command === back -> if (controller.previousBackStackEntry == null) finish() else controller.popBackStack()
                    // exit defaults to null, and the flow never emits null, so without an exit
                    // this branch never matches.
                    command === exit -> finish()
                    // inclusive is false, so the route given in popTo stays on the stack and
                    // becomes the top.
                    command in popTo -> controller.popBackStack(popTo.getValue(command), false)
                    else -> controller.navigate(command.destination, navOptions)
                }
                // compareAndSet resets only if the value is still this command. A command written
                // meanwhile is kept and collected next.
                direction.compareAndSet(command, none)
            }
        } finally {
            // Runs on cancellation too, so a command still pending when the page leaves is
            // cleared.
            direction.value = none
        }
    }
    // collectAsState recomposes this composable with each new loading state, which is passed on to
    // StateView.
    val loading by state.collectAsState()
    StateView(loading)
}

/**
 * Hands each action of the Unity view model to handleUnityActivityAction, which answers Unity and
 * finishes the activity.
 */
suspend fun TaskActivity.collectUnityActions(viewModel: ActivityUnityViewModel, isTakeover: Boolean) {
    // Suspends while the view model's flow stays active, and each action is handled before the
    // next one is collected.
    viewModel.activityAction.collect { handleUnityActivityAction(this, it, isTakeover) }
}
