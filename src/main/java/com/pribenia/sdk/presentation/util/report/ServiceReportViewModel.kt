/*
 * Turns UI actions for a service report form into state changes and a report submission.
 * submitAction emits each action into a shared flow, and a collector started at construction
 * passes them in order to handleAction. Form edits replace the state with an updated copy. A
 * report click runs the use case and maps each Result to the loading, success and failure hooks
 * that subclasses supply. By default, the success and failure hooks only dismiss loading.
 */
package com.pribenia.sdk.presentation.util.report

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.domain.usecases.home.CreateServiceReportUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.TokenType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

abstract class ServiceReportViewModel internal constructor(
    private val createServiceReportUseCase: CreateServiceReportUseCase = CreateServiceReportUseCase()
): ViewModel() {
    /**
     * With no replay or buffer, an action emitted while no collector is active is dropped.
     */
    private val _intents = MutableSharedFlow<ServiceReportAction>()
    /**
     * Kept in Compose MutableState, so composables reading state recompose after each setState.
     */
    private val stateHolder: MutableState<ServiceReportViewState> = mutableStateOf(ServiceReportViewState())
     val state get() = stateHolder.value

    init {
        processIntents()
    }

    abstract fun onLoading()
    abstract fun back()
    abstract fun dismissLoading()
    open fun handleReportSuccess(data: String) {
        dismissLoading()
    }
    open fun handleReportFailure(error: MegaException) {
        dismissLoading()
    }

    /**
     * Launches a coroutine per action, so the call returns at once; handleAction applies an action
     * synchronously.
     */
    internal infix fun submitAction(action: ServiceReportAction) {
        viewModelScope.launch {
            _intents.emit(action)
        }
    }

    private  fun processIntents() {
        viewModelScope.launch {
            _intents.collect {
                handleAction(it)
            }
        }
    }

    internal infix fun handleAction(action: ServiceReportAction) {
        when(action){
            ServiceReportAction.BackAction -> back()
            is ServiceReportAction.ReportClick -> performReport(action.tokenType, action.token)
            is ServiceReportAction.ImagePicked -> {
                // Example: attachments ["a"] with index 2 are padded to ["a","",""], and then slot
                // 2 is set, giving ["a","","b64"]. Extensions are padded on their own up to the
                // same index.
                val updatedAttachments = state.attachments.toMutableList()
                val updatedExtensions = state.extensions.toMutableList()

                // Pad both lists with empty slots so the picked index exists
                while (updatedAttachments.size <= action.index) {
                    updatedAttachments += ""
                }
                while (updatedExtensions.size <= action.index) {
                    updatedExtensions += ""
                }

                updatedAttachments[action.index] = action.base64
                updatedExtensions[action.index] = action.extension

                setState(state.copy(attachments = updatedAttachments, extensions = updatedExtensions))
            }

            is ServiceReportAction.RemoveAttachment -> {
                val updatedAttachments = state.attachments.toMutableList()
                val updatedExtensions = state.extensions.toMutableList()
                // Out-of-range indexes leave a list unchanged. Removal blanks the slot instead of
                // shrinking the list, so later indexes keep their positions.
                if (action.index in updatedAttachments.indices) {
                    updatedAttachments[action.index] = ""
                }
                if (action.index in updatedExtensions.indices) {
                    updatedExtensions[action.index] = ""
                }
                setState(state.copy(attachments = updatedAttachments, extensions = updatedExtensions))
            }
            is ServiceReportAction.Update -> {
                // A null field keeps its current value. Attachment and extension lists that are
                // given replace the old ones whole.
                setState(state.copy(
                    email = action.email ?: state.email,
                    attachments = action.attachments ?: state.attachments,
                    extensions = action.extensions ?: state.extensions,
                    uid = action.uid ?: state.uid,
                    server = action.server ?: state.server,
                    name = action.name ?: state.name,
                    description = action.description ?: state.description,
                    selectedIssueType = action.selectedIssueType ?: state.selectedIssueType,
                    isIssueTypeDialogOpen = action.isIssueTypeDialogOpen ?: state.isIssueTypeDialogOpen
                ))
            }
        }
    }

    /**
     * Reads state when execute is called, so edits made later don't change this request. Blank
     * slots are filtered from both lists before sending.
     */
    private fun performReport(tokenType: TokenType, token: String) = viewModelScope.launch {
        createServiceReportUseCase.execute(
            tokenType = tokenType,
            token = token,
            email = state.email,
            gameName = state.name,
            gameServer = state.server,
            gameUid = state.uid,
            description = state.description,
            type = state.selectedIssueType.id,
            attachments = state.attachments.filter { it.isNotEmpty() },
            extensions = state.extensions.filter { it.isNotEmpty() }
        ).collect {
            // Loading calls onLoading directly, while results go through the overridable handlers.
            when (it) {
                Result.Loading -> onLoading()
                is Result.Success -> {
                    handleReportSuccess(it.data)
                }
                is Result.Error -> handleReportFailure(it.exception)
            }
        }
    }
    private fun setState(state: ServiceReportViewState){
        stateHolder.value = state
    }
}
